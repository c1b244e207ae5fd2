package unnamed;

/**
 * Placeholder for the state of a zip run; ZipLayer keeps a field of this type that is never set.
 */
public class ZeroGZipState {
}
