package com.zerog.ia.api.pub;

/**
 * Handed to a panel's setupUI. No panel reads anything from it, so the GUI manager may pass null.
 */
public class CustomCodePanelProxy
{
}
