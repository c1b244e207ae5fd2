package unnamed;

import java.util.Arrays;

/**
 * An open registry key: its path, the access modes it was opened with and whether it is still open.
 */
public class RegistryKey {
    final String[] path;
    final RegistryAccessMode[] modes;
    boolean open = true;

    RegistryKey(String[] path, RegistryAccessMode[] modes) {
        this.path = path;
        this.modes = modes;
    }

    void checkMode(RegistryAccessMode mode) throws RegistryException {
        if (!Arrays.asList(modes).contains(mode)) {
            throw new RegistryException("Registry key " + Registry.pathName(path) + " not opened for " + mode);
        }
    }

    void check(RegistryAccessMode mode) throws RegistryException {
        if (!open) {
            throw new RegistryException("Registry key " + Registry.pathName(path) + " is closed");
        }
        checkMode(mode);
    }

    /** Returns the named value, or null when the key has none of that name. */
    public RegistryValue getValue(String valueName) throws RegistryException {
        check(RegistryAccessMode.READ);
        return Registry.getHost().readValue(path, valueName) == null ? null : new RegistryValue(this, valueName);
    }

    /** Writes the entry under this key, replacing a value of the same name. */
    public void addValue(RegistryValueEntry entry) throws RegistryException {
        check(RegistryAccessMode.WRITE);
        Registry.getHost().writeValue(path, entry.getName(), entry.getData());
    }

    public void removeValue(RegistryValue value) throws RegistryException {
        check(RegistryAccessMode.WRITE);
        Registry.getHost().deleteValue(path, value.getName());
    }
}
