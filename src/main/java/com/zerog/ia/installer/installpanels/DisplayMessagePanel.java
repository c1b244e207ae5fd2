package com.zerog.ia.installer.installpanels;

import com.zerog.ia.api.pub.CustomCodePanelProxy;
import com.zerog.ia.installer.AAMgr;
import com.zerog.ia.installer.ZGInstallPanel;
import com.zerog.ia.installer.actions.DisplayMessage;
import com.zerog.ia.installer.actions.InstallPanelAction;

import java.awt.Insets;

import unnamed.ZeroGb1;
import unnamed.ZeroGhg;

/**
 * Shows the message of a DisplayMessage action.
 */
public class DisplayMessagePanel extends ZeroGhg {

    public ZeroGb1 textField;
    public boolean inited = false;

    public DisplayMessagePanel(InstallPanelAction action) {
        super(action);
    }

    /**
     * Justification and alignment are read only on the first call. Later calls replace just the
     * message text. The exit button state is reapplied on every call.
     */
    public boolean setupUI(CustomCodePanelProxy proxy) {
        if (!this.inited) {
            String message = ((DisplayMessage)((ZGInstallPanel)this).a).getMessage();
            int justification = ((DisplayMessage)((ZGInstallPanel)this).a).getJustification();
            int alignment = ((DisplayMessage)((ZGInstallPanel)this).a).getAlignment();
            this.textField = new ZeroGb1(message, justification, alignment);
            this.a(this.textField, 0, 0, 1, 1, 1, new Insets(0, 10, 10, 10), 10, 1.0D, 1.0D);
        } else {
            this.textField.a(((DisplayMessage)((ZGInstallPanel)this).a).getMessage());
        }

        AAMgr manager = AAMgr.g();
        manager.setExitButtonEnabled(((DisplayMessage)((ZGInstallPanel)this).a).a());
        this.inited = true;
        return true;
    }

    public String getTitle() {
        return ((DisplayMessage)((ZGInstallPanel)this).a).b();
    }
}
