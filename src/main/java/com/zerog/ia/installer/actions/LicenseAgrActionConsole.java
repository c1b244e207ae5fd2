package com.zerog.ia.installer.actions;

/**
 * Console twin of LicenseAgrAction: the licence text, from path + file name or else inline, and
 * the prompt printed before it.
 */
public class LicenseAgrActionConsole extends InstallConsoleAction
{
    private String path;
    private String fileName;
    private String messageText = "";
    private String stepPrompt = "";

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    /**
     * The contents of path + file name when that can be read, otherwise the inline text.
     */
    public String getMessageText() {
        String text = LicenseAgrAction.readText(path, fileName);
        return text != null ? text : messageText;
    }

    public void setMessageText(String messageText) {
        this.messageText = messageText;
    }

    public String getStepPrompt() {
        return stepPrompt;
    }

    public void setStepPrompt(String stepPrompt) {
        this.stepPrompt = stepPrompt;
    }
}
