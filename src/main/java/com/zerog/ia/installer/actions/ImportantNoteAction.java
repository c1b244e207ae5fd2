package com.zerog.ia.installer.actions;

/**
 * Shows a note to read, with no accept choice (ImportantNoteActionPanel). The text comes from
 * path + file name, or else from the inline message text.
 */
public class ImportantNoteAction extends LicenseAgrAction
{
}
