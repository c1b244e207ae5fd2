package com.zerog.ia.installer.actions;

import com.zerog.ia.api.priv.InstallConsole;
import com.zerog.ia.installer.Action;

/**
 * An action shown as a step of the console wizard. Its console is
 * consoles.&lt;SimpleName&gt;UI, or that of the nearest superclass that has one; it is built on
 * first use and then reused.
 */
public abstract class InstallConsoleAction extends Action
{
    private String title;
    private InstallConsole console;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * The console of this action, or null when no console class exists for it.
     */
    public InstallConsole getInstallConsole() {
        if (console == null) {
            console = (InstallConsole) InstallPanelAction.createUI(this, InstallConsoleAction.class, "com.zerog.ia.installer.consoles.", "UI");
        }
        return console;
    }
}
