package com.zerog.ia.installer.installpanels;

import com.zerog.ia.api.pub.CustomCodePanelProxy;
import com.zerog.ia.installer.actions.AbstractFileChooser;
import com.zerog.ia.installer.actions.InstallPanelAction;

import java.awt.Button;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URL;

import unnamed.GridBagActionPanel;
import unnamed.ImageComponent;
import unnamed.LocaleStrings;
import unnamed.WindowUtil;
import unnamed.ZeroGDirectoryChooser;
import unnamed.ZeroGSystem;

/**
 * A panel to choose a folder: an icon, the path field, a Choose button that opens a folder
 * chooser and a Default button that restores the path the panel first showed. Subclasses supply
 * the icon, the button texts and the path.
 */
public abstract class AbstractFileChooserPanel extends GridBagActionPanel implements ActionListener {
    public TextField pathTF;
    public String pathText;
    /** Two labels shown under the path on Mac only; null elsewhere. */
    public MacLabels macTW;
    /** The parent folder chosen (Mac flow). */
    public String varParentFolderValue;
    public String chooseBttnText;
    public String defaultBttnText;
    public Button chooseBttn;
    public Button defaultBttn;
    public ImageComponent icon;
    public String defaultPath;
    public boolean inited = false;

    public AbstractFileChooserPanel(InstallPanelAction action) {
        super(action);
    }

    /** Sets chooseBttnText and defaultBttnText. */
    public abstract void setPanelTextStrings();

    /** The classpath name of the icon shown beside the path. */
    public abstract String getIconPath();

    /** The first call builds the panel; every call refreshes the texts and the path. */
    public boolean setupUI(CustomCodePanelProxy proxy) {
        updatePanelText();
        if (!inited) {
            inited = true;
            defaultPath = pathText;
            icon = new ImageComponent();
            URL iconUrl = getClass().getClassLoader().getResource(getIconPath());
            if (iconUrl != null) {
                icon.setImage(Toolkit.getDefaultToolkit().createImage(iconUrl));
            }
            pathTF = new TextField(40);
            pathTF.setEditable(((AbstractFileChooser) action).getCanManuallyEnterPath());
            chooseBttn = new Button(chooseBttnText);
            defaultBttn = new Button(defaultBttnText);
            if (ZeroGSystem.isMacOS) {
                macTW = new MacLabels();
            }
            majorLayout();
            chooseBttn.addActionListener(this);
            defaultBttn.addActionListener(this);
        }
        setPanelText();
        return true;
    }

    public void majorLayout() {
        addComponent(icon, 0, 0, 1, 2, GridBagConstraints.NONE, new Insets(0, 0, 0, gap),
                GridBagConstraints.NORTHWEST, 0.0, 0.0);
        addComponent(pathTF, 1, 0, 1, 1, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0),
                GridBagConstraints.WEST, 1.0, 0.0);
        if (macTW != null) {
            addComponent(macTW, 1, 1, 1, 1, GridBagConstraints.HORIZONTAL, new Insets(gap, 0, 0, 0),
                    GridBagConstraints.WEST, 1.0, 0.0);
        }
        Panel buttons = new Panel(new FlowLayout(FlowLayout.RIGHT, gap, 0));
        buttons.add(defaultBttn);
        buttons.add(chooseBttn);
        addComponent(buttons, 1, 2, 1, 1, GridBagConstraints.NONE, new Insets(gap, 0, 0, 0),
                GridBagConstraints.NORTHEAST, 1.0, 1.0);
    }

    /** Reads the localized texts again (e.g. after a change of locale). */
    public void updatePanelText() {
        setPanelTextStrings();
    }

    public void setPanelText() {
        chooseBttn.setLabel(chooseBttnText);
        defaultBttn.setLabel(defaultBttnText);
    }

    /** Without a choice made, the parent folder is the path as the panel shows it. */
    public void panelIsDisplayed() {
        if (varParentFolderValue == null) {
            varParentFolderValue = pathText;
        }
    }

    /**
     * The Mac display form of a path: a path on another volume reads "on <volume>: <rest>". Off
     * Mac the path is returned unchanged.
     */
    public String forMac(String path) {
        if (!ZeroGSystem.isMacOS || !path.startsWith("/Volumes/")) {
            return path;
        }
        int end = path.indexOf('/', 9);
        String volume = end < 0 ? path.substring(9) : path.substring(9, end);
        return LocaleStrings.getString("InstallDirActionPanel.macOnStr") + " " + volume
                + (end < 0 ? "" : ": " + path.substring(end));
    }

    public void actionPerformed(ActionEvent event) {
        String chosen = event.getSource() == defaultBttn ? defaultPath
                : ZeroGDirectoryChooser.chooseDirectory((Frame) WindowUtil.getContainingWindow(this),
                        pathTF.getText(), getTitle());
        if (chosen != null) {
            pathTF.setText(chosen);
            pathText = chosen;
            varParentFolderValue = chosen;
        }
    }

    /** The two Mac labels: where the folder goes and what it is put into. */
    public static class MacLabels extends Panel {
        public Label insideLbl = new Label();
        public Label intoLbl = new Label();

        public MacLabels() {
            super(new GridLayout(2, 1));
            add(insideLbl);
            add(intoLbl);
        }

        public void setInsideLbl(String text) {
            insideLbl.setText(text);
        }

        public void setIntoLbl(String text) {
            intoLbl.setText(text);
        }
    }
}
