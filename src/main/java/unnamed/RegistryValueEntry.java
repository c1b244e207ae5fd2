package unnamed;

/**
 * A name and its data, used to add a value to a key. The data is a String, Integer, byte[] or
 * String[].
 */
public class RegistryValueEntry {
    private final String name;
    private final Object data;

    public RegistryValueEntry(String name, Object data) throws RegistryException {
        Registry.checkData(name, data);
        this.name = name;
        this.data = data;
    }

    public String getName() {
        return name;
    }

    public Object getData() {
        return data;
    }
}
