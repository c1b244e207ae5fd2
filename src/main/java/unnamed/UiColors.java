package unnamed;

import java.awt.Color;
import java.awt.SystemColor;

/**
 * Colours of the installer's windows. The panel background is the colour AAMgr gives the frame.
 */
public class UiColors {
    public static Color titleForeground = Color.black;

    public static Color getPanelBackground() {
        return SystemColor.control;
    }

    public static Color getEnabledBackground() {
        return Color.white;
    }

    public static Color getEnabledForeground() {
        return Color.black;
    }

    public static Color getDisabledBackground() {
        return getPanelBackground();
    }

    public static Color getDisabledForeground() {
        return Color.gray;
    }
}
