/*
 * Holds the large and small Windows icon locations for a file action, registers itself under a
 * reference name with its Installer, and checks and packages the icon files. Path setters
 * normalize icon paths through ZGPathManager. saveIcons and verifyIcons resolve the paths with
 * getSubstitutedFilePath before locating or packaging the files. Each getter falls back to the
 * other icon's value when its own is null. setInstaller starts registration in the Installer's
 * ReferenceNameRegistry; without an Installer, a name is only stored and flagged stale.
 */
package com.zerog.ia.installer.util;

import com.zerog.ia.installer.FileAction;
import com.zerog.ia.installer.Installer;
import com.zerog.ia.installer.ScriptObject;
import com.zerog.ia.installer.actions.CreateShortcut;
import com.zerog.ia.installer.actions.MakeExecutable;

import java.io.File;
import java.io.Serializable;

import unnamed.ReferenceNameRegistry;
import unnamed.Util;
import unnamed.ConsoleLogger;
import unnamed.ResourceLocator;

public class BindingWin32 implements ScriptObject, Serializable {
    /**
     * Transient, so a deserialized copy starts with this name null and the stale flag false.
     * refreshReferenceName sets the flag to force a new registration.
     */
    public transient String referenceName;
    /**
     * True while referenceName is not registered with the current Installer's registry. Both
     * getReferenceName and refreshReferenceName register again while it is set.
     */
    public transient boolean referenceNameStale;
    public Installer installer;
    public String largeIconPath, largeIconName, smallIconPath, smallIconName;
    /**
     * Static and transient, so every instance uses this one manager to normalize stored icon paths
     * and to resolve them to real file locations.
     */
    public static transient ZGPathManager pathManager = ZGPathManager.getInstance();
    /**
     * The action whose icon verifyIcons clears when an icon cannot be resolved. A null action is
     * allowed and is only logged there.
     */
    public FileAction action = null;
    
    /**
     * Lists the five property names reported as serializable. referenceName, the stale flag,
     * action and pathManager are not among them.
     */
    public static String[] getSerializableProperties() {
        return new String[] {
            "installer",
            "smallIconName",
            "largeIconName",
            "smallIconPath",
            "largeIconPath"
        };
    }   
    
    public BindingWin32() {
        this((FileAction)null);
    }
    
    /**
     * Defaults both icons to noIconLarge.gif and noIconSmall.gif in the same resource folder.
     */
    public BindingWin32(FileAction action) {
        this(
            action, 
            "com/zerog/ia/designer/images", 
            "noIconLarge.gif", 
            "com/zerog/ia/designer/images",
            "noIconSmall.gif"
        );
    }
    
    public BindingWin32(
        String largeIconPath, 
        String largeIconName, 
        String smallIconPath, 
        String smallIconName
    ) {
        this((FileAction)null, largeIconPath, largeIconName, smallIconPath, smallIconName);
    }
    
    /**
     * Stores the paths exactly as given, without the createPathBasedOnAccessPath step that the
     * path setters apply.
     */
    public BindingWin32(FileAction action, String largeIconPath, String largeIconName, String smallIconPath, String smallIconName) {
        this.action = action;
        this.largeIconPath = largeIconPath;
        this.largeIconName = largeIconName;
        this.smallIconPath = smallIconPath;
        this.smallIconName = smallIconName;
    }
    public void setAction(FileAction action) {
        this.action = action;
    }
    /**
     * Adds both icon files to the given zip layer.
     */
    public void saveIcons(ZipLayer zipLayer) {
        // Reads the fields directly rather than through the fallback getters, so an icon whose own
        // name is null is skipped. The substituted path is the source, and the last argument keeps
        // the unsubstituted path joined with the name.
        if(largeIconName != null){
            String largeIconSubstituted = pathManager.getSubstitutedFilePath(largeIconPath);
            try{
                zipLayer.addFileEntry(
                        largeIconSubstituted,
                        "largeIconPath",
                        largeIconName,
                        "largeIconName",
                        this,
                        8,
                        Installer.joinPath(largeIconPath, largeIconName)
                );
            }catch(Exception e){
                // The failure is printed and reported but not rethrown, so the small icon is still
                // tried after a failed large one.
                e.printStackTrace();
                ConsoleLogger.getInstance().
                    report("BindingWin32", largeIconName, pathManager.getSubstitutedFilePath(largeIconPath), e.getMessage());
            }
        }
        if(smallIconName != null){
            String smallIconSubstituted = pathManager.getSubstitutedFilePath(smallIconPath);
            try{
                zipLayer.addFileEntry(
                        smallIconSubstituted,
                        "smallIconPath",
                        smallIconName,
                        "smallIconName",
                        this,
                        8, 
                        Installer.joinPath(smallIconPath, smallIconName)
                );
            }catch(Exception e){
                e.printStackTrace();
                ConsoleLogger.getInstance().
                    report("BindingWin32", smallIconName, pathManager.getSubstitutedFilePath(smallIconPath), e.getMessage());
            }
        }
    }
    /**
     * Marks the reference name as stale and registers it again.
     */
    public void refreshReferenceName() {
        // Forcing the flag makes the call below register again even when the name has not changed.
        // With no name yet, getReferenceName passes the current null name on.
        this.referenceNameStale = true;
        if(this.referenceName == null) {
            getReferenceName();
        } else {
            setReferenceName(this.referenceName);
        }
    }
    
    /**
     * Set reference name, registering it with the Installer if possible.
     */
    public void setReferenceName(String newName) {
        Installer inst = getInstaller();
        // The identifier produced by Util.makeIdentifier, not the raw name, is the value that is
        // compared and registered.
        String base = Util.makeIdentifier(newName);
        // Without an Installer, the base is kept unregistered and marked stale, so a later
        // getReferenceName or refresh registers it once an Installer is set.
        if(inst == null) {
            this.referenceName = base;
            this.referenceNameStale = true;
        } else {
            // Registers only when the name is stale or its base has changed. An unchanged, fresh
            // name leaves the registry untouched.
            if(this.referenceNameStale || !base.equals(this.referenceName)) {
                ReferenceNameRegistry registry = inst.getReferenceNameRegistry();
                // First remove the old mapping
                if((this.referenceName != null) && (registry.lookup(this.referenceName) == this)) {
                    // The old name is removed only if it still maps to this object, so a mapping
                    // now held by another object is left alone.
                    registry.remove(this.referenceName);
                }
                // The name the registry returns is stored instead of base, because the two may
                // differ.
                this.referenceName = registry.register(base, this);
                this.referenceNameStale = false;
            }
        }
    }
    
    /**
     *	Get reference name
     */
    public String getReferenceName() {
        // A stale name with no Installer is replaced by an error text and logged. With an
        // Installer, it is registered again before being returned.
        if(referenceNameStale) {
            if(getInstaller() == null) {
                this.referenceName = "Error, no Installer";
                System.err.println(this + " has no Installer!");
            } else {
                setReferenceName(this.referenceName);
            }
        }
        return this.referenceName;
    }
    
    /**
     * Falls back to the small icon's path only when the large one is missing. For example, a null
     * largeIconPath and a smallIconPath of "images" return "images". The other three getters
     * mirror this.
     */
    public String getLargeIconPath() {
        if(largeIconPath == null && smallIconPath != null) {
            return smallIconPath;
        } else {
            return largeIconPath;
        }
    }
    
    /**
     * Paths are normalized through pathManager when set, while icon names are stored as given.
     */
    public void setLargeIconPath(String newVal) {
        this.largeIconPath = pathManager.createPathBasedOnAccessPath(newVal);
    }
    
    public String getLargeIconName() {
        if(largeIconName == null && smallIconName != null) {
            return smallIconName;
        } else {
            return largeIconName;
        }
    }
    
    public void setLargeIconName(String newVal) {
        this.largeIconName = newVal;
    }
    
    public String getSmallIconPath() {
        if(smallIconPath == null && largeIconPath != null) {
            return largeIconPath;
        } else {
            return smallIconPath;
        }
    }
    
    public void setSmallIconPath(String newVal) {
        this.smallIconPath = pathManager.createPathBasedOnAccessPath(newVal);
    }
    
    public String getSmallIconName() {
        if(smallIconName == null && largeIconName != null) {
            return largeIconName;
        } else {
            return smallIconName;
        }
    }
    
    public void setSmallIconName(String newVal) {
        this.smallIconName = newVal;
    }
    
    /**
     * A null Installer is ignored and keeps the current one. Otherwise registration happens at
     * once from smallIconName plus "Icon"; for example, "noIconSmall.gif" gives
     * "noIconSmall.gifIcon" before makeIdentifier.
     */
    public void setInstaller(Installer installer){
        if(installer!=null){
            this.installer=installer;
            this.setReferenceName(this.smallIconName+"Icon");
        }
    }
    public Installer getInstaller(){
        return (this.installer);
    }
    public String getVariant() {
        return null;
    }
    /**
     * Index 0 selects the large icon and any other index the small one. The path is built from the
     * fallback getters joined by File.separator rather than Installer.joinPath.
     */
    private String getIconFilePath(int index) {
        String filePath = "";
        if(index == 0) {
            filePath = this.getLargeIconPath() + File.separator + this.getLargeIconName();
        } else {
            filePath = this.getSmallIconPath() + File.separator + this.getSmallIconName();
        }
        return filePath;
    }
    private void setIconPath(int index, String newPath) {
        // A null path also clears that icon's name, and an empty path is stored through the
        // normalizing setter.
        if(newPath == null) {
            newPath = "";
            this.setIconName(index, null);
        }
        if(index == 0) {
            this.setLargeIconPath(newPath);
        } else {
            this.setSmallIconPath(newPath);
        }
    }
    private void setIconName(int index, String newName) {
        if(index == 0) {
            this.setLargeIconName(newName);
        } else {
            this.setSmallIconName(newName);
        }
    }
    /**
     * Checks the large icon (index 0) and then the small one. Returns true only when both resolve,
     * and stops at the first icon that stays unresolved.
     */
    public boolean verifyIcons(){
        boolean result = false;
        for(int i = 0; i < 2; i++) {
            result = false; // each icon is judged on its own
            // The answer from ResourceLocator selects a case below. Any value other than 0, 1 or 2
            // leaves result false.
            String filePath = pathManager.getSubstitutedFilePath(this.getIconFilePath(i));
            String origFilePath = this.getIconFilePath(i);
            int answer = ResourceLocator.checkLocation(filePath, origFilePath);
            switch(answer) {
                case 0: // file is in place
                    result = true;
                    break;
                case 1: // file was dropped, check again
                    // Reruns the whole check from the large icon, and that outcome stands for icon
                    // i.
                    result = this.verifyIcons();
                    break;
                case 2: // another file has to be chosen
                    // A null selection means no replacement was chosen, so result stays false.
                    String selectedPath = ResourceLocator.findLocation(filePath, this.getInstaller());
                    if(selectedPath != null) {
                        File file = new File(selectedPath);
                        // For example, a chosen "C:\icons\app.ico" passes "C:\icons\" to
                        // setIconPath and stores the name "app.ico". With no parent directory,
                        // only the name changes.
                        String path = file.getParent();
                        if(file.getParent() != null) {
                            if(path.endsWith(File.separator)) {
                                this.setIconPath(i, file.getParent());
                            } else {
                                this.setIconPath(i, path + File.separator);
                            }
                        }
                        if(i == 0){
                            this.setLargeIconName(file.getName());
                        }else{
                            this.setSmallIconName(file.getName());
                        }
                        // Any chosen file counts as found, without checking its location again.
                        result = true;
                    }
                    break;
            
            }
            // On failure, the icon on a MakeExecutable or CreateShortcut action is cleared. The
            // loop then stops, so the small icon is not checked after a failed large one.
            if(!result) {
                String message = null;
                if(this.action != null) {
                    if(this.action instanceof MakeExecutable){			    			
                        message = "Icon for the executable not found.";
                        System.err.println("    BindingWin32: setting executable icon to null");
                        ((MakeExecutable)this.action).setExecutableIcon(null);
                    }else if(this.action instanceof CreateShortcut){
                        message = "Short cut icon for the executable not found.";
                        System.err.println("    BindingWin32: setting shortcut icon to null");                       
                        ((CreateShortcut)this.action).setShortcutIcon(null);
                    }
                } else {
                    System.err.println("    BindingWin32: action WAS null!");
                }
                break;
            }
        }
        return result;
    }
} // Main Class
