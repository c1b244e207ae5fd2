package unnamed;

/**
 * Developer self-check, run only when Globals._devDebugVerify is set. It only logs that it ran.
 */
public class DebugVerifier
{
    public static void verify()
    {
        System.err.println("DebugVerifier: verify");
    }
}
