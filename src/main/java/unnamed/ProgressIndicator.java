package unnamed;

/**
 * Something that shows a progress percentage; called from the install thread.
 */
public interface ProgressIndicator {
    /** Shows the given percentage, 0 to 100. */
    void setValue(int percent);
}
