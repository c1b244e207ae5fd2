/*
 * Runs the installer's pre-install and post-install action lists in console mode, through one
 * shared singleton. initAAMgr must run first: it appends the disk-space and progress consoles to
 * the pre-install list and captures both lists. runPreInstall or runPostInstall points currentV at
 * a list and starts its first piece. Each piece hands on to the next by looking up currentIP in
 * currentV, so the whole list runs as nested calls on the calling thread. The end of the
 * pre-install list calls installer.completePreInstall. A PreviousRequestException from a console
 * steps back to the nearest earlier console that still qualifies.
 */
package com.zerog.ia.installer;

import com.zerog.ia.api.priv.InstallConsole;
import com.zerog.ia.api.pub.PreviousRequestException;
import com.zerog.ia.installer.actions.CheckDiskSpaceConsole;
import com.zerog.ia.installer.actions.InstallConsoleAction;
import com.zerog.ia.installer.actions.InstallPanelAction;
import com.zerog.ia.installer.actions.InstallProgressConsole;
import com.zerog.ia.installer.consoles.ZGCoreConsoleInterface;

import java.util.Vector;

import unnamed.ConsoleOutput;
import unnamed.InstallerModeController;
import unnamed.ManagerRegistry;

public final class ConsoleBasedAAMgr {
    /**
     * Any phase value other than PRE_INSTALL is treated as post-install by setVectors and
     * addInstallPiece.
     */
    public static final int POST_INSTALL = 2;
    public static final int PRE_INSTALL = 1;
    /**
     * Created eagerly and registered with ManagerRegistry in the static block.
     */
    public static final ConsoleBasedAAMgr instance = new ConsoleBasedAAMgr();
    public CheckDiskSpaceConsole checkDiskSpace;
    /**
     * currentIP and currentV form the cursor: the piece now running and the list it belongs to;
     * moving forward or back finds its position with indexOf.
     */
    public InstallPiece currentIP;
    public Vector currentV;
    public Installer installer;
    public InstallProgressConsole installProgress;
    public Thread installThread;
    public Vector postInstallV;
    public Vector preInstallV;

    private ConsoleBasedAAMgr() {
    }

    public static ConsoleBasedAAMgr getInstance() {
        return instance;
    }

    /**
     * Each call appends another disk-space and progress pair to the end of the pre-install list,
     * so those two run after every pre-install action already present.
     */
    public void initAAMgr(Installer installer) {
        this.installer = installer;
        this.checkDiskSpace = new CheckDiskSpaceConsole();
        this.checkDiskSpace.setInstaller(installer);
        this.installProgress = new InstallProgressConsole();
        this.installProgress.setInstaller(installer);
        if (installer.getPreInstallActions() == null) {
            Vector vector = new Vector();
            vector.addElement(this.checkDiskSpace);
            vector.addElement(this.installProgress);
            installer.setPreInstallActions(vector);
        } else {
            installer.getPreInstallActions().addElement(this.checkDiskSpace);
            installer.getPreInstallActions().addElement(this.installProgress);
        }
        // setVectors ignores null or empty lists, so an empty post-install list leaves
        // postInstallV null until addInstallPiece creates one.
        setVectors(installer.getPreInstallActions(), PRE_INSTALL);
        if (installer.getPostInstallActions() != null) {
            setVectors(installer.getPostInstallActions(), POST_INSTALL);
        }
    }

    private void setVectors(Vector vector, int phase) {
        if (vector != null && vector.size() != 0) {
            switch (phase) {
                case PRE_INSTALL:
                    this.preInstallV = vector;
                    return;
                default:
                    this.postInstallV = vector;
                    return;
            }
        }
    }

    public void addInstallPiece(InstallPiece installPiece, int phase) {
        switch (phase) {
            case PRE_INSTALL:
                if (this.preInstallV == null) {
                    this.preInstallV = new Vector(1, 1);
                }
                installPiece.setInstaller(this.installer);
                Vector vector = this.preInstallV;
                // Inserts just before the disk-space check, so added pieces run before it and the
                // progress console: [A, check, progress] becomes [A, X, check, progress].
                vector.insertElementAt(installPiece, vector.indexOf(this.checkDiskSpace));
                return;
            default:
                if (this.postInstallV == null) {
                    this.postInstallV = new Vector(1, 1);
                }
                installPiece.setInstaller(this.installer);
                // Post-install pieces are simply appended and run in the order added.
                this.postInstallV.addElement(installPiece);
                return;
        }
    }

    public void runPreInstall() {
        // A null or empty pre-install list completes the phase at once; otherwise only the first
        // piece is started here and the rest follow by chaining.
        this.currentV = this.preInstallV;
        Vector vector = this.currentV;
        if (vector == null || vector.size() == 0) {
            finishPreInstall();
        } else {
            runInstallPiece((InstallPiece) this.currentV.elementAt(0));
        }
    }

    public void runPostInstall() {
        this.currentV = this.postInstallV;
        Vector vector = this.currentV;
        if (vector == null || vector.size() == 0) {
            finishPostInstall();
        } else {
            runInstallPiece((InstallPiece) this.currentV.elementAt(0));
        }
    }

    private void finishPreInstall() {
        this.installer.completePreInstall();
    }

    private void finishPostInstall() {
    }

    private void runInstallConsole(InstallConsole installConsole) throws PreviousRequestException {
        try {
            // Nothing is shown unless setup returns true; the header is three blank lines, a rule,
            // the title when not blank, then a dash underline as long as the title, e.g. 13 dashes
            // for "Choose Folder".
            if (installConsole != null && installConsole.setup()) {
                ConsoleOutput.setActive(true);
                ConsoleOutput.setBuffered(true);
                ConsoleOutput.out.println();
                ConsoleOutput.out.println();
                ConsoleOutput.out.println();
                ConsoleOutput.out.println("===============================================================================");
                String title = installConsole.getTitle();
                if (title != null && !title.trim().equals("")) {
                    ConsoleOutput.out.println(title);
                }
                if (title != null) {
                    for (int i = 0; i < title.length(); i++) {
                        ConsoleOutput.out.print("-");
                    }
                }
                ConsoleOutput.out.println();
                ConsoleOutput.out.println();
                installConsole.executeConsoleAction();
            }
        } catch (RuntimeException e) {
            System.err.println("Error executing custom console action:\n    " + e);
        }
    }

    private void runInstallPiece(InstallPiece installPiece) {
        this.currentIP = installPiece;
        try {
            if (this.currentIP instanceof InstallPanelAction) {
                // Panel actions have no console form, so they are skipped and the next piece runs.
                runNextInstallPiece();
            } else if (this.currentIP instanceof InstallConsoleAction) {
                InstallConsole installConsole = ((InstallConsoleAction) this.currentIP).getInstallConsole();
                // In UI mode 4, only consoles that implement ZGCoreConsoleInterface run; in other
                // modes any console runs if its rules pass and it is not null. The next piece runs
                // either way.
                if ((InstallerModeController.getUiMode() != 4 || (installConsole instanceof ZGCoreConsoleInterface))
                        && ((Action) this.currentIP).checkRulesSelf() && installConsole != null) {
                    runInstallConsole(installConsole);
                }
                runNextInstallPiece();
            } else if (this.currentIP instanceof Action) {
                if (((Action) this.currentIP).checkRulesSelf()) {
                    // The status starts at 95; a failure adds the error text at 97 and raises a -3
                    // report level to -2. The finally block always logs the status, and a failed
                    // action does not stop the sequence.
                    IAStatus status = new IAStatus(this.currentIP, 95);
                    try {
                        ((Action) this.currentIP).installSelf();
                    } catch (Throwable th) {
                        status.addMessage(th.toString(), 97);
                        if (status.getReportLevel() == -3) {
                            status.setReportLevel(-2);
                        }
                        System.err.println("Exception running install action:\n    " + th);
                        System.err.println();
                    } finally {
                        IAStatusLog.getStatusLog().addStatus(status);
                    }
                }
                runNextInstallPiece();
            }
        } catch (PreviousRequestException e) {
            // If no earlier console qualifies, the current piece runs again, so the same step is
            // shown once more.
            if (!runPreviousInstallPiece()) {
                runInstallPiece(this.currentIP);
            }
        }
    }

    public boolean runPreviousInstallPiece() {
        return runPreviousInstallPiece(this.currentIP);
    }

    private boolean runPreviousInstallPiece(InstallPiece installPiece) {
        boolean found = false;
        // Searches backwards from the current piece for a console action whose rules still pass and
        // whose console still sets up.
        int indexOf = this.currentV.indexOf(installPiece) - 1;
        while (true) {
            if (indexOf < 0) {
                break;
            }
            Object previousPiece = this.currentV.elementAt(indexOf);
            if ((previousPiece instanceof InstallConsoleAction) && ((InstallConsoleAction) previousPiece).checkRulesSelf() && ((InstallConsoleAction) previousPiece).getInstallConsole().setup()) {
                found = true;
                runInstallPiece((InstallPiece) previousPiece);
                break;
            }
            indexOf--;
        }
        // The search fell off the start of the list; the lists are told apart by identity, so only
        // the two phase lists get a message.
        if (indexOf < 0) {
            if (this.currentV == this.preInstallV) {
                ConsoleOutput.out.println();
                ConsoleOutput.out.println("This is the first step in the installer.");
            } else if (this.currentV == this.postInstallV) {
                ConsoleOutput.out.println();
                ConsoleOutput.out.println("This is the first step immediately following the installation of files.");
            }
        }
        return found;
    }

    private void runNextInstallPiece(InstallPiece installPiece) {
        // indexOf finds the first match, so the next piece follows the earliest occurrence of the
        // current one.
        int indexOf = this.currentV.indexOf(installPiece) + 1;
        // Example: with three pieces and the current one at index 2, index 3 is not below the
        // size, so the phase finishes; post-install finishing does nothing further.
        if (indexOf < this.currentV.size()) {
            runInstallPiece((InstallPiece) this.currentV.elementAt(indexOf));
        } else if (this.currentV == this.preInstallV) {
            finishPreInstall();
        } else if (this.currentV == this.postInstallV) {
            finishPostInstall();
        }
    }

    public void runNextInstallPiece() {
        runNextInstallPiece(this.currentIP);
    }

    static {
        ManagerRegistry.register(instance);
    }
}
