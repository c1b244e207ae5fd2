package com.zerog.ia.installer.actions;

/**
 * Runs the install in the console wizard (InstallProgressConsoleUI); always the last pre-install
 * step.
 */
public class InstallProgressConsole extends InstallConsoleAction
{
}
