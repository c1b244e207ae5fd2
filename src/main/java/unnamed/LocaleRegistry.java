package unnamed;

import java.util.Arrays;
import java.util.Locale;
import java.util.Vector;

/**
 * The locales of the language packs, one entry each, in ascending bit order. Bits 0, 8, 16, ...
 * (the high bit of each code byte) are left free.
 */
public class LocaleRegistry {
    private static final LocaleEntry[] LOCALES = {
        new LocaleEntry(new Locale("en"), 1, 1, true),
        new LocaleEntry(new Locale("fr"), 2, 1, true),
        new LocaleEntry(new Locale("de"), 3, 1, true),
        new LocaleEntry(new Locale("it"), 4, 1, true),
        new LocaleEntry(new Locale("es"), 5, 1, true),
        new LocaleEntry(new Locale("pt", "BR"), 6, 1, false),
        new LocaleEntry(new Locale("nl"), 7, 1, false),
        new LocaleEntry(new Locale("sv"), 9, 1, false),
        new LocaleEntry(new Locale("da"), 10, 1, false),
        new LocaleEntry(new Locale("no"), 11, 1, false),
        new LocaleEntry(new Locale("fi"), 12, 1, false),
        new LocaleEntry(new Locale("ja"), 13, 2, true),
        new LocaleEntry(new Locale("zh", "CN"), 14, 2, true),
        new LocaleEntry(new Locale("zh", "TW"), 15, 2, false),
        new LocaleEntry(new Locale("ko"), 17, 2, false)
    };

    public static LocaleEntry[] getAllLocales() {
        return LOCALES.clone();
    }

    /** The entry whose locale equals the given one, or null. */
    public static LocaleEntry getLocaleEntry(Locale locale) {
        for (int i = 0; i < LOCALES.length; i++) {
            if (LOCALES[i].getLocale().equals(locale)) {
                return LOCALES[i];
            }
        }
        return null;
    }

    public static Vector getLocaleVector() {
        return new Vector(Arrays.asList(LOCALES));
    }

    /**
     * 0 gives the core pack, 1 the western and 2 the eastern pack; any other value gives an
     * empty Vector.
     */
    public static Vector getPackLocales(int pack) {
        Vector result = new Vector();
        for (int i = 0; i < LOCALES.length; i++) {
            LocaleEntry entry = LOCALES[i];
            if ((pack == 0 && entry.isCorePack()) || ((pack == 1 || pack == 2) && entry.getPackType() == pack)) {
                result.addElement(entry);
            }
        }
        return result;
    }
}
