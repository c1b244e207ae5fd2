/*
 * Deletes a file or folder, choosing the path from a linked target FileAction's destination, else
 * an explicit path, else its own destination. While linked, it listens to the target, and any
 * change event from the target drops the link. The static delete helpers try a plain delete first
 * and fall back to a recursive folder delete. Registers itself with ComponentRegistry under
 * "Delete File/Folder" when loaded.
 */
package com.zerog.ia.installer;

import java.io.File;
import java.io.IOException;

import unnamed.ComponentRegistry;
import unnamed.TargetEvent;
import unnamed.TargetListener;
import unnamed.TrackedFile;

public class Delete extends FileAction implements TargetListener {
    public static Class deleteClass;
    public String fileToDelete;
    public FileAction targetAction;

    public static String[] getSerializableProperties() {
        return new String[]{"targetAction", "unixPermissions", "sourceName", "description", "overrideUnixPermissions", "fileToDelete", "sourcePath", "shouldUninstall", "destinationName"};
    }

    public static int getUninstallSequenceNum() {
        return 2070;
    }

    public Delete(String fileToDelete) {
        this.fileToDelete = fileToDelete;
    }

    public Delete(File file) {
        this(file.getPath());
    }

    public Delete() {
    }

    public void setTargetAction(FileAction fileAction) {
        // The listener moves with the link: it is taken off the old target before being added to
        // the new one, and null just detaches.
        FileAction previousTarget = this.targetAction;
        if (previousTarget != null) {
            previousTarget.removeTargetListener(this);
        }
        this.targetAction = fileAction;
        FileAction newTarget = this.targetAction;
        if (newTarget != null) {
            newTarget.addTargetListener(this);
        }
    }

    public FileAction getTargetAction() {
        return this.targetAction;
    }

    public void targetChanged(TargetEvent targetEvent) {
        // Any change on the target clears the link instead of following it.
        setTargetAction(null);
    }

    public void installPieceRemoved() {
        // Stops listening but keeps the targetAction field, so getTargetAction still returns it.
        FileAction fileAction = this.targetAction;
        if (fileAction != null) {
            fileAction.removeTargetListener(this);
        }
    }

    public void setFileToDelete(String fileToDelete) {
        this.fileToDelete = fileToDelete;
    }

    public String getFileToDelete() {
        return this.fileToDelete;
    }

    public IAStatus installSelf() throws IOException {
        FileAction fileAction = this.targetAction;
        // A linked target wins and overwrites fileToDelete on every run; its path and name are
        // joined with no separator, e.g. "/opt/app/" + "readme.txt".
        if (fileAction != null) {
            this.fileToDelete = fileAction.getDestinationPath() + this.targetAction.getDestinationName();
        } else if (this.fileToDelete == null) {
            // Its own destination is used only when no target is linked and no explicit path was
            // ever set.
            this.fileToDelete = getDestinationPath() + getDestinationName();
        }
        delete(new File(this.fileToDelete));
        // Returns status 95 only on success; a failed delete comes out as an IOException.
        return new IAStatus(this, 95);
    }

    public static void delete(String path) throws IOException {
        delete(new TrackedFile(path));
    }

    public static void delete(File file) throws IOException {
        // Wraps in TrackedFile unless it already is one; the directory fallback is tried only
        // after a plain delete fails.
        File trackedFile = file instanceof TrackedFile ? file : new TrackedFile(file);
        if (!trackedFile.delete()) {
            if (!trackedFile.isDirectory()) {
                throw new IOException("Couldn't delete " + trackedFile.getPath());
            } else if (!deleteDirectory(trackedFile)) {
                throw new IOException("Couldn't delete " + trackedFile.getPath());
            }
        }
    }

    public static boolean deleteDirectory(File file) {
        // Deletes depth first; a failing subfolder stops the walk at once, leaving earlier
        // children already removed.
        String[] list = file.list();
        // Contents that cannot be listed cannot be deleted.
        if (list == null) {
            return false;
        }
        int length = list.length;
        for (int i = 0; i < length; i++) {
            File child = new File(file.getPath() + File.separator + list[i]);
            if (child.isDirectory() && !deleteDirectory(child)) {
                return false;
            }
            // Results for single files are ignored; the final delete of the folder shows whether
            // anything remained. Children here are plain Files, not TrackedFiles.
            child.delete();
        }
        return file.delete();
    }

    public static Class classForName(String className) {
        try {
            // Turns a missing class into a NoClassDefFoundError during class loading.
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    static {
        Class cls = deleteClass;
        if (cls == null) {
            cls = classForName("com.zerog.ia.installer.Delete");
            deleteClass = cls;
        }
        ComponentRegistry.register(cls, "Delete File/Folder", null);
    }
}
