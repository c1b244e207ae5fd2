/*
 * Shows a localized confirmation dialog over the AAMgr frame with OK and a visible cancel button;
 * installer variables in the narrative text are expanded first. If cancel was pressed, the install
 * is marked cancelled in the status log and the installer exits with code 0.
 */
package com.zerog.ia.installer.util;

import com.zerog.awt.ZGStandardDialog;
import com.zerog.ia.installer.AAMgr;
import com.zerog.ia.installer.IAStatusLog;
import com.zerog.ia.installer.Installer;

import unnamed.LocaleStrings;

public class ExitDialog extends ZGStandardDialog {

    public ExitDialog() {
        super(AAMgr.getInstance().getAAFrame(), LocaleStrings.getString("ExitDialog.title"), LocaleStrings.getString("ExitDialog.label"), VariableManager.getInstance().expand(LocaleStrings.getString("ExitDialog.narrative")));
        setDefaultButtonLabel(LocaleStrings.getString("ExitDialog.ok"));
        setCancelButtonLabel(LocaleStrings.getString("ExitDialog.cancel"));
        setCancelButtonVisible(true);
    }
    
    /**
     * Exits the installer when the cancel button was pressed.
     */
    public void setVisible(boolean wantVisible) {
        // The button check runs only after super.setVisible returns, so it reads the button from
        // this showing.
        super.setVisible(wantVisible);

        // 2: cancel button
        if(getLastButtonPressed() == 2) {
            IAStatusLog.getStatusLog().setInstallWasCancelled(true);
            Installer.exitInstaller(0);
        }
    }
} // Main Class
