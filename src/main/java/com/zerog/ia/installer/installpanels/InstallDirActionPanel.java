package com.zerog.ia.installer.installpanels;

import com.zerog.awt.ZGStandardDialog;
import com.zerog.ia.api.pub.CustomCodePanelProxy;
import com.zerog.ia.installer.actions.AbstractFileChooser;
import com.zerog.ia.installer.actions.InstallDirAction;
import com.zerog.ia.installer.actions.InstallPanelAction;
import com.zerog.ia.installer.util.magicfolders.CustomizableMF;
import com.zerog.ia.installer.util.magicfolders.MagicFolder;

import java.awt.Frame;
import java.io.File;

import unnamed.LocaleStrings;
import unnamed.PathUtil;
import unnamed.WindowUtil;
import unnamed.ZeroGSystem;

public class InstallDirActionPanel extends AbstractFileChooserPanel
{
    public boolean initedMacLabels = false;
    public static String macIntoPath;			//-Mac Specific-//
    public CustomizableMF installDir;

    /**	Basic Constructor.&nbsp; No Initialization occurs in this method.    */
    public InstallDirActionPanel(InstallPanelAction action)
    {
        super(action);
    }

    public final boolean setupUI(CustomCodePanelProxy customCodeProxy) {
        installDir = (CustomizableMF) ((AbstractFileChooser) this.action).getMagicFolder();
        // resolve '..' and similar parts of the install folder path
        String canonPath = installDir.getPath();
        // Only a path not marked as preserved is rewritten. Its canonical form resolves '..' and
        // similar parts before the superclass sets up the panel.
        if (!installDir.isPathPreserved()) {
           try {
             canonPath = (new File(installDir.getPath())).getCanonicalPath();
           } catch (Exception ex) {
             canonPath = (new File (installDir.getPath())).getAbsolutePath();
           }
           // The path is written back before super.setupUI, so the superclass and later panels see
           // the rewritten path.
           installDir.setPath(canonPath);
        }
        return super.setupUI(customCodeProxy);
    }



    /**	Adds a Mac Specific String to the Path Panel.    */
    public void majorLayout()
    {
        super.majorLayout();
        addMacLabels();
        setMacLabels();
    }



    /**	update any text that can be set by the user during the course of the installation.
    Called when you switch locales, for example.
    */
    public void updatePanelText()
    {
        super.updatePanelText();
        pathText = ((AbstractFileChooser) action).getMagicFolder().getPath();
    }

    /**	Set the Text for all the GUI Components.
    */
    public void setPanelText()
    {
        super.setPanelText();
        pathTF.setText(pathText);
        if ( ZeroGSystem.isMacOS && macTW != null)
        {
            macTW.setInsideLbl(forMac(pathText));
             setMacLabels();

        }
    }


    /**	Get the Path to the Harddrive Icon.
    */
    public String getIconPath()
    {
        return "com/zerog/ia/installer/images/harddrive.gif";
    }



    /** For the Mac Add Labels to panel.
 */
    public void addMacLabels()
    {
        if (ZeroGSystem.isMacOS)
        {
            if (!((InstallDirAction) action).getCanSpecifyInstallFolderName())
            {
                // When the user cannot name the install folder, the fixed folder name is kept
                // here. okRoutines later adds it to the parent folder the user picked.
                macIntoPath = installDir.getMagicFolderPath().trim();
            }

        }
    }



    /**	Set the Two Labels on the Path Panel for Mac.
    */
    public void setMacLabels()
    {
        if (ZeroGSystem.isMacOS)
        {
            if (!((InstallDirAction) action).getCanSpecifyInstallFolderName())
            {
                if ( macTW != null)
                {
                    macTW.setIntoLbl(LocaleStrings.getString("InstallDirActionPanel.macIntoLbl") + " " + "\"" + macIntoPath + "\"");


                    // Cuts the last separator and everything after it, so the label shows the
                    // parent folder: "/Applications/App" becomes "/Applications". pathText must
                    // contain File.separator, or substring(0, -1) throws.
                    pathText =  pathText.substring(0, pathText.lastIndexOf(File.separator));

                    macTW.setInsideLbl(forMac(pathText));

                    // Only the first call stores the default path. Later layouts leave it as it
                    // is.
                    if (!initedMacLabels)
                    {
                        ((InstallDirAction) action).setDefaultPath(pathText);
                        initedMacLabels = true;
                    }
                }
                else
                {
                    //Default to just letting the guy choose the device name
                    ((InstallDirAction) action).setCanSpecifyInstallFolderName(true);
                }
            }
        }
    }


    /**	Mac Specific code to get the Mac Specific String to Diplay on the Path Panel.
    @param pathName		The name of the file path to display.
    @return 			The String to display along with the name of drive etc...
    */
    public String forMac(String pathName)
    {
        pathName = super.forMac(pathName);
        // Text that already starts with the "on" string is returned unchanged, so no second prefix
        // is added.
        if ( pathName.startsWith(LocaleStrings.getString("InstallDirActionPanel.macOnStr")))
        {
            return pathName;
        }
        if (((InstallDirAction) action).getCanSpecifyInstallFolderName())
        {
            return LocaleStrings.getString("InstallDirActionPanel.macIntoLbl") + pathName;
        }
        else
        {
            return LocaleStrings.getString("InstallDirActionPanel.macInsideStr") + pathName;
        }
    }

    /** Set up the Text for the Panel.
    */
    public void setPanelTextStrings()
    {
        chooseBttnText = getLocalizedString("InstallDirActionPanel.chooseDirBttn");
        defaultBttnText = getLocalizedString("InstallDirActionPanel.defaultBttn");
    }



    /**	Check if its O.k. to continue.
    @return false   when the chosen folder is not valid.
    */
    public boolean okToContinue()
    {
        return okRoutines(false);
    }

    /**
     * ignoreSpace is true when going back. An empty field is then accepted and the path check is
     * skipped. When going forward, an empty field returns false without a dialog.
     */
    private boolean okRoutines(boolean ignoreSpace)
    {
        CustomizableMF installDir = (CustomizableMF) ((AbstractFileChooser) action).getMagicFolder();
        if (ZeroGSystem.isMacOS)
            if (!((InstallDirAction) action).getCanSpecifyInstallFolderName())
            {
                // initPath is overridden to do nothing. This folder only carries the parent path
                // set below, and the fixed folder name from macIntoPath is attached to it.
                MagicFolder parentFolder = new MagicFolder()
                {
                    public void initPath()
                    {
                    }
                };
                parentFolder.setPath(varParentFolderValue);
                installDir.setMagicFolder(parentFolder);
                installDir.setMagicFolderPath(macIntoPath);
            }
            else
            {
                installDir.setPath(varParentFolderValue);
            }
        else
        {
            String pathName = pathTF.getText();
            if (pathName.trim().length() == 0)
            {
                return ignoreSpace;
            }
            installDir.setPath(pathName);
        }

        if (!ignoreSpace) {
            // Only moving forward checks the path. An invalid path shows the alert and keeps the
            // user on this panel.
            if (PathUtil.isValidPath(installDir.getPath()) == false)
            {
        ZGStandardDialog dlog = new ZGStandardDialog((Frame) WindowUtil.getContainingWindow(this),
            LocaleStrings.getString("InstallDirActionPanel.alertDialog.title"),
            LocaleStrings.getString("InstallDirActionPanel.alertDialog.label"),
            LocaleStrings.getString("InstallDirActionPanel.alertDialog.narrative"));
        dlog.setVisible(true);
                return false;
            }
        }
       return true;
    }



    /**	Check if its O.k. to go to the previous panel.
    @return true   Always OK to go to previous.
    */
    public boolean okToGoPrevious()
    {
        // Always true, but the path in the field is still stored in the install folder first.
        return okRoutines(true);
    }

}
