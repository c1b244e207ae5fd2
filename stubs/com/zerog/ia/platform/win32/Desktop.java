package com.zerog.ia.platform.win32;

import java.io.File;
import java.nio.file.Files;
import java.util.Vector;

/**
 * STAND-IN for the Windows native shell calls of the same name, answered from this machine:
 * the current user's desktop folders, i.e. XDG_DESKTOP_DIR from ~/.config/user-dirs.dirs and
 * ~/Desktop, those that exist.
 */
public class Desktop {
    /** Absolute paths of the desktop folders that exist; empty when there is none. */
    public static String[] getNames() {
        String home = System.getProperty("user.home");
        Vector names = new Vector();
        try {
            for (String line : Files.readAllLines(new File(home, ".config/user-dirs.dirs").toPath())) {
                if (line.startsWith("XDG_DESKTOP_DIR=")) {
                    String dir = line.substring(16).replace("\"", "").replace("$HOME", home);
                    if (new File(dir).isDirectory()) {
                        names.addElement(new File(dir).getAbsolutePath());
                    }
                }
            }
        } catch (Exception e) {
            // no user-dirs file
        }
        String desktop = new File(home, "Desktop").getAbsolutePath();
        if (new File(desktop).isDirectory() && !names.contains(desktop)) {
            names.addElement(desktop);
        }
        String[] result = new String[names.size()];
        names.copyInto(result);
        return result;
    }
}
