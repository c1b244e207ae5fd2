package unnamed;

/**
 * Whether the Java VM step is shown. Both false by default, so it is.
 */
public class VMChoiceFlags
{
    /** Set when the build offers no VM choice. */
    public static boolean vmChoiceSuppressed = false;
    /** Set when the VM is already decided, e.g. by installer properties. */
    public static boolean vmChoiceFixed = false;
}
