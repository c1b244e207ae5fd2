package com.zerog.ia.installer.actions;

/**
 * Console twin of ShortcutLocAction. The console uses the Unix title and prompt on every platform;
 * blank values fall back to the console's default text.
 */
public class ShortcutLocActionConsole extends InstallConsoleAction
{
    private String unixTitle;
    private String unixPrompt;

    public String getUnixTitle() {
        return unixTitle;
    }

    public void setUnixTitle(String unixTitle) {
        this.unixTitle = unixTitle;
    }

    public String getUnixPrompt() {
        return unixPrompt;
    }

    public void setUnixPrompt(String unixPrompt) {
        this.unixPrompt = unixPrompt;
    }
}
