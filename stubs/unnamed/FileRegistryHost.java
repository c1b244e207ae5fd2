package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.HashMap;

/**
 * STAND-IN for the Windows registry (the native host under the unnamed.Registry* classes).
 * Keeps the key tree in memory, loaded on first use from a file and written back after every
 * change (to a temporary file renamed into place). The file is named by the system property
 * "installer.registry.file", by default ~/.installer-registry (java.io.tmpdir when there is no
 * home). The five roots always exist; names match case-insensitively and keep the case they
 * were created with. Deleting a key also deletes its subkeys.
 */
public class FileRegistryHost implements RegistryHost {
    private static final String[] ROOTS = {
        "HKEY_CLASSES_ROOT", "HKEY_CURRENT_USER", "HKEY_LOCAL_MACHINE", "HKEY_USERS", "HKEY_CURRENT_CONFIG"
    };

    /** One key: its subkeys and its values, each keyed by the lower-cased name. */
    static class Node implements Serializable {
        private static final long serialVersionUID = 1L;
        String name;
        HashMap<String, Node> keys = new HashMap<>();
        HashMap<String, Object[]> values = new HashMap<>(); // {name, data}

        Node(String name) {
            this.name = name;
        }
    }

    private final File file;
    private Node tree;

    public FileRegistryHost() {
        String home = System.getProperty("user.home");
        if (home == null || !new File(home).isDirectory()) {
            home = System.getProperty("java.io.tmpdir");
        }
        file = new File(System.getProperty("installer.registry.file", new File(home, ".installer-registry").getPath()));
    }

    private static String lower(String name) {
        return name == null ? "" : name.toLowerCase();
    }

    private Node tree() throws RegistryException {
        if (tree == null) {
            if (file.exists()) {
                try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
                    tree = (Node)in.readObject();
                } catch (Exception e) {
                    throw new RegistryException("Cannot read registry file " + file + ": " + e);
                }
            } else {
                tree = new Node("");
            }
            for (int i = 0; i < ROOTS.length; i++) {
                tree.keys.putIfAbsent(lower(ROOTS[i]), new Node(ROOTS[i]));
            }
        }
        return tree;
    }

    private void save() throws RegistryException {
        try {
            File tmp = new File(file.getPath() + ".tmp");
            try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(tmp))) {
                out.writeObject(tree);
            }
            Files.move(tmp.toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
        } catch (Exception e) {
            throw new RegistryException("Cannot write registry file " + file + ": " + e);
        }
    }

    /** The key at the path, or null. */
    private Node find(String[] path) throws RegistryException {
        Node node = tree();
        for (int i = 0; node != null && i < path.length; i++) {
            node = node.keys.get(lower(path[i]));
        }
        return node;
    }

    private Node key(String[] path) throws RegistryException {
        Node node = find(path);
        if (node == null) {
            throw new RegistryException("Registry key not found: " + String.join("\\", path));
        }
        return node;
    }

    public synchronized boolean keyExists(String[] path) {
        try {
            return find(path) != null;
        } catch (RegistryException e) {
            return false;
        }
    }

    public synchronized void createKey(String[] path) throws RegistryException {
        Node node = tree();
        for (int i = 0; i < path.length; i++) {
            Node next = node.keys.get(lower(path[i]));
            if (next == null) {
                next = new Node(path[i]);
                node.keys.put(lower(path[i]), next);
            }
            node = next;
        }
        save();
    }

    public synchronized void deleteKey(String[] path) throws RegistryException {
        key(path);
        String[] parent = new String[path.length - 1];
        System.arraycopy(path, 0, parent, 0, parent.length);
        key(parent).keys.remove(lower(path[path.length - 1]));
        save();
    }

    public synchronized Object readValue(String[] path, String name) throws RegistryException {
        Object[] value = key(path).values.get(lower(name));
        return value == null ? null : value[1];
    }

    public synchronized void writeValue(String[] path, String name, Object data) throws RegistryException {
        Node node = key(path);
        Object[] old = node.values.get(lower(name));
        node.values.put(lower(name), new Object[]{old == null ? name : old[0], data});
        save();
    }

    public synchronized void deleteValue(String[] path, String name) throws RegistryException {
        key(path).values.remove(lower(name));
        save();
    }
}
