package com.zerog.ia.installer;

import com.zerog.ia.installer.actions.InstallPanelAction;

/**
 * A design-time step: it wraps one GUI action, which its subclass creates, and forwards its
 * setters to that action.
 */
public class Step
{
    /**
     * The wrapped action; null when the subclass creates none.
     */
    public InstallPanelAction action;

    /**
     * Whether the step may be enabled; true unless a subclass says otherwise.
     */
    public boolean canBeEnabled() {
        return true;
    }
}
