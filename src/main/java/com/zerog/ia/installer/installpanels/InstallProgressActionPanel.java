package com.zerog.ia.installer.installpanels;

import com.zerog.awt.ZGStandardDialog;
import com.zerog.ia.api.pub.CustomCodePanelProxy;
import com.zerog.ia.installer.AAMgr;
import com.zerog.ia.installer.Billboard;
import com.zerog.ia.installer.IAStatus;
import com.zerog.ia.installer.IAStatusLog;
import com.zerog.ia.installer.InstallPiece;
import com.zerog.ia.installer.Installer;
import com.zerog.ia.installer.actions.InstallPanelAction;
import com.zerog.ia.installer.actions.InstallProgressAction;
import com.zerog.ia.installer.actions.InstallUninstaller;
import com.zerog.ia.installer.events.EndEvent;
import com.zerog.ia.installer.exceptions.ListenerUnknownException;
import com.zerog.ia.installer.util.NavigationPanel;
import com.zerog.ia.installer.util.VariableManager;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.Label;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Vector;

import unnamed.DuringEvent;
import unnamed.GridBagActionPanel;
import unnamed.GridBagContainer;
import unnamed.InstallListenerAdapter;
import unnamed.InstallerStyle;
import unnamed.LocaleStrings;
import unnamed.ProgressBar;
import unnamed.StartEvent;
import unnamed.WindowUtil;
import unnamed.ZeroGSystem;

/**	ActionPanel Delegate for InstallProgressActions.
 The installation runs on a separate thread started by this panel, so that the UI thread
 can paint the screen while the install is in progress.  The panel shows the billboards,
 the name of the piece being installed and the progress in the navigation panel's progress bar.
 */
public class InstallProgressActionPanel extends GridBagActionPanel implements ActionListener {
    /**
     * These fields cache Class lookups and are filled on first use by classForName.
     */
    public static Class actionClass;
    public static Class installableClass;
    public BillboardImagePanel billboardPanel;
    public GridBagContainer labelContainer;
    public Label installingLbl, installingWhatLbl;
    public Thread installThread = null;
    /**   Progress Amount.*/
    public float percentDone;
    /**    The total size of the installer.       */
    public static float installerSize;
    /** This Vector Contains a List of all the Billboard Images to be displayed.*/
    public Vector billboardsV;
    public int currentBillboard;
    public transient boolean cancelInstall;
    public InstallPanelAction myAction;
    public boolean inited = false;
    public boolean showingExitDialog = false;
    public int lateEndCount = 0;

    /** Install Progress UI Constructor.
     @param action     The Parent Action of this Panel.
     */
    public InstallProgressActionPanel(InstallPanelAction action) {
        super(action);
        percentDone = 0.0f;
        cancelInstall = false;
        this.myAction = action;

        // Order matters: createUI builds the components that majorLayout places and that
        // setUpBillboards uses.
        createUI();
        majorLayout();
        addListeners();
        setUpBillboards();

    }

    /** Creates the install thread the first time the panel is set up.*/
    public boolean setupUI(CustomCodePanelProxy customCodeProxy) {
        // The install thread is created only once, so coming back to this panel does not create a
        // second install.
        if (!inited) {
            inited = true;
            installThread = ((InstallProgressAction) action).createInstallThread();
        }
        return true;
    }

    public void panelIsDisplayed() {
        validate();
        // The labels are added and laid out before the thread starts, so the first progress events
        // have labels to update. Thread.start may be called only once per thread, so a later
        // display leaves both as they are.
        if (this.installThread.getState() == Thread.State.NEW) {
            this.addComponent(this.labelContainer, 0, 1, GridBagConstraints.REMAINDER, GridBagConstraints.REMAINDER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), GridBagConstraints.SOUTHWEST, 1.0, 0.0);
            validate();
            this.installThread.start();
        }
    }

    private void createUI() {
        // create components which go in the panel area proper

        labelContainer = new GridBagContainer();
        installingLbl = new Label(installingStr);
        installingWhatLbl = new Label(installingWhatStr);
        installingLbl.setFont(InstallerStyle.labelFont);
        installingWhatLbl.setFont(InstallerStyle.labelFont);

        // billboards
        this.billboardsV = new Vector();
        this.billboardPanel = new BillboardImagePanel();
        this.billboardPanel.setMainPanel(this);
        this.billboardPanel.setInstallingWhatLbl(installingWhatLbl);

        // install progress
        progressBar = (ProgressBar) AAMgr.getInstance().getAAFrame().getNavigationPanel().getNavPanelProgressBar();
    }

    /** Major Layout done by this Panel.
     Meaning the this Panels Content Pane gets layed out here.   And then the AAGridBagManager Figures Out the
     minor layout of the control within the Content Pane.
     */
    private void majorLayout() {
        this.addComponent(this.billboardPanel, 0, 0, GridBagConstraints.REMAINDER, 1, GridBagConstraints.BOTH, new Insets(5, 0, 0, 0), GridBagConstraints.CENTER, 1.0, 1.0);
        labelContainer.addComponent(this.installingLbl, 0, 0, 1, 1, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), GridBagConstraints.WEST, 0, 0);
        labelContainer.addComponent(this.installingWhatLbl, 1, 0, 1, 1, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), GridBagConstraints.WEST, 1, 0);
        // Progress is a fraction from 0 to 1. This step starts it at 0.05 before any piece is
        // installed.
        percentDone = (float) (percentDone + .05);
    }

	/**	Called when the Exit Button is clicked in the Navigation Panel. 
	 */
	public void actionPerformed(ActionEvent event)
	{
		//Handle exit button event
		Component eventSource = (Component)event.getSource();
		if(eventSource == AAMgr.getInstance().getAAFrame().getNavigationPanel().getExitBttn())
		{
    		// While an exit dialog is open, further Exit clicks are ignored.
    		if (this.showingExitDialog)
    		{
    		    return;
    		}
			this.showingExitDialog = true;
			// Only a thread that is still running is suspended, and later resumed.
			boolean restartThread = this.installThread.isAlive();
			if (restartThread)
			{
				// pause the install while the dialog is shown
				this.installThread.suspend();
			}
			ZGStandardDialog exitDialog = new ZGStandardDialog(AAMgr.getInstance().getAAFrame(),LocaleStrings.getString("ExitDialog.title"), LocaleStrings.getString("ExitDialog.label"), VariableManager.getInstance().expand(LocaleStrings.getString("ExitDialog.narrative")));
			exitDialog.setDefaultButtonLabel(LocaleStrings.getString("ExitDialog.ok"));
			exitDialog.setCancelButtonLabel(LocaleStrings.getString("ExitDialog.cancel"));
			exitDialog.setCancelButtonVisible(true);
			exitDialog.setVisible(true);
			// A result of 2 is treated as confirming the exit. Any other result resumes the
			// install.
			if(exitDialog.getLastButtonPressed() == 2)
			{
				// Replace the label text with the cancelling message to show the user
				// that Exit has been selected.
				Label cancellingStringLabel = new Label(LocaleStrings.getString("InstallProgressUI.cancellingString"));
				cancellingStringLabel.setFont(this.installingLbl.getFont());
				this.labelContainer.removeAll();
				this.labelContainer.addComponent(cancellingStringLabel, 0, 0, GridBagConstraints.REMAINDER, 1, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), GridBagConstraints.WEST, 1, 0);
				this.labelContainer.invalidate();
				this.labelContainer.validate();
				this.labelContainer.repaint();

				WindowUtil.getContainingWindow(this).setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
				// The flags are set before the thread resumes, so the next start or end event sees
				// cancelInstall and calls exitGracefully. If the thread has already finished, no
				// event will come, so the exit happens here.
				IAStatusLog.getStatusLog().setInstallWasCancelled(true);
				this.cancelInstall = true;
            	if ( restartThread){
					this.installThread.resume();
				}
				else
				{
					// clean-up and Exit
					this.exitGracefully();
				}
			}
			else
			{
				// showingExitDialog is cleared only when the exit is declined. After a confirmed
				// exit, further clicks stay ignored.
				this.showingExitDialog = false;
				if ( restartThread){
					this.installThread.resume();
				}
			}
		}
	}


    public void addListeners() {
        addInstallProgressListeners();
        AAMgr.getInstance().getAAFrame().getNavigationPanel().getExitBttn().addActionListener(this);
    }

    /** Adds all the images that were designated by the user to be viewed in
     * the main billboard of the install.
     */
    public void setUpBillboards() {
        Enumeration e = this.action.getInstaller().getBillboards();
        if (this.billboardsV == null) {
            this.billboardsV = new Vector();
        }
        while (e.hasMoreElements()) {
            Billboard b = (Billboard) e.nextElement();

                this.billboardsV.addElement(Installer.resolveImagePath(b.getImagePath(), b.getImageName()));
        }

        // The default image is shown when there are no billboards or the feature check fails.
        if (this.billboardsV.size() == 0 || !Installer.featureIsEnabled(131072L))
            this.billboardPanel.showImage(Billboard.getDefaultImagePath());
        else
            this.billboardPanel.showImage((String) this.billboardsV.elementAt(0));
    }

    public void setPercentDone(float p) {
        percentDone = p;
        updateBillboards();
    }

    public float getPercentDone() {
        return percentDone;
    }

    public void incrementPercentDone(float p) {
        percentDone += p;
        updateBillboards();
    }

    public void setInstallingWhatStr(String text) {
        installingWhatStr = text;
        installingWhatLbl.setText(installingWhatStr);
    }

    /** Shows the next billboard once the progress has passed the current billboard's share.
     */
    public void updateBillboards() {
        // Each of n billboards gets 1/n of the progress. With 4 billboards, the second shows at
        // 0.25, the third at 0.5 and the fourth at 0.75, and the index never passes the last one.
        // With no billboards the bound is infinite, so nothing changes. The sleep pauses the
        // calling thread for half a second on each switch.
        if (percentDone >= ((float) currentBillboard + 1) / this.billboardsV.size() &&
                currentBillboard < this.billboardsV.size() - 1) {
            currentBillboard++;
            this.billboardPanel.showImage((String) this.billboardsV.elementAt(currentBillboard));
            try {
                Thread.sleep(500);
            } catch (Exception e) {
            }
        }
    }


    private void removeInstallProgressListeners() {
        try {
            // Each removal has its own try, so one failure does not skip the others.
            myAction.getInstaller().removeListenerFromPiecesOfType(actionClass == null ? (actionClass = classForName("com.zerog.ia.installer.Action")) : actionClass, progressListener);
        } catch (Exception e) {
        }

        try {
            myAction.getInstaller().removeListener(completionListener);
        } catch (Exception e) {
        }
        try {
            myAction.getInstaller().removeListenerFromPiecesOfType(installableClass == null ? (installableClass = classForName("com.zerog.ia.installer.Installable")) : installableClass, installingWhatListener);
        } catch (Exception e) {
        }
        progressListener = null;
        completionListener = null;
        installingWhatListener = null;
    }   // End removeInstallProgressListeners

    /**
     * Logs the cancelled installation, installs the uninstaller for the files that
     * were installed so far and exits.
     */
    private void exitGracefully() {
        // fetch the uninstaller
        Installer installer = getAction().getInstaller();
        InstallUninstaller uninstaller = null;
        if (installer != null) {
            uninstaller = installer.getUninstaller();
        }
        if (uninstaller != null) {

            // install the uninstaller so that the changes already made can be removed
            IAStatus status = new IAStatus("Installation Cancelled:   Installation was cancelled after files had begun to be installed");
            status.setReportLevel(-2);
            String remedialText = "";
            try {
                uninstaller.installSelf();
                uninstaller.installSelf();
                remedialText = "Files installed prior to cancellation can be removed " +
                        "by running the uninstaller.  The uninstaller is located at:" +
                        System.getProperty("line.separator") +
                        System.getProperty("line.separator") +
                        "    " + installer.getUninstaller().getDestinationPath() +
                        installer.getUninstaller().getDestinationName();
                if (ZeroGSystem.isWindows) {
                    remedialText += System.getProperty("line.separator") +
                            System.getProperty("line.separator") +
                            "The uninstaller can also be run by using the Add/Remove Programs control panel.";
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                remedialText = "The installer was unable to install an uninstaller for " +
                        "the files installed prior to cancellation.  To remove " +
                        "the installed files, delete the directory located at:" +
                        System.getProperty("line.separator") +
                        System.getProperty("line.separator") + "    " +
                        VariableManager.getInstance().expand("$USER_INSTALL_DIR$") +
                        System.getProperty("line.separator") +
                        System.getProperty("line.separator") +
                        "Please consult the installation details below for information on additional " +
                        "changes that may have been made to the system.";
                status.addMessage("Unable to install uninstaller for files installed prior to cancellation: " +
                        ex, 97);
            }
            // save the strings
            status.setRemedialText(remedialText);
            IAStatusLog.getStatusLog().addStatus(status);
        } else {
            System.err.println("Installation cancelled: Uninstaller was null");
        }
        // The exit status is 0 whether or not the uninstaller was installed.
        Installer.exitInstaller(0);  // exit!
    }  // End exitGracefully

    private void addInstallProgressListeners() {
        // tell us when each module is about to install, and tell us when stuff
        //    has been installed

        // set the listener for a progress bar
        try {
            progressListener = new InstallListenerAdapter() {
                float thisActionSize = 0;
                float thisActionPercent = 0;
                float piecePercentDone = 0;

                public void start(StartEvent se) {
                    // While InstallUninstaller reports that it is in progress, these events do not
                    // start the exit.
                    if (cancelInstall && !InstallUninstaller.isInProgress()) {
                        exitGracefully();

                    } else if (cancelInstall == false) {
                        // find this installer's size
                        if (installerSize == 0) {
                            InstallPiece installer = myAction.getInstaller();
                            installer.resetSizeRead();
                            installerSize = installer.getSize();
                        }
                        piecePercentDone = 0;
                        // find this piece's size and its share of the total
                        InstallPiece ip = (InstallPiece) se.getPiece();
                        thisActionSize = ip.getSizeSelf();

                        // This is the piece's share of the whole install: a 2,000,000-byte piece
                        // in a 10,000,000-byte install gives 0.2.
                        thisActionPercent = thisActionSize / installerSize;
                    }
                }

                public void during(DuringEvent e) {
                    if (cancelInstall == false) {
                        piecePercentDone += e.getProgressIncrement();
                        // The bar is scaled by 92, but only while progress times 90 is under 89,
                        // so it stops moving at about 0.99. For example, 0.5 gives a bar value of
                        // 46.
                        incrementPercentDone(thisActionPercent * e.getProgressIncrement());
                        int barValue = (int) (getPercentDone() * 90);
                        if (barValue < 89)
                            progressBar.setValue((int) (getPercentDone() * 92));
                    }
                }

                public void end(EndEvent ee) {
                    if (cancelInstall && InstallUninstaller.isInProgress() == false) {
                        exitGracefully();
                    } else if (cancelInstall == false) {
						 // add the rest of this piece's share
						 incrementPercentDone((1 - piecePercentDone) * thisActionPercent);
						 piecePercentDone = 1;
												
						 int optimal = (int) (getPercentDone() * 90);
						 int intDone = optimal;

						// Once optimal is 90 or more, the sum is at least 181, so the bar shows 98
						// until the end listener sets 100.
						if (optimal > 89) {
									// past 89, the bar is moved on to at most 98
									intDone = optimal + (90 + ++lateEndCount);
									if(intDone >= 98)
									  intDone = 98;
						 }
						 progressBar.setValue(intDone);
                    }
                }
            };
            myAction.getInstaller().addListenerToPiecesOfType(actionClass == null ? (actionClass = classForName("com.zerog.ia.installer.Action")) : actionClass, progressListener);
        } catch (ListenerUnknownException lue) {
            lue.printStackTrace();
        }

        //Show 100% completion
        try {

            completionListener = new InstallListenerAdapter() {
                // This listener is on the installer itself, so it fires once at the end of the
                // whole install. It does not fire for each piece.
                public void end(EndEvent ee) {
                    if (cancelInstall && !InstallUninstaller.isInProgress()) {
                        exitGracefully();
                    } else {
                        removeInstallProgressListeners();
                        // remove the progress bar
                        NavigationPanel np = AAMgr.getInstance().getAAFrame().getNavigationPanel();
                        (progressBar).setValue(100);
                         
                        try 
                        {
							Thread.sleep(250); // so that the updates will take effect and the user will see 100%
						} catch (Exception ignored)
						{ }
                         
                        //The progressbar is taken out of the UI.
                        np.remove(progressBar);

                        // Ensure that the new layout displays in the Nav Panel
                        np.validate();
                        np.repaint();
                        np.doLayout();
                        np.repaint();

                        Thread.currentThread().yield();

                        // stop listening to the Exit button once the install has finished
                        np.getExitBttn().removeActionListener(InstallProgressActionPanel.this);
                        AAMgr.getInstance().onInstallComplete();
                    }
                }
            };
            myAction.getInstaller().addListener(completionListener);
        } catch (ListenerUnknownException lue) {
            lue.printStackTrace();
        }


        try {
            installingWhatListener =
                    new InstallListenerAdapter() {
                        public void start(StartEvent se) {
                            if (cancelInstall && !InstallUninstaller.isInProgress()) {
                                exitGracefully();
                            } else if (cancelInstall == false) {
                                // Shows the visual name of each Installable piece as it starts.
                                InstallPiece ip = (InstallPiece) se.getPiece();
                                setInstallingWhatStr(ip.getVisualName());
                            }
                        }
                    };
            myAction.getInstaller().addListenerToPiecesOfType(installableClass == null ? (installableClass = classForName("com.zerog.ia.installer.Installable")) : installableClass, installingWhatListener);
        } catch (ListenerUnknownException lue) {
            lue.printStackTrace();
        }

    }   // End addInstallProgressListeners

    /**
     * Looks up a class by its name.
     */
    public static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            // Turns the checked ClassNotFoundException into an Error, so the lookups inside field
            // expressions need no catch.
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    public ProgressBar progressBar;
    /**
     * Field initializers run after super(action) and before createUI, so the labels get this text.
     */
    public final String installingStr = LocaleStrings.getString("InstallProgressUI.installingStr");
    public String installingWhatStr = "";
    public InstallListenerAdapter progressListener;
    public InstallListenerAdapter completionListener;
    public InstallListenerAdapter installingWhatListener;
}
