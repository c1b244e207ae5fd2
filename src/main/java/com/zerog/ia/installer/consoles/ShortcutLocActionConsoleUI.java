/*
 * Lets a console user pick the shortcut directory from a numbered list: the default directory,
 * optionally a directory chosen on an earlier pass, the user home, a typed path, or no shortcuts.
 * executeConsoleAction loads the prompts, seeds the default and current directories from
 * InstallerResources and sets the row offset before the menu loop runs. The chosen path is written
 * back to InstallerResources. Fields persist across runs of the same instance, so the previous
 * choice decides whether the extra current row appears and which row is preselected next time.
 */
package com.zerog.ia.installer.consoles;

import com.zerog.ia.api.priv.InstallConsole;
import com.zerog.ia.api.pub.ConsoleUtils;
import com.zerog.ia.api.pub.IASys;
import com.zerog.ia.api.pub.InstallerResources;
import com.zerog.ia.api.pub.PreviousRequestException;
import com.zerog.ia.installer.ZGInstallConsole;
import com.zerog.ia.installer.actions.InstallConsoleAction;
import com.zerog.ia.installer.actions.ShortcutLocActionConsole;

import java.io.File;

public class ShortcutLocActionConsoleUI extends ZGInstallConsole {

    /**
     * Filled from InstallerResources on the first run; currentShortcutDir then tracks the last
     * path chosen.
     */
    public String defaultShortcutDir = null;
    public String currentShortcutDir = null;

    /**
     * False after a non-standard path was chosen, so the next run shows an extra current-location
     * row at index 1; currentIsDefault picks which choice prompt is used.
     */
    public boolean currentIsStandardOption = true;
    public boolean currentIsDefault = true;
    /**
     * Either 0 or 1: the number of rows inserted before the user-home row. It is subtracted from
     * the raw choice so the switch cases keep fixed meanings.
     */
    public int listPadding = 0;
    /**
     * Raw row index preselected in the list, stored at the end of each run to match the row layout
     * of the next run.
     */
    public int currentSelection = 0;
    public int userChoice = 0;
    public String choicePrompt;
    public String choicePromptWithCurrent;
    public String pathPrompt;
    public String defaultLocation;
    public String currentLocation;
    public String otherLocation;
    public ConsoleUtils cu = (ConsoleUtils) InstallConsole.cccp.getService(ConsoleUtils.class);
    public InstallerResources ir = (InstallerResources) InstallConsole.cccp.getService(InstallerResources.class);
    /**
     * Static and lowercased in place, so the value is shared by all instances; the Windows test in
     * getShortcutPathFromUser relies on the lowercase form.
     */
    public static String osName = System.getProperty("os.name");

    public ShortcutLocActionConsoleUI(InstallConsoleAction i) {
        super(i);
    }

    public void executeConsoleAction() throws PreviousRequestException {
        this.choicePrompt = getLocalizedString("ShortcutLocActionConsole.choicePrompt");
        this.choicePromptWithCurrent = getLocalizedString("ShortcutLocActionConsole.choicePromptWithCurrent");
        this.pathPrompt = getLocalizedString("ShortcutLocActionConsole.pathPrompt");
        this.defaultLocation = getLocalizedString("ShortcutLocActionConsole.defaultLoc");
        this.currentLocation = getLocalizedString("ShortcutLocActionConsole.currentLoc");
        this.otherLocation = getLocalizedString("ShortcutLocActionConsole.specifyAlternateLoc");
        if (defaultShortcutDir == null) {
            defaultShortcutDir = ir.getShortcutDirectory();
        }
        if (currentShortcutDir == null) {
            currentShortcutDir = defaultShortcutDir;
        }
        if (osName != null) {
            osName = osName.toLowerCase();
        }
        // Computed once per run; flag changes inside the menu loop only affect the layout of the
        // next run.
        if (currentIsStandardOption) {
            listPadding = 0;
        } else {
            listPadding = 1;
        }

        otherShortcutConsole();
    }

    private void otherShortcutConsole() throws PreviousRequestException {
        String unixTitle = ((ShortcutLocActionConsole) consoleAction).getUnixPrompt();
        String unixHome = getLocalizedString("ShortcutLocActionConsole.UnixUI.home");
        String none = getLocalizedString("ShortcutLocActionConsole.PlatformUI.UNIX.none");

        if (unixTitle == null || unixTitle.trim().equals("")) {
            unixTitle = getLocalizedString("ShortcutLocActionConsole.unixTitle");
        }

        cu.wprintln(unixTitle);

        // Five fixed rows plus the optional current row; with padding 1 the rows are default,
        // current, home, other, blank and none.
        String[] options = new String[5 + listPadding];
        String[] optionCodes = new String[5 + listPadding];

        options[0] = defaultLocation + defaultShortcutDir;
        optionCodes[0] = defaultShortcutDir;
        if (!currentIsStandardOption) {
            options[1] = currentLocation + currentShortcutDir;
            optionCodes[1] = currentShortcutDir;
        }
        options[1 + listPadding] = unixHome;
        optionCodes[1 + listPadding] = InstallConsole.cccp.substitute("$UNIX_USER_HOME$");
        options[2 + listPadding] = otherLocation;
        optionCodes[2 + listPadding] = null;
        // The blank slot maps to case 3, which falls to default and asks again.
        options[3 + listPadding] = null;
        optionCodes[3 + listPadding] = null;
        options[4 + listPadding] = none;
        optionCodes[4 + listPadding] = null;


        boolean done = false;
        String path = "";
        userChoice = 0;
        do {
            done = true;
            IASys.out.println();
            userChoice = cu.createChoiceListAndGetValue((currentIsDefault) ? choicePrompt : choicePromptWithCurrent, options, currentSelection);
            // With padding 1, picking the default row gives -1 and the current row gives 0.
            userChoice = userChoice - listPadding;

            currentIsDefault = false;

            switch (userChoice) {
                // Cases -1, 1 and 0 fall through on purpose: -1 also restores the default prompt,
                // -1 and 1 (user home) restore the standard layout, and all three read their path
                // from optionCodes.
                case (-1):
                    currentIsDefault = true;
                case (1):
                    currentIsStandardOption = true;
                case (0):
                    path = optionCodes[userChoice + listPadding];
                    // Turns userChoice back into the raw row index of the next run's layout: the
                    // default is row 0, and a kept current row stays row 1.
                    if (userChoice == -1) {
                        userChoice = 0;
                    } else if (userChoice == 0) {
                        if (!currentIsStandardOption) {
                            userChoice = 1;
                        } else {
                            currentIsDefault = true;
                        }
                    }
                    break;
                case (2):
                    // On confirmation the helper also sets userChoice and currentIsStandardOption.
                    path = getShortcutPathFromUser(pathPrompt, optionCodes);
                    if (path == null) {
                        done = false;
                        // In a do-while, continue jumps to the loop condition, so with done false
                        // the menu is shown again.
                        continue;
                    }
                    break;
                case (4):
                    currentIsStandardOption = true;
                    // The substituted $DO_NOT_INSTALL$ variable is stored as the shortcut path
                    // instead of a directory.
                    path = InstallConsole.cccp.substitute("$DO_NOT_INSTALL$");
                    break;
                default:
                    // any other choice asks again
                    done = false;
            }
        } while (!done);

        currentSelection = userChoice;
        ir.setShortcutDirectory(path);
        currentShortcutDir = path;
    }

    /**
     * Returns the confirmed path, or null when the user rejects it so the caller redisplays the
     * menu. A confirmed path equal to an existing option code is mapped back to that row.
     */
    private String getShortcutPathFromUser(String prompt, String[] optionCodes) throws PreviousRequestException {
        String rawPath = cu.promptAndGetValue(prompt);
        IASys.out.println();
        File file = new File(rawPath);
        String path;
        try {
            // The canonical form lets the typed path match option codes despite relative parts; if
            // resolving fails, the absolute path is used.
            path = file.getCanonicalPath();
        } catch (Exception e) {
            path = file.getAbsolutePath();
        }

        String confirmPrompt = getLocalizedString("ShortcutLocActionConsole.shortcutDirIsStr") +
                               path + "\n" +
                               getLocalizedString("GenericConsoleStrings.isThisCorrect");
        if (cu.promptAndYesNoChoice(confirmPrompt)) {
            currentIsStandardOption = false;
            userChoice = 1;
            // Null entries (other, blank, none) never match.
            for (int i = 0; i < optionCodes.length; i++) {
                String option = optionCodes[i];
                boolean same = false;
                if (option != null) {
                    // On Windows paths compare case-insensitively, elsewhere exactly.
                    if (osName != null && osName.indexOf("windows") != -1) {
                        same = option.equalsIgnoreCase(path);
                    } else {
                        same = option.equals(path);
                    }
                    if (same) {
                        userChoice = i;
                        // currentIsStandardOption was just set false, so this holds only for i ==
                        // 1: the path stays shown as the current row.
                        if (currentIsStandardOption || (!currentIsStandardOption && i == 1)) {
                            return path;
                        }
                        // Without the current row, the rows after the default move up by one.
                        if (i > 0) {
                            userChoice = i - listPadding;
                        }
                        // A match on the default or home row returns to the standard layout; with
                        // padding 1, matching home at index 2 sets userChoice to 1, the home row
                        // once padding is 0.
                        currentIsStandardOption = true;
                        return path;
                    }
                }
            }
            // With no match the typed path becomes the current row, index 1 on the next run.
            return path;
        }

        return null;
    }

    public String getTitle() {
        // Lowercases the shared osName in the same way executeConsoleAction does; the title comes
        // from the action's Unix title or a localized default.
        if (osName != null) {
            osName = osName.toLowerCase();
        }

        String unixTitle = ((ShortcutLocActionConsole) consoleAction).getUnixTitle();
        if (unixTitle == null || unixTitle.trim().equals("")) {
            unixTitle = getLocalizedString("ShortcutLocActionConsole.unixTitle");
        }
        return unixTitle;
    }


}
