package com.zerog.ia.installer;

import com.zerog.ia.installer.actions.InstallConsoleAction;
import com.zerog.ia.installer.actions.InstallPanelAction;
import com.zerog.ia.installer.actions.InstallProgressAction;
import com.zerog.ia.installer.util.ExitDialog;
import com.zerog.ia.installer.util.NavigationPanel;
import com.zerog.ia.installer.util.ProgressMonitor;
import com.zerog.ia.installer.util.VariableManager;

import java.awt.BorderLayout;
import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Vector;

import unnamed.LocaleStrings;
import unnamed.UiColors;

/**
 * Singleton that runs the GUI wizard: it shows the panel of each pre-install panel action in
 * turn (Next and Back), runs the install through the install-progress panel it appends to the
 * pre-install list, then shows the post-install panels. Console actions are passed over; plain
 * actions run when reached going forward.
 */
public final class AAMgr implements ActionListener {
    private static final AAMgr instance = new AAMgr();

    private AAFrame frame;
    private InstallProgressAction installProgress;
    private Vector preInstallV;
    private Vector postInstallV;
    private Vector currentV;
    /** Indices in currentV of the panels shown in this phase, the current one last. */
    private Vector shownIndices = new Vector();
    private ZGInstallPanel currentPanel;
    private boolean installing = false;
    private boolean installDone = false;

    private AAMgr() {
    }

    public static AAMgr getInstance() {
        return instance;
    }

    public AAFrame getAAFrame() {
        return frame;
    }

    /**
     * Appends the install-progress action to the pre-install list and builds the frame.
     */
    public void initAAMgr(Installer installer) {
        installProgress = new InstallProgressAction();
        installProgress.setInstaller(installer);
        installProgress.setTitle(VariableManager.getInstance().expand(LocaleStrings.getString("InstallProgressUI.title")));
        if (installer.getPreInstallActions() == null) {
            installer.setPreInstallActions(new Vector());
        }
        installer.getPreInstallActions().addElement(installProgress);
        preInstallV = installer.getPreInstallActions();
        postInstallV = installer.getPostInstallActions() != null ? installer.getPostInstallActions() : new Vector();

        frame = new AAFrame(installer.getProductName());
        frame.add(frame.getContentPane(), BorderLayout.CENTER);
        frame.setBackground(UiColors.getPanelBackground());
        NavigationPanel navigation = frame.getNavigationPanel();
        navigation.getNextBttn().addActionListener(this);
        navigation.getBackBttn().addActionListener(this);
        navigation.getExitBttn().addActionListener(this);
        frame.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                exit();
            }
        });
    }

    public void runPreInstall() {
        frame.showWindow();
        currentV = preInstallV;
        shownIndices.removeAllElements();
        showPiece(0, true);
    }

    public void runPostInstall() {
        currentV = postInstallV;
        shownIndices.removeAllElements();
        showPiece(0, true);
    }

    public void runNextInstallPiece() {
        if (currentPanel.okToContinue()) {
            showPiece(currentIndex() + 1, true);
        }
    }

    /** Goes back to the previous panel of this phase; false when there is none. */
    public boolean runPreviousInstallPiece() {
        if (shownIndices.size() < 2 || !currentPanel.okToGoPrevious()) {
            return false;
        }
        shownIndices.removeElementAt(shownIndices.size() - 1);
        Integer previous = (Integer) shownIndices.lastElement();
        shownIndices.removeElementAt(shownIndices.size() - 1);
        showPiece(previous.intValue(), false);
        return true;
    }

    private int currentIndex() {
        return ((Integer) shownIndices.lastElement()).intValue();
    }

    /**
     * Shows the first displayable piece from index on, stepping forward or back. Past the end of
     * the post-install list the installer exits.
     */
    private void showPiece(int index, boolean forward) {
        NavigationPanel navigation = frame.getNavigationPanel();
        for (; index >= 0 && index < currentV.size(); index += forward ? 1 : -1) {
            InstallPiece piece = (InstallPiece) currentV.elementAt(index);
            if (piece == installProgress) {
                shownIndices.addElement(Integer.valueOf(index));
                startInstall();
                return;
            }
            if (piece instanceof InstallPanelAction) {
                ZGInstallPanel panel = ((InstallPanelAction) piece).checkRulesSelf()
                        ? ((InstallPanelAction) piece).getInstallPanel() : null;
                if (panel == null) {
                    continue;
                }
                navigation.getNextBttn().setEnabled(true);
                navigation.getExitBttn().setEnabled(true);
                navigation.setNextBttnText(nextLabel(index));
                if (panel.setupUI(null)) {
                    navigation.getBackBttn().setEnabled(!shownIndices.isEmpty());
                    shownIndices.addElement(Integer.valueOf(index));
                    display(panel);
                    panel.panelIsDisplayed();
                    return;
                }
            } else if (forward && piece instanceof Action && !(piece instanceof InstallConsoleAction)
                    && ((Action) piece).checkRulesSelf()) {
                IAStatus status = new IAStatus(piece, 95);
                try {
                    ((Action) piece).installSelf();
                } catch (Throwable th) {
                    status.addMessage(th.toString(), 97);
                    System.err.println("Exception running install action:\n    " + th);
                }
                IAStatusLog.getStatusLog().addStatus(status);
            }
        }
        if (forward && currentV == postInstallV) {
            Installer.exitInstaller(0);
        }
    }

    /** The Next label while the panel at index shows. */
    private String nextLabel(int index) {
        for (int i = index + 1; i < currentV.size(); i++) {
            Object piece = currentV.elementAt(i);
            if (piece == installProgress) {
                return NavigationPanel.installLabel;
            }
            if (piece instanceof InstallPanelAction && ((InstallPanelAction) piece).checkRulesSelf()
                    && ((InstallPanelAction) piece).getInstallPanel() != null) {
                return NavigationPanel.nextLabel;
            }
        }
        return currentV == postInstallV ? NavigationPanel.doneLabel : NavigationPanel.nextLabel;
    }

    private void display(ZGInstallPanel panel) {
        currentPanel = panel;
        frame.showContent(panel);
        frame.setTitleLblText(panel.getTitle());
        frame.validate();
        frame.repaint();
    }

    /**
     * Puts the progress bar in place of Back and Next, then builds and shows the progress panel,
     * whose panelIsDisplayed starts the install thread.
     */
    private void startInstall() {
        installing = true;
        NavigationPanel navigation = frame.getNavigationPanel();
        navigation.remove(navigation.getBackBttn());
        navigation.remove(navigation.getNextBttn());
        ProgressMonitor.setProgressBar(navigation.showProgressBar());
        ZGInstallPanel panel = installProgress.getInstallPanel();
        panel.setupUI(null);
        display(panel);
        panel.panelIsDisplayed();
    }

    /** Called on the install thread once the install has ended: goes on to the post-install panels. */
    public void onInstallComplete() {
        EventQueue.invokeLater(new Runnable() {
            public void run() {
                installing = false;
                installDone = true;
                NavigationPanel navigation = frame.getNavigationPanel();
                navigation.disableBackButton();
                navigation.getNextBttn().setEnabled(true);
                runPostInstall();
            }
        });
    }

    public void setExitButtonEnabled(boolean enabled) {
        frame.getNavigationPanel().getExitBttn().setEnabled(enabled);
    }

    /**
     * Exit: ignored while installing (the progress panel asks itself), confirmed before the
     * install, immediate after it.
     */
    private void exit() {
        if (installing) {
            return;
        }
        if (installDone) {
            Installer.exitInstaller(0);
        } else {
            new ExitDialog().setVisible(true);
        }
    }

    public void actionPerformed(ActionEvent event) {
        NavigationPanel navigation = frame.getNavigationPanel();
        if (event.getSource() == navigation.getNextBttn()) {
            runNextInstallPiece();
        } else if (event.getSource() == navigation.getBackBttn()) {
            runPreviousInstallPiece();
        } else if (event.getSource() == navigation.getExitBttn()) {
            exit();
        }
    }
}
