package unnamed;

import java.awt.GraphicsEnvironment;
import java.io.File;

/**
 * Facts about the running system and a path helper.
 */
public class ZeroGSystem {
    public static final boolean isWindows = System.getProperty("os.name", "").startsWith("Windows");
    public static final boolean isMacOS = System.getProperty("os.name", "").startsWith("Mac");
    /** Started without the native launcher, which sets the lax.* properties. */
    public static final boolean isJarLaunch = System.getProperty("lax.root.install.dir") == null;
    public static final String classPath = System.getProperty("java.class.path", "");
    public static final String pathSeparator = File.pathSeparator;

    public static boolean isHeadless() {
        return GraphicsEnvironment.isHeadless();
    }

    /**
     * Turns both kinds of separator into File.separatorChar, collapses repeats and drops a
     * trailing separator except on a root. The path is not made canonical; null gives null.
     */
    public static String normalizePath(String path) {
        if (path == null) {
            return null;
        }
        char sep = File.separatorChar;
        StringBuffer result = new StringBuffer(path.length());
        for (int i = 0; i < path.length(); i++) {
            char c = path.charAt(i);
            if (c == '/' || c == '\\') {
                c = sep;
            }
            if (c != sep || result.length() == 0 || result.charAt(result.length() - 1) != sep) {
                result.append(c);
            }
        }
        int n = result.length();
        if (n > 1 && result.charAt(n - 1) == sep && !(n == 3 && result.charAt(1) == ':')) {
            result.setLength(n - 1);
        }
        return result.toString();
    }
}
