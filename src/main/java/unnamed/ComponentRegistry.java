package unnamed;

import java.util.Hashtable;

/**
 * Maps each piece class to its display name, the palette of piece types.
 */
public class ComponentRegistry
{
    public static Hashtable components = new Hashtable();

    public static void register(Class cls, String description, Object extra)
    {
        components.put(cls, description);
    }
}
