package com.zerog.ia.installer.actions;

/**
 * Lets the user pick an install set; shown by CustomizeBundlesPanel.
 */
public class ChooseInstallSetAction extends CustomizeBundles
{
}
