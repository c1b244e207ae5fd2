package unnamed;

/**
 * The registry the Registry classes work on. Paths start with the full root name
 * (e.g. HKEY_CURRENT_USER); key and value names match case-insensitively, and a null or empty
 * value name is the key's default value. Data is a String, Integer, byte[] or String[].
 */
public interface RegistryHost {
    boolean keyExists(String[] path);

    /** Creates every missing key along the path. */
    void createKey(String[] path) throws RegistryException;

    /** Removes the key with its values and subkeys; a missing key is an error. */
    void deleteKey(String[] path) throws RegistryException;

    /** Returns the value's data, or null when the key has no such value. */
    Object readValue(String[] path, String name) throws RegistryException;

    void writeValue(String[] path, String name, Object data) throws RegistryException;

    void deleteValue(String[] path, String name) throws RegistryException;
}
