package com.zerog.ia.installer.actions;

import unnamed.ZeroGSystem;

/**
 * Lets the user choose the shortcut folder. It keeps a title and a prompt per platform.
 */
public class ShortcutLocAction extends InstallPanelAction
{
    private String winTitle;
    private String unixTitle;
    private String macTitle;
    private String winPrompt;
    private String unixPrompt;
    private String macPrompt;

    /**
     * The title for the platform this runs on.
     */
    public String getTitle() {
        return ZeroGSystem.isWindows ? winTitle : ZeroGSystem.isMacOS ? macTitle : unixTitle;
    }

    public void setWinTitle(String winTitle) {
        this.winTitle = winTitle;
    }

    public void setUnixTitle(String unixTitle) {
        this.unixTitle = unixTitle;
    }

    public void setMacTitle(String macTitle) {
        this.macTitle = macTitle;
    }

    public void setWinPrompt(String winPrompt) {
        this.winPrompt = winPrompt;
    }

    public void setUnixPrompt(String unixPrompt) {
        this.unixPrompt = unixPrompt;
    }

    public void setMacPrompt(String macPrompt) {
        this.macPrompt = macPrompt;
    }
}
