/*
 * A Step that creates a ShortcutLocAction and routes its per-platform titles to the action's
 * Windows, Unix and Mac title setters. The Solaris title goes to the Unix setter.
 */
package com.zerog.ia.installer.steps;

import com.zerog.ia.installer.Step;
import com.zerog.ia.installer.actions.ShortcutLocAction;

public class ShortcutLoc extends Step
{

    public ShortcutLoc() {
        action = new ShortcutLocAction();
    }

    public void setWin32Title(String win32Title) {
        ((ShortcutLocAction)action).setWinTitle(win32Title);
    }

    public void setSolarisTitle(String solarisTitle) {
        ((ShortcutLocAction)action).setUnixTitle(solarisTitle);
    }

    public void setMacOSTitle(String macOSTitle) {
        ((ShortcutLocAction)action).setMacTitle(macOSTitle);
    }

    /* Unused */
    public void setOs2Title(String os2Title) {

    }

    /**
     * One caption is copied into all three platform prompts, so after this call the Mac, Unix and
     * Windows prompts hold the same text.
     */
    public void setAboveCaption(String aboveCaption) {
        ((ShortcutLocAction)action).setMacPrompt(aboveCaption);
        ((ShortcutLocAction)action).setUnixPrompt(aboveCaption);
        ((ShortcutLocAction)action).setWinPrompt(aboveCaption);
    }
    
}// ShortcutLoc
