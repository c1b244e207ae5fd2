package com.zerog.ia.installer.actions;

/**
 * Console twin of IntroAction; a blank title or message falls back to the console's default text.
 */
public class IntroActionConsole extends DisplayMessageConsole
{
}
