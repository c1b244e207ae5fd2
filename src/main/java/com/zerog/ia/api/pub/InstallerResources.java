package com.zerog.ia.api.pub;

import java.util.Vector;

/**
 * Installer settings exposed to callers: install sets, bundles, JVM choice and target directories.
 * getBundledJREStatus pairs with the constants at the end. Their values are not contiguous (1, 2
 * and 99), so compare against the named constants rather than a numeric range. JVM entries
 * throughout are a name and a directory joined by a colon.
 */
public interface InstallerResources
{
    /**
     * Returns a vector of string values representing the 
     * names of all the install sets available for this installation
     */
    public Vector getInstallSets();

    /**
     * Returns the default install set name
     */
    public String getDefaultInstallSet();
    
    /**
     * Sets the install set. This should be one of the names contained in the
     * values returned by getInstallSets.
     */
    public boolean setChosenInstallSet(String installSet);

    /**
     * Returns Vector of Bundles.
     */                                                                                         
    public Vector getInstallBundles();
    
    /**
     * Sets the names of the install bundles to be installed.
     */
    public boolean setChosenInstallBundles(String chosenInstallBundles);

    /**
     * Returns the status of the bundled JRE.
     */
    public int getBundledJREStatus();
    
    /**
     * Does the work of installing the JRE.
     */
    public boolean installBundledJRE(boolean checkOnly) throws CannotInstallJREException;
    
    /**
     * Returns a list of JRE's and JDK's on the system.  These Strings consist of
     * the name of the JVM and the directory where it lives, separated by a colon.
     *
     * @return A Vector containing the (potentially empty) list of all installed JDK's and JRE's.
     */
    public Vector getJavaVMList();

    /**
     * Returns a list of JRE's and/or JDK's on the system. The first flag
     * indicates whether JRE's are included, the second whether JDK's are
     * included, the third whether other flavors of VM's are included.
     * These Strings consist of the name of the JVM and the directory where it lives,
     * separated by a colon.
     *
     * @param fil_jre Whether JRE's are included
     * @param fil_jdk Whether JDK's are included
     * @param fil_other Whether other VM's are included
     * @return A Vector containing the (potentially empty) list of matching VM's.
     */
    public Vector getJavaVMList(boolean fil_jre, boolean fil_jdk, boolean fil_other);

    /**
     * Has no documentation of its own. It sits beside getJavaVMList, whose entries use the
     * name-colon-directory form.
     */
    public void setJavaVMList(Vector list);
    
    /**
     * Sets the chosen Java VM.
     *
     * @param vmDir A String representing the name of the VM and its location, separated
     * by a colon.
     * @return true if the chosen Java VM exists and was found.
     */
    public boolean setJavaVM(String vmDir);

    /**
     * Returns the value for a directory into which to install.
     *
     * @return null if the value has not yet been set, the install location otherwise.
     */
    public String getInstallDirectory();

    /**
     * Sets the installation directory.
     *
     * @param installDir A String whose value represents the directory where the
     * application's files will be located when it is installed.
     */
    public void setInstallDirectory(String installDir);
    
    /**
     * Returns the value for a directory into which to put the shortcuts
     * created for this install.
     */
    public String getShortcutDirectory();

    /**
     * Sets the shortcut directory.
     */
    public void setShortcutDirectory(String shortcutDir);

    /* JRE Status Constants */
    
    /**
     * Indicates we should always install the JRE.
     */
    public static final int INSTALL_JRE_ALWAYS = 1;

    /**
     * Indicates we should install the JRE with LAX.
     */
    public static final int INSTALL_JRE_WITH_LAX = 2;

    /**
     * Indicates we can't install the JRE.
     */
    public static final int CAN_NOT_INSTALL_JRE = 99;

}
