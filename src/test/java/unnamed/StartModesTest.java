/*
 * Tests InstallerModeController.launch, which picks a UI mode and installer variables from the
 * arguments. It also reads an answers file given with -f, or else installer.properties or a
 * launcher-named file beside the launcher. The controller keeps its state in static fields, so
 * every launch resets them through launchState. The outcome is read from getUiMode, getProperties
 * and the captured System.err. The last test instead runs a whole start in a child process, with
 * installer.properties in its working directory.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zerog.ia.installer.TestRuns;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.Properties;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** How the start picks the UI mode and the installer variables from the command line and files. */
class StartModesTest {
    @TempDir
    Path dir;
    /**
     * Collects the controller's messages to System.err for the assertions.
     */
    private final ByteArrayOutputStream err = new ByteArrayOutputStream();
    private PrintStream realErr;

    @BeforeEach
    void captureErr() {
        realErr = System.err;
        // Autoflush puts each message in the buffer as soon as it is printed.
        System.setErr(new PrintStream(err, true));
    }

    @AfterEach
    void restore() {
        System.setErr(realErr);
        // Leaves initialized false and the other fields cleared, so the next test starts from
        // empty state.
        launchState(null);
    }

    /** The controller keeps static state; each launch starts clean, the launcher beside dir. */
    private static void launchState(String launcherDir) {
        InstallerModeController.uiMode = 0;
        InstallerModeController.properties = new Properties();
        InstallerModeController.initialized = launcherDir != null; // no sea_loc read
        InstallerModeController.seaFileName = null;
        // The extractor directory is where the controller looks for properties files beside the
        // launcher.
        InstallerModeController.extractorDirectory = launcherDir;
    }

    private int launch(String... args) {
        launchState(dir.toString());
        // The captured errors are cleared so each launch's messages are checked on their own.
        err.reset();
        InstallerModeController.launch(args);
        return InstallerModeController.getUiMode();
    }

    @Test
    void dashIPicksTheMode() {
        // Mode names match in any case: 1 is the GUI, 3 the console and 4 silent.
        Map<String, Integer> modes = Map.of("gui", 1, "AWT", 1, "console", 3, "Text", 3, "silent", 4);
        modes.forEach((name, mode) -> assertEquals(mode, launch("-i", name), name));
        // The mode name may follow -i in the same argument.
        assertEquals(3, launch("-itext"));
    }

    @Test
    void unknownModeOrIllegalArgumentsFallBackToTheGui() {
        assertEquals(1, launch("-i", "fancy"));
        // The unknown name is reported upper-cased, and the GUI is used.
        assertTrue(err.toString().contains("UI Mode set to Default - AWT.  Specified UI 'FANCY' not recognized."), err.toString());

        // An unknown flag, -i without a value, and -D without "=" each count as illegal arguments.
        for (String[] args : new String[][] {{"-x"}, {"-i"}, {"-Dnovalue"}}) {
            assertEquals(1, launch(args), args[0]);
            String said = err.toString();
            assertTrue(said.contains("Command Line Arguments contain illegal values.  Using installer defaults.\n"
                    + "UI Mode set to Default - AWT.  No UI mode specification was given."), said);
        }
    }

    @Test
    void answersFileGivesVariablesAndItsModeWinsOverDashI() throws Exception {
        Files.writeString(dir.resolve("answers.properties"), "INSTALLER_UI=silent\nUSER_INSTALL_DIR=/opt/some app\n");
        // a relative -f name is also looked up beside the launcher; -D is ignored when a file is read
        assertEquals(4, launch("-i", "console", "-f", "answers.properties", "-DFOO=bar"));
        Properties expected = new Properties();
        expected.setProperty("USER_INSTALL_DIR", "/opt/some app");
        // INSTALLER_UI is used as the mode and is not kept among the variables; -DFOO is absent.
        assertEquals(expected, InstallerModeController.getProperties());

        Path noMode = Files.writeString(dir.resolve("other.properties"), "A=1\n");
        // A file without INSTALLER_UI leaves the mode to -i.
        assertEquals(3, launch("-f", noMode.toString(), "-i", "text"), "-i applies when the file names no mode");
        assertEquals("1", InstallerModeController.getProperties().getProperty("A"));
    }

    @Test
    void withoutDashFInstallerPropertiesBesideTheLauncherElseDashD() throws Exception {
        // A -D value is split at the first "=", so A gets "b=c"; the space in the path survives.
        assertEquals(3, launch("-i", "console", "-DUSER_INSTALL_DIR=/x y", "-DA=b=c"));
        Properties expected = new Properties();
        expected.setProperty("USER_INSTALL_DIR", "/x y");
        expected.setProperty("A", "b=c");
        assertEquals(expected, InstallerModeController.getProperties());

        Files.writeString(dir.resolve("installer.properties"), "ia.installer.interface=console\nINSTALLER_UI=silent\nB=2\n");
        assertEquals(3, launch(), "ia.installer.interface comes before INSTALLER_UI");
        // Both mode keys are removed from the variables, leaving only B.
        assertEquals(Map.of("B", "2"), InstallerModeController.getProperties());

        // else the properties named after the launcher (from the sea_loc lock file)
        Files.delete(dir.resolve("installer.properties"));
        Files.writeString(dir.resolve("setup.properties"), "INSTALLER_UI=silent\n");
        // State is reset and seaFileName is set as if read from the lock file, so the controller
        // looks for setup.properties.
        launchState(dir.toString());
        InstallerModeController.seaFileName = "setup";
        InstallerModeController.launch(new String[0]);
        assertEquals(4, InstallerModeController.getUiMode());
    }

    @Test
    void installerPropertiesInTheWorkingDirectoryRunTheStartWithoutArguments() throws Exception {
        Path target = dir.resolve("from wd");
        Files.writeString(dir.resolve("installer.properties"), "INSTALLER_UI=SILENT\nUSER_INSTALL_DIR=" + target + "\n");

        // Runs a start in a child process with dir as its working directory and no arguments.
        TestRuns.Run run = TestRuns.child(dir, "");

        assertEquals(0, run.status(), run.err());
        assertTrue(run.err().contains("UI Mode set to SILENT."), run.err());
        // The silent run installs into USER_INSTALL_DIR from the file, and bin/hello.sh there
        // proves it.
        assertTrue(Files.isRegularFile(target.resolve("bin/hello.sh")), run.err());
    }
}
