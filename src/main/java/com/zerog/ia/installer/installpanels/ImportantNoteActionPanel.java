/*
 * Shows a prompt and a message text in the layout inherited from LicenseAgrActionPanel, taking
 * both and the title from an ImportantNoteAction. It replaces the parent's panelIsDisplayed and
 * setInitialState with empty bodies, and replaces its listeners with a single key listener on the
 * message area. setPanelText is the hook that subclasses override to draw text from their own
 * action type.
 */
package com.zerog.ia.installer.installpanels;

import com.zerog.ia.installer.actions.ImportantNoteAction;
import com.zerog.ia.installer.actions.InstallPanelAction;

import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

public class ImportantNoteActionPanel extends LicenseAgrActionPanel implements ItemListener {

    public ImportantNoteActionPanel(InstallPanelAction action) {
        super(action);
    }

    public void panelIsDisplayed() {
    }

    protected void setInitialState() {
    }

    protected void setPanelText() {
        this.aboveTW.setDisplayText(((ImportantNoteAction)action).getStepPrompt());
        this.messageTA.setText(((ImportantNoteAction)action).getMessageText());
    }

    /**
     * Only this key listener is added here, so no other listener set up by the parent's
     * addListeners is registered.
     */
    protected void addListeners() {
        this.messageTA.addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent event) {
                // Tab moves focus out of the text area
                if (event.getKeyCode() == KeyEvent.VK_TAB) {
                    ImportantNoteActionPanel.this.messageTA.transferFocus();
                }

            }
        });
    }

    public String getTitle() {
        return ((ImportantNoteAction)action).getTitle();
    }
}
