package unnamed;

import java.io.File;

/**
 * A File the installer creates or deletes; it behaves as a plain File.
 */
public class TrackedFile extends File
{
    public TrackedFile(String path)
    {
        super(path);
    }

    public TrackedFile(File file)
    {
        super(file.getPath());
    }
}
