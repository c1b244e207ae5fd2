package com.zerog.ia.api.pub;

import com.zerog.ia.api.priv.InstallerResourcesImpl;
import com.zerog.ia.api.priv.SimpleRegistryManagerImpl;
import com.zerog.ia.api.priv.VariableAccess;
import com.zerog.ia.api.priv.VariableAccessImpl;
import com.zerog.ia.installer.IAStatusLog;
import com.zerog.ia.installer.Installer;
import com.zerog.ia.installer.util.VariableManager;

import java.util.Hashtable;

import unnamed.LocaleStrings;

/**
 * What console steps and custom code reach through InstallConsole.cccp: shared services, localized
 * strings, variable substitution and ending the run. Nothing here needs the Installer until a
 * service's own method runs.
 */
public class CustomCodeConsoleProxy
{
    private final Hashtable services = new Hashtable();

    /**
     * One shared instance per service class: ConsoleUtils, InstallerResources, VariableAccess or
     * SimpleRegistryManager; null for any other class.
     */
    public synchronized Object getService(Class serviceClass)
    {
        Object service = services.get(serviceClass);
        if (service == null)
        {
            if (serviceClass == ConsoleUtils.class)
            {
                service = new ConsoleUtils();
            }
            else if (serviceClass == InstallerResources.class)
            {
                service = new InstallerResourcesImpl();
            }
            else if (serviceClass == VariableAccess.class)
            {
                service = new VariableAccessImpl();
            }
            else if (serviceClass == SimpleRegistryManager.class)
            {
                service = SimpleRegistryManagerImpl.getInstance();
            }
            else
            {
                return null;
            }
            services.put(serviceClass, service);
        }
        return service;
    }

    /**
     * The localized text for key (the table behind ZGInstallConsole.getLocalizedString), or the
     * key itself when the table lacks it.
     */
    public String getValue(String key)
    {
        return LocaleStrings.getString(key);
    }

    /**
     * s with each "$NAME$" replaced by the variable's value.
     */
    public String substitute(String s)
    {
        return VariableManager.getInstance().expand(s);
    }

    /**
     * Marks the install as cancelled and ends the run with status; it does not return.
     */
    public void abortInstallation(int status)
    {
        IAStatusLog.getStatusLog().setInstallWasCancelled(true);
        Installer.exitInstaller(status);
    }
}
