package com.zerog.ia.installer;

/**
 * Always fails, so the piece it is added to is excluded (an install set that was not chosen).
 */
public class DoNotInstallRule implements Rule
{
    public boolean evaluate(InstallPiece piece)
    {
        return false;
    }
}
