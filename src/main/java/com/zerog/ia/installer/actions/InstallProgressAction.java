package com.zerog.ia.installer.actions;

/**
 * Runs the install while its panel (InstallProgressActionPanel) shows the progress.
 */
public class InstallProgressAction extends InstallPanelAction
{
    /**
     * A new, unstarted thread that runs the whole install.
     */
    public Thread createInstallThread() {
        return new Thread(() -> getInstaller().install(), "Install");
    }
}
