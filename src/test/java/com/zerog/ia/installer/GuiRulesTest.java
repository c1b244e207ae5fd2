package com.zerog.ia.installer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertLinesMatch;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The rules the GUI wizard's panels rest on, clicked in the real wizard under Xvfb. */
class GuiRulesTest {

    /**
     * Licence: Next only while accepted, declining warns. Bundles: ticking turns the set into the
     * custom one, an empty choice blocks Next; Previous and Next again keep both choices. Folder:
     * an invalid path is refused with an alert, Restore Default brings the default back. Exit
     * before the install asks: Resume stays, Quit ends the run with 0 and installs nothing.
     */
    @Test
    void panelsBlockNextUntilTheirChoiceIsValidAndExitAsksFirst(@TempDir Path dir) throws Exception {
        GuiDriver.Run run = GuiDriver.run(dir, "rules");

        assertLinesMatch(List.of(
                "Introduction: Exit Previous(off) Next",
                "License Agreement: Exit Previous Next(off)",
                "License Agreement: Exit Previous Next",
                "dialog License Agreement: Warning:",
                "License Agreement: Exit Previous Next(off)",
                "Choose Install Set: Exit Previous Next set=Typical",
                "Choose Install Set: Exit Previous Next set=Custom",
                "Choose Install Set: Exit Previous Next(off) set=Custom",
                "Choose Install Set: Exit Previous Next set=Custom",
                "License Agreement: Exit Previous Next",
                "Choose Install Set: Exit Previous Next set=Custom",
                "CHOSEN_INSTALL_SET=CUSTOMIZED_SET",
                "Choose Install Folder: Exit Previous Next",
                "dialog Invalid Install Folder: This folder cannot be used.",
                "Choose Install Folder: Exit Previous Next",
                "path " + dir.resolve("Example Application"),
                "Important Information: Exit Previous Next",
                "dialog Quit Installation: Do you want to quit the installation?",
                "Important Information: Exit Previous Next",
                "dialog Quit Installation: Do you want to quit the installation?"), run.lines(), run.output());
        assertEquals(0, run.status(), run.output());
        assertFalse(Files.exists(dir.resolve("app")));
    }

    /**
     * Exit while the first file is installed asks; Quit cancels, writes the uninstaller for the
     * file installed so far, installs nothing more and exits with 0.
     */
    @Test
    void exitDuringTheInstallCancelsAndLeavesAnUninstallerForWhatWasInstalled(@TempDir Path dir) throws Exception {
        GuiDriver.Run run = GuiDriver.run(dir, "cancel");

        assertLinesMatch(List.of(
                ">> the panels before the install >>",
                "Pre-Installation Summary: Exit Previous Install",
                "Installing Example Application: Exit",
                "Installing: readme.txt, bar showing true",
                "dialog Quit Installation: Do you want to quit the installation?"), run.lines(), run.output());
        assertEquals(0, run.status(), run.output());
        Path app = dir.resolve("app");
        assertTrue(Files.isRegularFile(app.resolve("readme.txt")));
        assertFalse(Files.exists(app.resolve("bin")));
        assertFalse(Files.exists(app.resolve("docs")));
        String uninstaller = Files.readString(app.resolve("Uninstall"));
        assertTrue(uninstaller.contains("rm -f '" + app.resolve("readme.txt") + "'"), uninstaller);
    }
}
