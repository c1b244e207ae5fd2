package com.zerog.ia.installer;

import java.io.File;
import java.io.IOException;

import unnamed.ComponentRegistry;
import unnamed.TargetEvent;
import unnamed.TargetListener;
import unnamed.TrackedFile;

/**
 * Deletes one file or directory. A linked target action supplies the path and overrides
 * fileToDelete.
 */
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

    public Delete(String str) {
        this.fileToDelete = str;
    }

    public Delete(File file) {
        this(file.getPath());
    }

    public Delete() {
    }

    public void setTargetAction(FileAction fileAction) {
        // Detach from the old target first, so only the current target sends change events.
        FileAction fileAction2 = this.targetAction;
        if (fileAction2 != null) {
            fileAction2.removeTargetListener(this);
        }
        this.targetAction = fileAction;
        FileAction fileAction3 = this.targetAction;
        if (fileAction3 != null) {
            fileAction3.addTargetListener(this);
        }
    }

    public FileAction getTargetAction() {
        return this.targetAction;
    }

    /**
     * Any change to the target unlinks it. Later runs then use the last fileToDelete value.
     */
    public void targetChanged(TargetEvent targetEvent) {
        InstallPiece installPiece = (InstallPiece) targetEvent.getSource();
        setTargetAction(null);
    }

    public void installPieceRemoved() {
        FileAction fileAction = this.targetAction;
        if (fileAction != null) {
            fileAction.removeTargetListener(this);
        }
    }

    public void setFileToDelete(String str) {
        this.fileToDelete = str;
    }

    public String getFileToDelete() {
        return this.fileToDelete;
    }

    public IAStatus installSelf() throws IOException {
        FileAction fileAction = this.targetAction;
        if (fileAction != null) {
            // Path and name are joined directly, so the destination path needs a trailing
            // separator.
            this.fileToDelete = fileAction.getDestinationPath() + this.targetAction.getDestinationName();
        } else if (this.fileToDelete == null) {
            this.fileToDelete = getDestinationPath() + getDestinationName();
        }
        delete(new File(this.fileToDelete));
        return new IAStatus(this, 95);
    }

    public static void delete(String str) throws IOException {
        delete(new TrackedFile(str));
    }

    /**
     * Throws IOException when the entry survives. Plain files are wrapped in TrackedFile before
     * deleting.
     */
    public static void delete(File file) throws IOException {
        File trackedFile = file instanceof TrackedFile ? file : new TrackedFile(file);
        // A plain delete is tried first; it removes files and empty directories. Only a directory
        // with contents falls back to recursive deletion.
        if (!trackedFile.delete()) {
            if (!trackedFile.isDirectory()) {
                throw new IOException("Couldn't delete " + trackedFile.getPath());
            } else if (!deleteDirectory(trackedFile)) {
                throw new IOException("Couldn't delete " + trackedFile.getPath());
            }
        }
    }

    public static boolean deleteDirectory(File file) {
        String[] list = file.list();
        // Contents that cannot be listed cannot be deleted.
        if (list == null) {
            return false;
        }
        int length = list.length;
        for (int i = 0; i < length; i++) {
            File file2 = new File(file.getPath() + File.separator + list[i]);
            if (file2.isDirectory() && !deleteDirectory(file2)) {
                return false;
            }
            // A failed delete of a single file is ignored here; the final delete of the directory
            // then returns false.
            file2.delete();
        }
        return file.delete();
    }

    public static Class classForName(String str) {
        try {
            return Class.forName(str);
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
