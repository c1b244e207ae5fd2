package com.zerog.ia.api.priv;

import com.zerog.ia.api.pub.CustomCodeConsoleProxy;
import com.zerog.ia.api.pub.PreviousRequestException;

/**
 * One console step, run by ConsoleBasedAAMgr.
 */
public abstract class InstallConsole
{
    /**
     * Services, strings and variables for console steps. Created with the class, so it is there
     * even before the Installer is loaded; not final, so tests can replace it.
     */
    public static CustomCodeConsoleProxy cccp = new CustomCodeConsoleProxy();

    /**
     * False skips this step, header included.
     */
    public boolean setup()
    {
        return true;
    }

    public abstract String getTitle();

    /**
     * Runs the dialogue. "back" from the user escapes as PreviousRequestException.
     */
    public abstract void executeConsoleAction() throws PreviousRequestException;
}
