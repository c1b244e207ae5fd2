package com.zerog.ia.installer.util.magicfolders;

import java.util.Hashtable;

import unnamed.UpdatableVariable;

/**
 * A named, predefined target folder. Folder 155 is the install folder; the Installer stores it as
 * the value of USER_INSTALL_DIR, so setting either one sets both.
 */
public class MagicFolder implements UpdatableVariable {
    private static final Hashtable folders = new Hashtable();
    public String path;

    public MagicFolder() {
        initPath();
    }

    /** The registered folder for id; the install folder (155) is created on first use. */
    public static synchronized MagicFolder get(int id) {
        MagicFolder folder = (MagicFolder) folders.get(Integer.valueOf(id));
        if (folder == null && id == 155) {
            folder = new CustomizableMF();
            folders.put(Integer.valueOf(id), folder);
        }
        return folder;
    }

    /** Computes the default path; subclasses with a default override it. */
    public void initPath() {
    }

    public String getPath() {
        return this.path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    /** A variable set to a new value moves the folder there. */
    public void update(Object value) {
        setPath(value.toString());
    }

    public String toString() {
        return getPath();
    }
}
