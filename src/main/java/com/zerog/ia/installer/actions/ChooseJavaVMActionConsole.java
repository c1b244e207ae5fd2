package com.zerog.ia.installer.actions;

import com.zerog.ia.api.priv.InstallConsole;
import com.zerog.ia.api.pub.InstallerResources;

import java.util.Vector;

/**
 * Console twin of ChooseJavaVMAction.
 */
public class ChooseJavaVMActionConsole extends InstallConsoleAction
{
    private String header = "";
    private boolean canUseJRE = true;
    private boolean canUseJDK = true;
    private boolean canUseMicrosoft;
    private boolean userHasVMChoice = true;

    public String getHeader() {
        return header;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    public void setCanUseJRE(boolean canUseJRE) {
        this.canUseJRE = canUseJRE;
    }

    public void setCanUseJDK(boolean canUseJDK) {
        this.canUseJDK = canUseJDK;
    }

    /**
     * Whether other VMs (the Microsoft VM) may be chosen.
     */
    public void setCanUseMicrosoft(boolean canUseMicrosoft) {
        this.canUseMicrosoft = canUseMicrosoft;
    }

    /**
     * Whether the user may also choose to install the bundled VM.
     */
    public boolean getUserHasVMChoice() {
        return userHasVMChoice;
    }

    public void setUserHasVMChoice(boolean userHasVMChoice) {
        this.userHasVMChoice = userHasVMChoice;
    }

    /**
     * A new list of the "name:directory" entries of the VMs found of the kinds allowed.
     */
    public Vector getJavaVMList() {
        InstallerResources resources = (InstallerResources) InstallConsole.cccp.getService(InstallerResources.class);
        return resources.getJavaVMList(canUseJRE, canUseJDK, canUseMicrosoft);
    }
}
