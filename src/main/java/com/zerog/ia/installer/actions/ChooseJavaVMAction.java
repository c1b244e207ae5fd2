package com.zerog.ia.installer.actions;

/**
 * Lets the user choose the Java VM the product runs with. It keeps the header and which kinds of
 * VM may be chosen.
 */
public class ChooseJavaVMAction extends InstallPanelAction
{
    private String header;
    private boolean canUseJRE = true;
    private boolean canUseJDK = true;
    private boolean canUseMicrosoft;
    private boolean userHasVMChoice = true;

    public void setHeader(String header) {
        this.header = header;
    }

    public void setCanUseJRE(boolean canUseJRE) {
        this.canUseJRE = canUseJRE;
    }

    public void setCanUseJDK(boolean canUseJDK) {
        this.canUseJDK = canUseJDK;
    }

    public void setCanUseMicrosoft(boolean canUseMicrosoft) {
        this.canUseMicrosoft = canUseMicrosoft;
    }

    public void setUserHasVMChoice(boolean userHasVMChoice) {
        this.userHasVMChoice = userHasVMChoice;
    }
}
