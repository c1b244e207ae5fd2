package com.zerog.ia.installer.actions;

import com.zerog.ia.api.priv.InstallConsole;
import com.zerog.ia.api.pub.ConsoleUtils;
import com.zerog.ia.api.pub.PreviousRequestException;

import java.text.NumberFormat;

import unnamed.CheckDiskSpace;

/**
 * The console wizard's disk check before the install. The step shows only when the install
 * folder's volume has too little free space; it then sends the user back or ends the install.
 */
public class CheckDiskSpaceConsole extends InstallConsoleAction
{
    private InstallConsole console;

    /**
     * Its own console; no console class is named after it.
     */
    public InstallConsole getInstallConsole() {
        if (console == null) {
            console = new DiskSpaceConsole();
        }
        return console;
    }

    private class DiskSpaceConsole extends InstallConsole
    {
        private CheckDiskSpace check;

        /**
         * Runs the check; true, so the step shows, only when space is short.
         */
        public boolean setup() {
            check = new CheckDiskSpace();
            check.setInstaller(getInstaller());
            return !check.checkDiskSpace();
        }

        public String getTitle() {
            return "Insufficient Disk Space";
        }

        /**
         * Prints required against free space, then goes back a step or, if the user declines,
         * ends the install.
         */
        public void executeConsoleAction() throws PreviousRequestException {
            ConsoleUtils consoleUtils = (ConsoleUtils) InstallConsole.cccp.getService(ConsoleUtils.class);
            NumberFormat format = NumberFormat.getInstance();
            String path = check.getInstallPath();
            consoleUtils.wprintln("There is not enough free disk space to install into " + path + ".\n\n"
                    + "    Required:  " + format.format(check.getRequiredSpace()) + " bytes\n"
                    + "    Available: " + format.format(check.getFreeSpace(path)) + " bytes\n\n"
                    + "Please choose another install folder, or free some disk space.");
            if (consoleUtils.promptAndYesNoChoice("Go back to the previous steps? (No quits the installer)")) {
                throw new PreviousRequestException();
            }
            InstallConsole.cccp.abortInstallation(1);
        }
    }
}
