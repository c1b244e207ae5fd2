package unnamed;

import java.util.Hashtable;

/**
 * One Installer's table of reference names. Each name maps to one object.
 */
public class ReferenceNameRegistry
{
    public Hashtable names = new Hashtable();

    public Object lookup(String name)
    {
        return this.names.get(name);
    }

    public void remove(String name)
    {
        this.names.remove(name);
    }

    /**
     * Returns the name actually used: the given one, or, when another object holds it, the name
     * with the first free number appended (name2, name3, ...).
     */
    public synchronized String register(String name, Object obj)
    {
        String used = name;
        for (int i = 2; this.names.get(used) != null && this.names.get(used) != obj; i++)
        {
            used = name + i;
        }
        this.names.put(used, obj);
        return used;
    }
}
