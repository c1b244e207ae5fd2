package unnamed;

/**
 * Builds the installer's special components by kind.
 */
public class ComponentFactory {
    /** A Component implementing ProgressIndicator. */
    public static final int PROGRESS_BAR = 1;

    public static Object createComponent(int kind) {
        if (kind == PROGRESS_BAR) {
            return new ProgressBar();
        }
        throw new IllegalArgumentException("Unknown component kind: " + kind);
    }
}
