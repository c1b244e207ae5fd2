package com.zerog.ia.installer.actions;

import com.zerog.ia.installer.Installer;
import com.zerog.ia.installer.util.VariableManager;

import java.text.NumberFormat;

import unnamed.CheckDiskSpace;

/**
 * Shows the pre-install summary (InstallSummaryPanel).
 */
public class InstallSummary extends ImportantNoteAction
{
    /**
     * The summary of the coming install, built anew on each call.
     */
    public String getMessageText() {
        return summaryText(getInstaller());
    }

    /**
     * Product, install folder, shortcut folder, chosen install set and disk space, one value per
     * indented line under its heading.
     */
    static String summaryText(Installer installer) {
        CheckDiskSpace disk = new CheckDiskSpace();
        disk.setInstaller(installer);
        NumberFormat format = NumberFormat.getInstance();
        String text = "Product Name:\n    $PRODUCT_NAME$\n\n"
                + "Install Folder:\n    $USER_INSTALL_DIR$\n\n"
                + "Shortcut Folder:\n    $USER_SHORTCUTS$\n\n"
                + "Install Set:\n    " + installer.getChosenInstallSet().getInstallSetName() + "\n\n"
                + "Disk Space Information (for Installation Target):\n"
                + "    Required:  " + format.format(disk.getRequiredSpace()) + " bytes\n"
                + "    Available: " + format.format(disk.getFreeSpace(disk.getInstallPath())) + " bytes";
        return VariableManager.getInstance().expand(text);
    }
}
