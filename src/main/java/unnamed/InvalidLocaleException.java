package unnamed;

/**
 * A language selection names a locale the LocaleRegistry does not know.
 */
public class InvalidLocaleException extends Exception {
    public InvalidLocaleException(String message) {
        super(message);
    }
}
