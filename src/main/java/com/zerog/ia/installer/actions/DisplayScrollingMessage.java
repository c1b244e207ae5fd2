package com.zerog.ia.installer.actions;

/**
 * Shows a prompt above a long text in a scrolling area (DisplayScrollingMessagePanel).
 */
public class DisplayScrollingMessage extends ImportantNoteAction
{
}
