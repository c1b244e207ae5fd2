package unnamed;

/**
 * Process-wide UI switches.
 */
public class GlobalFlags {
    /** When true, dialogs are shown without a title. */
    public static boolean suppressDialogTitles = false;
}
