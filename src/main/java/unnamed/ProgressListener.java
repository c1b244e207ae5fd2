/*
 * Listener with start, during and end callbacks; end takes an EndEvent imported from outside this
 * package.
 */
package unnamed;

import com.zerog.ia.installer.events.EndEvent;

import java.util.EventListener;

public interface ProgressListener extends EventListener {
    public void start(StartEvent event);
    public void during(DuringEvent event);
    public void end(EndEvent event);
}
