/*
 * Tests the archive build. A child JVM runs main, which writes a billboard image and two sets of
 * icons into a ZipLayer backed by a ZeroGZipEngine. The test then reads the zip back and compares
 * each entry with the file in the classes folder. A second test drives ZipLayer directly to see
 * which failures it throws and which it only records in its exceptions list, including an add
 * after finishZip. A third test runs verifyIcons on the event thread and answers its dialogs
 * through the WidgetsTest helpers; it is skipped when headless. PathManagerTest also uses the java
 * helper defined here.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import com.zerog.ia.installer.Billboard;
import com.zerog.ia.installer.Installer;
import com.zerog.ia.installer.actions.MakeExecutable;
import com.zerog.ia.installer.util.BindingWin32;
import com.zerog.ia.installer.util.ZipLayer;
import java.awt.Dialog;
import java.awt.FileDialog;
import java.awt.GraphicsEnvironment;
import java.io.*;
import java.nio.file.Files;
import java.util.*;
import java.util.concurrent.*;
import java.util.zip.*;
import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Building an installer archive. */
class ArchiveTest {
    /**
     * JUnit gives each test its own fresh folder here, so archives written by different tests
     * never clash.
     */
    @TempDir File tmp;

    /** A build run from the folder that holds the images: java ArchiveTest out.zip */
    public static void main(String[] a) throws Exception {
        // a[0] is the zip to write; the test starts this main with the Billboard classes folder as
        // its working directory, as the javadoc asks.
        ZipLayer zip = new ZipLayer(new ZeroGZipEngine(new File(a[0])), new Installer());
        Billboard billboard = new Billboard();
        billboard.setDefaultLocaleStrings();
        // The checkResources result is printed so the parent test can assert it from the child's
        // output.
        System.out.println("checkResources " + billboard.checkResources());
        billboard.zipTo(zip);
        // The default binding writes the designer noIcon images first. The second binding names a
        // missing folder for its large icon and a small icon already written, so the test expects
        // an "Error adding" line for each instead of a thrown exception.
        new BindingWin32().saveIcons(zip);
        new BindingWin32("gone", "large.gif", "com/zerog/ia/designer/images", "noIconSmall.gif").saveIcons(zip);
        // finishZip completes the archive; its boolean result is printed for the parent to check.
        System.out.println("finished " + zip.finishZip());
    }

    /** Runs a class of the test class path in a child JVM in dir ("+cp:DIR" adds to the class path); returns its output, then "STDERR:" and its error output. */
    static String java(File dir, String... args) throws Exception {
        // Each class path entry is made absolute because the child runs in another working
        // directory, where relative entries would point elsewhere.
        StringJoiner cp = new StringJoiner(File.pathSeparator);
        for (String e : System.getProperty("java.class.path").split(File.pathSeparator)) cp.add(new File(e).getAbsolutePath());
        List<String> cmd = new ArrayList<>(List.of(System.getProperty("java.home") + "/bin/java", "-cp", cp.toString()));
        for (String arg : args) {
            // "+cp:DIR" is appended to the class path held at cmd index 2 instead of becoming an
            // argument. For example, "+cp:/t/IA/resource" turns "/a:/b" into
            // "/a:/b:/t/IA/resource" on Unix.
            if (arg.startsWith("+cp:")) cmd.set(2, cmd.get(2) + File.pathSeparator + arg.substring(4)); else cmd.add(arg);
        }
        // Output goes to temp files rather than pipes, so a child that writes a lot cannot block
        // on a full pipe while the parent waits for it.
        File log = File.createTempFile("child", ".out"), err = File.createTempFile("child", ".err");
        Process p = new ProcessBuilder(cmd).directory(dir).redirectOutput(log).redirectError(err).start();
        // Closing stdin gives the child end-of-file at once if it reads input.
        p.getOutputStream().close();
        // A child still running after 60 seconds is killed and the test fails, so the build does
        // not hang.
        if (!p.waitFor(60, TimeUnit.SECONDS)) { p.destroyForcibly(); fail("child JVM hung"); }
        String out = Files.readString(log.toPath()) + "STDERR:\n" + Files.readString(err.toPath());
        log.delete();
        err.delete();
        // A non-zero exit fails with all captured output as the message, so the child's stack
        // trace appears in the report.
        assertEquals(0, p.exitValue(), out);
        return out;
    }

    @Test void billboardAndIconsGoIntoTheArchiveUnderTheirEntryNames() throws Exception {
        // Billboard's classes folder is both the child's working directory and the source of the
        // expected entry bytes.
        File classes = new File(Billboard.class.getProtectionDomain().getCodeSource().getLocation().toURI());
        File out = new File(tmp, "installer.zip");
        String log = java(classes, ArchiveTest.class.getName(), out.getPath());
        assertTrue(log.contains("checkResources true"), log);
        // The missing "gone" folder appears in the message joined to large.gif with the platform
        // separator.
        assertTrue(log.contains("Error adding large.gif from gone for BindingWin32: gone" + File.separator + "large.gif"), log);
        // noIconSmall.gif is already in the archive from the default binding, so the second add is
        // refused as a duplicate.
        assertTrue(log.contains("Error adding noIconSmall.gif from com/zerog/ia/designer/images for BindingWin32: duplicate entry"), log);
        assertTrue(log.contains("finished true"), log);
        Map<String, byte[]> entries = new TreeMap<>();
        try (ZipFile zf = new ZipFile(out)) {
            for (ZipEntry e : Collections.list(zf.entries())) {
                // Every entry must come out deflated.
                assertEquals(ZipEntry.DEFLATED, e.getMethod());
                entries.put(e.getName(), zf.getInputStream(e).readAllBytes());
            }
        }
        // The TreeMap sorts names, so the expected list is alphabetical, not in write order.
        // Exactly three names means the failed adds left nothing behind.
        assertEquals(List.of("com/zerog/ia/designer/images/noIconLarge.gif", "com/zerog/ia/designer/images/noIconSmall.gif",
                "com/zerog/ia/installer/images/billboard.gif"), new ArrayList<>(entries.keySet()));
        // Each entry's bytes must equal the file of the same name under the classes folder.
        for (String name : entries.keySet())
            assertArrayEquals(Files.readAllBytes(new File(classes, name).toPath()), entries.get(name), name);
    }

    @Test void layerRecordsEngineFailures() throws Exception {
        File out = new File(tmp, "a.zip");
        // The Installer is null here; the layer still writes entries without it.
        ZipLayer zip = new ZipLayer(new ZeroGZipEngine(out), null);
        zip.addEntry(new ZipEntry("docs/"));
        // The backslash folder "\\docs" and the file "a.txt" end up as the entry "docs/a.txt", as
        // the getEntry below shows; STORED keeps it uncompressed.
        zip.addStreamEntry("\\docs", new ByteArrayInputStream("hi".getBytes()), null, "a.txt", null, null, ZipEntry.STORED);
        zip.addEntry(new ZipEntry("docs/"));                       // duplicate: recorded only
        // Method 5 is neither STORED nor DEFLATED, and this failure reaches the caller as a
        // ZipException.
        assertThrows(ZipException.class, () -> zip.addStreamEntry("b.txt", new ByteArrayInputStream(new byte[0]), null, "", null, null, 5));
        assertTrue(zip.finishZip());
        zip.addNamedEntry(out.getPath(), ZipEntry.DEFLATED, "late"); // after finish: recorded, not thrown
        // The recorded failures, among them the duplicate folder and the add after finishZip,
        // number four.
        assertEquals(4, zip.exceptions.size());
        try (ZipFile zf = new ZipFile(out)) {
            assertTrue(zf.getEntry("docs/").isDirectory());
            ZipEntry a = zf.getEntry("docs/a.txt");
            assertEquals(ZipEntry.STORED, a.getMethod());
            assertEquals("hi", new String(zf.getInputStream(a).readAllBytes()));
            // Only the folder and a.txt are in the archive; none of the failed adds wrote an
            // entry.
            assertEquals(2, zf.size());
        }
    }

    /** Under Xvfb: the Resource Locator asks; Locate... takes a chosen file, Cancel gives up and clears the icon. */
    @Test void verifyIconsLocatesOrGivesUp() throws Exception {
        // Real dialogs need a display, so a headless run skips this test instead of failing it.
        Assumptions.assumeFalse(GraphicsEnvironment.isHeadless());
        File chosen = new File(tmp, "chosen.gif");
        Files.write(chosen.toPath(), new byte[]{1});
        boolean[] cleared = {false};
        // The override captures what verifyIcons hands to setExecutableIcon; a null argument means
        // the icon was cleared.
        BindingWin32 icons = new BindingWin32(new MakeExecutable() {
            public void setExecutableIcon(BindingWin32 icon) { cleared[0] = icon == null; }
        }, tmp + "/gone", "large.gif", tmp.getPath(), "small.gif");
        // verifyIcons opens modal dialogs, so it runs on the event thread while this thread
        // answers them; the Future brings back its result.
        Future<Boolean> result = WidgetsTest.onEdt(icons::verifyIcons);
        WidgetsTest.press(WidgetsTest.await(Dialog.class, d -> d.getTitle().equals("Resource Locator")), "Locate...");
        FileDialog fd = WidgetsTest.await(FileDialog.class, d -> true);
        // Setting the directory and file and then hiding the FileDialog ends its modal wait, as if
        // chosen.gif had been picked.
        fd.setDirectory(tmp.getPath());
        fd.setFile("chosen.gif");
        fd.setVisible(false);
        // A second Resource Locator prompt follows; pressing Cancel makes verifyIcons return false
        // and clear the icon.
        WidgetsTest.press(WidgetsTest.await(Dialog.class, d -> d.getTitle().equals("Resource Locator")), "Cancel");
        assertFalse(result.get(10, TimeUnit.SECONDS));
        // The located folder is kept with a trailing separator, and the file name is kept
        // separately.
        assertEquals(tmp.getPath() + File.separator, icons.getLargeIconPath());
        assertEquals("chosen.gif", icons.getLargeIconName());
        assertTrue(cleared[0]);
    }
}
