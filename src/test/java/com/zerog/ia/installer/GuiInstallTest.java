/*
 * Runs the GUI wizard through GuiDriver's install script in the temp folder, checks the panels it
 * reports in order, then the files the install left under dir/app.
 */
package com.zerog.ia.installer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertLinesMatch;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** `-i gui` under Xvfb, clicked through as a new user would, installs the product. */
class GuiInstallTest {

    @Test
    void clickingThroughTheWizardInstallsIntoTheChosenFolder(@TempDir Path dir) throws Exception {
        GuiDriver.Run run = GuiDriver.run(dir, "install");

        // Each expected line is a panel title and its buttons in order, with (off) marking one not
        // usable there; run.output() is the message, so a mismatch shows the whole run.
        assertLinesMatch(List.of(
                "Introduction: Exit Previous(off) Next",
                "License Agreement: Exit Previous Next(off)",
                "Choose Install Set: Exit Previous Next set=Typical",
                "Choose Install Folder: Exit Previous Next",
                "Important Information: Exit Previous Next",
                "Pre-Installation Summary: Exit Previous Install",
                "Install Complete: Exit Previous(off) Done"), run.lines(), run.output());
        assertEquals(0, run.status(), run.output());
        Path app = dir.resolve("app");
        assertTrue(Files.isRegularFile(app.resolve("readme.txt")));
        // Execute bits are checked, not only presence, for the payload script and the uninstaller.
        assertTrue(Files.isExecutable(app.resolve("bin/hello.sh")));
        assertTrue(Files.isRegularFile(app.resolve("docs/license.txt")));
        assertTrue(Files.isExecutable(app.resolve("Uninstall")));
    }
}
