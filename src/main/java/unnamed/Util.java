package unnamed;

import java.util.Arrays;

/**
 * Name and sorting helpers.
 */
public class Util {
    /**
     * Turns a name into an identifier: letters, digits and '_' are kept, every other character
     * becomes '_', and a leading digit gets a '_' in front. null gives "". Applying it twice
     * gives the same result.
     */
    public static String makeIdentifier(String name) {
        if (name == null) {
            return "";
        }
        StringBuffer id = new StringBuffer(name.length() + 1);
        for (int i = 0; i < name.length(); i++) {
            char c = name.charAt(i);
            boolean keep = (c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9') || c == '_';
            id.append(keep ? c : '_');
        }
        if (id.length() > 0 && Character.isDigit(id.charAt(0))) {
            id.insert(0, '_');
        }
        return id.toString();
    }

    /** Sorts a[from..to], both ends included, ascending; to < from does nothing. */
    public static void sortStrings(String[] a, int from, int to) {
        if (to >= from) {
            Arrays.sort(a, from, to + 1);
        }
    }
}
