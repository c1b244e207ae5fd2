/*
 * Shows one message from a DisplayMessage action, with the action's justification and alignment,
 * and sets whether the Exit button is enabled. The text component is created on the first setupUI
 * call; later calls only replace its text, so justification and alignment keep their first values.
 */
package com.zerog.ia.installer.installpanels;

import com.zerog.ia.api.pub.CustomCodePanelProxy;
import com.zerog.ia.installer.AAMgr;
import com.zerog.ia.installer.actions.DisplayMessage;
import com.zerog.ia.installer.actions.InstallPanelAction;

import java.awt.GridBagConstraints;
import java.awt.Insets;

import unnamed.GridBagActionPanel;
import unnamed.MessageText;

public class DisplayMessagePanel extends GridBagActionPanel {

    public MessageText textField;
    public boolean inited = false;

    public DisplayMessagePanel(InstallPanelAction action) {
        super(action);
    }

    public boolean setupUI(CustomCodePanelProxy proxy) {
        if (!this.inited) {
            String message = ((DisplayMessage)action).getMessage();
            int justification = ((DisplayMessage)action).getJustification();
            int alignment = ((DisplayMessage)action).getAlignment();
            this.textField = new MessageText(message, justification, alignment);
            this.addComponent(this.textField, 0, 0, 1, 1, GridBagConstraints.BOTH, new Insets(0, 10, 10, 10), GridBagConstraints.CENTER, 1.0D, 1.0D);
        } else {
            this.textField.setDisplayText(((DisplayMessage)action).getMessage());
        }

        // Applied on every setup, not only the first, so each visit takes the action's current
        // Exit setting.
        AAMgr.getInstance().setExitButtonEnabled(((DisplayMessage)action).isExitButtonEnabled());
        this.inited = true;
        return true;
    }

    public String getTitle() {
        return ((DisplayMessage)action).getTitle();
    }
}
