/*
 * Wraps one object in a public field, and getValue and getPiece both return it.
 */
package unnamed;

public class BaseEvent
{
    public Object value;
    public BaseEvent(Object object) { this.value=object; }
    public Object getValue() { return this.value;  }
    public Object getPiece() { return this.value; }
}
