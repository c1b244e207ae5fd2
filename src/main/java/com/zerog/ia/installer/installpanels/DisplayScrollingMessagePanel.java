package com.zerog.ia.installer.installpanels;

import com.zerog.ia.installer.ZGInstallPanel;
import com.zerog.ia.installer.actions.DisplayScrollingMessage;
import com.zerog.ia.installer.actions.InstallPanelAction;

/**
 * Reuses the important-note layout, filled from a DisplayScrollingMessage action.
 */
public class DisplayScrollingMessagePanel extends ImportantNoteActionPanel {

    public DisplayScrollingMessagePanel(InstallPanelAction action) {
        super(action);
    }

    /**
     * Being private, this is separate from ImportantNoteActionPanel's method of the same name and
     * does not replace it.
     */
    private void setPanelText() {
        this.aboveTW.a(((DisplayScrollingMessage)((ZGInstallPanel)this).a).getStepPrompt());
        this.messageTA.setText(((DisplayScrollingMessage)((ZGInstallPanel)this).a).getMessageText());
    }

    public String getTitle() {
        return ((DisplayScrollingMessage)((ZGInstallPanel)this).a).getTitle();
    }
}
