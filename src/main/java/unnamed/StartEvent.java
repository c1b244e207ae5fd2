/*
 * Start-event type whose constructor only passes its object up to BaseEvent.
 */
package unnamed;

public class StartEvent extends BaseEvent
{
    public StartEvent(Object piece)
    {
        super(piece);
    }
}
