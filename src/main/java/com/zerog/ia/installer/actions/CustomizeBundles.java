package com.zerog.ia.installer.actions;

/**
 * Lets the user pick an install set or a custom choice of bundles (CustomizeBundlesPanel).
 */
public class CustomizeBundles extends InstallPanelAction
{
    private boolean enabled = true;

    public CustomizeBundles() {
        setTitle("Choose Install Set");
    }

    /**
     * False skips the panel; true by default.
     */
    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
