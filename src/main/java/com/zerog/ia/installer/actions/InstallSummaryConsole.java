package com.zerog.ia.installer.actions;

/**
 * Console twin of InstallSummary.
 */
public class InstallSummaryConsole extends ImportantNoteActionConsole
{
    /**
     * The summary of the coming install, built anew on each call.
     */
    public String getMessageText() {
        return InstallSummary.summaryText(getInstaller());
    }
}
