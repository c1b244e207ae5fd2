package com.zerog.ia.installer;

import com.zerog.awt.ZGStandardDialog;
import com.zerog.ia.installer.events.EndEvent;
import com.zerog.ia.installer.installpanels.CustomizeBundlesPanel;
import com.zerog.ia.installer.installpanels.InstallDirActionPanel;
import com.zerog.ia.installer.installpanels.InstallProgressActionPanel;
import com.zerog.ia.installer.installpanels.LicenseAgrActionPanel;
import com.zerog.ia.installer.util.NavigationPanel;
import com.zerog.ia.installer.util.VariableManager;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Label;
import java.awt.TextField;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import unnamed.InstallListenerAdapter;

/**
 * The GUI tests' driver. Installer.exitInstaller ends the VM, so each test runs this class's main
 * in a child JVM on the test's X display: it starts the real wizard through Installer.main with
 * "-i gui", acts on its real components with the events a user's click or typing makes, posted
 * to the AWT event queue, and prints one "| " line per thing it saw, which the test compares.
 * Events, not java.awt.Robot: with no window manager under Xvfb, AWT may hold a frame's screen
 * position as 0,0 while the window is centred, and a Robot click then misses. A wait that runs
 * out prints "| timeout ..." and ends the VM with status 3.
 */
public class GuiDriver {
    static AAFrame frame;
    static NavigationPanel nav;

    /** A child run: its exit status, its "| " lines and its whole output. */
    record Run(int status, List<String> lines, String output) {
    }

    /** Runs main(scenario, dir/app) in a child JVM whose home and working folder are dir. */
    static Run run(Path dir, String scenario) throws Exception {
        File out = dir.resolve("out.txt").toFile();
        Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-Duser.home=" + dir,
                "-cp", System.getProperty("java.class.path"), GuiDriver.class.getName(), scenario,
                dir.resolve("app").toString()).directory(dir.toFile()).redirectErrorStream(true).redirectOutput(out).start();
        if (!p.waitFor(120, TimeUnit.SECONDS)) {
            p.destroyForcibly().waitFor();
        }
        String output = Files.readString(out.toPath());
        List<String> lines = new ArrayList<>();
        for (String line : output.split("\n")) {
            if (line.startsWith("| ")) {
                lines.add(line.substring(2));
            }
        }
        return new Run(p.exitValue(), lines, output);
    }

    public static void main(String[] args) throws Exception {
        Installer.main(new String[]{"-i", "gui"});
        frame = AAMgr.getInstance().getAAFrame();
        nav = frame.getNavigationPanel();
        if (args[0].equals("install")) {
            install(args[1]);
        } else if (args[0].equals("rules")) {
            rules(args[1]);
        } else {
            cancel(args[1]);
        }
        Thread.sleep(15000);
        say("timeout: still running");
        Runtime.getRuntime().halt(3);
    }

    /** Plain click-through: accept the licence, keep the set, type the folder, install, Done. */
    static void install(String dir) throws Exception {
        throughSummary(dir);
        panel("Install Complete");
        press(nav.getNextBttn());
    }

    /** From the introduction to Install on the summary, accepting the licence and typing the folder. */
    static void throughSummary(String dir) throws Exception {
        panel("Introduction");
        press(nav.getNextBttn());
        tick(((LicenseAgrActionPanel) panel("License Agreement")).acceptCB);
        press(nav.getNextBttn());
        panel("Choose Install Set");
        press(nav.getNextBttn());
        type(((InstallDirActionPanel) panel("Choose Install Folder")).pathTF, dir);
        press(nav.getNextBttn());
        panel("Important Information");
        press(nav.getNextBttn());
        panel("Pre-Installation Summary");
        press(nav.getNextBttn());
    }

    /** The panels' rules and Previous, then Exit before the install: Resume stays, Quit ends the run. */
    static void rules(String dir) throws Exception {
        panel("Introduction");
        press(nav.getNextBttn());
        LicenseAgrActionPanel licence = (LicenseAgrActionPanel) panel("License Agreement");
        tick(licence.acceptCB);
        state();
        tick(licence.declineCB);
        dialog("OK");
        state();
        tick(licence.acceptCB);
        press(nav.getNextBttn());

        CustomizeBundlesPanel sets = (CustomizeBundlesPanel) panel("Choose Install Set");
        // two rows, one per bundle; a row's check box spans x 20..36 (margin 4, expand box 16)
        int row = call(() -> sets.tree.getPreferredSize().height / 2);
        clickAt(sets.tree, 25, row + row / 2);      // the check box of Documentation: untick it
        state();
        clickAt(sets.tree, 25, row / 2);            // untick Application: nothing is left
        state();
        clickAt(sets.tree, 25, row / 2);            // tick Application again
        state();
        press(nav.getBackBttn());                   // Previous keeps what was chosen on both panels
        panel("License Agreement");
        press(nav.getNextBttn());
        panel("Choose Install Set");
        press(nav.getNextBttn());
        say("CHOSEN_INSTALL_SET=" + VariableManager.getInstance().getVariable("CHOSEN_INSTALL_SET"));

        InstallDirActionPanel folder = (InstallDirActionPanel) panel("Choose Install Folder");
        type(folder.pathTF, "relative/folder");
        press(nav.getNextBttn());
        dialog("OK");
        state();
        press(folder.defaultBttn);
        say("path " + call(folder.pathTF::getText));
        type(folder.pathTF, dir);
        press(nav.getNextBttn());

        panel("Important Information");
        press(nav.getExitBttn());
        dialog("Resume");
        state();
        press(nav.getExitBttn());
        dialog("Quit");
    }

    /** Exit while the first file is being installed (held there by a listener), then Quit. */
    static void cancel(String dir) throws Exception {
        CountDownLatch held = new CountDownLatch(1);
        CountDownLatch release = new CountDownLatch(1);
        VariableManager.getInstance().installer.addListenerToPiecesOfType(FileAction.class, new InstallListenerAdapter() {
            public void end(EndEvent e) {
                if (held.getCount() > 0) {
                    held.countDown();
                    try {
                        release.await(30, TimeUnit.SECONDS);
                    } catch (InterruptedException ignored) {
                    }
                }
            }
        });
        throughSummary(dir);
        InstallProgressActionPanel progress = (InstallProgressActionPanel) panel("Installing Example Application");
        await("the first file", () -> held.getCount() == 0 && progress.installingWhatLbl.getText().length() > 0);
        say(call(() -> progress.installingLbl.getText() + progress.installingWhatLbl.getText() + ", bar showing "
                + ((Component) progress.progressBar).isShowing()));
        press(nav.getExitBttn());
        dialog("Quit");
        release.countDown();
    }

    static void say(String line) {
        System.out.println("| " + line);
        System.out.flush();
    }

    /** Waits until the panel titled title shows, prints its line (see state) and returns it. */
    static ZGInstallPanel panel(String title) throws Exception {
        await(title, () -> frame.isShowing() && frame.currentPanel != null && frame.currentPanel.isShowing()
                && title.equals(frame.titleLabel.getText()));
        state();
        return frame.currentPanel;
    }

    /** Prints the title and the navigation buttons that show, "(off)" after a disabled one. */
    static void state() throws Exception {
        say(call(() -> {
            StringBuilder line = new StringBuilder(frame.titleLabel.getText() + ":");
            for (Button b : new Button[]{nav.getExitBttn(), nav.getBackBttn(), nav.getNextBttn()}) {
                if (b.isShowing()) {
                    line.append(" ").append(b.getLabel()).append(b.isEnabled() ? "" : "(off)");
                }
            }
            if (frame.currentPanel instanceof CustomizeBundlesPanel) {
                line.append(" set=").append(((CustomizeBundlesPanel) frame.currentPanel).currentISCh.getSelectedItem());
            }
            return line.toString();
        }));
    }

    /** Waits for the modal dialog, prints its title and headline, and presses the named button. */
    static void dialog(String button) throws Exception {
        List<Component> parts = new ArrayList<>();
        await("dialog", () -> {
            for (Window w : Window.getWindows()) {
                if (w instanceof ZGStandardDialog && w.isShowing()) {
                    parts.add(w);
                    collect((Container) w, parts);
                    return true;
                }
            }
            return false;
        });
        for (Component c : parts) {
            if (c instanceof Label) {
                say("dialog " + ((ZGStandardDialog) parts.get(0)).getTitle() + ": " + ((Label) c).getText());
            }
        }
        for (Component c : parts) {
            if (c instanceof Button && ((Button) c).getLabel().equals(button)) {
                press((Button) c);
            }
        }
        await("dialog closed", () -> !parts.get(0).isShowing());
    }

    static void collect(Container container, List<Component> into) {
        for (Component c : container.getComponents()) {
            into.add(c);
            if (c instanceof Container) {
                collect((Container) c, into);
            }
        }
    }

    /** A click on a button: once it shows and is enabled, the ActionEvent the click makes. */
    static void press(Button b) throws Exception {
        await("enabled " + b.getLabel(), () -> b.isShowing() && b.isEnabled());
        post(() -> b.dispatchEvent(new ActionEvent(b, ActionEvent.ACTION_PERFORMED, b.getActionCommand())));
    }

    /** A click on a radio button or check box that is not ticked: it ticks, then tells. */
    static void tick(Checkbox c) throws Exception {
        await("enabled " + c.getLabel(), () -> c.isShowing() && c.isEnabled() && !c.getState());
        post(() -> {
            c.setState(true);
            c.dispatchEvent(new ItemEvent(c, ItemEvent.ITEM_STATE_CHANGED, c.getLabel(), ItemEvent.SELECTED));
        });
    }

    /** A mouse press at x, y on a component that listens to the mouse itself. */
    static void clickAt(Component c, int x, int y) throws Exception {
        post(() -> c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(),
                MouseEvent.BUTTON1_DOWN_MASK, x, y, 1, false, MouseEvent.BUTTON1)));
    }

    /** Typing: the field's text replaced, as a user selecting it all and typing would. */
    static void type(TextField field, String text) throws Exception {
        await("editable field", () -> field.isShowing() && field.isEditable());
        call(() -> {
            field.setText(text);
            return null;
        });
    }

    /** Runs the event on the event thread, later: its listeners may open a modal dialog. */
    static void post(Runnable event) throws Exception {
        EventQueue.invokeLater(event);
        Thread.sleep(100);
        call(() -> null);
    }

    @SuppressWarnings("unchecked")
    static <T> T call(Callable<T> task) throws Exception {
        Object[] result = new Object[1];
        EventQueue.invokeAndWait(() -> {
            try {
                result[0] = task.call();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        return (T) result[0];
    }

    static void await(String what, Callable<Boolean> condition) throws Exception {
        for (long end = System.currentTimeMillis() + 15000; !call(condition); Thread.sleep(50)) {
            if (System.currentTimeMillis() > end) {
                say("timeout: " + what + " (showing " + frame.titleLabel.getText() + ")");
                Runtime.getRuntime().halt(3);
            }
        }
    }
}
