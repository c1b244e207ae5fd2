package com.zerog.ia.installer.actions;

import com.zerog.ia.installer.util.magicfolders.MagicFolder;

/**
 * Lets the user choose the install folder (InstallDirActionPanel). The folder is magic folder 155,
 * the one the disk check and the install read.
 */
public class InstallDirAction extends AbstractFileChooser
{
    private String stepTitle;
    private boolean canSpecifyInstallFolderName = true;

    /**
     * The install folder. Its path at the first call becomes the default path, unless one is set.
     */
    public MagicFolder getMagicFolder() {
        MagicFolder folder = MagicFolder.get(155);
        if (getDefaultPath() == null) {
            setDefaultPath(folder.getPath());
        }
        return folder;
    }

    public String getStepTitle() {
        return stepTitle;
    }

    public void setStepTitle(String stepTitle) {
        this.stepTitle = stepTitle;
    }

    /**
     * The step title.
     */
    public String getTitle() {
        return stepTitle;
    }

    /**
     * On Mac, false means the user picks a parent folder and the fixed folder name is appended;
     * true by default.
     */
    public boolean getCanSpecifyInstallFolderName() {
        return canSpecifyInstallFolderName;
    }

    public void setCanSpecifyInstallFolderName(boolean canSpecifyInstallFolderName) {
        this.canSpecifyInstallFolderName = canSpecifyInstallFolderName;
    }
}
