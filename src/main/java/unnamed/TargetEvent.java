package unnamed;

import java.util.EventObject;

/**
 * Tells a TargetListener that its FileAction (the source) changed its destination or was removed.
 */
public class TargetEvent extends EventObject
{
    public TargetEvent(Object source)
    {
        super(source);
    }
}
