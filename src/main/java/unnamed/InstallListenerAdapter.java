package unnamed;

import com.zerog.ia.installer.events.EndEvent;

/**
 * A ProgressListener that ignores every event; subclasses override the ones they need.
 */
public class InstallListenerAdapter implements ProgressListener
{
    public void start(StartEvent event)
    {
    }

    public void during(DuringEvent event)
    {
    }

    public void end(EndEvent event)
    {
    }
}
