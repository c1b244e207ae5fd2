package com.zerog.ia.installer;

/**
 * A feature: a top-level visual child of the Installer whose visual children are the deeper tree
 * levels. The description is shown only when it is text.
 */
public class InstallBundle extends InstallPiece {
    public boolean descriptionIsText = false;

    /** The bundle's name is its visual name. */
    public void setBundleName(String bundleName) {
        setVisualName(bundleName);
    }

    public boolean getDescriptionIsText() {
        return this.descriptionIsText;
    }

    public void setDescriptionIsText(boolean descriptionIsText) {
        this.descriptionIsText = descriptionIsText;
    }
}
