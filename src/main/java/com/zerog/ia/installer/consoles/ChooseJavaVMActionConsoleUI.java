/*
 * Console step that lets the user choose the Java VM the installer will use: install the bundled
 * JRE, pick one of the VMs found by the action, or type a path. executeConsoleAction builds a
 * choice list, loops until a choice is committed, and records it through
 * InstallerResources.setJavaVM or installBundledJRE. The found-VM list and the last selection
 * index are kept in fields. On a revisit the same list is shown, with any typed-in path appended,
 * and the earlier choice is preselected. setup hides the step when either VMChoiceFlags flag is
 * set.
 */
package com.zerog.ia.installer.consoles;

import com.zerog.ia.api.priv.InstallConsole;
import com.zerog.ia.api.pub.CannotInstallJREException;
import com.zerog.ia.api.pub.ConsoleUtils;
import com.zerog.ia.api.pub.IASys;
import com.zerog.ia.api.pub.InstallerResources;
import com.zerog.ia.api.pub.PreviousRequestException;
import com.zerog.ia.installer.ZGInstallConsole;
import com.zerog.ia.installer.actions.ChooseJavaVMActionConsole;
import com.zerog.ia.installer.actions.InstallConsoleAction;

import java.io.File;
import java.util.Vector;

import unnamed.PathUtils;
import unnamed.VMChoiceFlags;

public class ChooseJavaVMActionConsoleUI extends ZGInstallConsole
{
    /**
     * Index into the choice list that is preselected on the next visit; set to the final selection
     * at the end of executeConsoleAction.
     */
    public int currentSelection;
    /**
     * Fetched from the action on the first run and reused afterwards; paths the user types in are
     * appended to it.
     */
    public Vector foundVMList;

    public ChooseJavaVMActionConsoleUI(InstallConsoleAction action)
    {
        super(action);
        this.currentSelection = 0;
        this.foundVMList = null;
    }

    public boolean setup()
    {
        // The step is shown only when the VM choice is neither suppressed nor fixed.
        return !VMChoiceFlags.vmChoiceSuppressed && !VMChoiceFlags.vmChoiceFixed;
    }

    public void executeConsoleAction() throws PreviousRequestException
    {
        ConsoleUtils consoleUtils = (ConsoleUtils)InstallConsole.cccp.getService(ConsoleUtils.class);
        InstallerResources resources = (InstallerResources)InstallConsole.cccp.getService(InstallerResources.class);
        String header = ((ChooseJavaVMActionConsole) this.consoleAction).getHeader();
        String choicePrompt = this.getLocalizedString("ChooseJavaVMActionConsole.choicePrompt");
        String installChoice = this.getLocalizedString("ChooseJavaVMActionConsole.install");
        String selectChoice = this.getLocalizedString("ChooseJavaVMActionConsole.select");
        boolean userHasVMChoice = ((ChooseJavaVMActionConsole) this.consoleAction).getUserHasVMChoice();
        consoleUtils.wprintln(header);
        Vector choices = new Vector();

        // The install option is offered only when the user may choose and the bundled JRE can be
        // installed. A blank entry follows it as a separator.
        if (resources.getBundledJREStatus() != InstallerResources.CAN_NOT_INSTALL_JRE && userHasVMChoice)
        {
            choices.addElement(installChoice);
            choices.addElement("");
        }

        // Only the first run asks the action for the list, so paths added later survive going back
        // and forth between steps.
        if (this.foundVMList == null)
        {
            this.foundVMList = ((ChooseJavaVMActionConsole) this.consoleAction).getJavaVMList();
        }

        for (int i = 0; i < this.foundVMList.size(); i++)
        {
            choices.addElement(this.foundVMList.elementAt(i));
        }

        // A separator and the select entry always end the list, so typing a path is the last
        // option.
        choices.addElement("");
        choices.addElement(selectChoice);
        int selection = 0;

        boolean done;
        do
        {
            IASys.out.println();
            selection = consoleUtils.createChoiceListAndGetValue(choicePrompt, choices, this.currentSelection);

            if (((String) choices.elementAt(selection)).equals(installChoice))
            {
                done = true;

                try
                {
                    // A failed install, whether reported by a false return or by the exception,
                    // only prints the error; done is already true, so the loop still ends.
                    if (!resources.installBundledJRE(true))
                    {
                        IASys.out.println(this.getLocalizedString("ChooseJavaVMActionConsole.errorStr"));
                    }
                }
                catch (CannotInstallJREException e)
                {
                    IASys.out.println(this.getLocalizedString("ChooseJavaVMActionConsole.errorStr"));
                    IASys.out.println(this.getLocalizedString("GenericConsoleStrings.exception") + " " + e);
                }
            }
            else if (((String) choices.elementAt(selection)).equals(selectChoice))
            {
                String enteredPath = consoleUtils.promptAndGetValue(this.getLocalizedString("ChooseJavaVMActionConsole.pathPrompt"));
                File vmFile = new File(enteredPath);
                String vmPath = PathUtils.resolvePath(vmFile);
                // Lowercased so that the keyword check below matches whatever the case.
                String lowerVMPath = vmPath.toLowerCase();

                // accept only an existing file whose path looks like a Java launcher
                if ((lowerVMPath.indexOf("java") != -1 || lowerVMPath.indexOf("jre") != -1 || lowerVMPath.indexOf("jview") != -1) && vmFile.exists() && !vmFile.isDirectory())
                {
                    IASys.out.println();
                    // When resolving changed the path, ignoring case, the confirmation also shows
                    // the resolved form in parentheses under the typed one.
                    boolean samePath = enteredPath.toLowerCase().equals(vmPath.toLowerCase());
                    done = consoleUtils.promptAndYesNoChoice(new StringBuffer().append(this.getLocalizedString("ChooseJavaVMActionConsole.javaExeDirIsStr")).append(enteredPath).append("\n").append(samePath ? "" : new StringBuffer().append("   (").append(vmPath).append(")").append("\n").toString()).append(this.getLocalizedString("GenericConsoleStrings.isThisCorrect")).toString());

                    if (done)
                    {
                        if (!resources.setJavaVM(vmPath))
                        {
                            IASys.out.println(this.getLocalizedString("ChooseJavaVMActionConsole.errorStr"));
                        }

                        // The selection is moved so that currentSelection points at this VM on the
                        // next visit.
                        int existingIndex = choices.indexOf(vmPath);

                        if (existingIndex != -1)
                        {
                            selection = existingIndex;
                        }
                        else
                        {
                            // Example: the choices are [install, "", vmA, "", select] and select
                            // is at index 4. The new path is appended to foundVMList, so on the
                            // next run it sits at index 3 and select moves down; decrementing 4
                            // gives 3.
                            this.foundVMList.addElement(vmPath);
                            --selection;
                        }
                    }
                }
                else
                {
                    String invalidMessage = this.getLocalizedString("ChooseJavaVMActionConsole.invalidVM.message");
                    IASys.out.println();
                    IASys.out.println(invalidMessage);
                    // A rejected path prints the invalid message and the list is shown again.
                    done = false;
                }
            }
            else
            {
                // Any other entry is passed to setJavaVM as a VM path; a failure only prints the
                // error and still ends the loop.
                done = true;

                if (!resources.setJavaVM((String) choices.elementAt(selection)))
                {
                    IASys.out.println(this.getLocalizedString("ChooseJavaVMActionConsole.errorStr"));
                }
            }
        } while (!done);

        this.currentSelection = selection;
    }

    public String getTitle()
    {
        return ((ChooseJavaVMActionConsole) this.consoleAction).getTitle();
    }
}
