/*
 * A Step that builds an ImportantNoteAction and forwards the note file's path and name, and the
 * note text, to that action by casting the inherited action field.
 */
package com.zerog.ia.installer.steps;

import com.zerog.ia.installer.Step;
import com.zerog.ia.installer.actions.ImportantNoteAction;

public class ImportantNote extends Step
{

    public ImportantNote() {
        action = new ImportantNoteAction();
    }

    public void setPath(String path) {
        ((ImportantNoteAction)action).setPath(path);
    }

    public void setFileName(String filename) {
        ((ImportantNoteAction)action).setFileName(filename);
    }

    public void setAbsolute(boolean isAbsolute) {
        
    }

    /**
     * The note text becomes the action's message text, because the two classes use different names
     * for the same value.
     */
    public void setNoteText(String note) {
        ((ImportantNoteAction)action).setMessageText(note);
    }

    public void setHeader(String header) {

    }

}
