/*
 * Tests the VariableManager singleton, directly and through the VariableAccess service custom code
 * gets from CustomCodeConsoleProxy, and the PropertyData and VariablePropertyData rows that expand
 * their text and register reference names with an Installer. JUnit builds a test instance, and so
 * an Installer, per test; freshTable hands it to the manager, which starts an empty table, so
 * values don't carry over between tests.
 */
package com.zerog.ia.installer.util;

import static org.junit.jupiter.api.Assertions.*;

import com.zerog.ia.api.priv.VariableAccess;
import com.zerog.ia.api.pub.CustomCodeConsoleProxy;
import com.zerog.ia.installer.Installer;

import java.beans.Beans;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Collections;
import java.util.Set;
import java.util.HashSet;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Variables, their operators and dump, and property rows with reference names. */
class VariablesTest {
    final VariableManager vm = VariableManager.getInstance();
    final Installer installer = new Installer();

    @BeforeEach
    void freshTable() {
        // Design time is process-wide, and while it is on expand leaves references as written, so
        // each test starts with it off.
        Beans.setDesignTime(false);
        vm.setInstaller(installer);
    }

    @Test
    void customCodeSetsGetsAndSubstitutesNestedVariables() {
        VariableAccess va = (VariableAccess)new CustomCodeConsoleProxy().getService(VariableAccess.class);
        // Surrounding $ signs are stripped, so $NAME$, NAME$ and NAME are one variable;
        // setVariable returns the old value, null for a new one.
        assertNull(va.setVariable("$NAME$", "World"));
        // Stored unexpanded, so the later change of NAME shows through GREETING.
        va.setVariable("GREETING", "Hello $NAME$");
        assertEquals("World", va.setVariable("NAME$", "Earth"));
        assertEquals("<Hello Earth>", va.substitute("<$GREETING$>"));
        assertEquals("Earth", va.getVariable("$NAME$"));
    }

    @Test
    void expandAndPutRules() {
        // Undefined names expand to nothing and $$ is an empty name; a lone or unclosed $ is kept
        // as text.
        assertEquals("ab", vm.expand("a$UNDEFINED$b"));
        assertEquals("", vm.expand("$$"));
        assertEquals("cost 5$", vm.expand("cost 5$"));
        assertEquals("x $TAIL", vm.expand("x $TAIL"));
        // Unlike an undefined name, this reference is kept as written.
        assertEquals("run $CMD_LINE_ARGUMENTS$", vm.expand("run $CMD_LINE_ARGUMENTS$"));
        // Null and all-blank input both give an empty string.
        assertEquals("", vm.expand(null));
        assertEquals("", vm.expand("  "));
        // a reference back to a variable being expanded, directly or through another, stays as written
        vm.putVariable("SELF", "[$SELF$]");
        vm.putVariable("PING", "ping $PONG$");
        vm.putVariable("PONG", "pong $PING$");
        assertEquals("[$SELF$]", vm.expand("$SELF$"));
        // Trace: PING gives ping $PONG$, PONG gives pong $PING$, and PING, still being expanded,
        // stays as written.
        assertEquals("ping pong $PING$", vm.expand("$PING$"));

        // An empty or null name stores nothing, and put returns an empty string.
        assertEquals("", vm.putVariable("", "v"));
        assertEquals("", vm.putVariable(null, "v"));
        assertNull(vm.getVariable(""));
        vm.putVariable("EMPTY", null);
        assertEquals("", vm.getVariable("EMPTY"));

        String[] seen = new String[1];
        // An UpdatableVariable stays in the table: a later plain put hands the value to it instead
        // of replacing it.
        vm.putVariable("LIVE", (unnamed.UpdatableVariable)v -> seen[0] = (String)v);
        vm.putVariable("LIVE", "new");
        assertEquals("new", seen[0]);
        assertTrue(vm.getVariable("LIVE") instanceof unnamed.UpdatableVariable);

        // a new installer starts an empty table; at design time nothing is expanded
        vm.putVariable("KEPT", "1");
        Beans.setDesignTime(true);
        try {
            // Handing the installer over again, here at design time, empties the table, and expand
            // then returns the reference as written.
            vm.setInstaller(installer);
            assertNull(vm.getVariable("KEPT"));
            vm.putVariable("KEPT", "1");
            assertEquals("$KEPT$", vm.expand("$KEPT$"));
        } finally {
            Beans.setDesignTime(false);
        }
    }

    @Test
    void operatorsCompareTextForms() {
        // Values are compared as text, so the number 5 equals "5".
        assertTrue(vm.valuesEqual(5, "5"));
        assertTrue(vm.valuesNotEqual("a", "b"));
        assertTrue(vm.valueStartsWith("install", "inst"));
        // The first argument is the value and the second the part looked for; swapped, the checks
        // fail.
        assertFalse(vm.valueStartsWith("in", "install"));
        assertTrue(vm.valueEndsWith("file.txt", ".txt"));
        assertFalse(vm.valueEndsWith("txt", "file.txt"));
        assertTrue(vm.valueContains("abc", "b"));
        assertFalse(vm.valueContains("a", "abc"));
        assertEquals(Set.of("ends with", "begins with", "contains", "does not contain", "does not equal", "equals"),
                     new HashSet<>(Collections.list(VariableManager.getOperatorNames())));
    }

    @Test
    void dumpIsSortedByName() {
        vm.putVariable("b", "2");
        vm.putVariable("a", "1");
        // Stored as C; the dump sorts by String order, so uppercase C comes before a, one
        // name=value line each.
        vm.putVariable("$C$", "3");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        vm.dump(new PrintStream(out, true));
        assertEquals("C=3\na=1\nb=2\n", out.toString());
    }

    @Test
    void propertyRowsExpandAndKeepReferenceNamesUnique() {
        vm.putVariable("P", "port");
        vm.putVariable("V", "8080");
        PropertyData row = new PropertyData("$P$.number", "$V$", "note", installer);
        assertEquals("port.number", row.getPropertyName());
        assertEquals("8080", row.getPropertyValue());
        // Name and value are expanded on read, while getRawValue keeps the text as given.
        assertEquals("$V$", row.getRawValue());
        assertEquals("port.number : 8080", row.toString());

        PropertyData a = new PropertyData("k", "v", null, installer);
        PropertyData b = new PropertyData("k", "v", null, installer);
        a.setReferenceName("my name");
        b.setReferenceName("my name");
        // A space becomes an underscore, and a second claim on a taken name gets 2 appended.
        assertEquals("my_name", a.getReferenceName());
        assertEquals("my_name2", b.getReferenceName());
        a.setReferenceName("9 lives");
        assertEquals("_9_lives", a.getReferenceName());
        PropertyData c = new PropertyData("k", "v", null, installer);
        c.setReferenceName("my-name");
        // Renaming a freed my_name, so c gets it without a suffix; the hyphen becomes an
        // underscore too.
        assertEquals("my_name", c.getReferenceName());

        // without an installer the name waits; with one it is registered when read
        PropertyData late = new PropertyData("k", "v");
        late.setReferenceName("late");
        late.setInstaller(installer);
        assertEquals("late", late.getReferenceName());
        // The pending name is registered on the first read once an installer is set.
        assertSame(late, installer.getReferenceNameRegistry().lookup("late"));
        PropertyData orphan = new PropertyData("k", "v");
        orphan.setReferenceName("x");
        // Without an installer the read returns this text instead of the name.
        assertEquals("Error, no Installer", orphan.getReferenceName());

        // a variable row falls back to its expanded property name
        VariablePropertyData v1 = new VariablePropertyData("$P$ key", "1", null, installer);
        VariablePropertyData v2 = new VariablePropertyData("$P$ key", "2", null, installer);
        // With no reference name set, the expanded property name port key is used and made unique
        // like any other.
        assertEquals("port_key", v1.getReferenceName());
        assertEquals("port_key2", v2.getReferenceName());
        // With a null installer nothing is registered, so the same name comes back without a
        // suffix.
        assertEquals("port_key", new VariablePropertyData("$P$ key", "3", null, null).getReferenceName());
    }
}
