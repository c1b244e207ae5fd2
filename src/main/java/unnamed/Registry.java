package unnamed;

/**
 * Static access to the Windows registry. path[0] is the root (HKEY_CLASSES_ROOT, HKEY_CURRENT_USER,
 * HKEY_LOCAL_MACHINE, HKEY_USERS, HKEY_CURRENT_CONFIG or their short forms HKCR, HKCU, HKLM, HKU,
 * HKCC), matched case-insensitively. The host is the class named by the system property
 * "installer.registry.host", by default unnamed.FileRegistryHost.
 */
public class Registry {
    private static final String[] ROOTS = {
        "HKEY_CLASSES_ROOT", "HKCR", "HKEY_CURRENT_USER", "HKCU", "HKEY_LOCAL_MACHINE", "HKLM",
        "HKEY_USERS", "HKU", "HKEY_CURRENT_CONFIG", "HKCC"
    };
    private static RegistryHost host;

    static synchronized RegistryHost getHost() throws RegistryException {
        if (host == null) {
            String name = System.getProperty("installer.registry.host", "unnamed.FileRegistryHost");
            try {
                host = (RegistryHost)Class.forName(name).getDeclaredConstructor().newInstance();
            } catch (Exception e) {
                throw new RegistryException("Cannot start registry host " + name + ": " + e);
            }
        }
        return host;
    }

    /** Returns a copy of the path with its root in full form. */
    static String[] checkPath(String[] path) throws RegistryException {
        if (path == null || path.length == 0) {
            throw new RegistryException("Empty registry path");
        }
        for (int i = 0; i < ROOTS.length; i++) {
            if (ROOTS[i].equalsIgnoreCase(path[0])) {
                String[] full = path.clone();
                full[0] = ROOTS[i - i % 2];
                return full;
            }
        }
        throw new RegistryException("Unknown registry root: " + path[0]);
    }

    static String pathName(String[] path) {
        return String.join("\\", path);
    }

    /** Accepts only the data types the registry stores. */
    static void checkData(String name, Object data) throws RegistryException {
        if (!(data instanceof String || data instanceof Integer || data instanceof byte[] || data instanceof String[])) {
            throw new RegistryException("Unsupported data type for registry value " + name + ": "
                                        + (data == null ? "null" : data.getClass().getName()));
        }
    }

    /** Opens an existing key with the given access modes. */
    public static RegistryKey openKey(String[] path, RegistryAccessMode[] modes) throws RegistryException {
        String[] full = checkPath(path);
        if (modes == null || modes.length == 0) {
            throw new RegistryException("No access mode given for " + pathName(full));
        }
        if (!getHost().keyExists(full)) {
            throw new RegistryException("Registry key not found: " + pathName(full));
        }
        return new RegistryKey(full, modes);
    }

    /** Creates the missing keys along the path and opens the last for READ and WRITE. */
    public static RegistryKey createKey(String[] path) throws RegistryException {
        String[] full = checkPath(path);
        getHost().createKey(full);
        return new RegistryKey(full, new RegistryAccessMode[]{RegistryAccessMode.READ, RegistryAccessMode.WRITE});
    }

    public static void closeKey(RegistryKey key) throws RegistryException {
        key.open = false;
    }

    /**
     * Deletes the key, with its values and subkeys, by its stored path, so a closed key may be
     * given. Needs WRITE access; a root cannot be deleted.
     */
    public static void deleteKey(RegistryKey key) throws RegistryException {
        key.checkMode(RegistryAccessMode.WRITE);
        if (key.path.length < 2) {
            throw new RegistryException("Cannot delete registry root " + key.path[0]);
        }
        getHost().deleteKey(key.path);
    }
}
