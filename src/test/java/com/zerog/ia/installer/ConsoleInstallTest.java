/*
 * Runs the installer in a child process as a user would start it with "-i console", typing the
 * answers on standard input. One test follows a full install into a typed folder. The other
 * declines the licence twice. Both check the exit status, the printed text and what was written to
 * disk.
 */
package com.zerog.ia.installer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The console wizard started as a user starts it, answers typed on standard input. */
class ConsoleInstallTest {
    @TempDir
    Path dir;

    @Test
    void consoleInstallPutsTheProductIntoTheTypedFolder() throws Exception {
        // The folder name holds a space, so the typed path must be kept whole.
        Path target = dir.resolve("typed app");
        // intro, licence, folder + confirm, links, Java VM, note, summary, ready, complete
        TestRuns.Run run = TestRuns.child(dir, "\nY\n" + target + "\nY\n\n\n\n\n\n\n", "-i", "console");

        assertEquals(0, run.status(), run.err());
        String out = run.out();
        String[] steps = {"Introduction", "License Agreement", "Choose Install Folder", "Choose Link Folder",
                "Choose Java Virtual Machine", "Important Information", "Pre-Installation Summary", "Ready To Install",
                "Installing...", "Installation Complete"};
        // at carries forward, so each step header must appear after the one before it. Each header
        // must also stand alone on its own line.
        int at = 0;
        for (String step : steps) {
            at = out.indexOf("\n" + step + "\n", at);
            assertTrue(at >= 0, "step header in order: " + step + "\n" + out);
        }
        assertTrue(out.contains("has been successfully installed to:\n\n   " + target), out);
        for (String file : new String[] {"readme.txt", "bin/hello.sh", "docs/license.txt", "Uninstall"}) {
            assertTrue(Files.isRegularFile(target.resolve(file)), file);
        }
        // Checks that nothing went to the default folder, so the typed folder was really used
        // instead of it.
        assertFalse(Files.exists(dir.resolve("home/Example Application")), "nothing goes to the default folder");
    }

    @Test
    void decliningTheLicenceTwiceEndsTheRunWithStatusZero() throws Exception {
        // The answers are Enter past the introduction, N to decline, then "no" to decline again.
        TestRuns.Run run = TestRuns.child(dir, "\nN\nno\n", "-i", "console");

        assertEquals(0, run.status(), run.err());
        assertTrue(run.out().contains("Warning: You must accept the terms of the License Agreement"), run.out());
        // The run stops at the licence and never reaches the folder step.
        assertFalse(run.out().contains("Choose Install Folder"), run.out());
        assertFalse(Files.exists(dir.resolve("home/Example Application")));
    }
}
