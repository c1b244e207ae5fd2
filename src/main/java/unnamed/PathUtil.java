package unnamed;

import java.io.File;

/**
 * Checks a folder the user chose for an install.
 */
public class PathUtil {
    /** Characters Windows does not allow in a path (':' is allowed only after the drive letter). */
    private static final String WINDOWS_ILLEGAL = "*?\"<>|:";

    /**
     * True when the path is absolute, names no existing file, holds no character illegal on the
     * platform, and its nearest existing ancestor is a writable folder. Creates nothing.
     */
    public static boolean isValidPath(String path) {
        if (path == null || path.trim().length() == 0) {
            return false;
        }
        File file = new File(path);
        if (!file.isAbsolute() || file.isFile()) {
            return false;
        }
        if (ZeroGSystem.isWindows) {
            String rest = path.length() > 1 && path.charAt(1) == ':' ? path.substring(2) : path;
            for (int i = 0; i < rest.length(); i++) {
                if (WINDOWS_ILLEGAL.indexOf(rest.charAt(i)) >= 0) {
                    return false;
                }
            }
        }
        File ancestor = file;
        while (ancestor != null && !ancestor.exists()) {
            ancestor = ancestor.getParentFile();
        }
        return ancestor != null && ancestor.isDirectory() && ancestor.canWrite();
    }
}
