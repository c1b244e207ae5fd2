/*
 * Tests small platform helpers. Vendor is derived from java.vendor, InstanceFactory picks a
 * subclass from the InstallerFlags bits, and ProgressMonitor steps a percentage bar. PlatformInfo
 * and MacFileSystemView are checked against a temporary user home. These helpers keep static state
 * or read system properties, so each test restores flags, progress fields and user.home in finally
 * blocks.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import com.zerog.ia.installer.util.ProgressMonitor;
import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.util.*;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Platform facts. */
class PlatformFactsTest {
    @TempDir File tmp;

    /**
     * Probe and its two subclasses make the factory's choice visible: the variant shows in the
     * returned class, and the constructor argument in arg.
     */
    public static class Probe { public final String arg; public Probe(String arg) { this.arg = arg; } }
    public static class ProbeJDi extends Probe { public ProbeJDi(String arg) { super(arg); } }
    public static class ProbeJDi2 extends Probe { public ProbeJDi2(String arg) { super(arg); } }

    /** Vendor.current as a VM whose java.vendor is the given name would set it. */
    static String vendorFor(String name) throws Exception {
        String real = System.getProperty("java.vendor");
        URL classes = Vendor.class.getProtectionDomain().getCodeSource().getLocation();
        System.setProperty("java.vendor", name);
        // Vendor.current is fixed when the class initialises. A loader with no parent loads a
        // fresh copy, which reads the temporarily changed property.
        try (URLClassLoader fresh = new URLClassLoader(new URL[]{classes}, null)) {
            return Class.forName(Vendor.class.getName(), true, fresh).getField("current").get(null).toString();
        } finally {
            // The real vendor is restored so later tests see the running VM.
            System.setProperty("java.vendor", real);
        }
    }

    @Test void vendorNamesTheRunningVm() throws Exception {
        // For the running VM, the vendor name is kept upper-cased.
        assertEquals(System.getProperty("java.vendor").toUpperCase(), Vendor.current.toString());
        assertTrue(Vendor.current.isCurrent());
        assertEquals("Apple Computer, Inc.", vendorFor("Apple Computer, Inc."));
        // A name that contains "Sun" reports the Sun entry, even though it also mentions another
        // vendor.
        assertEquals("Sun Microsystems Inc.", vendorFor("IBM and Sun"));
        assertEquals("ECLIPSE ADOPTIUM", vendorFor("Eclipse Adoptium"));
    }

    @Test void instanceFactoryLoadsTheFlaggedVariant() {
        try {
            // With no flags set, the named class itself is built, with the given argument passed
            // to its String constructor.
            assertEquals("x", ((Probe) InstanceFactory.createInstance(Probe.class.getName(), new Object[]{"x"})).arg);
            assertEquals(Probe.class, InstanceFactory.createInstance(Probe.class.getName(), new Object[]{"x"}).getClass());
            InstallerFlags.setFlags(0x10);
            // Flag 0x10 makes the factory load the class name with "JDi" appended.
            assertEquals(ProbeJDi.class, InstanceFactory.createInstance(Probe.class.getName(), new Object[]{"x"}).getClass());
            InstallerFlags.setFlags(0x90);
            // With 0x90 the suffix becomes "JDi2".
            assertEquals(ProbeJDi2.class, InstanceFactory.createInstance(Probe.class.getName(), new Object[]{"x"}).getClass());
            // When the variant class does not exist, the result is null rather than the base
            // class.
            assertNull(InstanceFactory.createInstance(ProbeJDi.class.getName(), new Object[]{"x"}));  // no ProbeJDiJDi2
            InstallerFlags.setFlags(0);
            // When no constructor takes an Integer, the result is also null.
            assertNull(InstanceFactory.createInstance(Probe.class.getName(), new Object[]{7}));      // no Probe(Integer)
        } finally {
            InstallerFlags.setFlags(0);
        }
    }

    @Test void progressMonitorDrivesTheBar() {
        List<Integer> shown = new ArrayList<>();
        try {
            // Any int consumer can act as the bar; the list records each value shown.
            ProgressMonitor.setProgressBar(shown::add);
            ProgressMonitor.setScriptNumIncrements(4);
            ProgressMonitor.scriptIncrementValue = 0;
            for (int i = 0; i < 4; i++) ProgressMonitor.updateScriptIncrement();
            // With four increments the values match floor(n * 83 / 4) for n = 1 to 4: 20, 41, 62,
            // 83.
            assertEquals(List.of(20, 41, 62, 83), shown);
            ProgressMonitor.setScriptNumIncrements(0);
            // A request for zero increments is stored as 1.
            assertEquals(1, ProgressMonitor.numberOfScriptIncrements);
        } finally {
            ProgressMonitor.setProgressBar(null);
            // The bar and counter are reset so other tests start from zero.
            ProgressMonitor.scriptIncrementValue = 0;
        }
    }

    /** Stand-ins answer from this machine; MacFileSystemView hides "Icon\r", creates folders and leaves out the desktop below a root. */
    @Test void platformInfoAndMacFileSystemView() throws Exception {
        String home = System.getProperty("user.home");
        try {
            // user.home points at tmp, so PlatformInfo reads the XDG user-dirs file written below
            // it.
            System.setProperty("user.home", tmp.getPath());
            new File(tmp, ".config").mkdir();
            Files.writeString(new File(tmp, ".config/user-dirs.dirs").toPath(), "XDG_DESKTOP_DIR=\"$HOME\"\n");
            // $HOME in the desktop entry expands to the redirected home.
            assertArrayEquals(new String[]{tmp.getAbsolutePath()}, PlatformInfo.getDesktopNames());
            // Index 3 gives user.name; index 9 is out of range and throws.
            assertEquals(System.getProperty("user.name"), PlatformInfo.getSystemProperty(3));
            assertThrows(Exception.class, () -> PlatformInfo.getSystemProperty(9));

            MacFileSystemView view = new MacFileSystemView();
            // A file named "Icon\r" is created to check that it is hidden when hiding is on.
            new File(tmp, "Icon\r").createNewFile();
            // New folders are named "untitled folder", then "untitled folder 1" once the first
            // exists.
            assertEquals(new File(tmp, "untitled folder"), view.createNewFolder(tmp));
            assertEquals(new File(tmp, "untitled folder 1"), view.createNewFolder(tmp));
            // A null parent, or a regular file as parent, throws IOException.
            assertThrows(IOException.class, () -> view.createNewFolder(null));
            assertThrows(IOException.class, () -> view.createNewFolder(new File(tmp, ".config/user-dirs.dirs")));
            // With hiding on, "Icon\r" is left out of the listing.
            assertEquals(Set.of(".config", "untitled folder", "untitled folder 1"), names(view.getFiles(tmp, true)));
            assertTrue(names(view.getFiles(tmp, false)).contains("Icon\r"));

            File parent = tmp.getParentFile();                    // a direct child of "/", e.g. /tmp
            assertTrue(view.isRoot(parent) && !view.isRoot(tmp));
            assertTrue(Arrays.asList(view.getRoots()).contains(parent));
            // tmp is the desktop (the XDG entry points at $HOME), so listing its parent, a root,
            // leaves it out.
            assertFalse(Arrays.asList(view.getFiles(parent, false)).contains(tmp));  // the desktop, below a root
            // Listing "/" includes the desktop's contents among the entries.
            assertTrue(Arrays.asList(view.getFiles(new File("/"), true)).contains(new File(tmp, ".config")));
        } finally {
            System.setProperty("user.home", home);
        }
    }

    /**
     * Collecting into a set lets the assertions ignore listing order.
     */
    static Set<String> names(File[] files) {
        Set<String> names = new TreeSet<>();
        for (File f : files) names.add(f.getName());
        return names;
    }
}
