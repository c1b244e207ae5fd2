package com.zerog.ia.installer.util.magicfolders;

import java.io.File;

/**
 * A folder given either as an explicit path or as a base MagicFolder plus a relative folder name.
 */
public class CustomizableMF extends MagicFolder {
    public MagicFolder magicFolder;
    public String magicFolderPath;
    /** When true, the install-folder panel does not canonicalise the path. */
    public boolean pathPreserved = false;

    /** The explicit path if one is set, otherwise the base folder's path plus the folder name. */
    public String getPath() {
        if (this.path != null || this.magicFolder == null) {
            return this.path;
        }
        return this.magicFolder.getPath() + File.separator + this.magicFolderPath;
    }

    public boolean isPathPreserved() {
        return this.pathPreserved;
    }

    public String getMagicFolderPath() {
        return this.magicFolderPath;
    }

    /** Clears the explicit path, so the base folder plus this name applies. */
    public void setMagicFolderPath(String magicFolderPath) {
        this.magicFolderPath = magicFolderPath;
        this.path = null;
    }

    /** Clears the explicit path, so this base folder plus the folder name applies. */
    public void setMagicFolder(MagicFolder magicFolder) {
        this.magicFolder = magicFolder;
        this.path = null;
    }
}
