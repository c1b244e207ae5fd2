/*
 * Console step that asks for the installation directory, checks it and stores it with
 * InstallerResources.setInstallDirectory. The default is read once from the resources and kept in
 * defaultInstallDir. currentInstallDir remembers the last accepted choice, so a revisit offers it
 * as the answer for empty input. A candidate must not be an existing file and must be confirmed by
 * the user unless it was accepted by pressing Enter. It must also pass the write test in
 * checkInstallPermissions, and the prompt repeats until all of these pass.
 */
package com.zerog.ia.installer.consoles;

import com.zerog.ia.api.priv.InstallConsole;
import com.zerog.ia.api.pub.ConsoleUtils;
import com.zerog.ia.api.pub.IASys;
import com.zerog.ia.api.pub.InstallerResources;
import com.zerog.ia.api.pub.PreviousRequestException;
import com.zerog.ia.installer.ZGInstallConsole;
import com.zerog.ia.installer.actions.InstallConsoleAction;
import com.zerog.ia.installer.actions.InstallDirActionConsole;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;

public class InstallDirActionConsoleUI extends ZGInstallConsole
{
    /**
     * Captured trimmed on the first run and not refreshed afterwards.
     */
    public String defaultInstallDir;
    public String currentInstallDir;
    /**
     * Read once when the class loads; used only to choose a case-insensitive comparison on
     * Windows.
     */
    public static String osName = System.getProperty("os.name");

    public InstallDirActionConsoleUI(InstallConsoleAction action)
    {
        super(action);
        this.defaultInstallDir = null;
        this.currentInstallDir = null;
    }

    public void executeConsoleAction() throws PreviousRequestException
    {
        ConsoleUtils consoleUtils = (ConsoleUtils)InstallConsole.cccp.getService(ConsoleUtils.class);
        InstallerResources resources = (InstallerResources)InstallConsole.cccp.getService(InstallerResources.class);
        String additionalText = ((InstallDirActionConsole) this.consoleAction).getAdditionalText();
        String prompt = ((InstallDirActionConsole) this.consoleAction).getPrompt();
        String promptMain = this.getLocalizedString("InstallDirActionConsole.promptMain");
        String promptWithDefault = this.getLocalizedString("InstallDirActionConsole.promptWithDefault");
        String defaultDirStr = this.getLocalizedString("InstallDirActionConsole.defaultDirStr");
        String chosenDirStr = this.getLocalizedString("InstallDirActionConsole.chosenDirStr");

        if (this.defaultInstallDir == null)
        {
            this.defaultInstallDir = resources.getInstallDirectory().trim();
        }

        if (this.currentInstallDir == null)
        {
            this.currentInstallDir = this.defaultInstallDir;
        }

        if (additionalText != null && additionalText.length() != 0)
        {
            consoleUtils.wprintln(additionalText);
            IASys.out.println();
        }

        consoleUtils.wprintln(prompt);
        IASys.out.println();
        IASys.out.println("  " + defaultDirStr + this.defaultInstallDir);
        boolean isDefault;

        // paths are compared case-insensitively on Windows
        if (osName != null && osName.toLowerCase().indexOf("windows") != -1)
        {
            isDefault = this.currentInstallDir.trim().equalsIgnoreCase(this.defaultInstallDir);
        }
        else
        {
            isDefault = this.currentInstallDir.trim().equals(this.defaultInstallDir);
        }

        // The chosen line is printed only when an earlier run accepted a directory other than the
        // default.
        if (!isDefault)
        {
            IASys.out.println();
            IASys.out.println("->" + chosenDirStr + this.currentInstallDir);
        }

        String chosenDir = "";
        boolean confirmed = false;

        do
        {
            IASys.out.println();

            // The prompt key depends on whether a non-default choice is in effect.
            if (isDefault)
            {
                chosenDir = consoleUtils.promptAndGetValue(promptMain, false);
            }
            else
            {
                chosenDir = consoleUtils.promptAndGetValue(promptWithDefault, false);
            }

            if (chosenDir != null && !chosenDir.trim().equals(""))
            {
                // Typing default, in any case, swaps in the default directory, which then goes
                // through the same file check and confirmation.
                if (chosenDir.trim().equalsIgnoreCase("default"))
                {
                    chosenDir = this.defaultInstallDir;
                }

                File file = new File(chosenDir);

                // An existing regular file cannot serve as the directory; confirmed stays false,
                // so the loop asks again.
                if (file.isFile())
                {
                    confirmed = false;
                    IASys.out.println();
                    IASys.out.println(InstallConsole.cccp.getValue("InstallDirActionConsole.suppliedPathStr"));
                    IASys.out.println();
                    IASys.out.println("   " + chosenDir);
                    IASys.out.println();
                    IASys.out.println(InstallConsole.cccp.getValue("InstallDirActionConsole.cannotOverwriteStr"));
                }
                else
                {
                    try
                    {
                        // The canonical path resolves relative input against the working
                        // directory; if that throws, the absolute path is used instead.
                        chosenDir = file.getCanonicalPath();
                    }
                    catch (Exception e)
                    {
                        chosenDir = file.getAbsolutePath();
                    }

                    IASys.out.println();
                    confirmed = consoleUtils.promptAndYesNoChoice(InstallConsole.cccp.getValue("InstallDirActionConsole.installDirIsStr") + chosenDir + "\n" + InstallConsole.cccp.getValue("GenericConsoleStrings.isThisCorrect"));
                }
            }
            else
            {
                // Empty input keeps the current choice without asking for confirmation: the
                // default on the first run, or the previously accepted directory.
                chosenDir = isDefault ? this.defaultInstallDir : this.currentInstallDir;
                confirmed = true;
            }

            if (confirmed)
            {
                // Even a confirmed path is rejected if the write test fails, which prints the
                // alert and loops.
                confirmed = this.checkInstallPermissions(chosenDir);

                if (!confirmed)
                {
                    IASys.out.println();
                    consoleUtils.wprintln(InstallConsole.cccp.getValue("InstallDirActionConsole.alertDialog.text"));
                }
            }
        } while (!confirmed);

        // Reached only after confirmation; the stored directory becomes the current choice for the
        // next visit.
        resources.setInstallDirectory(chosenDir);
        this.currentInstallDir = chosenDir;
    }

    /**
     * Tests whether a directory can be written by creating and deleting a file in the nearest
     * existing ancestor of the path, returning true only if the write finished without an
     * exception.
     */
    private boolean checkInstallPermissions(String path)
    {
        boolean writable = false;
        File dir = new File(path);
        String separator = System.getProperty("file.separator");
        int index;

        // walk up to the nearest existing ancestor
        for (; !dir.exists(); dir = new File(dir.getPath().substring(0, index)))
        {
            // Example with "/" as separator: "/opt/app/sub" becomes "/opt/app" and then "/opt"
            // while none of them exist; the walk stops once no separator is left.
            index = dir.getPath().lastIndexOf(separator);

            if (index <= -1)
            {
                break;
            }
        }

        // mkdirs does nothing on an existing ancestor; it matters only when the walk stopped at a
        // path that does not exist.
        dir.mkdirs();

        try
        {
            index = 1;
            File testFile;

            // pick a file name that does not exist yet
            for (testFile = new File(dir.getPath() + separator + "ia_test"); testFile.exists(); testFile = new File(dir.getPath() + separator + "test" + index++))
            {
                ;
            }

            PrintStream stream = new PrintStream(new FileOutputStream(testFile));
            stream.println("I can write here!");
            stream.close();
            // The probe file is removed again; a failure to open or write the stream lands in the
            // catch and yields false.
            testFile.delete();
            writable = true;
        }
        catch (Exception e)
        {
            writable = false;
        }

        return writable;
    }

    public String getTitle()
    {
        return ((InstallDirActionConsole) this.consoleAction).getStepTitle();
    }
}
