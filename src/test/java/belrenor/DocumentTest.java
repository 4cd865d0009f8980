/*
 * Runs whole document workflows through a real view: each test takes a fresh BelreNorView from
 * Gui, clicks menu items by their component names, and answers each modal dialog a click raises
 * with Gui steps given in the order the dialogs appear. Vaults go into a per-test temporary
 * folder. A second view is opened where a vault must be read back without the first view's state.
 * The window title and the dirty label are the visible signs the tests check after each action.
 */
package belrenor;

import static javax.swing.JOptionPane.NO_OPTION;
import static javax.swing.JOptionPane.OK_OPTION;
import static javax.swing.JOptionPane.YES_OPTION;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The document jobs, run through the view's menus with the dialogs answered as a user would.
 */
public class DocumentTest {
    /**
     * Gui.says matches a pane's message with startsWith, so only this opening of the trial message
     * has to agree.
     */
    private static final String TRIAL = "You are using a Trial version";

    /**
     * JUnit creates a fresh folder before each test and deletes it afterwards, so vaults written
     * by one test never meet another.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * The title is read on the event thread and only the part before the " - " separator is
     * compared, so whatever follows it does not matter.
     */
    private static boolean titled(BelreNorView view, String name) throws Exception {
        return Gui.edt(() -> view.getFrame().getTitle()).startsWith(name + " - ");
    }

    @Test
    public void saveAsWritesAVaultThatOpensWithItsPasswordOnly() throws Exception {
        BelreNorView view = Gui.view();
        Gui.type(view, "a secret note");
        // The chosen name has no extension; the next line expects the vault to appear as
        // notes.vault.
        Gui.saveAs(view, new File(folder.getRoot(), "notes"), "pw");
        File vault = new File(folder.getRoot(), "notes.vault");
        // ISO-8859-1 maps every byte to exactly one char, so the plain bytes of "secret" would
        // show up as a substring if the text were stored unchanged.
        assertFalse(new String(Files.readAllBytes(vault.toPath()), StandardCharsets.ISO_8859_1).contains("secret"));
        assertTrue(titled(view, "notes.vault"));
        assertFalse(Gui.isDirty(view));

        Gui.menu(view, "newMenuItem");
        assertTrue(titled(view, "Untitled"));
        // Cancelling the password dialog must leave the untitled, empty document in place.
        Gui.openVault(view, vault, "pw", "cancelButton");
        // Steps run in dialog order: the file chooser, then the password dialog, then the error
        // pane the wrong password raises.
        Gui.openVault(view, vault, "wrong", "okButton", Gui.says("The file could not be opened.", OK_OPTION));
        assertEquals("", Gui.text(view));
        assertTrue(titled(view, "Untitled"));

        Gui.openVault(view, vault, "pw", "okButton");
        assertEquals("a secret note", Gui.text(view));
        assertTrue(titled(view, "notes.vault"));
    }

    @Test
    public void saveWritesToTheSameVaultWithoutADialog() throws Exception {
        BelreNorView view = Gui.view();
        File vault = new File(folder.getRoot(), "notes.vault");
        Gui.type(view, "first");
        Gui.saveAs(view, vault, "pw");
        Gui.type(view, " second");
        assertTrue(Gui.isDirty(view));
        Gui.menu(view, "saveMenuItem");
        assertFalse(Gui.isDirty(view));

        // A new view has an empty editor, so the text it shows can only have come from the file.
        BelreNorView reopened = Gui.view();
        Gui.openVault(reopened, vault, "pw", "okButton");
        assertEquals("first second", Gui.text(reopened));
    }

    @Test
    public void aTextFileOpensAsTextAndSaveAsksWhereToSave() throws Exception {
        BelreNorView view = Gui.view();
        File plain = folder.newFile("plain.txt");
        Files.writeString(plain.toPath(), "plain words");
        // Only a chooser step is given, so opening a plain text file must not ask for a password.
        Gui.menu(view, "openMenuItem", () -> Gui.choose(plain));
        assertEquals("plain words", Gui.text(view));
        assertTrue(titled(view, "plain.txt"));
        // Cancelling the chooser is the only answer given, so the test passes only if Save on a
        // text file opens a chooser and the menu task then ends within Gui.finish's 20 seconds.
        Gui.menu(view, "saveMenuItem", () -> Gui.choose(null));
    }

    @Test
    public void theTrialRefusesToSaveOrOpenMoreThan128Characters() throws Exception {
        BelreNorView view = Gui.view();
        File vault = new File(folder.getRoot(), "long.vault");
        // 129 characters is one more than the trial's limit of 128.
        Gui.type(view, "x".repeat(129));
        // Both Save and Save As are answered by the trial pane alone with no chooser, and the
        // vault file must still not exist afterwards.
        Gui.menu(view, "saveMenuItem", Gui.says(TRIAL, OK_OPTION));
        Gui.menu(view, "saveasMenuItem", Gui.says(TRIAL, OK_OPTION));
        assertFalse(vault.exists());

        // The over-long vault is written outside the view so that only the open path meets the
        // limit.
        assertTrue(a.write(vault, "1.0", "y".repeat(129), "pw".toCharArray()));
        BelreNorView opener = Gui.view();
        Gui.openVault(opener, vault, "pw", "okButton", Gui.says(TRIAL, OK_OPTION));
        // After the refusal the new view's editor stays empty.
        assertEquals("", Gui.text(opener));
    }

    @Test
    public void newAndOpenAskToSaveUnsavedChanges() throws Exception {
        BelreNorView view = Gui.view();
        Gui.type(view, "unsaved");
        // YES starts a save, which shows a chooser for the untitled document; cancelling it
        // abandons the open and keeps the typed text.
        Gui.menu(view, "openMenuItem", Gui.says("Save changes first?", YES_OPTION), () -> Gui.choose(null));
        assertEquals("unsaved", Gui.text(view));
        // NO discards the changes, leaving an empty and clean document.
        Gui.menu(view, "newMenuItem", Gui.says("Save changes first?", NO_OPTION));
        assertEquals("", Gui.text(view));
        assertFalse(Gui.isDirty(view));
    }

    /**
     * Waits for the find dialog, types the search text into its field, then clicks the given
     * button.
     */
    private static Gui.Step find(String text, String button) {
        return () -> Gui.fill(Gui.await(BelreNorFindDialog.class), "findField", text, button);
    }

    @Test
    public void findSelectsEachOccurrenceIgnoringCase() throws Exception {
        BelreNorView view = Gui.view();
        Gui.type(view, "one two One");
        // The first search is cancelled and the second has empty text; neither may leave a
        // selection.
        Gui.menu(view, "findMenuItem", find("one", "cancelButton"));
        Gui.menu(view, "findMenuItem", find("", "findButton"));
        assertNull(Gui.edt(() -> Gui.editor(view).getSelectedText()));

        Gui.menu(view, "findMenuItem", find("ONE", "findButton"));
        // In "one two One" the matches start at 0 and 8 (o0 n1 e2 space3 t4 w5 o6 space7 O8), so
        // "ONE" matching both shows that case is ignored.
        assertEquals(0, (int) Gui.edt(() -> Gui.editor(view).getSelectionStart()));
        Gui.menu(view, "findnextMenuItem");
        assertEquals(8, (int) Gui.edt(() -> Gui.editor(view).getSelectionStart()));
        // Past the last match, Find Next reports that no more instances exist.
        Gui.menu(view, "findnextMenuItem", Gui.says("No more instances of 'ONE' could be found.", OK_OPTION));
        Gui.menu(view, "findMenuItem", find("three", "findButton"), Gui.says("'three' could not be found.", OK_OPTION));
    }
}
