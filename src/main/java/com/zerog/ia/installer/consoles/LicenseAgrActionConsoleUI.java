/*
 * Runs the console license-agreement step. It prints the action's step prompt and the license
 * text, then asks a yes/no question. A first refusal shows a warning and asks once more, and a
 * second refusal aborts the installation. Acceptance at either prompt simply returns. The title
 * falls back to a localized default when the action gives none.
 */
package com.zerog.ia.installer.consoles;

import com.zerog.ia.api.priv.InstallConsole;
import com.zerog.ia.api.pub.ConsoleUtils;
import com.zerog.ia.api.pub.IASys;
import com.zerog.ia.api.pub.PreviousRequestException;
import com.zerog.ia.installer.ZGInstallConsole;
import com.zerog.ia.installer.actions.InstallConsoleAction;
import com.zerog.ia.installer.actions.LicenseAgrActionConsole;

public class LicenseAgrActionConsoleUI extends ZGInstallConsole {

    public LicenseAgrActionConsoleUI(InstallConsoleAction i) {
        super(i);
    }

    public void executeConsoleAction() throws PreviousRequestException {
        ConsoleUtils cu = (ConsoleUtils) InstallConsole.cccp.getService(ConsoleUtils.class);
        String displayText = ((LicenseAgrActionConsole) consoleAction).getMessageText();
        String enterLabel = getLocalizedString("LicenseAgrActionConsole.choicePrompt");

        cu.wprintln(((LicenseAgrActionConsole) consoleAction).getStepPrompt());
        IASys.out.println();

        cu.wprintln(displayText);
        IASys.out.println();

        // A yes answer skips the warning entirely; only a no leads on to the second chance.
        if (!cu.promptAndYesNoChoice(enterLabel)) {
            //we display a warning that insists they enter accept, and
            //if they don't comply, exit
            IASys.out.println();
            String message = getLocalizedString("LicenseAgrUI.dialog.warnLbl") + " " +
                             getLocalizedString("LicenseAgrUI.dialog.warnStr");
            cu.wprintln(message);
            IASys.out.println();
            // A second refusal ends the install through abortInstallation with code 0; there is no
            // third prompt.
            if (!cu.promptAndYesNoChoice(enterLabel)) {
                InstallConsole.cccp.abortInstallation(0);
            }
        }
    }

    public String getTitle() {
        String title = ((LicenseAgrActionConsole) consoleAction).getTitle();
        if (title == null || title.trim().equals("")) {
            title = getLocalizedString("LicenseAgrActionConsole.title");
        }
        return title;
    }

}
