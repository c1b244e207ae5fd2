package unnamed;

import java.io.File;

/**
 * Path helpers.
 */
public class PathUtils
{
    /**
     * The canonical path of file, or its absolute path when that cannot be had.
     */
    public static String resolvePath(File file)
    {
        try
        {
            return file.getCanonicalPath();
        }
        catch (Exception e)
        {
            return file.getAbsolutePath();
        }
    }
}
