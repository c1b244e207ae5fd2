/*
 * Final step that prints the completion message and waits for Enter. It overrides both methods of
 * DisplayMessageConsoleUI so that they read from InstallCompleteActionConsole, use their own
 * prompt key and fall back to a localized title.
 */
package com.zerog.ia.installer.consoles;

import com.zerog.ia.api.priv.InstallConsole;
import com.zerog.ia.api.pub.ConsoleUtils;
import com.zerog.ia.api.pub.IASys;
import com.zerog.ia.api.pub.PreviousRequestException;
import com.zerog.ia.installer.actions.InstallCompleteActionConsole;
import com.zerog.ia.installer.actions.InstallConsoleAction;

public class InstallCompleteActionConsoleUI extends DisplayMessageConsoleUI
{
    public InstallCompleteActionConsoleUI(InstallConsoleAction action)
    {
        super(action);
    }

    public void executeConsoleAction() throws PreviousRequestException
    {
        ConsoleUtils consoleUtils = (ConsoleUtils)InstallConsole.cccp.getService(ConsoleUtils.class);
        String message = ((InstallCompleteActionConsole) this.consoleAction).getMessage();
        String continuePrompt = this.getLocalizedString("InstallCompleteActionConsole.prompt");
        consoleUtils.wprintln(message);
        IASys.out.println();
        consoleUtils.enterToContinue(continuePrompt);
    }

    public String getTitle()
    {
        String title = ((InstallCompleteActionConsole) this.consoleAction).getTitle();

        // A missing or blank title from the action falls back to the localized default.
        if (title == null || title.trim().equals(""))
        {
            title = this.getLocalizedString("InstallCompleteActionConsole.Title");
        }

        return title;
    }
}
