package unnamed;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Localized UI strings, read once from the classpath properties resource
 * unnamed/LocaleStrings.properties (and its locale variants, e.g. LocaleStrings_fr.properties).
 */
public class LocaleStrings {
    private static ResourceBundle bundle;
    private static boolean loaded = false;

    /**
     * Returns the localized text of the key, or the key itself when the table lacks it.
     * Never throws: callers run in static initialisers.
     */
    public static synchronized String getString(String key) {
        if (!loaded) {
            loaded = true;
            try {
                // Properties only: a class of the same name as the bundle (this one) is no bundle.
                bundle = ResourceBundle.getBundle("unnamed.LocaleStrings", Locale.getDefault(),
                        ResourceBundle.Control.getControl(ResourceBundle.Control.FORMAT_PROPERTIES));
            } catch (MissingResourceException e) {
                bundle = null;
            }
        }
        if (bundle != null && key != null && bundle.containsKey(key)) {
            return bundle.getString(key);
        }
        return key;
    }
}
