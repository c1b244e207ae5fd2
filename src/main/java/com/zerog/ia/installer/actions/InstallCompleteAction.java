package com.zerog.ia.installer.actions;

/**
 * The message shown once the install is done; shown by DisplayMessagePanel.
 */
public class InstallCompleteAction extends DisplayMessage
{
}
