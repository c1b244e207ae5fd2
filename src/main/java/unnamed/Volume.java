package unnamed;

/**
 * A disk volume: its name and the bytes free for the installing user. The name "null volume"
 * with 0 free bytes means unknown.
 */
public class Volume
{
    public String name;
    public long freeSpace;

    public Volume(String name, long freeSpace)
    {
        this.name = name;
        this.freeSpace = freeSpace;
    }

    public long getFreeSpace()
    {
        return this.freeSpace;
    }

    public String getName()
    {
        return this.name;
    }
}
