package unnamed;

/**
 * Developer switches.
 */
public class Globals
{
    /** Runs DebugVerifier self-checks when set. */
    public static boolean _devDebugVerify = false;
}
