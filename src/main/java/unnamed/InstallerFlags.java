package unnamed;

/**
 * Bit flags of the installer build. 0x10 and 0x80 make InstanceFactory load the "JDi" and
 * "JDi2" variants of a class; no flag is set unless the installer sets one.
 */
public class InstallerFlags {
    private static int flags = 0;

    public static int getFlags() {
        return flags;
    }

    public static void setFlags(int newFlags) {
        flags = newFlags;
    }
}
