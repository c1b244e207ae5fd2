package com.zerog.ia.installer;

import static org.junit.jupiter.api.Assertions.fail;

import com.zerog.ia.api.priv.InstallConsole;
import com.zerog.ia.api.pub.ConsoleUtils;
import com.zerog.ia.api.pub.CustomCodeConsoleProxy;
import com.zerog.ia.installer.util.VariableManager;
import com.zerog.ia.installer.util.magicfolders.MagicFolder;

import java.io.ByteArrayOutputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.io.StringReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import unnamed.ConsoleOutput;
import unnamed.InstallerModeController;

/** Runs of the installer for the tests: in a child JVM through the start, or console steps in-process. */
public final class TestRuns {
    public record Run(int status, String out, String err) {}

    /** Thrown instead of ending the VM when a console step ends the run in-process. */
    public static final class Exit extends Error {
        public final int status;

        Exit(int status) {
            super("exit " + status);
            this.status = status;
        }
    }

    /** Installer.main in a child JVM working in dir, stdin fed as text, the home folder dir/home. */
    public static Run child(Path dir, String stdin, String... args) throws Exception {
        Path in = dir.resolve("stdin.txt"), out = dir.resolve("stdout.txt"), err = dir.resolve("stderr.txt");
        Files.createDirectories(dir.resolve("home"));
        Files.writeString(in, stdin);
        List<String> cmd = new ArrayList<>(List.of(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                "-Duser.home=" + dir.resolve("home"), "-cp", System.getProperty("java.class.path"), Installer.class.getName()));
        cmd.addAll(List.of(args));
        Process p = new ProcessBuilder(cmd).directory(dir.toFile()).redirectInput(in.toFile())
                .redirectOutput(out.toFile()).redirectError(err.toFile()).start();
        if (!p.waitFor(90, TimeUnit.SECONDS)) {
            p.destroyForcibly();
            fail("the installer did not end within 90 s");
        }
        return new Run(p.exitValue(), Files.readString(out), Files.readString(err));
    }

    /** Runs a shell script (an uninstaller) and returns its exit status. */
    public static int sh(Path script) throws Exception {
        Process p = new ProcessBuilder("/bin/sh", script.toString()).inheritIO().start();
        if (!p.waitFor(30, TimeUnit.SECONDS)) {
            p.destroyForcibly();
            fail("the script did not end within 30 s");
        }
        return p.exitValue();
    }

    private static PrintStream realOut;
    private static ByteArrayOutputStream captured;
    private static CustomCodeConsoleProxy realProxy;

    /** Console mode in-process: answers as text, the console captured, the end of the run an Exit. */
    public static void console(String answers) {
        realProxy = InstallConsole.cccp;
        realOut = System.out;
        captured = new ByteArrayOutputStream();
        InstallConsole.cccp = new CustomCodeConsoleProxy() {
            public void abortInstallation(int status) {
                IAStatusLog.getStatusLog().setInstallWasCancelled(true);
                throw new Exit(status);
            }
        };
        ConsoleUtils.setInput(new StringReader(answers));
        System.setOut(new PrintStream(captured, true));
        ConsoleOutput.setActive(true);
        InstallerModeController.uiMode = 3;
    }

    /** What the console printed since console(...). */
    public static String printed() {
        return captured.toString();
    }

    public static void restore() {
        if (realOut != null) {
            System.setOut(realOut);
            InstallConsole.cccp = realProxy;
            realOut = null;
        }
        ConsoleOutput.setActive(false);
        ConsoleUtils.setInput(new InputStreamReader(System.in));
        InstallerModeController.uiMode = 0;
    }

    /** A fresh Installer with the start's variables, its install folder dir. */
    public static Installer installer(Path dir) {
        Installer installer = new Installer();
        installer.setProductName("Test Product");
        VariableManager variables = VariableManager.getInstance();
        variables.setInstaller(installer);
        MagicFolder folder = MagicFolder.get(155);
        folder.setPath(dir.toString());
        variables.putVariable("USER_INSTALL_DIR", folder);
        variables.putVariable("PRODUCT_NAME", installer.getProductName());
        return installer;
    }

    /** A file action copying the classpath resource payload/source to folder/name. */
    public static FileAction file(String source, String folder, String name, String permissions) {
        FileAction action = new FileAction();
        action.setSourcePath("payload/");
        action.setSourceName(source);
        action.setDestinationPath(folder);
        action.setDestinationName(name);
        action.setUnixPermissions(permissions);
        return action;
    }
}
