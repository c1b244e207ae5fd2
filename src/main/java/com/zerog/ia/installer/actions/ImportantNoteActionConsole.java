package com.zerog.ia.installer.actions;

/**
 * Console twin of ImportantNoteAction.
 */
public class ImportantNoteActionConsole extends LicenseAgrActionConsole
{
}
