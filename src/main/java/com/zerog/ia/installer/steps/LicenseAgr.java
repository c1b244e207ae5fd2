/*
 * A Step that creates a LicenseAgrAction and forwards the default-agreement flag and the license
 * file's path and name to it.
 */
package com.zerog.ia.installer.steps;

import com.zerog.ia.installer.Installer;
import com.zerog.ia.installer.Step;
import com.zerog.ia.installer.actions.LicenseAgrAction;

public class LicenseAgr extends Step
{
    public long FEATURE_SET = 0x8L;

    public LicenseAgr() {
        action = new LicenseAgrAction();
    }

    public void setAgreeWithLicenseByDefault(boolean agree) {
        ((LicenseAgrAction)action).setAgreeWithLicenseByDefault(agree);
    }

    public void setPath(String path) {
        ((LicenseAgrAction)action).setPath(path);
    }

    public void setFileName(String filename) {
        ((LicenseAgrAction)action).setFileName(filename);
    }

    /**
     * Reads the public, non-final field FEATURE_SET (0x8 by default) at call time, so changing
     * that field changes which feature decides whether this step can be enabled.
     */
    public boolean canBeEnabled() {
        return Installer.featureIsEnabled(FEATURE_SET);
    }

}// LicenseAgr
