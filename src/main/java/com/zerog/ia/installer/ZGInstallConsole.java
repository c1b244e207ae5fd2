package com.zerog.ia.installer;

import com.zerog.ia.api.priv.InstallConsole;
import com.zerog.ia.installer.actions.InstallConsoleAction;

import unnamed.LocaleStrings;

/**
 * Base of the console UIs: holds the console action the UI shows.
 */
public abstract class ZGInstallConsole extends InstallConsole
{
    protected InstallConsoleAction consoleAction;

    public ZGInstallConsole(InstallConsoleAction consoleAction)
    {
        this.consoleAction = consoleAction;
    }

    /**
     * The localized text for key, or the key itself when the table lacks it.
     */
    public String getLocalizedString(String key)
    {
        return LocaleStrings.getString(key);
    }
}
