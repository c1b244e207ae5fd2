package unnamed;

/**
 * A live view of one named value under a key: reads and writes go to the registry at once.
 */
public class RegistryValue {
    private final RegistryKey key;
    private final String name;

    RegistryValue(RegistryKey key, String name) {
        this.key = key;
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /** Returns the data with the type it was stored with. */
    public Object getData() throws RegistryException {
        key.check(RegistryAccessMode.READ);
        Object data = Registry.getHost().readValue(key.path, name);
        if (data == null) {
            throw new RegistryException("Registry value " + name + " not found in " + Registry.pathName(key.path));
        }
        return data;
    }

    public void setData(Object data) throws RegistryException {
        key.check(RegistryAccessMode.WRITE);
        Registry.checkData(name, data);
        Registry.getHost().writeValue(key.path, name, data);
    }
}
