package com.zerog.ia.installer.consoles;

import com.zerog.ia.api.priv.InstallConsole;
import com.zerog.ia.api.pub.ConsoleUtils;
import com.zerog.ia.api.pub.IASys;
import com.zerog.ia.api.pub.PreviousRequestException;
import com.zerog.ia.installer.actions.InstallConsoleAction;
import com.zerog.ia.installer.actions.ReadyToInstallActionConsole;

/**
 * Executes a console to tell an user that we are ready to install.
 */
public class ReadyToInstallActionConsoleUI extends DisplayMessageConsoleUI {

    public ReadyToInstallActionConsoleUI(InstallConsoleAction i) {
        super(i);
    }

    /**
     * Displays the ready-to-install message and waits for the user
     * to continue.
     */
    public void executeConsoleAction() throws PreviousRequestException {
        ConsoleUtils cu = (ConsoleUtils) InstallConsole.cccp.getService(ConsoleUtils.class);
        String enterLabel = getLocalizedString("ReadyToInstallActionConsole.prompt");

        //display messages
        cu.wprintln(((ReadyToInstallActionConsole) consoleAction).getMessage());
        IASys.out.println();

        cu.enterToContinue(enterLabel);
    }

    public String getTitle() {
        // Unlike the other consoles there is no fallback to a resource title; whatever the action
        // returns, null or blank included, is used.
        return ((ReadyToInstallActionConsole) consoleAction).getTitle();
    }

}
