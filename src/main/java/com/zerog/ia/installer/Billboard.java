/*
 * Describes one image by a directory path and a file name, and registers its class with
 * ComponentRegistry when the class loads. When feature flag 131072 is off, the path and the visual
 * name fall back to the locale defaults. zipTo packs the image into a ZipLayer between a
 * StartEvent and an EndEvent. checkResources resolves the image on disk, moving the path and name
 * to a located copy if needed. If the image cannot be found, the billboard removes itself and adds
 * a fresh one when the installer has no visual children left.
 */
package com.zerog.ia.installer;

import com.zerog.ia.installer.events.EndEvent;
import com.zerog.ia.installer.util.ZipLayer;

import java.io.File;
import java.util.Enumeration;

import unnamed.ComponentRegistry;
import unnamed.ConsoleLogger;
import unnamed.LocaleStrings;
import unnamed.ResourceLocator;
import unnamed.StartEvent;
import unnamed.Zippable;

public class Billboard extends InstallPiece implements Cloneable, Zippable {
    public static final String DESCRIPTION = "Billboard";
    /**
     * Both defaults are read from locale strings once, at class load; getDefaultImagePath joins
     * path and name with no separator between them, so the path is used as a directory prefix.
     */
    public static final String defaultBillboardName = LocaleStrings.getString("Billboard.imageName");
    public static final String defaultBillboardPath = LocaleStrings.getString("Billboard.imagePath");
    public static final String defaultBillboardVisualName = "(default)";
    public static Class billboardClass;
    public String imageName;
    public String imagePath;

    /**
     * Serialization covers description as well, while getExternalizedProperties lists only the
     * path and the name.
     */
    public static String[] getSerializableProperties() {
        return new String[]{"imagePath", "description", "imageName"};
    }

    public static String getDefaultImagePath() {
        return defaultBillboardPath + defaultBillboardName;
    }

    public void setDefaultLocaleStrings() {
        setImagePath(defaultBillboardPath);
        setImageName(defaultBillboardName);
    }

    public void setImageAbsolute(boolean absolute) {
    }

    public void setImagePath(String imagePath) {
        // The value passes through pathManager's access-path conversion, so getImagePath may not
        // return the exact string given here.
        this.imagePath = InstallPiece.pathManager.createPathBasedOnAccessPath(imagePath);
    }

    public String getImagePath() {
        // Reading has a side effect: with the flag off, the stored path is overwritten by the
        // default, so a custom path is lost on the first read.
        if (!Installer.featureIsEnabled(131072)) {
            this.imagePath = defaultBillboardPath;
        }
        return this.imagePath;
    }

    /**
     * Returns "(default)" when the flag is off or when name and path both equal the defaults,
     * otherwise the image name; the getImagePath call may itself reset the path.
     */
    public String getVisualNameSelf() {
        String imageName = getImageName();
        if (!Installer.featureIsEnabled(131072)) {
            return defaultBillboardVisualName;
        }
        return (defaultBillboardName.equals(imageName) && getImagePath().equals(defaultBillboardPath)) ? defaultBillboardVisualName : imageName;
    }

    public void setImageName(String imageName) {
        this.imageName = imageName;
    }

    public String getImageName() {
        return this.imageName;
    }

    /**
     * Has no rules of its own: passes if any install parent passes, and fails with no parents or
     * when none pass.
     */
    public boolean checkRules() {
        Enumeration installParents = getInstallParents();
        if (installParents == null) {
            return false;
        }
        while (installParents.hasMoreElements()) {
            if (((InstallPiece) installParents.nextElement()).checkRules()) {
                return true;
            }
        }
        return false;
    }

    public void zipTo(ZipLayer zipLayer) {
        // With a missing path or name, only a report is written and no start or end event is
        // fired.
        if (getImagePath() == null || getImageName() == null) {
            ConsoleLogger.getInstance().report(getVisualNameSelf() + " <> ", false);
            return;
        }
        processEvent(new StartEvent(this));
        try {
            // The source is the path after substitution, joined with the image name; any exception
            // is printed and reported, and the EndEvent below still fires.
            zipLayer.addFileEntry(InstallPiece.pathManager.getSubstitutedFilePath(getImagePath()), "imagePath", getImageName(), "imageName", this, 8, Installer.resolveResourceEntry(getImagePath(), getImageName()));
        } catch (Exception e) {
            e.printStackTrace();
            ConsoleLogger.getInstance().report(getVisualNameSelf(), getImageName(), InstallPiece.pathManager.getSubstitutedFilePath(getImagePath()), e.getMessage());
        }
        processEvent(new EndEvent(this));
    }

    public Object clone() {
        // Copies this piece's state into a new Billboard through the superclass clone helper.
        return super.clone(new Billboard());
    }

    public String[] getExternalizedProperties() {
        return new String[]{"imagePath", "imageName"};
    }

    public boolean checkResources() {
        // A path equal to the locale default is accepted without looking on disk.
        if (getImagePath() != null && getImagePath().equals(defaultBillboardPath)) {
            return true;
        }
        StringBuffer stringBuffer = new StringBuffer(InstallPiece.pathManager.getSubstitutedFilePath(getImagePath()));
        stringBuffer.append(File.separator);
        stringBuffer.append(getImageName());
        String filePath = stringBuffer.toString();
        // Result 0 accepts the location, 1 runs this whole check again from the top, and 2
        // searches through findLocation; any other result falls through to removal.
        switch (ResourceLocator.checkLocation(filePath, getImagePath() + File.separator + getImageName())) {
            case 0:
                return true;
            case 1:
                return checkResources();
            case 2:
                String findLocation = ResourceLocator.findLocation(filePath, getInstaller());
                if (findLocation != null) {
                    File file = new File(findLocation);
                    // Splits the found file into its parent, always stored with a trailing
                    // separator, and its name; with no parent, the old path is kept and only the
                    // name changes.
                    if (file.getParent() != null) {
                        if (file.getParent().endsWith(File.separator)) {
                            setImagePath(file.getParent());
                        } else {
                            setImagePath(file.getParent() + File.separator);
                        }
                    }
                    setImageName(file.getName());
                    return true;
                }
                break;
        }
        // The image could not be resolved: drop this billboard and keep at least one in the installer.
        removeFromTrees();
        if (getInstaller().visualChildren.size() < 1) {
            getInstaller().addVisualChild(new Billboard());
        }
        return false;
    }

    /**
     * Turns the checked ClassNotFoundException into a NoClassDefFoundError, so a missing class
     * fails class loading.
     */
    public static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    static {
        // Caches the Class object once, then registers it under DESCRIPTION.
        Class cls = billboardClass;
        if (cls == null) {
            cls = classForName("com.zerog.ia.installer.Billboard");
            billboardClass = cls;
        }
        ComponentRegistry.register(cls, DESCRIPTION, null);
    }
}
