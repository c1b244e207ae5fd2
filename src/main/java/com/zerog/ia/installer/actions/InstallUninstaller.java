package com.zerog.ia.installer.actions;

import com.zerog.ia.installer.FileAction;
import com.zerog.ia.installer.IAStatus;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Vector;

/**
 * Writes the uninstaller, a Bourne shell script, to destination path + name. Run, it removes
 * itself, then every file and folder the install has created so far, newest first. Writing it
 * again overwrites it, so repeated calls give the same script.
 */
public class InstallUninstaller extends FileAction
{
    private static boolean inProgress = false;

    /**
     * Whether an uninstaller is being written right now.
     */
    public static boolean isInProgress() {
        return inProgress;
    }

    public IAStatus installSelf() throws IOException {
        inProgress = true;
        try {
            File script = new File(getDestinationPath() + getDestinationName()).getAbsoluteFile();
            script.getParentFile().mkdirs();
            StringBuffer text = new StringBuffer("#!/bin/sh\n# Uninstaller of " + getInstaller().getProductName() + "\n");
            text.append("rm -f ").append(quote(script.getPath())).append('\n');
            Vector files = getInstaller().getInstalledFiles();
            for (int i = files.size() - 1; i >= 0; i--) {
                String path = (String) files.elementAt(i);
                // a folder is removed only when empty, so files added since the install stay
                text.append(new File(path).isDirectory() ? "rmdir " : "rm -f ").append(quote(path)).append(" 2>/dev/null\n");
            }
            Files.write(script.toPath(), text.toString().getBytes(StandardCharsets.UTF_8));
            script.setExecutable(true, false);
            return new IAStatus(this, 95);
        } finally {
            inProgress = false;
        }
    }

    /**
     * The path in single quotes for the shell.
     */
    private static String quote(String path) {
        return "'" + path.replace("'", "'\\''") + "'";
    }
}
