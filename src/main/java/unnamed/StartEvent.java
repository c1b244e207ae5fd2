package unnamed;

public class StartEvent extends BaseEvent
{
    public StartEvent(Object o)
    {
        super(o);
    }
}
