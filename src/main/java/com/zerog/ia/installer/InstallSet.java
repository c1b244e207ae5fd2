package com.zerog.ia.installer;

/**
 * A choice of what to install (e.g. Typical): its install children are installed when it is the
 * chosen set. Its visual name is the install-set name.
 */
public class InstallSet extends InstallPiece {
    public String installSetName;
    public String shortName;

    public static String[] getSerializableProperties() {
        return new String[]{"installSetName", "shortName", "description"};
    }

    public String getVisualNameSelf() {
        return this.installSetName;
    }

    public String getInstallSetName() {
        return this.installSetName;
    }

    public void setInstallSetName(String installSetName) {
        this.installSetName = installSetName;
    }

    /** The short identifier published with the choice. */
    public String getShortName() {
        return this.shortName;
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }
}
