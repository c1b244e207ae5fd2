package com.zerog.ia.installer.installpanels;

import com.zerog.ia.installer.actions.InstallPanelAction;
import com.zerog.ia.installer.actions.InstallSummary;

import java.awt.TextArea;

import unnamed.ColoredTextArea;

/**	This ActionPanel Presents the user with a list of Install Summary
 information.
 */
public class InstallSummaryPanel extends ImportantNoteActionPanel {

    /**	Constructor takes the supplied parameters and places them in the
     corresponding local variables.
     @param action		The Parent Action of this Panel.
     */
    public InstallSummaryPanel(InstallPanelAction action) {
        super(action);
    }

    /**	Creates and initializes all the GUI Components.
     */
    public void createUI() {
        super.createUI();
        // Replaces the message area from super.createUI with an empty read-only one that the
        // summary text fills.
        messageTA = new ColoredTextArea("", 0, 0, TextArea.SCROLLBARS_BOTH);
        messageTA.setEditable(false);
    }

    /**	Sets the text of the prompt and of the message area
     in this Panel.
     */
    protected void setPanelText() {
        // Both casts require the action to be an InstallSummary. Any other action throws
        // ClassCastException.
        aboveTW.setDisplayText(((InstallSummary) action).getStepPrompt());
        messageTA.setText(((InstallSummary) action).getMessageText());
    }

    /**	Get the Title for this Panel
     */
    public String getTitle() {
        return ((InstallSummary) action).getTitle();
    }


}
