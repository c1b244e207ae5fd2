package com.zerog.ia.installer.actions;

import com.zerog.ia.installer.Installer;

import java.io.FileInputStream;
import java.io.InputStream;

import unnamed.HtmlTextExtractor;

/**
 * Shows a licence the user must accept (LicenseAgrActionPanel). The text comes from path + file
 * name, or else from the inline message text.
 */
public class LicenseAgrAction extends InstallPanelAction
{
    private String path;
    private String fileName;
    private String messageText = "";
    private String stepPrompt = "";
    private boolean agreeWithLicenseByDefault;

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
        String text = readText(path, fileName);
        return text != null ? text : messageText;
    }

    public void setMessageText(String messageText) {
        this.messageText = messageText;
    }

    /**
     * The prompt shown above the text.
     */
    public String getStepPrompt() {
        return stepPrompt;
    }

    public void setStepPrompt(String stepPrompt) {
        this.stepPrompt = stepPrompt;
    }

    /**
     * Whether "accept" is preselected.
     */
    public boolean getAgreeWithLicenseByDefault() {
        return agreeWithLicenseByDefault;
    }

    public void setAgreeWithLicenseByDefault(boolean agreeWithLicenseByDefault) {
        this.agreeWithLicenseByDefault = agreeWithLicenseByDefault;
    }

    /**
     * Reads path + name as a classpath resource, else as a file; an .htm or .html file becomes
     * plain text. Null when no name is set or nothing can be read.
     */
    static String readText(String path, String name) {
        if (name == null || name.trim().length() == 0) {
            return null;
        }
        String entry = Installer.resolveResourceEntry(path == null ? "" : path, name);
        try {
            InputStream in = LicenseAgrAction.class.getResourceAsStream(entry.startsWith("/") ? entry : "/" + entry);
            if (in == null) {
                in = new FileInputStream(entry);
            }
            try {
                String lower = entry.toLowerCase();
                if (lower.endsWith(".html") || lower.endsWith(".htm")) {
                    return HtmlTextExtractor.extractText(in);
                }
                return new String(in.readAllBytes(), "UTF-8");
            } finally {
                in.close();
            }
        } catch (Exception e) {
            return null;
        }
    }
}
