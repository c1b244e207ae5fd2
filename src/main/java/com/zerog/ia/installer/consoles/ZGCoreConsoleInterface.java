package com.zerog.ia.installer.consoles;

/**
 * Marks the consoles that still run in silent mode (UI mode 4).
 */
public interface ZGCoreConsoleInterface
{
}
