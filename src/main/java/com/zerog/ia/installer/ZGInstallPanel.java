package com.zerog.ia.installer;

import com.zerog.ia.api.pub.CustomCodePanelProxy;
import com.zerog.ia.installer.actions.InstallPanelAction;

import java.awt.Panel;

import unnamed.LocaleStrings;

/**
 * Base of the wizard panels. AAMgr shows one panel per InstallPanelAction: it calls setupUI
 * before each display, panelIsDisplayed after it, and okToContinue / okToGoPrevious on Next /
 * Back.
 */
public class ZGInstallPanel extends Panel {
    /** The action this panel shows. */
    protected InstallPanelAction action;

    public ZGInstallPanel(InstallPanelAction action) {
        this.action = action;
    }

    public InstallPanelAction getAction() {
        return action;
    }

    /** Prepares the panel for a display; false means the panel is not shown. */
    public boolean setupUI(CustomCodePanelProxy proxy) {
        return true;
    }

    /** Called once the panel is on screen. */
    public void panelIsDisplayed() {
    }

    public boolean okToContinue() {
        return true;
    }

    public boolean okToGoPrevious() {
        return true;
    }

    /** The text of the frame's title label while this panel shows. */
    public String getTitle() {
        return action.getTitle();
    }

    public String getLocalizedString(String key) {
        return LocaleStrings.getString(key);
    }
}
