/*
 * Shows an important note: the step prompt and then the message text, each followed by a blank
 * line, before waiting for Enter. getTitle falls back to a localized default title.
 */
package com.zerog.ia.installer.consoles;

import com.zerog.ia.api.priv.InstallConsole;
import com.zerog.ia.api.pub.ConsoleUtils;
import com.zerog.ia.api.pub.IASys;
import com.zerog.ia.api.pub.PreviousRequestException;
import com.zerog.ia.installer.ZGInstallConsole;
import com.zerog.ia.installer.actions.ImportantNoteActionConsole;
import com.zerog.ia.installer.actions.InstallConsoleAction;

public class ImportantNoteActionConsoleUI extends ZGInstallConsole
{
    public ImportantNoteActionConsoleUI(InstallConsoleAction action)
    {
        super(action);
    }

    public void executeConsoleAction() throws PreviousRequestException
    {
        ConsoleUtils consoleUtils = (ConsoleUtils)InstallConsole.cccp.getService(ConsoleUtils.class);
        String stepPrompt = ((ImportantNoteActionConsole) this.consoleAction).getStepPrompt();
        String messageText = ((ImportantNoteActionConsole) this.consoleAction).getMessageText();
        String continuePrompt = this.getLocalizedString("ImportantNoteActionConsole.prompt");
        consoleUtils.wprintln(stepPrompt);
        IASys.out.println();
        consoleUtils.wprintln(messageText);
        IASys.out.println();
        consoleUtils.enterToContinue(continuePrompt);
    }

    public String getTitle()
    {
        String title = ((ImportantNoteActionConsole) this.consoleAction).getTitle();

        // A null, empty or whitespace-only title from the action is replaced by the localized
        // default; for example a title of two spaces yields the ImportantNoteActionConsole.Title
        // string.
        if (title == null || title.trim().equals(""))
        {
            title = this.getLocalizedString("ImportantNoteActionConsole.Title");
        }

        return title;
    }
}
