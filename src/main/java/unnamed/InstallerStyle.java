package unnamed;

import java.awt.Font;

/**
 * Fonts and sizes of the installer's windows.
 */
public class InstallerStyle {
    /** Body text; set on the frame so children inherit it. */
    public static Font defaultFont = new Font("Dialog", Font.PLAIN, 12);
    /** The panel title above the content. */
    public static Font titleFont = new Font("Dialog", Font.BOLD, 16);
    /** Labels and captions inside panels. */
    public static Font labelFont = new Font("Dialog", Font.BOLD, 12);
    /** The navigation panel's caption. */
    public static Font navigationFont = new Font("Dialog", Font.PLAIN, 10);
    /** Preferred size of the title-plus-content area of the frame. */
    public static int headerWidth = 590;
    public static int headerHeight = 340;
}
