package unnamed;

/**
 * Sent while a piece installs: the fraction of the piece's own work done since the previous event.
 */
public class DuringEvent extends BaseEvent
{
    public float progressIncrement;

    public DuringEvent(Object piece, float progressIncrement)
    {
        super(piece);
        this.progressIncrement = progressIncrement;
    }

    public float getProgressIncrement()
    {
        return this.progressIncrement;
    }
}
