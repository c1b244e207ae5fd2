package com.zerog.ia.api.pub;

import java.io.PrintStream;

import unnamed.ConsoleOutput;

/**
 * The console stream for console UIs and custom code.
 */
public class IASys
{
    /**
     * The very same stream as ConsoleOutput.out, so headers, prompts and UI lines keep their order.
     */
    public static final PrintStream out = ConsoleOutput.out;
}
