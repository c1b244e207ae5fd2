/*
 * Tests the console wizard's rules inside this JVM. TestRuns.console supplies the typed answers
 * and TestRuns.printed returns everything printed so far. Choice lists, yes/no prompts, going back
 * between steps and the install folder step are each checked against the exact output. When input
 * runs out where an answer is needed, TestRuns.Exit is thrown with a status in place of ending the
 * VM.
 */
package com.zerog.ia.installer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zerog.ia.api.priv.InstallConsole;
import com.zerog.ia.api.pub.ConsoleUtils;
import com.zerog.ia.api.pub.PreviousRequestException;
import com.zerog.ia.installer.actions.ChooseJavaVMActionConsole;
import com.zerog.ia.installer.actions.InstallDirActionConsole;
import com.zerog.ia.installer.actions.IntroActionConsole;
import com.zerog.ia.installer.actions.LicenseAgrActionConsole;
import com.zerog.ia.installer.util.VariableManager;

import java.io.File;
import java.io.StringReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Vector;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import unnamed.LocaleStrings;
import unnamed.VMChoiceFlags;

/** The rules the console wizard rests on, answers fed as text through ConsoleUtils' reader. */
class ConsoleRulesTest {
    @TempDir
    Path dir;

    @AfterEach
    void restore() {
        TestRuns.restore();
    }

    private static int count(String text, String part) {
        int n = 0;
        // The search resumes at at + 1, so overlapping matches count too: "aaa" contains "aa"
        // twice.
        for (int at = text.indexOf(part); at >= 0; at = text.indexOf(part, at + 1)) {
            n++;
        }
        return n;
    }

    @Test
    void choiceListsNumberTheChoosableRowsAndMarkTheDefault() throws Exception {
        // Answers by call: the first takes Enter; the second gets 9 and x (both asked again) and
        // then 3; the third gets Enter, which is asked again, and then 2.
        TestRuns.console("\n9\nx\n3\n\n2\n");
        ConsoleUtils cu = new ConsoleUtils();
        // The null and " " entries are not numbered. Rows 1, 2 and 3 map to indexes 0, 2 and 4,
        // and the returned value is that index.
        String[] choices = {"alpha", null, "beta", " ", "gamma"};

        // The default is given as index 2 ("beta"), which is shown as row 2 and marked with "->".
        assertEquals(2, cu.createChoiceListAndGetValue("PICK", choices, 2), "an empty answer takes the default");
        String out = TestRuns.printed();
        assertTrue(out.startsWith("  1- alpha\n\n->2- beta\n\n  3- gamma\n\nPICK (DEFAULT: 2): "), out);

        // Row 3 is "gamma" at index 4. The range in the retry message counts rows, not array
        // entries.
        assertEquals(4, cu.createChoiceListAndGetValue("PICK", choices, 2), "row 3 is choice 4");
        assertEquals(2, count(TestRuns.printed(), "Please enter a number from 1 to 3."), "9 and x are asked again");

        // a separator as default: no row is marked, and an empty answer asks again
        int mark = TestRuns.printed().length();
        // Index 1 is the null separator, so no row is the default. The prompt is printed twice
        // without "(DEFAULT", and the second answer, 2, picks index 2.
        assertEquals(2, cu.createChoiceListAndGetValue("PICK", choices, 1));
        out = TestRuns.printed().substring(mark);
        assertFalse(out.contains("->"), out);
        assertTrue(out.endsWith("PICK: PICK: "), out);
    }

    @Test
    void yesNoAnswersAndBackAtAnyPrompt() throws Exception {
        // "maybe" and the empty line are asked again, and " yes " is accepted with its spaces
        // trimmed. N, y and no follow. "  BaCk " shows that case and spaces are ignored for back.
        // After that the input ends.
        TestRuns.console("maybe\n\n yes \nN\ny\nno\n  BaCk \n");
        ConsoleUtils cu = new ConsoleUtils();

        assertTrue(cu.promptAndYesNoChoice("OK?"));
        // The three prompts come from "maybe", the empty line and " yes ", which is finally
        // accepted.
        assertEquals(3, count(TestRuns.printed(), "OK? (Y/N): "), "a wrong or empty answer asks again");
        assertFalse(cu.promptAndYesNoChoice("OK?"));
        assertTrue(cu.promptAndYesNoChoice("OK?"));
        assertFalse(cu.promptAndYesNoChoice("OK?"));
        assertThrows(PreviousRequestException.class, () -> cu.promptAndGetValue("PATH"));
        // at the end of input a yes/no cannot be answered: the run ends with status 1
        assertEquals(1, assertThrows(TestRuns.Exit.class, () -> cu.promptAndYesNoChoice("OK?")).status);
    }

    @Test
    void backReturnsToThePreviousStepAndAtTheFirstStepSaysSo() {
        Installer installer = TestRuns.installer(dir.resolve("app"));
        IntroActionConsole intro = new IntroActionConsole();
        intro.setTitle("Intro Step");
        LicenseAgrActionConsole licence = new LicenseAgrActionConsole();
        licence.setTitle("Licence Step");
        licence.setMessageText("Terms.");
        InstallDirActionConsole folder = new InstallDirActionConsole();
        folder.setStepTitle("Folder Step");
        // a step whose console does not set up is passed over, going forward and going back
        installer.setPreInstallActions(new Vector(java.util.List.of(intro, licence, new ChooseJavaVMActionConsole(), folder)));
        ConsoleBasedAAMgr.getInstance().initAAMgr(installer);
        // intro: back, Enter; licence: back; intro: Enter; licence: y; folder: back; licence: end of input
        TestRuns.console("back\n\nBACK\n\ny\nback\n");
        // A static flag that other tests share, so it is reset in finally even when the run fails.
        VMChoiceFlags.vmChoiceSuppressed = true;

        TestRuns.Exit exit;
        try {
            // Input runs out at the licence after going back from the folder step, so the run ends
            // with Exit status 1.
            exit = assertThrows(TestRuns.Exit.class, () -> ConsoleBasedAAMgr.getInstance().runPreInstall());
        } finally {
            VMChoiceFlags.vmChoiceSuppressed = false;
        }

        assertEquals(1, exit.status);
        String out = TestRuns.printed();
        // Trace: intro (1) gets back and shows the message, then intro (2) gets Enter, licence (1)
        // gets BACK, intro (3) gets Enter, licence (2) gets y, folder (1) gets back, and licence
        // (3) reaches the end of input.
        assertEquals(1, count(out, "This is the first step in the installer."), out);
        assertEquals(3, count(out, "\nIntro Step\n"), out);
        assertEquals(3, count(out, "\nLicence Step\n"), out);
        assertEquals(1, count(out, "\nFolder Step\n"), out);
        // The first-step message comes before the licence has ever been shown.
        assertTrue(out.indexOf("first step") < out.indexOf("Licence Step"), out);
    }

    @Test
    void installFolderStepTakesDefaultTypedOrDefaultWordAndRefusesFilesAndUnwritableFolders() throws Exception {
        Path def = dir.resolve("default app");
        TestRuns.installer(def);
        InstallDirActionConsole action = new InstallDirActionConsole();
        InstallConsole step = action.getInstallConsole();
        Path file = Files.writeString(dir.resolve("a file"), "x");
        File readOnly = dir.resolve("ro").toFile();
        readOnly.mkdir();
        // The folder is made read-only so that a path inside it cannot be created. The next line
        // checks whether that holds.
        readOnly.setWritable(false);
        // root writes anywhere but in /proc
        String unwritable = (Files.isWritable(readOnly.toPath()) ? "/proc" : readOnly.getPath()) + "/sub/app";
        // The expected value is canonical, because the answer "dir/x/../typed" must resolve to the
        // same folder.
        String typed = dir.resolve("typed").toFile().getCanonicalPath();

        // A file is refused at once. The unwritable path gets a Y and is then refused. The typed
        // path gets a Y and is accepted.
        TestRuns.console(file + "\n" + unwritable + "\nY\n" + dir + "/x/../typed\nY\n");
        step.executeConsoleAction();
        assertEquals(typed, VariableManager.getInstance().expand("$USER_INSTALL_DIR$"));
        String out = TestRuns.printed();
        assertTrue(out.contains("Default Install Folder: " + def), out);
        assertTrue(out.contains(LocaleStrings.getString("InstallDirActionConsole.cannotOverwriteStr")), out);
        // Only the first 40 characters of the alert text are compared.
        assertTrue(out.contains(LocaleStrings.getString("InstallDirActionConsole.alertDialog.text").substring(0, 40)), out);
        // Only the unwritable and typed paths reach the Y/N question.
        assertEquals(2, count(out, "(Y/N)"), "a file is refused before the question");

        // a revisit shows the chosen folder; "default" restores the default
        ConsoleUtils.setInput(new StringReader("default\nY\n"));
        // The same step runs again with fresh input, now showing the chosen folder, and "default"
        // followed by Y puts the default back.
        step.executeConsoleAction();
        assertTrue(TestRuns.printed().contains("->Chosen Install Folder: " + typed), TestRuns.printed());
        // The restored default is stored in canonical form.
        assertEquals(def.toFile().getCanonicalPath(), VariableManager.getInstance().expand("$USER_INSTALL_DIR$"));

        // Enter keeps the folder shown, without a question
        ConsoleUtils.setInput(new StringReader("\n"));
        step.executeConsoleAction();
        assertEquals(def.toFile().getCanonicalPath(), VariableManager.getInstance().expand("$USER_INSTALL_DIR$"));
        // Enter alone adds no Y/N question, so the count stays at three: two from the first pass
        // and one from "default".
        assertEquals(3, count(TestRuns.printed(), "(Y/N)"));
    }
}
