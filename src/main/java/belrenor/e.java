package belrenor;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * Shows folders and vault files in the file choosers.
 */
class e extends FileFilter {
    @Override
    public boolean accept(File file) {
        // Folders pass so the user can move between them; the suffix match is case-sensitive, so
        // ".VAULT" is not shown.
        return file.isDirectory() || file.getName().endsWith(".vault");
    }

    @Override
    public String getDescription() {
        return "BelreNor vault files (*.vault)";
    }
}
