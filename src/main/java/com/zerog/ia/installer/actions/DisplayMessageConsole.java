package com.zerog.ia.installer.actions;

import com.zerog.ia.installer.util.VariableManager;

/**
 * Prints a message in the console wizard (DisplayMessageConsoleUI).
 */
public class DisplayMessageConsole extends InstallConsoleAction
{
    private String message;

    /**
     * The message with its $VARIABLES$ substituted; never null.
     */
    public String getMessage() {
        return VariableManager.getInstance().expand(message);
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
