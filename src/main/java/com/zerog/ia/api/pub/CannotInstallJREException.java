package com.zerog.ia.api.pub;

/**
 * Says why the bundled JRE cannot be installed.
 */
public class CannotInstallJREException extends Exception
{
    public CannotInstallJREException(String message)
    {
        super(message);
    }
}
