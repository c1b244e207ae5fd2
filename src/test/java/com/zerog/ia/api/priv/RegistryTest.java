/*
 * Tests the registry API on a file-backed registry. The file is named by the
 * installer.registry.file property and lives in a temp folder. One test writes values through the
 * custom-code service and starts a child JVM whose main reads them back. The other tests use the
 * manager instance directly to cover value, key and failure cases.
 */
package com.zerog.ia.api.priv;

import static org.junit.jupiter.api.Assertions.*;

import com.zerog.ia.api.pub.CustomCodeConsoleProxy;
import com.zerog.ia.api.pub.SimpleRegistryManager;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

import unnamed.ShellHelpersTest;

/** The registry API on the file-backed stand-in, kept in a temp file. */
@Timeout(60)
class RegistryTest {
    /**
     * Uses the short root HKCU. main reads the same key as HKEY_CURRENT_USER with different letter
     * case, so the child's result shows that root aliases and key names match without regard to
     * case.
     */
    static final String TOOL = "HKCU\\Software\\Acme\\Tool";
    @TempDir static Path dir;
    static Path file;
    final SimpleRegistryManager rm = SimpleRegistryManagerImpl.getInstance();

    /**
     * Runs before any test method, so the property is already set when a test first touches the
     * registry.
     */
    @BeforeAll
    static void pointAtTempFile() {
        file = dir.resolve("registry");
        System.setProperty("installer.registry.file", file.toString());
    }

    /** The next run: reads back what the test stored. */
    public static void main(String[] args) {
        // Run only in the child JVM that the first test starts. The value name "version" differs
        // in case from the "Version" that was stored.
        Object v = SimpleRegistryManagerImpl.getInstance().getRegistryKeyValue("HKEY_CURRENT_USER\\software\\ACME\\tool", "version");
        Object n = SimpleRegistryManagerImpl.getInstance().getRegistryKeyValue(TOOL, "Count");
        // The class name is printed so the test can check that 7 comes back as an Integer after
        // going through the file.
        System.out.println("=>" + v + " " + n + " " + n.getClass().getSimpleName());
    }

    @Test
    void valueSetByCustomCodeIsReadInTheNextRun() throws Exception {
        SimpleRegistryManager api = (SimpleRegistryManager)new CustomCodeConsoleProxy().getService(SimpleRegistryManager.class);
        assertTrue(api.createRegistryKey(TOOL));
        assertTrue(api.setRegistryKeyValue(TOOL, "Version", "1.2"));
        assertTrue(api.setRegistryKeyValue(TOOL, "Count", 7));
        assertTrue(Files.exists(file));
        // The child gets the same file through -D, and its whole output must equal "=>1.2 7
        // Integer".
        assertEquals("=>1.2 7 Integer", ShellHelpersTest.child(RegistryTest.class, Map.of(), "-Dinstaller.registry.file=" + file));
    }

    @Test
    void valuesUpdateDeleteAndMissingCases() {
        String key = "HKEY_LOCAL_MACHINE\\Software\\Values";
        // Before the key exists, a set fails, a get gives null and a value delete fails.
        assertFalse(rm.setRegistryKeyValue(key, "v", "x"));
        assertNull(rm.getRegistryKeyValue(key, "v"));
        assertFalse(rm.deleteRegistryKeyValue(key, "v"));

        // A leading backslash, a doubled separator, a trailing backslash and the HKLM alias all
        // name the same key as the key variable above.
        assertTrue(rm.createRegistryKey("\\HKLM\\\\Software\\Values\\"));
        assertNull(rm.getRegistryKeyValue(key, "v"));
        // Once the key exists, deleting a value it lacks returns true, unlike the false returned
        // before the key existed.
        assertTrue(rm.deleteRegistryKeyValue(key, "v"));
        assertTrue(rm.setRegistryKeyValue(key, "Name", "first"));
        // "NAME" overwrites "Name", because value names ignore case, and the type may change from
        // String to String[].
        assertTrue(rm.setRegistryKeyValue(key, "NAME", new String[]{"a", "b"}));
        assertArrayEquals(new String[]{"a", "b"}, (String[])rm.getRegistryKeyValue(key, "name"));
        // A null name and the empty name both address the key's default value.
        assertTrue(rm.setRegistryKeyValue(key, null, "default"));
        assertEquals("default", rm.getRegistryKeyValue(key, ""));

        // A Long is refused, even as a new value for an existing name, and the old value stays
        // unchanged.
        assertFalse(rm.setRegistryKeyValue(key, "long", 5L));
        assertFalse(rm.setRegistryKeyValue(key, "Name", 5L));
        assertArrayEquals(new String[]{"a", "b"}, (String[])rm.getRegistryKeyValue(key, "Name"));

        assertTrue(rm.deleteRegistryKeyValue(key, "name"));
        assertNull(rm.getRegistryKeyValue(key, "Name"));
        assertThrows(NullPointerException.class, () -> rm.getRegistryKeyValue(null, "v"));
    }

    @Test
    void keysAreCreatedAndDeletedWithTheirSubkeys() {
        assertTrue(rm.createRegistryKey("HKU\\A\\B\\C"));
        assertTrue(rm.setRegistryKeyValue("HKU\\A\\B\\C", "v", "x"));
        // Deleting a key also removes its subkeys and their values. The key is matched through the
        // long root name and a lower-case "a".
        assertTrue(rm.deleteRegistryKey("HKEY_USERS\\a"));
        assertNull(rm.getRegistryKeyValue("HKU\\A\\B\\C", "v"));
        assertFalse(rm.deleteRegistryKey("HKU\\A"));
        assertFalse(rm.createRegistryKey("HKEY_NOWHERE\\A"));
        assertFalse(rm.createRegistryKey(""));
        assertTrue(rm.createRegistryKey("HKCC\\Kept"));
        assertTrue(rm.setRegistryKeyValue("HKCC\\Kept", "v", "y"));
        // A root itself cannot be deleted, and its subkey and value survive the attempt.
        assertFalse(rm.deleteRegistryKey("HKCC"));
        assertEquals("y", rm.getRegistryKeyValue("HKCC\\Kept", "v"));
    }
}
