package unnamed;

/**
 * A variable value that keeps its own state: VariableManager.putVariable hands it the new value
 * instead of replacing it, and its toString() gives the current value as text.
 */
public interface UpdatableVariable {
    void update(Object value);
}
