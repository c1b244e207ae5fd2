package unnamed;

import com.zerog.ia.platform.Sys;
import com.zerog.ia.platform.win32.Desktop;

/**
 * Static pass-throughs; exceptions from Desktop and Sys propagate unchanged.
 */
public class PlatformInfo {
    /**
     * Returns the desktop names reported by Desktop.
     */
    public static String [] getDesktopNames() throws Exception{
        return Desktop.getNames();
    }

    /**
     * Returns the value that Sys reports for the given index.
     */
    public static String getSystemProperty(int index) throws Exception{
        return Sys.getProperty(index);
    }
}
