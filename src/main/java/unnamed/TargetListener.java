package unnamed;

import java.util.EventListener;

/**
 * Listens to changes of a FileAction's destination.
 */
public interface TargetListener extends EventListener
{
    public void targetChanged(TargetEvent event);
}
