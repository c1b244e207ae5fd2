package unnamed;

import com.zerog.awt.ZGStandardDialog;
import com.zerog.ia.installer.Installer;
import com.zerog.ia.installer.util.ZGPathManager;

import java.awt.FileDialog;
import java.awt.Frame;
import java.beans.Beans;
import java.io.File;

/**
 * Finds resource files that are missing when an installer is built.
 */
public class ResourceLocator {
    /**
     * Returns 0 when resolvedPath exists; 1 when an access path ($KEY$ prefix of originalPath)
     * was just defined or redefined, so the caller checks again; 2 when the user chose to locate
     * the file; 3 to give up (always, when headless and nothing changed).
     */
    public static int checkLocation(String resolvedPath, String originalPath) {
        if (new File(resolvedPath).exists()) {
            return 0;
        }
        if (Beans.isDesignTime() && originalPath != null && originalPath.startsWith("$")) {
            int end = originalPath.indexOf('$', 1);
            if (end > 0) {
                ZGPathManager pathManager = ZGPathManager.getInstance();
                pathManager.initialize();
                if (pathManager.redirectAccessPath(originalPath.substring(0, end + 1).toUpperCase(), originalPath)) {
                    return 1;
                }
            }
        }
        if (ZeroGSystem.isHeadless()) {
            return 3;
        }
        ZGStandardDialog dlg = new ZGStandardDialog("Resource Locator", "File Not Found",
                                                    "The following file could not be found:\n    " + resolvedPath
                                                    + "\n\nLocate it, or cancel to leave it out.");
        dlg.setDefaultButtonLabel("Locate...");
        dlg.setCancelButtonLabel("Cancel");
        dlg.setCancelButtonVisible(true);
        dlg.setVisible(true);
        return dlg.getLastButtonPressed() == 1 ? 2 : 3;
    }

    /**
     * Lets the user pick a replacement file, starting in the nearest existing folder of
     * resolvedPath. Returns its absolute path, or null when cancelled or headless.
     */
    public static String findLocation(String resolvedPath, Installer installer) {
        if (ZeroGSystem.isHeadless()) {
            return null;
        }
        File missing = new File(resolvedPath).getAbsoluteFile();
        File start = missing.getParentFile();
        while (start != null && !start.isDirectory()) {
            start = start.getParentFile();
        }
        Frame frame = new Frame();
        FileDialog dialog = new FileDialog(frame, "Locate " + missing.getName(), FileDialog.LOAD);
        if (start != null) {
            dialog.setDirectory(start.getPath());
        }
        dialog.setFile(missing.getName());
        dialog.setVisible(true);
        String folder = dialog.getDirectory();
        String name = dialog.getFile();
        frame.dispose();
        return name == null ? null : new File(folder, name).getAbsolutePath();
    }
}
