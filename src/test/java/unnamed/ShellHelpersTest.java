/*
 * Tests the Unix shell helpers. UnixUser and ShellEnvironment are read in a child JVM with a
 * controlled environment. The tests also cover how ExecuteCommand echoes and waits, how
 * CertifiedBourneExec runs scripts and returns exit codes, how ChmodBatch applies queued modes,
 * and UnixShell's compatibility rules. The child helper is public and static so other tests can
 * start a JVM the same way, and main here is its side for the environment test.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.PosixFilePermissions;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

/** The shell helpers (and ChmodBatch through CertifiedBourneExec). */
// a separate thread, so a hung script fails the test instead of holding the run
@Timeout(value = 60, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
public class ShellHelpersTest {

    /** Runs main of the class in a child JVM with extra environment and -D options; returns its "=>" line. */
    public static String child(Class<?> main, Map<String, String> env, String... opts) throws Exception {
        // The child inherits this JVM's class path as it is, since it keeps the same working
        // directory.
        List<String> cmd = new ArrayList<>(List.of(System.getProperty("java.home") + "/bin/java", "-cp", System.getProperty("java.class.path")));
        cmd.addAll(List.of(opts));
        cmd.add(main.getName());
        File log = File.createTempFile("child", ".out");
        log.deleteOnExit();
        // Stderr is merged into the log, so a failure message can show everything the child
        // printed.
        ProcessBuilder pb = new ProcessBuilder(cmd).redirectErrorStream(true).redirectOutput(log);
        pb.environment().putAll(env);
        Process p = pb.start();
        // The wait stops after 30 seconds. The process is then killed whether or not it has ended;
        // for a process that already exited this does nothing.
        boolean ended = p.waitFor(30, TimeUnit.SECONDS);
        p.destroyForcibly();
        String out = Files.readString(log.toPath());
        // The timeout is checked only after the log is read, so a hung child's output appears in
        // the failure message.
        assertTrue(ended, out);
        // The first "=>" line is returned, or the whole log if there is none, so a crash shows its
        // trace in the assertion.
        return out.lines().filter(l -> l.startsWith("=>")).findFirst().orElse(out);
    }

    /** The child's side of userAndShellComeFromTheEnvironment. */
    public static void main(String[] args) throws Exception {
        // The fields are joined with "|" so one equality check covers them all; an unset variable
        // shows as an empty field.
        UnixUser u = new UnixUser();
        System.out.println("=>" + u.getUserName() + "|" + u.homeDirectory + "|" + u.shell.getName() + "|"
                + ShellEnvironment.getInstance().get("GREETING") + "|" + ShellEnvironment.getInstance().get("NO_SUCH_VAR")
                + "|" + u.shell.isCompatibleWith(new UnixShell()));
    }

    @Test
    void userAndShellComeFromTheEnvironment(@TempDir Path home) throws Exception {
        // user.home names a different folder from HOME. The expected line shows the user name
        // taken from user.home's last part, while homeDirectory follows HOME.
        String line = child(ShellHelpersTest.class, Map.of("HOME", home.toString(), "SHELL", "/usr/bin/ksh", "GREETING", "hello there"),
                "-Duser.home=/export/home/guest");
        // NO_SUCH_VAR comes back empty, and ksh is compatible with a default UnixShell.
        assertEquals("=>guest|" + home + "|ksh|hello there||true", line);
    }

    @Test
    void executeCommandEchoesOutputAndWaits() throws Exception {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        // Slow array writes make echoing lag behind the process, so the test can tell whether
        // execute waits until all output has been copied.
        OutputStream slowConsole = new OutputStream() {
            public void write(int b) {
                buf.write(b);
            }
            public void write(byte[] b, int off, int len) {
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                }
                buf.write(b, off, len);
            }
        };
        PrintStream old = System.err;
        // Echoed output goes to System.err, so err is swapped for the capture and restored in
        // finally.
        System.setErr(new PrintStream(slowConsole, true));
        // As these tests show, the first flag makes execute wait for the process and the second
        // echoes its output.
        ExecuteCommand ec = new ExecuteCommand(new String[]{"sh", "-c", "echo hello; echo oops >&2; seq 20; exit 4"}, true, true);
        boolean ok;
        try {
            ok = ec.execute();
        } finally {
            System.setErr(old);
        }
        // execute returns true for a command that started, even though it exits with 4; the exit
        // code is read from the process itself.
        assertTrue(ok);
        assertEquals(4, ec.process.exitValue());
        String s = buf.toString();
        // The echo includes the script argument between bars.
        assertTrue(s.contains("2: |echo hello; echo oops >&2; seq 20; exit 4|"));
        // all of it echoed (the two pipes may interleave) before execute returns
        assertTrue(s.contains("hello\n") && s.contains("oops\n") && s.contains("20\n")
                   && s.contains(" OUT: done reading") && s.contains(" ERR: done reading"), s);
        // not echoed, a long output is still read, so the command can end
        assertTrue(new ExecuteCommand(new String[]{"seq", "100000"}, true, false).execute());
    }

    @Test
    void executeCommandFailsToStartOrReturnsAtOnce() throws Exception {
        // A command that cannot start makes execute return false instead of throwing.
        assertFalse(new ExecuteCommand(new String[]{"/no/such/command"}, true, false).execute());
        ExecuteCommand ec = new ExecuteCommand(new String[]{"sleep", "20"}, false, false);
        // Without waiting, execute returns true while the command still runs, so the test kills it
        // itself.
        assertTrue(ec.execute());
        assertTrue(ec.process.isAlive());
        ec.process.destroy();
    }

    @Test
    void certifiedExecReturnsTheExitCodeAndCleansUp(@TempDir Path dir) throws Exception {
        Path script = dir.resolve("s.sh");
        // The script leaves a marker file so the test can see that it actually ran.
        Files.writeString(script, "touch '" + dir.resolve("ran") + "'\nexit 3\n");
        CertifiedBourneExec cbe = new CertifiedBourneExec(script.toFile());
        // doExec returns the script's own exit code.
        assertEquals(3, cbe.doExec());
        assertTrue(Files.exists(dir.resolve("ran")));
        // a script killed before it writes its exit tag ends the wait, as a failure
        Files.writeString(script, "kill -9 $$\n");
        // The killed run returns -1.
        assertEquals(-1, new CertifiedBourneExec(script.toFile()).doExec());
        // The script copy and both tag files of the first run are removed once it ends.
        for (String tag : new String[]{cbe.scriptPath, cbe.initPath, cbe.exitPath}) {
            assertFalse(new File(tag).exists(), tag);
        }
        CertifiedBourneExec nowhere = new CertifiedBourneExec(new String[]{"true"});
        // A temp folder that does not exist makes doExec throw CertificationException instead of
        // returning a code.
        nowhere.tmpDir = dir.resolve("missing").toString();
        assertThrows(CertificationException.class, nowhere::doExec);
    }

    @Test
    void runScriptQuotesPlainArgumentsAndReturnsStdout() {
        // a plain argument stays one word; one that starts with '"' goes to the shell as written
        assertEquals("a b|5\n", CertifiedBourneExec.runScript(new String[]{"printf", "%s|%s\\n", "a b", "\"$((2+3))\""}));
        // output without a line end, as soon as the script has ended
        long start = System.nanoTime();
        // Trailing output without a newline is still returned once the script ends.
        assertEquals("no line end", CertifiedBourneExec.runScript(new String[]{"printf", "%s", "no line end"}));
        // Ten seconds is the bound standing for "at once" here.
        assertTrue(System.nanoTime() - start < 10_000_000_000L, "waited for a line end");
    }

    @Test
    void chmodBatchAppliesQueuedModesPadded(@TempDir Path dir) throws Exception {
        ChmodBatch b = ChmodBatch.getInstance();
        // ChmodBatch is a shared singleton, so entries queued by earlier code are cleared first.
        b.pendingChmods.removeAllElements();
        // Short modes are padded on the left with 7s: "5" gives 775 and "44" gives 744. An empty
        // mode gives 777, and a four-digit mode is applied as given.
        String[][] cases = {{"one", "5", "rwxrwxr-x"}, {"two", "44", "rwxr--r--"}, {"it's three", "644", "rw-r--r--"},
                            {"four", "", "rwxrwxrwx"}, {"five", "0600", "rw-------"}};
        for (String[] c : cases) {
            // "it's three" holds a quote and a space, which checks that the name reaches chmod as
            // a single path.
            b.addChmod(Files.createFile(dir.resolve(c[0])).toString(), c[1]);
        }
        Path sub = Files.createDirectories(dir.resolve("sub"));
        Path inner = Files.createFile(sub.resolve("inner"));
        // Queued with recursion, so the file inside sub also ends up as 700.
        b.addChmod(sub.toString(), "700", true, false);
        b.addChmod(null, "644");
        b.addChmod("", "644");
        b.addChmod(dir.resolve("one").toString(), null);
        // The null path, the empty path and the null mode are not queued; five files plus sub make
        // six.
        assertEquals(6, b.pendingChmods.size());

        // flush(false) applies the modes but keeps them queued, as the unchanged size shows;
        // flush() empties the queue.
        b.flush(false);
        for (String[] c : cases) {
            assertEquals(c[2], PosixFilePermissions.toString(Files.getPosixFilePermissions(dir.resolve(c[0]))), c[0]);
        }
        assertEquals("rwx------", PosixFilePermissions.toString(Files.getPosixFilePermissions(inner)));
        assertEquals(6, b.pendingChmods.size());
        b.flush();
        assertEquals(0, b.pendingChmods.size());
    }

    @Test
    void shellCompatibility() throws Exception {
        UnixShell bash = new UnixShell("/bin/bash");
        assertEquals("bash", bash.getName());
        assertTrue(bash.isCompatible("sh") && bash.isCompatible("bash") && bash.isCompatibleWith(new UnixShell("ksh")));
        // Shell names compare case-sensitively, and zsh and csh do not count as bash-compatible.
        assertFalse(bash.isCompatible("zsh") || bash.isCompatible("csh") || bash.isCompatible("Bash"));
        // tcsh counts as compatible with csh.
        assertTrue(new UnixShell("/bin/tcsh").isCompatible("csh"));
        assertFalse(new UnixShell("zsh").isCompatible("sh"));
        UnixShell fish = new UnixShell("/usr/bin/fish");
        assertTrue(fish.isCompatible("fish"));
        // An unrecognised shell matches its own name but is not compatible with another instance
        // of itself.
        assertFalse(fish.isCompatibleWith(new UnixShell("fish")));
    }
}
