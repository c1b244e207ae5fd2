package com.zerog.ia.installer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertLinesMatch;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Job 4: `-i gui` under Xvfb, clicked through as a new user would, installs the product. */
class GuiInstallTest {

    @Test
    void clickingThroughTheWizardInstallsIntoTheChosenFolder(@TempDir Path dir) throws Exception {
        GuiDriver.Run run = GuiDriver.run(dir, "install");

        assertLinesMatch(List.of(
                "Introduction: Cancel Previous(off) Next",
                "License Agreement: Cancel Previous Next(off)",
                "Choose Install Set: Cancel Previous Next set=Typical",
                "Choose Install Folder: Cancel Previous Next",
                "Important Information: Cancel Previous Next",
                "Pre-Installation Summary: Cancel Previous Install",
                "Install Complete: Cancel Previous(off) Done"), run.lines(), run.output());
        assertEquals(0, run.status(), run.output());
        Path app = dir.resolve("app");
        assertTrue(Files.isRegularFile(app.resolve("readme.txt")));
        assertTrue(Files.isExecutable(app.resolve("bin/hello.sh")));
        assertTrue(Files.isRegularFile(app.resolve("docs/license.txt")));
        assertTrue(Files.isExecutable(app.resolve("Uninstall")));
    }
}
