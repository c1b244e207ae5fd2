/*
 * Tests ZGPathManager's replacement of $KEY$ access paths in design-time mode. main runs in a
 * headless child JVM whose working directory, user home and extra class path entry all lie in a
 * temp folder. The test writes a PathManager.properties defining one key and compares the child's
 * stdout line by line. It also checks stderr for warnings about a wrongly placed key and an
 * undefined one.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import com.zerog.ia.installer.util.BindingWin32;
import com.zerog.ia.installer.util.ZGPathManager;
import java.beans.Beans;
import java.io.File;
import java.nio.file.Files;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Access paths at design time, headless, in a child JVM. */
class PathManagerTest {
    @TempDir File tmp;

    /** A headless design-time tool: java PathManagerTest PROJECT_FOLDER */
    public static void main(String[] a) throws Exception {
        // Design-time mode is switched on before the singleton is fetched and initialised.
        Beans.setDesignTime(true);
        ZGPathManager pm = ZGPathManager.getInstance();
        pm.initialize();
        // Before a project file is set, $IA_PROJECT_DIR$ is left in place.
        System.out.println("no project -> " + pm.getSubstitutedFilePath("$IA_PROJECT_DIR$/b.gif"));
        // From here the project folder is a[0]/proj, the folder holding the .iap file.
        ZGPathManager.setProjectFile(new File(a[0], "proj/p.iap"));
        for (String p : new String[]{"$IMGS$/a.gif", "$ia_project_dir$/b.gif", "$USER_HOME$/c.gif", "$IA_RESOURCE_DIR$\\d.gif",
                "$IA_HOME$/e.gif", "$NONE$/f.gif", "plain/g.gif"})
            System.out.println(p + " -> " + pm.getSubstitutedFilePath(p));
        // Both icons resolve through $IMGS$ to the existing a.gif, so no dialog is needed in a
        // headless run.
        System.out.println("icons " + new BindingWin32("$IMGS$", "a.gif", "$IMGS$", "a.gif").verifyIcons());
        // The file is not where $IMGS$ points; the test expects result 3 and an "Incorrect"
        // warning on stderr.
        System.out.println("wrong " + ResourceLocator.checkLocation(a[0] + "/imgs/x.gif", "$IMGS$/x.gif"));
        System.out.println("undefined " + ResourceLocator.checkLocation(a[0] + "/x.gif", "$undef$/x.gif"));
    }

    @Test void substitutesKeysAndReportsBadOnes() throws Exception {
        String t = tmp.getCanonicalPath();
        File prefs = new File(tmp, "IA/resource/preferences");
        prefs.mkdirs();
        new File(tmp, "imgs").mkdir();
        Files.write(new File(tmp, "imgs/a.gif").toPath(), new byte[]{1});
        // Defines one key, imgs, in slot 0; the paths use $IMGS$, so keys match regardless of
        // case.
        Files.writeString(new File(prefs, "PathManager.properties").toPath(), "access.path.0.imgs=" + t + "/imgs\n");
        // The resource folder goes on the child's class path, so
        // preferences/PathManager.properties is found there. user.home is redirected into tmp.
        String[] run = ArchiveTest.java(tmp, "-Djava.awt.headless=true", "-Duser.home=" + t + "/home",
                "+cp:" + t + "/IA/resource", PathManagerTest.class.getName(), t).split("STDERR:\n");
        // $IA_RESOURCE_DIR$ keeps the backslash that follows it, and $IA_HOME$ is the parent of
        // the resource folder. The unknown $NONE$ and plain paths pass through unchanged.
        assertEquals(String.join("\n", "no project -> $IA_PROJECT_DIR$/b.gif",
                "$IMGS$/a.gif -> " + t + "/imgs/a.gif",
                "$ia_project_dir$/b.gif -> " + t + "/proj/b.gif",
                "$USER_HOME$/c.gif -> " + t + "/home/c.gif",
                "$IA_RESOURCE_DIR$\\d.gif -> " + t + "/IA/resource\\d.gif",
                "$IA_HOME$/e.gif -> " + t + "/IA/e.gif",
                "$NONE$/f.gif -> $NONE$/f.gif",
                "plain/g.gif -> plain/g.gif",
                "icons true", "wrong 3", "undefined 3", ""), run[0]);
        assertTrue(run[1].contains("Access Path Key, $IMGS$, Incorrect"), run[1]);
        assertTrue(run[1].contains("Access Path Key, $UNDEF$, Not Found"), run[1]);
        // Defining a single key must not raise the warning about the access path limit.
        assertFalse(run[1].contains("maximum number of access paths"), "nine slots are free: " + run[1]);
    }
}
