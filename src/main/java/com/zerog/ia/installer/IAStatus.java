package com.zerog.ia.installer;

import java.util.Vector;

/**
 * One entry of the install log: a title, coded messages, an optional remedial text and an
 * optional destination path. Codes: 94 information, 95 normal result, 97 error, 98 warning.
 * Report levels: -3 success (the start), -2 error or cancelled.
 */
public class IAStatus
{
    public String title;
    public int code;
    /** Each message as {text, Integer code, detail or null}. */
    public Vector messages = new Vector();
    public int reportLevel = -3;
    public String remedialText;
    public String destinationPath;

    public IAStatus(String title)
    {
        this.title = title;
    }

    public IAStatus(InstallPiece piece, int code)
    {
        this(piece.getVisualName());
        this.code = code;
    }

    public void setReportLevel(int reportLevel)
    {
        this.reportLevel = reportLevel;
    }

    public int getReportLevel()
    {
        return this.reportLevel;
    }

    public void addMessage(String message, int code)
    {
        addMessage(message, code, null);
    }

    public void addMessage(String message, int code, String detail)
    {
        this.messages.addElement(new Object[] { message, Integer.valueOf(code), detail });
    }

    public void setRemedialText(String remedialText)
    {
        this.remedialText = remedialText;
    }

    public void setDestinationPath(String destinationPath)
    {
        this.destinationPath = destinationPath;
    }
}
