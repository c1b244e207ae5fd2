package unnamed;

/**
 * A registry operation failed; the message names the key or value and the cause.
 */
public class RegistryException extends Exception {
    public RegistryException(String message) {
        super(message);
    }
}
