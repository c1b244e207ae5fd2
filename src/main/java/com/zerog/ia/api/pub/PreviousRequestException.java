package com.zerog.ia.api.pub;

/**
 * Thrown when the user types "back" at a console prompt. It is checked, so that the console
 * manager's catch of RuntimeException never swallows it.
 */
public class PreviousRequestException extends Exception
{
    public PreviousRequestException()
    {
        super();
    }
}
