package com.zerog.ia.installer.actions;

import com.zerog.ia.installer.util.magicfolders.MagicFolder;

/**
 * An action whose panel lets the user choose a folder. The panel edits the live folder that
 * getMagicFolder returns.
 */
public abstract class AbstractFileChooser extends InstallPanelAction
{
    private boolean canManuallyEnterPath = true;
    private String defaultPath;

    /**
     * The folder being chosen; the same object on every call.
     */
    public abstract MagicFolder getMagicFolder();

    /**
     * Whether the user may type the path; true by default.
     */
    public boolean getCanManuallyEnterPath() {
        return canManuallyEnterPath;
    }

    public void setCanManuallyEnterPath(boolean canManuallyEnterPath) {
        this.canManuallyEnterPath = canManuallyEnterPath;
    }

    /**
     * The path the panel's Default button restores.
     */
    public String getDefaultPath() {
        return defaultPath;
    }

    public void setDefaultPath(String defaultPath) {
        this.defaultPath = defaultPath;
    }
}
