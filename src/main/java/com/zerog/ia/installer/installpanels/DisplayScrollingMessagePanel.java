/*
 * Reuses ImportantNoteActionPanel's layout and behaviour, taking the prompt, message text and
 * title from a DisplayScrollingMessage action.
 */
package com.zerog.ia.installer.installpanels;

import com.zerog.ia.installer.actions.DisplayScrollingMessage;
import com.zerog.ia.installer.actions.InstallPanelAction;

public class DisplayScrollingMessagePanel extends ImportantNoteActionPanel {

    public DisplayScrollingMessagePanel(InstallPanelAction action) {
        super(action);
    }

    protected void setPanelText() {
        // Prompt goes in the wrapped text above, message in the text area.
        this.aboveTW.setDisplayText(((DisplayScrollingMessage)action).getStepPrompt());
        this.messageTA.setText(((DisplayScrollingMessage)action).getMessageText());
    }

    public String getTitle() {
        return ((DisplayScrollingMessage)action).getTitle();
    }
}
