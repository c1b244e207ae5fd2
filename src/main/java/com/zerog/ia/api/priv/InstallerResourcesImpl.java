package com.zerog.ia.api.priv;

import com.zerog.ia.api.pub.CannotInstallJREException;
import com.zerog.ia.api.pub.InstallerResources;
import com.zerog.ia.installer.DoNotInstallRule;
import com.zerog.ia.installer.InstallBundle;
import com.zerog.ia.installer.InstallSet;
import com.zerog.ia.installer.Installer;
import com.zerog.ia.installer.util.VariableManager;
import com.zerog.ia.installer.util.magicfolders.MagicFolder;

import java.io.File;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

import unnamed.LocaleStrings;
import unnamed.PathUtils;

/**
 * InstallerResources for console steps and custom code. It keeps no Installer: each call reads the
 * one VariableManager.setInstaller gave, so it serves GUI and console runs alike.
 */
public class InstallerResourcesImpl implements InstallerResources
{
    /**
     * The install folder's magic folder id.
     */
    private static final int INSTALL_FOLDER = 155;

    private Vector javaVMList;
    private InstallSet customSet;

    private static Installer installer()
    {
        return VariableManager.getInstance().installer;
    }

    private static String variable(String name)
    {
        Object value = VariableManager.getInstance().getVariable(name);
        String text = (value == null) ? null : value.toString();
        return (text == null) ? "" : text;
    }

    /**
     * The names of the install sets whose rules pass.
     */
    public Vector getInstallSets()
    {
        Vector names = new Vector();
        Enumeration sets = installer().installChildren.elements();
        while (sets.hasMoreElements())
        {
            InstallSet set = (InstallSet) sets.nextElement();
            if (set.checkRules())
            {
                names.addElement(set.getInstallSetName());
            }
        }
        return names;
    }

    public String getDefaultInstallSet()
    {
        return installer().getChosenInstallSet().getInstallSetName();
    }

    /**
     * Chooses the set with this name or short name, as the install-set panel commits a choice:
     * every other set gets a DoNotInstallRule. False when no set has the name.
     */
    public boolean setChosenInstallSet(String installSet)
    {
        Enumeration sets = installer().installChildren.elements();
        while (sets.hasMoreElements())
        {
            InstallSet set = (InstallSet) sets.nextElement();
            if (installSet.equals(set.getInstallSetName()) || installSet.equals(set.getShortName()))
            {
                choose(set, set.getShortName());
                return true;
            }
        }
        return false;
    }

    private void choose(InstallSet chosen, String shortName)
    {
        Installer installer = installer();
        Enumeration sets = installer.installChildren.elements();
        while (sets.hasMoreElements())
        {
            InstallSet set = (InstallSet) sets.nextElement();
            if (set != chosen)
            {
                set.addRule(new DoNotInstallRule());
            }
        }
        installer.removeDoNotInstallRules(chosen);
        installer.setChosenInstallSet(chosen, shortName);
        installer.resetSizeRead();
    }

    /**
     * The top-level InstallBundle objects.
     */
    public Vector getInstallBundles()
    {
        Vector bundles = new Vector();
        Enumeration children = installer().visualChildren.elements();
        while (children.hasMoreElements())
        {
            Object child = children.nextElement();
            if (child instanceof InstallBundle)
            {
                bundles.addElement(child);
            }
        }
        return bundles;
    }

    /**
     * Chooses the custom set made of exactly the bundles named in the comma-separated list. False,
     * and nothing changed, when a name is unknown.
     */
    public boolean setChosenInstallBundles(String chosenInstallBundles)
    {
        Vector all = getInstallBundles();
        Vector chosen = new Vector();
        StringTokenizer names = new StringTokenizer(chosenInstallBundles, ",");
        while (names.hasMoreTokens())
        {
            String name = names.nextToken().trim();
            InstallBundle found = null;
            for (int i = 0; i < all.size() && found == null; i++)
            {
                if (name.equals(((InstallBundle) all.elementAt(i)).getVisualName()))
                {
                    found = (InstallBundle) all.elementAt(i);
                }
            }
            if (found == null)
            {
                return false;
            }
            chosen.addElement(found);
        }
        if (customSet == null)
        {
            customSet = new InstallSet();
            customSet.setInstallSetName(LocaleStrings.getString("CustomizeBundlesPanel.custom.visualName"));
            installer().addInstallChild(customSet);
        }
        else
        {
            customSet.unlinkInstallChildren();
        }
        for (int i = 0; i < chosen.size(); i++)
        {
            customSet.addInstallChildAndItsVisualChildren((InstallBundle) chosen.elementAt(i));
        }
        choose(customSet, "CUSTOMIZED_SET");
        return true;
    }

    /**
     * No JRE is bundled with this installer.
     */
    public int getBundledJREStatus()
    {
        return CAN_NOT_INSTALL_JRE;
    }

    /**
     * Always throws: there is no bundled JRE to check or install.
     */
    public boolean installBundledJRE(boolean checkOnly) throws CannotInstallJREException
    {
        throw new CannotInstallJREException("This installer has no bundled JRE (status " + getBundledJREStatus() + ").");
    }

    /**
     * "name:directory" for each Java VM found: the running one, JAVA_HOME, the java on PATH and
     * those under /usr/lib/jvm. Searched on the first call; each call returns a new Vector.
     */
    public Vector getJavaVMList()
    {
        if (javaVMList == null)
        {
            Vector homes = new Vector();
            addJavaHome(homes, System.getProperty("java.home"));
            addJavaHome(homes, System.getenv("JAVA_HOME"));
            String path = System.getenv("PATH");
            if (path != null)
            {
                StringTokenizer dirs = new StringTokenizer(path, File.pathSeparator);
                while (dirs.hasMoreTokens())
                {
                    File java = new File(PathUtils.resolvePath(new File(dirs.nextToken(), "java")));
                    if (java.isFile() && java.getParentFile().getParentFile() != null)
                    {
                        addJavaHome(homes, java.getParentFile().getParent());
                    }
                }
            }
            File[] installed = new File("/usr/lib/jvm").listFiles();
            for (int i = 0; installed != null && i < installed.length; i++)
            {
                addJavaHome(homes, installed[i].getPath());
            }
            javaVMList = new Vector();
            for (int i = 0; i < homes.size(); i++)
            {
                File home = new File((String) homes.elementAt(i));
                javaVMList.addElement(home.getName() + ":" + home.getPath());
            }
        }
        return new Vector(javaVMList);
    }

    private static void addJavaHome(Vector homes, String dir)
    {
        if (dir != null)
        {
            String home = PathUtils.resolvePath(new File(dir));
            if (hasTool(home, "java") && !homes.contains(home))
            {
                homes.addElement(home);
            }
        }
    }

    private static boolean hasTool(String home, String tool)
    {
        File bin = new File(home, "bin");
        return new File(bin, tool).isFile() || new File(bin, tool + ".exe").isFile();
    }

    /**
     * The VMs found, keeping JDKs (they have javac) if jdk and the others if jre. No other kind
     * of VM is searched for.
     */
    public Vector getJavaVMList(boolean fil_jre, boolean fil_jdk, boolean fil_other)
    {
        Vector all = getJavaVMList();
        Vector kept = new Vector();
        for (int i = 0; i < all.size(); i++)
        {
            String entry = (String) all.elementAt(i);
            if (hasTool(entry.substring(entry.indexOf(':') + 1), "javac") ? fil_jdk : fil_jre)
            {
                kept.addElement(entry);
            }
        }
        return kept;
    }

    public void setJavaVMList(Vector list)
    {
        javaVMList = new Vector(list);
    }

    /**
     * Takes a path to a VM (or its java executable), or a "name:directory" list entry. The choice
     * is kept in the variable CHOSEN_JAVA_VM. True if the VM exists.
     */
    public boolean setJavaVM(String vmDir)
    {
        String path = vmDir;
        if (!new File(path).exists() && path.indexOf(':') >= 0)
        {
            path = path.substring(path.indexOf(':') + 1);
        }
        VariableManager.getInstance().putVariable("CHOSEN_JAVA_VM", path);
        return new File(path).exists();
    }

    /**
     * USER_INSTALL_DIR, or the install folder's default path when that is not set yet.
     */
    public String getInstallDirectory()
    {
        String dir = variable("USER_INSTALL_DIR");
        return (dir.length() > 0) ? dir : MagicFolder.get(INSTALL_FOLDER).getPath();
    }

    /**
     * Sets USER_INSTALL_DIR and the install folder, so the disk check and the install use it.
     */
    public void setInstallDirectory(String installDir)
    {
        VariableManager.getInstance().putVariable("USER_INSTALL_DIR", installDir);
        MagicFolder.get(INSTALL_FOLDER).setPath(installDir);
    }

    /**
     * USER_SHORTCUTS, or the user's home when that is not set.
     */
    public String getShortcutDirectory()
    {
        String dir = variable("USER_SHORTCUTS");
        return (dir.length() > 0) ? dir : System.getProperty("user.home");
    }

    /**
     * "" or the value of $DO_NOT_INSTALL$ means no shortcuts.
     */
    public void setShortcutDirectory(String shortcutDir)
    {
        VariableManager.getInstance().putVariable("USER_SHORTCUTS", shortcutDir);
    }
}
