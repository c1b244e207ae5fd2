package unnamed;

import java.util.Vector;

/**
 * Keeps the manager singletons in the order they registered, each once. It only stores them:
 * VariableManager registers from its static initializer, before it is fully set up.
 */
public class ManagerRegistry {
    private static final Vector managers = new Vector();

    public static synchronized void register(Object manager) {
        if (manager != null && !managers.contains(manager)) {
            managers.addElement(manager);
        }
    }
}
