package unnamed;

import java.awt.Frame;

import javax.swing.JFileChooser;

/**
 * A modal dialog to pick a folder.
 */
public class ZeroGDirectoryChooser {
    /**
     * Returns the absolute path of the folder chosen, or null when the user cancels.
     */
    public static String chooseDirectory(Frame parent, String initialDir, String title) {
        JFileChooser chooser = new JFileChooser(initialDir);
        chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        chooser.setDialogTitle(title);
        if (chooser.showOpenDialog(parent) != JFileChooser.APPROVE_OPTION) {
            return null;
        }
        return chooser.getSelectedFile().getAbsolutePath();
    }
}
