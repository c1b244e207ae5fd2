package com.zerog.ia.installer;

import java.util.Vector;

/**
 * The install log: every status in the order recorded, and whether the install was cancelled.
 */
public class IAStatusLog
{
    public static IAStatusLog statusLog = new IAStatusLog();
    public Vector statuses = new Vector();
    public boolean installWasCancelled = false;

    public static IAStatusLog getStatusLog()
    {
        return statusLog;
    }

    public void addStatus(IAStatus status)
    {
        this.statuses.addElement(status);
    }

    public void setInstallWasCancelled(boolean cancelled)
    {
        this.installWasCancelled = cancelled;
    }
}
