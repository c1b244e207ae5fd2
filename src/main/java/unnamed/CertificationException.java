package unnamed;

/**
 * A certified script could not be written or was not seen to run to its end.
 */
public class CertificationException extends Exception {
    public CertificationException(String message) {
        super(message);
    }
}
