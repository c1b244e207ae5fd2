package unnamed;

import java.io.File;
import java.nio.file.FileStore;
import java.nio.file.Files;

/**
 * Finds the volume that holds a file.
 */
public class VolumeManager
{
    public static VolumeManager instance = new VolumeManager();

    public static VolumeManager getInstance()
    {
        return instance;
    }

    /**
     * Climbs to the nearest existing ancestor, since the install folder usually does not exist
     * yet. Null when no ancestor exists; a volume the JDK cannot read is "null volume".
     */
    public Volume getVolume(File file)
    {
        File existing = file.getAbsoluteFile();
        while (existing != null && !existing.exists())
        {
            existing = existing.getParentFile();
        }
        if (existing == null)
        {
            return null;
        }
        try
        {
            FileStore store = Files.getFileStore(existing.toPath());
            return new Volume(store.name(), store.getUsableSpace());
        }
        catch (Exception e)
        {
            return new Volume("null volume", 0);
        }
    }
}
