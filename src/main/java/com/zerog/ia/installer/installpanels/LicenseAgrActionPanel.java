/*
 * Builds its components and layout on the first setupUI call and, on every call, copies the prompt
 * and text from the action into them. The radio buttons, when present, drive the installer's Next
 * button: panelIsDisplayed sets it from the current choice, itemStateChanged updates it on each
 * change, and okToContinue lets the step finish only when the licence is accepted.
 */
package com.zerog.ia.installer.installpanels;

import com.zerog.awt.ZGStandardDialog;
import com.zerog.ia.api.pub.CustomCodePanelProxy;
import com.zerog.ia.installer.AAMgr;
import com.zerog.ia.installer.actions.ImportantNoteAction;
import com.zerog.ia.installer.actions.InstallPanelAction;
import com.zerog.ia.installer.actions.LicenseAgrAction;

import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.TextArea;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import unnamed.ColoredTextArea;
import unnamed.GridBagActionPanel;
import unnamed.LocaleStrings;
import unnamed.MessageText;

/**
 * A prompt above a long read-only text. For a licence (a LicenseAgrAction that is no
 * ImportantNoteAction) two radio buttons follow: Next is enabled only while "accept" is chosen,
 * and choosing "decline" shows a warning. Subclasses fill the text through setPanelText.
 */
public class LicenseAgrActionPanel extends GridBagActionPanel implements ItemListener {
    /**
     * Shows the action's step prompt above the text area.
     */
    public MessageText aboveTW;
    public ColoredTextArea messageTA;
    public Checkbox acceptCB;
    public Checkbox declineCB;
    public boolean inited = false;

    public LicenseAgrActionPanel(InstallPanelAction action) {
        super(action);
    }

    /** Creates the components; the layout reads the fields afterwards. */
    public void createUI() {
        aboveTW = new MessageText();
        // 12 rows by 50 columns with only a vertical scroll bar; it starts empty and setPanelText
        // fills it.
        messageTA = new ColoredTextArea("", 12, 50, TextArea.SCROLLBARS_VERTICAL_ONLY);
        messageTA.setEditable(false);
        // For an ImportantNoteAction acceptCB and declineCB stay null, which okToContinue reads as
        // "nothing to accept".
        if (!(action instanceof ImportantNoteAction)) {
            // The shared group makes the two buttons exclusive; both start unchecked until
            // setInitialState picks one.
            CheckboxGroup group = new CheckboxGroup();
            acceptCB = new Checkbox(LocaleStrings.getString("LicenseAgrUI.acceptLbl"), group, false);
            declineCB = new Checkbox(LocaleStrings.getString("LicenseAgrUI.declineLbl"), group, false);
        }
    }

    /** The first call builds the panel; every call fills the text. */
    public boolean setupUI(CustomCodePanelProxy proxy) {
        // The inited flag keeps the components from being added twice when the panel is shown
        // again; later calls only refresh the texts.
        if (!inited) {
            inited = true;
            createUI();
            addComponent(aboveTW, 0, 0, 1, 1, GridBagConstraints.HORIZONTAL, new Insets(0, 0, gap, 0),
                    GridBagConstraints.WEST, 1.0, 0.0);
            // Only the text area has weighty 1.0, so it takes all extra height while the prompt
            // and buttons keep their natural size.
            addComponent(messageTA, 0, 1, 1, 1, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0),
                    GridBagConstraints.CENTER, 1.0, 1.0);
            if (acceptCB != null) {
                addComponent(acceptCB, 0, 2, 1, 1, GridBagConstraints.NONE, new Insets(gap, 0, 0, 0),
                        GridBagConstraints.WEST, 1.0, 0.0);
                addComponent(declineCB, 0, 3, 1, 1, GridBagConstraints.NONE, new Insets(0, 0, 0, 0),
                        GridBagConstraints.WEST, 1.0, 0.0);
            }
            addListeners();
            // AWT's Checkbox.setState fires no ItemEvent, so preselecting "decline" here shows no
            // warning even though the listeners are already attached.
            setInitialState();
        }
        // Runs on every call, so a changed prompt or licence text shows when the panel is
        // revisited.
        setPanelText();
        return true;
    }

    protected void setPanelText() {
        aboveTW.setDisplayText(((LicenseAgrAction) action).getStepPrompt());
        // setText replaces the whole contents, so repeated calls never append.
        messageTA.setText(((LicenseAgrAction) action).getMessageText());
    }

    protected void addListeners() {
        acceptCB.addItemListener(this);
        declineCB.addItemListener(this);
    }

    /** "Accept" is preselected when the action agrees by default, "decline" otherwise. */
    protected void setInitialState() {
        boolean agree = ((LicenseAgrAction) action).getAgreeWithLicenseByDefault();
        acceptCB.setState(agree);
        declineCB.setState(!agree);
    }

    public void panelIsDisplayed() {
        // With getAgreeWithLicenseByDefault false, "decline" is preselected, so Next starts
        // disabled.
        AAMgr.getInstance().getAAFrame().getNavigationPanel().getNextBttn().setEnabled(acceptCB.getState());
    }

    public void itemStateChanged(ItemEvent event) {
        AAMgr.getInstance().getAAFrame().getNavigationPanel().getNextBttn().setEnabled(acceptCB.getState());
        if (declineCB.getState()) {
            // The warning appears each time "decline" becomes the checked button, whether or not
            // it already was.
            new ZGStandardDialog(AAMgr.getInstance().getAAFrame(), getTitle(),
                    LocaleStrings.getString("LicenseAgrUI.dialog.warnLbl"),
                    LocaleStrings.getString("LicenseAgrUI.dialog.warnStr")).setVisible(true);
        }
    }

    public boolean okToContinue() {
        // A null acceptCB means a note with no buttons, so continuing is always allowed.
        return acceptCB == null || acceptCB.getState();
    }
}
