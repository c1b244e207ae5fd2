package com.zerog.ia.installer.events;

import unnamed.BaseEvent;

/**
 * Sent when a piece finishes, and once by the Installer on itself when the whole install ends.
 */
public class EndEvent extends BaseEvent
{
    public EndEvent(Object piece)
    {
        super(piece);
    }
}
