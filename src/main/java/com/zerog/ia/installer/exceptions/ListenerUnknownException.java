package com.zerog.ia.installer.exceptions;

/**
 * Thrown when a listener is not a kind the pieces know (not a ProgressListener).
 */
public class ListenerUnknownException extends Exception
{
    public ListenerUnknownException()
    {
    }

    public ListenerUnknownException(String message)
    {
        super(message);
    }
}
