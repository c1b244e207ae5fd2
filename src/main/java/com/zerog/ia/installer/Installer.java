package com.zerog.ia.installer;

import com.zerog.ia.installer.actions.InstallUninstaller;
import com.zerog.ia.installer.events.EndEvent;
import com.zerog.ia.installer.exceptions.ListenerUnknownException;
import com.zerog.ia.installer.util.VariableManager;
import com.zerog.ia.installer.util.magicfolders.MagicFolder;

import java.beans.XMLDecoder;
import java.io.File;
import java.util.Enumeration;
import java.util.EventListener;
import java.util.Properties;
import java.util.Vector;

import unnamed.ChmodBatch;
import unnamed.InstallerModeController;
import unnamed.PieceListenerRegistry;
import unnamed.ProgressListener;
import unnamed.ReferenceNameRegistry;
import unnamed.StartEvent;

/**
 * The root of the installer script: the product name, the pre- and post-install actions, the
 * install sets (its install children), the bundles and billboards (its visual children) and
 * the uninstaller. It runs the install and starts the wizard (main).
 */
public class Installer extends InstallPiece implements PieceListenerRegistry {
    public String productName;
    public Vector preInstallActions;
    public Vector postInstallActions;
    public InstallUninstaller uninstaller;
    public InstallSet chosenInstallSet;
    public Vector installedFiles = new Vector();
    /** Listeners for piece types, each as {Class, EventListener}. */
    public Vector typedListeners = new Vector();
    public ReferenceNameRegistry referenceNameRegistry;

    public Installer() {
        this.installer = this;
    }

    /**
     * Starts the installer: picks the UI mode, reads /InstallScript.xml, sets the start-up
     * variables and the properties, then runs the GUI or the console wizard.
     */
    public static void main(String[] args) {
        InstallerModeController.launch(args);
        XMLDecoder decoder = new XMLDecoder(Installer.class.getResourceAsStream("/InstallScript.xml"));
        Installer installer = (Installer) decoder.readObject();
        decoder.close();

        VariableManager variables = VariableManager.getInstance();
        variables.setInstaller(installer);
        String home = System.getProperty("user.home");
        // The install folder itself is the variable's value, so the two always agree.
        MagicFolder installFolder = MagicFolder.get(155);
        installFolder.setPath(home + "/" + installer.getProductName());
        variables.putVariable("USER_INSTALL_DIR", installFolder);
        variables.putVariable("UNIX_USER_HOME", home);
        variables.putVariable("DO_NOT_INSTALL", "DO_NOT_INSTALL");
        variables.putVariable("PRODUCT_NAME", installer.getProductName());
        variables.putVariable("USER_SHORTCUTS", home);
        Properties properties = InstallerModeController.getProperties();
        for (Enumeration names = properties.propertyNames(); names.hasMoreElements();) {
            String name = (String) names.nextElement();
            variables.putVariable(name, properties.getProperty(name));
        }

        int mode = InstallerModeController.getUiMode();
        if (mode == 3 || mode == 4) {
            ConsoleBasedAAMgr.getInstance().initAAMgr(installer);
            ConsoleBasedAAMgr.getInstance().runPreInstall();
        } else {
            AAMgr.getInstance().initAAMgr(installer);
            AAMgr.getInstance().runPreInstall();
        }
    }

    /** The edition check: no licence is part of this project, so no feature is enabled. */
    public static boolean featureIsEnabled(long feature) {
        return false;
    }

    public static void exitInstaller(int status) {
        System.exit(status);
    }

    /** dir + name, with a separator between them unless dir already ends with one. */
    public static String joinPath(String dir, String name) {
        if (dir == null || dir.length() == 0 || dir.endsWith("/") || dir.endsWith(File.separator)) {
            return (dir == null ? "" : dir) + name;
        }
        return dir + File.separator + name;
    }

    public static String resolveImagePath(String dir, String name) {
        return joinPath(dir, name);
    }

    public static String resolveResourceEntry(String dir, String name) {
        return joinPath(dir, name);
    }

    // ----- script properties

    public String getProductName() {
        return this.productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public Vector getPreInstallActions() {
        return this.preInstallActions;
    }

    public void setPreInstallActions(Vector actions) {
        this.preInstallActions = adopt(actions);
    }

    public Vector getPostInstallActions() {
        return this.postInstallActions;
    }

    public void setPostInstallActions(Vector actions) {
        this.postInstallActions = adopt(actions);
    }

    private Vector adopt(Vector pieces) {
        for (int i = 0; pieces != null && i < pieces.size(); i++) {
            ((InstallPiece) pieces.elementAt(i)).spreadInstaller(this);
        }
        return pieces;
    }

    /** The uninstaller action, or null. */
    public InstallUninstaller getUninstaller() {
        return this.uninstaller;
    }

    public void setUninstaller(InstallUninstaller uninstaller) {
        this.uninstaller = uninstaller;
        ((InstallPiece) uninstaller).spreadInstaller(this);
    }

    /** The Billboards among the visual children, in order. */
    public Enumeration getBillboards() {
        return childrenOfType(Billboard.class, false);
    }

    /** The top-level InstallBundles whose rules pass. */
    public Enumeration getInstallBundlesWithTrueRules() {
        return childrenOfType(InstallBundle.class, true);
    }

    private Enumeration childrenOfType(Class type, boolean withTrueRules) {
        Vector found = new Vector();
        for (int i = 0; i < this.visualChildren.size(); i++) {
            InstallPiece piece = (InstallPiece) this.visualChildren.elementAt(i);
            if (type.isInstance(piece) && (!withTrueRules || piece.checkRules())) {
                found.addElement(piece);
            }
        }
        return found.elements();
    }

    public ReferenceNameRegistry getReferenceNameRegistry() {
        if (this.referenceNameRegistry == null) {
            this.referenceNameRegistry = new ReferenceNameRegistry();
        }
        return this.referenceNameRegistry;
    }

    /** Absolute paths of every file and folder the install created, in creation order. */
    public Vector getInstalledFiles() {
        return this.installedFiles;
    }

    // ----- install sets

    /** The chosen set; before any choice, the first install set. */
    public InstallSet getChosenInstallSet() {
        if (this.chosenInstallSet == null && !this.installChildren.isEmpty()) {
            return (InstallSet) this.installChildren.elementAt(0);
        }
        return this.chosenInstallSet;
    }

    public void setChosenInstallSet(InstallSet set) {
        this.chosenInstallSet = set;
    }

    /** Sets the chosen set and publishes its short name as CHOSEN_INSTALL_SET. */
    public void setChosenInstallSet(InstallSet set, String shortName) {
        this.chosenInstallSet = set;
        VariableManager.getInstance().putVariable("CHOSEN_INSTALL_SET", shortName);
    }

    public void removeDoNotInstallRules(InstallPiece piece) {
        for (int i = piece.rules.size() - 1; i >= 0; i--) {
            if (piece.rules.elementAt(i) instanceof DoNotInstallRule) {
                piece.rules.removeElementAt(i);
            }
        }
    }

    /** The bytes the installer puts on the target besides the chosen set: the uninstaller. */
    public long getInstallerOverheadSize() {
        return this.uninstaller == null ? 0 : this.uninstaller.getSizeSelf();
    }

    // ----- listeners

    public void addListenerToPiecesOfType(Class type, EventListener listener) throws ListenerUnknownException {
        if (!(listener instanceof ProgressListener)) {
            throw new ListenerUnknownException(String.valueOf(listener));
        }
        this.typedListeners.addElement(new Object[]{type, listener});
    }

    public void removeListenerFromPiecesOfType(Class type, EventListener listener) throws ListenerUnknownException {
        for (int i = this.typedListeners.size() - 1; i >= 0; i--) {
            Object[] pair = (Object[]) this.typedListeners.elementAt(i);
            if (pair[0] == type && pair[1] == listener) {
                this.typedListeners.removeElementAt(i);
            }
        }
    }

    /** Adds to targets the listeners registered for the types piece belongs to. */
    void addTypedListeners(InstallPiece piece, Vector targets) {
        Object[] pairs = this.typedListeners.toArray();
        for (int i = 0; i < pairs.length; i++) {
            Object[] pair = (Object[]) pairs[i];
            if (((Class) pair[0]).isInstance(piece)) {
                targets.addElement(pair[1]);
            }
        }
    }

    // ----- the run

    /**
     * The whole install: a start event on the Installer, then every piece of the chosen set whose
     * rules pass (each action between its start and end events, its status logged), the queued
     * permission changes, the uninstaller, and the end event on the Installer.
     */
    public void install() {
        processEvent(new StartEvent(this));
        InstallSet set = getChosenInstallSet();
        if (set != null) {
            installTree(set, new Vector());
        }
        ChmodBatch.getInstance().flush();
        if (this.uninstaller != null) {
            installPiece(this.uninstaller);
            ChmodBatch.getInstance().flush();
        }
        processEvent(new EndEvent(this));
    }

    private void installTree(InstallPiece piece, Vector done) {
        if (done.contains(piece) || !piece.checkRules()) {
            return;
        }
        done.addElement(piece);
        if (piece instanceof Action) {
            installPiece((Action) piece);
        }
        for (int i = 0; i < piece.installChildren.size(); i++) {
            installTree((InstallPiece) piece.installChildren.elementAt(i), done);
        }
    }

    private void installPiece(Action action) {
        action.processEvent(new StartEvent(action));
        IAStatus status = new IAStatus(action, 95);
        try {
            IAStatus result = action.installSelf();
            if (result != null) {
                status = result;
            }
        } catch (Exception e) {
            status.addMessage(e.toString(), 97);
            status.setReportLevel(-2);
            System.err.println("Exception running install action:\n    " + e);
        }
        IAStatusLog.getStatusLog().addStatus(status);
        action.processEvent(new EndEvent(action));
    }

    /** Console end of the pre-install steps: install, run the post-install steps, exit. */
    public void completePreInstall() {
        install();
        ConsoleBasedAAMgr.getInstance().runPostInstall();
        exitInstaller(0);
    }

    /** Ends a run that cannot go on: logs it and exits with status 1. */
    public void abortInstallation() {
        IAStatus status = new IAStatus("Installation aborted");
        status.setReportLevel(-2);
        IAStatusLog.getStatusLog().addStatus(status);
        exitInstaller(1);
    }
}
