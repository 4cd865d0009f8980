package belrenor;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

/**
 * The document: its text, the vault file and password it is saved with, whether it has unsaved
 * changes, and the last search. Changes are reported to the view as "text", "title" and
 * "isdirty" property changes.
 */
class b {
    /** The edition figure: this is the trial edition. */
    private static final float EDITION = 6503.0f;

    /**
     * Every event is fired with an old value of null, so listeners get it even when the value is
     * unchanged.
     */
    private final PropertyChangeSupport changes = new PropertyChangeSupport(this);
    /**
     * Stored in each vault header; empty until a(String) sets it.
     */
    private String version = "";
    private String text = "";
    /**
     * The document is dirty when text differs from savedText; both start empty, so a new document
     * is clean.
     */
    private String savedText = "";
    private File file;
    private char[] password;
    private String findString = "";
    private boolean findMatchCase;

    void a(PropertyChangeListener listener) {
        changes.addPropertyChangeListener(listener);
    }

    void a(String version) {
        this.version = version;
    }

    float a_2() {
        return EDITION;
    }

    /**
     * Starts a new, empty, untitled document.
     */
    void a_3() {
        // Sets no vault file, so b() returns false afterwards.
        load("", null, null, "Untitled");
    }

    boolean c() {
        return !text.equals(savedText);
    }

    void b(String text) {
        this.text = text;
        // Fired on every edit with the recomputed state, which turns false again when an edit
        // restores the saved text.
        changes.firePropertyChange("isdirty", null, c());
    }

    boolean b() {
        return file != null;
    }

    /**
     * Saves to the document's vault file.
     */
    boolean a() {
        // Expects a vault file and password from an earlier open or save-as, that is, b() is true.
        if (!a.write(file, version, text, password))
            return false;
        // The document turns clean only after a successful write.
        savedText = text;
        changes.firePropertyChange("isdirty", null, false);
        return true;
    }

    /**
     * Saves as a new vault file with the given password.
     */
    boolean a(File file, char[] password) {
        if (!a.write(file, version, text, password))
            return false;
        savedText = text;
        // setFile keeps a copy of the password and fires the new title and the clean state.
        setFile(file, password, file.getName());
        return true;
    }

    /**
     * Opens a plain text file.
     */
    boolean a(File file) {
        try {
            // Malformed UTF-8 is replaced rather than rejected. A plain file sets no vault file or
            // password.
            load(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8), null, null, file.getName());
            return true;
        } catch (IOException ex) {
            return false;
        }
    }

    /**
     * Opens a vault file; the document is unchanged when it cannot be decrypted.
     */
    boolean b(File file, char[] password) {
        String vaultText = a.read(file, password);
        if (vaultText == null)
            return false;
        // load keeps its own copy of the password through setFile.
        load(vaultText, file, password, file.getName());
        return true;
    }

    /**
     * Stores the search for later a(int) calls, then searches from the start.
     */
    int a(String findString, boolean matchCase) {
        this.findString = findString;
        this.findMatchCase = matchCase;
        return a(0);
    }

    /**
     * The next occurrence of the last search string at or after the position, or -1.
     */
    int a(int position) {
        // An empty search string matches nothing, instead of matching at every position.
        if (findString.isEmpty())
            return -1;
        // The last start is text.length() - findString.length(): "ab" in "xxab" tries 0 to 2. A
        // negative position starts at 0, and a search string longer than the text tries nothing.
        for (int i = Math.max(position, 0); i <= text.length() - findString.length(); i++) {
            // regionMatches takes ignoreCase, hence the negation.
            if (text.regionMatches(!findMatchCase, i, findString, 0, findString.length()))
                return i;
        }
        return -1;
    }

    String a_4() {
        return findString;
    }

    /**
     * Makes the text the document's clean content, with its vault file and password.
     */
    private void load(String text, File file, char[] password, String title) {
        this.text = text;
        this.savedText = text;
        // Fired before setFile, so listeners get the new text before the title and the clean
        // state.
        changes.firePropertyChange("text", null, text);
        setFile(file, password, title);
    }

    /**
     * Sets the vault file and keeps a copy of its password; the document is clean afterwards.
     */
    private void setFile(File file, char[] password, String title) {
        // Wipes the old copy before it is dropped.
        if (this.password != null)
            Arrays.fill(this.password, '\0');
        this.file = file;
        // Cloned, so the caller may clear its own array afterwards.
        this.password = password == null ? null : password.clone();
        changes.firePropertyChange("title", null, title);
        changes.firePropertyChange("isdirty", null, false);
    }
}
