package com.zerog.ia.installer.actions;

/**
 * The introduction shown first; shown by DisplayMessagePanel.
 */
public class IntroAction extends DisplayMessage
{
}
