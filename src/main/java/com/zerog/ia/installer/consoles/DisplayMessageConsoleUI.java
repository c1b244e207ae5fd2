/*
 * Console step that prints the action's message and waits for the user to press Enter, with the
 * action's title used unchanged; InstallCompleteActionConsoleUI builds on it.
 */
package com.zerog.ia.installer.consoles;

import com.zerog.ia.api.priv.InstallConsole;
import com.zerog.ia.api.pub.ConsoleUtils;
import com.zerog.ia.api.pub.IASys;
import com.zerog.ia.api.pub.PreviousRequestException;
import com.zerog.ia.installer.ZGInstallConsole;
import com.zerog.ia.installer.actions.DisplayMessageConsole;
import com.zerog.ia.installer.actions.InstallConsoleAction;

public class DisplayMessageConsoleUI extends ZGInstallConsole
{
    public DisplayMessageConsoleUI(InstallConsoleAction action)
    {
        super(action);
    }

    public void executeConsoleAction() throws PreviousRequestException
    {
        ConsoleUtils consoleUtils = (ConsoleUtils)InstallConsole.cccp.getService(ConsoleUtils.class);
        String message = ((DisplayMessageConsole) this.consoleAction).getMessage();
        // The prompt text is looked up by a localization key, while the message itself comes from
        // the action.
        String continuePrompt = this.getLocalizedString("GenericConsoleStrings.enterToContinue");
        consoleUtils.wprintln(message);
        IASys.out.println();
        consoleUtils.enterToContinue(continuePrompt);
    }

    public String getTitle()
    {
        return ((DisplayMessageConsole) this.consoleAction).getTitle();
    }
}
