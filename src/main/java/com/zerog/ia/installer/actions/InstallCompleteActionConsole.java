package com.zerog.ia.installer.actions;

/**
 * Console twin of InstallCompleteAction; a blank title or message falls back to the console's default text.
 */
public class InstallCompleteActionConsole extends DisplayMessageConsole
{
}
