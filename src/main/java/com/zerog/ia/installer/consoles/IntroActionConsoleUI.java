package com.zerog.ia.installer.consoles;

import com.zerog.ia.api.priv.InstallConsole;
import com.zerog.ia.api.pub.ConsoleUtils;
import com.zerog.ia.api.pub.IASys;
import com.zerog.ia.api.pub.PreviousRequestException;
import com.zerog.ia.installer.actions.InstallConsoleAction;
import com.zerog.ia.installer.actions.IntroActionConsole;

/**
 * Displays the Introduction Action console text at install time.
 */

public class IntroActionConsoleUI extends DisplayMessageConsoleUI {

    public IntroActionConsoleUI(InstallConsoleAction i) {
        super(i);
    }

    /**
     * Executes the intro action console's text. Prints the display text or
     * the default introduction text if the display text is blank.
     */
    public void executeConsoleAction() throws PreviousRequestException {
        ConsoleUtils cu = (ConsoleUtils) InstallConsole.cccp.getService(ConsoleUtils.class);
        String displayText = ((IntroActionConsole) consoleAction).getMessage();
        String enterLabel = getLocalizedString("GenericConsoleStrings.enterToContinue");

        // A null, empty or whitespace-only message falls back to the bundled introduction text.
        if (displayText == null || displayText.trim().equals("")) {
            displayText = getLocalizedString("IntroActionConsole.displayText");
        }

        // The text is printed before the blank line and continue prompt, so the user sees it
        // before being asked to proceed.
        cu.wprintln(InstallConsole.cccp.substitute(displayText));
        IASys.out.println();
        cu.enterToContinue(enterLabel);
    }

    public String getTitle() {
        String title = ((IntroActionConsole) consoleAction).getTitle();
        if (title == null || title.trim().equals("")) {
            title = getLocalizedString("IntroActionConsole.title");
        }
        return title;
    }

}
