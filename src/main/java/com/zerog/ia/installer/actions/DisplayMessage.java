package com.zerog.ia.installer.actions;

import com.zerog.ia.installer.util.VariableManager;

/**
 * Shows a message on a panel (DisplayMessagePanel).
 */
public class DisplayMessage extends InstallPanelAction
{
    private String message;
    private int justification;
    private int alignment;
    private boolean exitButtonEnabled = true;

    /**
     * The message with its $VARIABLES$ substituted; never null.
     */
    public String getMessage() {
        return VariableManager.getInstance().expand(message);
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Horizontal justification code of the message widget; 0 by default.
     */
    public int getJustification() {
        return justification;
    }

    public void setJustification(int justification) {
        this.justification = justification;
    }

    /**
     * Vertical alignment code of the message widget; 0 by default.
     */
    public int getAlignment() {
        return alignment;
    }

    public void setAlignment(int alignment) {
        this.alignment = alignment;
    }

    /**
     * Whether the wizard's Exit button is enabled while the message shows; true by default.
     */
    public boolean isExitButtonEnabled() {
        return exitButtonEnabled;
    }

    public void setExitButtonEnabled(boolean exitButtonEnabled) {
        this.exitButtonEnabled = exitButtonEnabled;
    }
}
