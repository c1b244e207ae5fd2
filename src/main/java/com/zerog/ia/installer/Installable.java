package com.zerog.ia.installer;

/**
 * Marks the pieces that really change the target, as opposed to UI actions.
 */
public interface Installable
{
}
