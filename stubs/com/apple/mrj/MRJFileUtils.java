package com.apple.mrj;

import com.zerog.ia.platform.win32.Desktop;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * STAND-IN for Apple's MRJ toolkit class of the same name: finds the user's desktop folder
 * (the first folder com.zerog.ia.platform.win32.Desktop names) on this machine.
 */
public class MRJFileUtils {
    public static final MRJOSType kDesktopFolderType = new MRJOSType("desk");

    public static File findFolder(MRJOSType type) throws FileNotFoundException {
        String[] desktops = Desktop.getNames();
        if (!kDesktopFolderType.toString().equals(type.toString()) || desktops.length == 0) {
            throw new FileNotFoundException("No folder of type " + type);
        }
        return new File(desktops[0]);
    }
}
