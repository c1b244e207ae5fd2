/*
 * Shows the install summary: the action's step prompt, then its message text, each followed by a
 * blank line, then waits for Enter.
 */
package com.zerog.ia.installer.consoles;

import com.zerog.ia.api.priv.InstallConsole;
import com.zerog.ia.api.pub.ConsoleUtils;
import com.zerog.ia.api.pub.IASys;
import com.zerog.ia.api.pub.PreviousRequestException;
import com.zerog.ia.installer.ZGInstallConsole;
import com.zerog.ia.installer.actions.InstallConsoleAction;
import com.zerog.ia.installer.actions.InstallSummaryConsole;

public class InstallSummaryConsoleUI extends ZGInstallConsole
{
    public InstallSummaryConsoleUI(InstallConsoleAction action)
    {
        super(action);
    }

    public void executeConsoleAction() throws PreviousRequestException
    {
        ConsoleUtils consoleUtils = (ConsoleUtils)InstallConsole.cccp.getService(ConsoleUtils.class);
        String messageText = ((InstallSummaryConsole) this.consoleAction).getMessageText();
        consoleUtils.wprintln(((InstallSummaryConsole) this.consoleAction).getStepPrompt());
        IASys.out.println();
        // The summary text goes through println rather than wprintln, unlike the step prompt above
        // it.
        IASys.out.println(messageText);
        IASys.out.println();
        // No prompt text is passed here, unlike the other steps, so ConsoleUtils uses its own
        // default.
        consoleUtils.enterToContinue();
    }

    public String getTitle()
    {
        return ((InstallSummaryConsole) this.consoleAction).getTitle();
    }
}
