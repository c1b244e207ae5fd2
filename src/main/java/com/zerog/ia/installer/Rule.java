package com.zerog.ia.installer;

/**
 * A condition on a piece; a piece installs only when all its rules pass.
 */
public interface Rule
{
    public boolean evaluate(InstallPiece piece);
}
