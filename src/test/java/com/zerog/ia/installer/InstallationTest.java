/*
 * Exercises the install two ways: a silent Installer.main run in a child JVM from an answers file,
 * whose uninstaller is then run, and in-process runs that build an Installer with an InstallSet of
 * FileActions through TestRuns and call install, CheckDiskSpace, the console pre-install steps or
 * Delete directly. The in-process tests share global state (VolumeManager.instance, the
 * VariableManager, the status log, System.out and a system property), so restore puts the volume
 * lookup, the property and the console back after each test.
 */
package com.zerog.ia.installer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zerog.ia.installer.actions.InstallDirActionConsole;
import com.zerog.ia.installer.actions.InstallUninstaller;
import com.zerog.ia.installer.util.VariableManager;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.PosixFilePermissions;
import java.util.List;
import java.util.Vector;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import unnamed.CheckDiskSpace;
import unnamed.Volume;
import unnamed.VolumeManager;

/** The silent install through the start, and the installation's own rules. */
class InstallationTest {
    @TempDir
    Path dir;
    /**
     * Read when the test instance is built, before any test swaps in a fake, so restore can put
     * the real lookup back.
     */
    private final VolumeManager realVolumes = VolumeManager.instance;

    @AfterEach
    void restore() {
        VolumeManager.instance = realVolumes;
        System.clearProperty("lax.nl.env.CHECK_DISK_SPACE");
        // Undoes TestRuns.console if it ran: System.out, the console proxy, the input and the UI
        // mode.
        TestRuns.restore();
    }

    private static String mode(Path file) throws IOException {
        return PosixFilePermissions.toString(Files.getPosixFilePermissions(file));
    }

    /** Every volume reports free bytes. */
    private static void freeSpace(long free) {
        // Replaces the global lookup so CheckDiskSpace sees exactly free bytes for any file,
        // whatever the real disk holds.
        VolumeManager.instance = new VolumeManager() {
            public Volume getVolume(File file) {
                return new Volume("test volume", free);
            }
        };
    }

    @Test
    void silentInstallFromAnAnswersFileAndItsUninstallerRemovesItAgain() throws Exception {
        Path target = dir.resolve("silent app");
        Files.writeString(dir.resolve("answers.properties"), "USER_INSTALL_DIR=" + target + "\n");

        // Silent mode must finish on empty stdin; answers.properties resolves against dir, the
        // child's working folder.
        TestRuns.Run run = TestRuns.child(dir, "", "-i", "silent", "-f", "answers.properties");

        assertEquals(0, run.status(), run.err());
        // Both a bar drawn with = and one drawn with - must appear in the output.
        assertTrue(run.out().contains(" [==================|====") && run.out().contains(" [------------------|---"), run.out());
        assertFalse(run.out().contains("PRESS") || run.out().contains("(Y/N)"), "asks nothing: " + run.out());
        assertEquals("rwxr-xr-x", mode(target.resolve("bin/hello.sh")));
        assertTrue(Files.isRegularFile(target.resolve("readme.txt")) && Files.isRegularFile(target.resolve("docs/license.txt")));

        // The uninstaller is a shell script; its status is 0 here because it can remove the whole
        // folder.
        assertEquals(0, TestRuns.sh(target.resolve("Uninstall")));
        assertFalse(Files.exists(target), "the uninstaller removes the install folder");
    }

    @Test
    void installCopiesSetsModesLogsEachStepAndTheUninstallerKeepsUserFiles() throws Exception {
        Path app = dir.resolve("app");
        // TestRuns.installer points USER_INSTALL_DIR at app, which each $USER_INSTALL_DIR$ below
        // expands to.
        Installer installer = TestRuns.installer(app);
        InstallSet set = new InstallSet();
        installer.addInstallChild(set);
        set.addInstallChild(TestRuns.file("readme.txt", "$USER_INSTALL_DIR$", "readme.txt", null));
        // There is no payload/missing.txt resource, so this copy fails, yet the later actions must
        // still run.
        set.addInstallChild(TestRuns.file("missing.txt", "$USER_INSTALL_DIR$", "missing.txt", null));
        // The apostrophes force the chmod command and the uninstaller to quote the path; 750
        // should give rwxr-x---.
        set.addInstallChild(TestRuns.file("hello.sh", "$USER_INSTALL_DIR$/it's bin", "it's run", "750"));
        InstallUninstaller uninstaller = new InstallUninstaller();
        uninstaller.setDestinationName("Uninstall");
        installer.setUninstaller(uninstaller);
        // The status log is process-wide and keeps earlier entries, so only those after this
        // offset are checked.
        Vector log = IAStatusLog.getStatusLog().statuses;
        int logged = log.size();

        installer.install();

        Path run = app.resolve("it's bin/it's run");
        assertEquals("rwxr-x---", mode(run), "ChmodBatch quotes the path for the shell");
        assertTrue(Files.isRegularFile(app.resolve("readme.txt")));
        List<IAStatus> statuses = log.subList(logged, log.size());
        assertEquals(List.of("readme.txt", "missing.txt", "it's run", "Uninstall"), statuses.stream().map(s -> s.title).toList());
        // One status per action in install order with the uninstaller last; only the failed copy
        // gets -2, every other step -3.
        assertEquals(List.of(-3, -2, -3, -3), statuses.stream().map(IAStatus::getReportLevel).toList(), "the failed copy is an error");
        assertEquals(97, ((Object[]) statuses.get(1).messages.get(0))[1]);

        // a file the user added keeps its folder; everything the install created goes
        Files.writeString(app.resolve("it's bin/notes"), "mine");
        TestRuns.sh(app.resolve("Uninstall")); // its status is the last rmdir's: 1, as app stays
        // Everything the install wrote goes, the uninstaller script included.
        assertFalse(Files.exists(run) || Files.exists(app.resolve("readme.txt")) || Files.exists(app.resolve("Uninstall")));
        // The user's file survives and keeps its folder, since a folder that is not empty is not
        // removed.
        assertTrue(Files.exists(app.resolve("it's bin/notes")));
    }

    @Test
    void diskSpaceCheckHonoursCheckDiskSpaceAndPublishesTheSizes() throws Exception {
        Installer installer = TestRuns.installer(dir.resolve("app"));
        InstallSet set = new InstallSet();
        installer.addInstallChild(set);
        set.addInstallChild(TestRuns.file("readme.txt", "$USER_INSTALL_DIR$", "readme.txt", null));
        long size = Files.size(Path.of(getClass().getResource("/payload/readme.txt").toURI()));
        // For example a 1000-byte readme needs (long)(1000 * 1.3) = 1300 bytes; the cast drops any
        // fraction.
        long required = (long) (size * 1.3); // small installs get a 30 % margin
        VariableManager variables = VariableManager.getInstance();
        CheckDiskSpace check = new CheckDiskSpace();
        check.setInstaller(installer);

        // Free equal to required passes and one byte less fails, which pins the boundary at free
        // >= required.
        freeSpace(required);
        assertTrue(check.checkDiskSpace(), "exactly enough is enough");
        assertEquals("" + required, variables.getVariable("REQUIRED_DISK_SPACE_BYTES"));
        assertEquals("" + required, variables.getVariable("FREE_DISK_SPACE_BYTES"));
        freeSpace(required - 1);
        assertFalse(check.checkDiskSpace());
        assertEquals("" + (required - 1), variables.getVariable("FREE_DISK_SPACE_BYTES"));

        // OFF skips the check, though free space is still one byte short.
        variables.putVariable("CHECK_DISK_SPACE", "OFF");
        assertTrue(check.checkDiskSpace());
        variables.putVariable("CHECK_DISK_SPACE", "FORCE");
        // The system property carries the launcher's value; FORCE in the variable outranks its
        // OFF.
        System.setProperty("lax.nl.env.CHECK_DISK_SPACE", "OFF");
        assertFalse(check.checkDiskSpace(), "FORCE checks even when the launcher says OFF");
        variables.putVariable("CHECK_DISK_SPACE", "");
        assertTrue(check.checkDiskSpace(), "the launcher's OFF");

        variables.putVariable("DEVELOPER_DISK_SPACE_ADDITIONAL", "1000");
        // A fresh check after setting the extra amount; the 1000 bytes are added on top of the 30
        // % figure, not scaled by it.
        check = new CheckDiskSpace();
        check.setInstaller(installer);
        assertEquals(required + 1000, check.getRequiredSpace());
    }

    @Test
    void shortDiskSpaceInTheConsoleSaysSoAndDoesNotInstall() {
        Path app = dir.resolve("app");
        Installer installer = TestRuns.installer(app);
        InstallSet set = new InstallSet();
        installer.addInstallChild(set);
        set.addInstallChild(TestRuns.file("readme.txt", "$USER_INSTALL_DIR$", "readme.txt", null));
        InstallDirActionConsole folder = new InstallDirActionConsole();
        folder.setStepTitle("Folder Step");
        installer.setPreInstallActions(new Vector(List.of(folder)));
        // The console manager needs the installer before runPreInstall can walk its steps.
        ConsoleBasedAAMgr.getInstance().initAAMgr(installer);
        // Ten free bytes are short of what the payload needs, so the check fails after each folder
        // step.
        freeSpace(10);
        // folder: Enter; short: go back (Y); folder: Enter; short: quit (N)
        TestRuns.console("\nY\n\nN\n");

        // Answering N ends the run through abortInstallation, which TestRuns turns into an Exit
        // carrying the status instead of ending the JVM.
        TestRuns.Exit exit = assertThrows(TestRuns.Exit.class, () -> ConsoleBasedAAMgr.getInstance().runPreInstall());

        assertEquals(1, exit.status);
        String out = TestRuns.printed();
        assertTrue(out.contains("Insufficient Disk Space\n"), out);
        // Newlines become spaces because the message may be wrapped over several lines.
        assertTrue(out.replace('\n', ' ').contains("There is not enough free disk space to install into " + app + "."), out);
        // Two Folder Step headings: the first pass and the one Y went back to; N then quits.
        assertEquals(2, out.split("\nFolder Step\n", -1).length - 1, "Y goes back to the folder step");
        assertFalse(out.contains("Installing..."), out);
        assertFalse(Files.exists(app));
    }

    @Test
    void deleteRemovesAFileAndAFolderWithItsContents() throws Exception {
        Path file = Files.writeString(dir.resolve("file.txt"), "x");
        Path folder = Files.createDirectories(dir.resolve("folder/sub"));
        Files.writeString(folder.resolve("deep.txt"), "x");
        Files.writeString(dir.resolve("folder/top.txt"), "x");

        // Delete takes a File or a path string; the folder goes with its subfolder and files.
        new Delete(file.toFile()).installSelf();
        new Delete(dir.resolve("folder").toString()).installSelf();

        assertFalse(Files.exists(file) || Files.exists(dir.resolve("folder")));
        // Deleting what no longer exists throws IOException instead of passing silently.
        assertThrows(IOException.class, () -> new Delete(file.toFile()).installSelf(), "nothing left to delete");
    }
}
