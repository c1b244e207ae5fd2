/*
 * Walks up from c's parent to the nearest enclosing Window, returning null when none exists.
 */
package unnamed;

import java.awt.Component;
import java.awt.Window;

public class WindowUtil {
    public static Window getContainingWindow(Component c) {
        Component ancestor = c.getParent();

        while (ancestor != null && (!(ancestor instanceof Window)))
            ancestor = ancestor.getParent();

        return (Window)ancestor;
    }
}
