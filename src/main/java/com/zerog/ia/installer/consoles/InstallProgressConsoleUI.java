/*
 * Draws a text progress bar on the console while the installer runs. setup registers two listeners
 * on the installer. The first, on Action pieces, turns each piece's progress into its share of the
 * total installer size; the second closes the bar when the install ends. executeConsoleAction
 * prints the bar's frame and opening bracket, and incrementPercentDone then prints marks as
 * percentDone grows. installerSize is static, so it is computed once and shared by every instance.
 */
package com.zerog.ia.installer.consoles;

import com.zerog.ia.api.pub.PreviousRequestException;
import com.zerog.ia.installer.Action;
import com.zerog.ia.installer.InstallPiece;
import com.zerog.ia.installer.Installer;
import com.zerog.ia.installer.ZGInstallConsole;
import com.zerog.ia.installer.actions.InstallConsoleAction;
import com.zerog.ia.installer.events.EndEvent;
import com.zerog.ia.installer.exceptions.ListenerUnknownException;

import unnamed.ConsoleOutput;
import unnamed.DuringEvent;
import unnamed.InstallListenerAdapter;
import unnamed.StartEvent;

public class InstallProgressConsoleUI extends ZGInstallConsole implements ZGCoreConsoleInterface
{
    /**
     * Fraction of the whole install completed, accumulated from the piece listener.
     */
    public float percentDone;
    public static float installerSize;
    /**
     * Number of the next bar mark; it starts at 1, and since the loop needs percentDone times 75
     * to exceed it, at most 74 marks are printed here.
     */
    public int progressShown;
    public Installer installer;

    public InstallProgressConsoleUI(InstallConsoleAction action)
    {
        super(action);
        this.percentDone = 0.0F;
        this.progressShown = 1;
        this.installer = action.getInstaller();
    }

    public void executeConsoleAction() throws PreviousRequestException
    {
        ConsoleOutput.out.println(" [==================|==================|==================|==================]");
        ConsoleOutput.out.print(" [");
    }

    public boolean setup()
    {
        this.addInstallListeners();
        return true;
    }

    private void incrementPercentDone(float increment)
    {
        this.percentDone += increment;

        // Prints one mark per 1/75 of progress, with every 19th mark a bar to line up with the
        // dividers in the frame. Example: percentDone 0.5 gives 37.5, so marks 1 through 37
        // appear, the 19th as a bar. Once progress passes 1.0, nothing more is printed.
        while (this.percentDone <= 1.0F && this.percentDone * 75.0F > (float) this.progressShown)
        {
            if (this.progressShown % 19 == 0)
            {
                ConsoleOutput.out.print("|");
            }
            else
            {
                ConsoleOutput.out.print("-");
            }

            ++this.progressShown;
        }
    }

    private void showInstallProgressComplete()
    {
        // The closing "-]" supplies the 75th mark after the at most 74 printed by
        // incrementPercentDone, matching the frame's width.
        ConsoleOutput.out.println("-]");
    }

    private void addInstallListeners()
    {
        try
        {
            InstallListenerAdapter pieceListener = new InstallListenerAdapter()
            {
                public float pieceSize = 0.0F;
                public float pieceRatio = 0.0F;
                public float doneFraction = 0.0F;

                public void start(StartEvent event)
                {
                    // The total size is read once, at the first piece start, after resetting the
                    // installer's size tally.
                    if (InstallProgressConsoleUI.installerSize == 0.0F)
                    {
                        InstallProgressConsoleUI.this.installer.resetSizeRead();
                        InstallProgressConsoleUI.installerSize = InstallProgressConsoleUI.this.installer.getSize();
                    }

                    this.doneFraction = 0.0F;
                    this.pieceSize = ((InstallPiece) event.getPiece()).getSizeSelf();
                    // pieceRatio is this piece's share of the total, so its increments add up to
                    // that share.
                    this.pieceRatio = this.pieceSize / InstallProgressConsoleUI.installerSize;
                }

                public void during(DuringEvent event)
                {
                    this.doneFraction += event.getProgressIncrement();
                    InstallProgressConsoleUI.this.incrementPercentDone(this.pieceRatio * event.getProgressIncrement());
                }

                public void end(EndEvent event)
                {
                    // Adds whatever the piece left unreported, so each finished piece contributes
                    // its full share; for example, with ratio 0.1 and 0.6 reported, 0.04 is added.
                    InstallProgressConsoleUI.this.incrementPercentDone((1.0F - this.doneFraction) * this.pieceRatio);
                    this.doneFraction = 1.0F;
                }
            };
            this.installer.addListenerToPiecesOfType(Action.class, pieceListener);
        }
        catch (ListenerUnknownException e)
        {
            // A registration failure only prints a stack trace, and the bar then gets no progress
            // marks.
            e.printStackTrace();
        }

        try
        {
            // This second listener, on the installer itself, closes the bar when the install ends.
            this.installer.addListener(new InstallListenerAdapter()
            {
                public void end(EndEvent event)
                {
                    InstallProgressConsoleUI.this.showInstallProgressComplete();
                }
            });
        }
        catch (ListenerUnknownException e)
        {
            e.printStackTrace();
        }
    }

    public String getTitle()
    {
        return this.getLocalizedString("InstallProgressConsole.installingStr");
    }
}
