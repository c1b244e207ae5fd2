package com.zerog.ia.installer;

import com.zerog.ia.installer.util.VariableManager;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.Vector;

import unnamed.ChmodBatch;
import unnamed.DuringEvent;
import unnamed.TargetEvent;
import unnamed.TargetListener;

/**
 * Installs one payload file: copies sourcePath + sourceName (a classpath resource, else a file)
 * to the destination folder (default $USER_INSTALL_DIR$) under destinationName, and queues its
 * Unix permissions. Target listeners hear when the destination changes or the action is removed.
 */
public class FileAction extends Action implements Installable {
    public String sourcePath;
    public String sourceName;
    public String destinationPath = "$USER_INSTALL_DIR$";
    public String destinationName;
    public String unixPermissions;
    public boolean overrideUnixPermissions = false;
    public boolean shouldUninstall = true;
    public transient Vector targetListeners = new Vector();

    public String getSourcePath() {
        return this.sourcePath;
    }

    public void setSourcePath(String sourcePath) {
        this.sourcePath = sourcePath;
    }

    public String getSourceName() {
        return this.sourceName;
    }

    public void setSourceName(String sourceName) {
        this.sourceName = sourceName;
    }

    /** The expanded destination folder, ending with a separator. */
    public String getDestinationPath() {
        String path = VariableManager.getInstance().expand(this.destinationPath);
        if (path.length() > 0 && !path.endsWith("/") && !path.endsWith(File.separator)) {
            path += File.separator;
        }
        return path;
    }

    public void setDestinationPath(String destinationPath) {
        this.destinationPath = destinationPath;
        fireTargetChanged();
    }

    public String getDestinationName() {
        return this.destinationName;
    }

    public void setDestinationName(String destinationName) {
        this.destinationName = destinationName;
        fireTargetChanged();
    }

    public String getUnixPermissions() {
        return this.unixPermissions;
    }

    public void setUnixPermissions(String unixPermissions) {
        this.unixPermissions = unixPermissions;
    }

    public boolean getOverrideUnixPermissions() {
        return this.overrideUnixPermissions;
    }

    public void setOverrideUnixPermissions(boolean overrideUnixPermissions) {
        this.overrideUnixPermissions = overrideUnixPermissions;
    }

    /** False keeps the file out of what the uninstaller removes. */
    public boolean getShouldUninstall() {
        return this.shouldUninstall;
    }

    public void setShouldUninstall(boolean shouldUninstall) {
        this.shouldUninstall = shouldUninstall;
    }

    /** A file without a visual name shows its destination name. */
    public String getVisualNameSelf() {
        return this.visualName != null ? this.visualName : getDestinationName();
    }

    // ----- target listeners

    public void addTargetListener(TargetListener listener) {
        this.targetListeners.addElement(listener);
    }

    public void removeTargetListener(TargetListener listener) {
        this.targetListeners.removeElement(listener);
    }

    public void installPieceRemoved() {
        fireTargetChanged();
    }

    private void fireTargetChanged() {
        Object[] listeners = this.targetListeners.toArray();
        for (int i = 0; i < listeners.length; i++) {
            ((TargetListener) listeners[i]).targetChanged(new TargetEvent(this));
        }
    }

    // ----- installing

    /** The source as a classpath resource, else as an existing file, else null. */
    private URL getSource() throws Exception {
        if (this.sourceName == null) {
            return null;
        }
        String entry = Installer.resolveResourceEntry(this.sourcePath, this.sourceName);
        URL url = FileAction.class.getClassLoader().getResource(entry);
        if (url == null && new File(entry).isFile()) {
            url = new File(entry).toURI().toURL();
        }
        return url;
    }

    /** The source's size in bytes, 0 when there is no source. */
    public long getSizeSelf() {
        try {
            URL source = getSource();
            return source == null ? 0 : source.openConnection().getContentLengthLong();
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Copies the source to the destination, creating the missing folders, records what it created
     * in the Installer's installed files and queues the Unix permissions.
     */
    public IAStatus installSelf() throws Exception {
        URL source = getSource();
        if (source == null) {
            throw new FileNotFoundException(Installer.resolveResourceEntry(this.sourcePath, this.sourceName));
        }
        File destination = new File(getDestinationPath() + getDestinationName()).getAbsoluteFile();
        Vector installed = getInstaller().getInstalledFiles();
        makeFolders(destination.getParentFile(), installed);
        float size = getSizeSelf();
        InputStream in = source.openStream();
        OutputStream out = new FileOutputStream(destination);
        try {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0;) {
                out.write(buffer, 0, n);
                if (size > 0) {
                    processEvent(new DuringEvent(this, n / size));
                }
            }
        } finally {
            in.close();
            out.close();
        }
        if (this.shouldUninstall && !installed.contains(destination.getPath())) {
            installed.addElement(destination.getPath());
        }
        if (this.unixPermissions != null && this.unixPermissions.length() > 0) {
            ChmodBatch.getInstance().addChmod(destination.getPath(), this.unixPermissions);
        }
        return new IAStatus(this, 95);
    }

    /** Creates folder and its missing parents, recording each one created, outermost first. */
    private static void makeFolders(File folder, Vector installed) throws Exception {
        if (folder == null || folder.isDirectory()) {
            return;
        }
        makeFolders(folder.getParentFile(), installed);
        if (!folder.mkdir()) {
            throw new FileNotFoundException("Couldn't create " + folder.getPath());
        }
        installed.addElement(folder.getPath());
    }
}
