package unnamed;

import com.apple.mrj.MRJFileUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Vector;

import javax.swing.filechooser.FileSystemView;

public class MacFileSystemView extends javax.swing.filechooser.FileSystemView{

  /** Is f a direct child of "/" ? */
  public boolean isRoot(File f) {
    if (f != null && f.getParent() != null) {
      return (f.getParent().equals("/"));
    } else {
      return false;
    }
  }

  /**
   * Creates a new folder with a default folder name.
   */
  public File createNewFolder(File containingDir) throws IOException {
    if (containingDir == null) {
      throw new IOException("Containing folder is null");
    }

    // Create a default folder name
    File newFolder = createFileObject(containingDir, "untitled folder");

    // Make it unique
    int i = 1;
    // Tries "untitled folder", then "untitled folder 1" through "untitled folder 99".
    while (newFolder.exists() && (i < 100)) {
      newFolder = createFileObject(containingDir, "untitled folder " + i);
      i++;
    }

    if (newFolder.exists()) {
      throw new IOException("Folder already exists:" + newFolder.getAbsolutePath());
    }

    // Create the new folder (make every intermediate directory)
    if (!newFolder.mkdirs()) {
      throw new IOException("Folder could not be created:" + newFolder.getAbsolutePath());
    }

    // return the newly created folder
    return newFolder;
  }

  /** Does f refer to a hidden file? */
  public boolean isHiddenFile(File f) {
    String name = ((f != null) ? f.getName() : "");

    boolean hidden=false;
    // Only a file named "Icon" plus a carriage return counts as hidden; dot-files are shown.
    if ("Icon\r".equals(name)) {
      hidden = true;
    } 

    return hidden;
  }

  /** Returns the entries directly under "/" as roots. */
  public File[] getRoots() {
    File root = new File("/");
    String subNames[] = root.list();
    File newroots[] = new File[subNames.length];
    for (int i=0; i < subNames.length; i++){
      // The root path is "/", so concatenation gives "/name" with no extra separator.
      newroots[i] = new File(root.getPath()+subNames[i]);
    }
    return newroots;
  }

    /**
     * Returns the files in the folder. Below a direct child of "/" the Desktop folder is
     * left out; when listing "/" the contents of each root's Desktop folder are added.
     */
    public File[] getFiles(File folder, boolean useFileHiding) {
        Vector files = new Vector();

        boolean gettingRoot=false;
        boolean fixForDesktop=false;
        File lastFullVolume = null;

        if (folder == null) {
            folder = new File("/");
        }
        String folderName = folder.toString();

        String desktopFolderName = null;
        if (folderName.equals("/")) {
            fixForDesktop = true;
        }
        else if (isRoot(folder)) {
            gettingRoot = true;
        }

//      Try to get Desktop name from MRJ
        if(fixForDesktop || gettingRoot) {
            try {
                // Any failure leaves the name null, which turns off both Desktop adjustments
                // below.
                desktopFolderName = MRJFileUtils.findFolder(MRJFileUtils.kDesktopFolderType).getName();
            }
            catch(FileNotFoundException fnfe) {
                desktopFolderName = null;
            }
            catch(Exception e) {
                desktopFolderName = null;
            }
        }

        // List the folder's sub folders/files as File objects.  Hide invisible files using
        // useFileHiding and isHiddenFile().
        String[] fileNames = folder.list();
        // A folder that cannot be listed yields no entries.
        int numFiles = (fileNames == null) ? 0 : fileNames.length;
        for(int index=0; index < numFiles; index++) {
            File file = createFileObject(folder, fileNames[index]);
            // Below a root, the entry named like the Desktop folder is skipped.
            if(gettingRoot && desktopFolderName != null
            && (file == null || file.equals(createFileObject(folder, desktopFolderName)))) {
                continue;
            }

            if (useFileHiding) {
                if (!isHiddenFile(file)) {
                    files.addElement(file);
                }
            } else {
                files.addElement(file);
            }
        }

        // When folder is "/", add the contents of the Desktop folder under each root entry.
        if (fixForDesktop && desktopFolderName != null) {
            // Desktop contents of every root are appended after the normal listing, so names can
            // repeat across volumes.
            File[] volumes = getRoots();
            for (int index=0; index < volumes.length; index++) {
                String desktopFolderSubFiles[] = null;
                File desktopFolder = createFileObject(volumes[index], desktopFolderName);
                if(desktopFolder != null) {
                    desktopFolderSubFiles = desktopFolder.list();
                }

                if(desktopFolderSubFiles != null) {
                    for (int desktopFileIndex=0; desktopFileIndex < desktopFolderSubFiles.length; desktopFileIndex++) {
                        File file = createFileObject(desktopFolder, desktopFolderSubFiles[desktopFileIndex]);
                        if (useFileHiding) {
                            if (!isHiddenFile(file)) {
                                files.addElement(file);
                            }
                        } else {
                            files.addElement(file);
                        }
                    }
                }
            }
        }

        // Copy vector into array
        File[] fileArray = new File[files.size()];
        files.copyInto(fileArray);

        return fileArray;
    }

}
