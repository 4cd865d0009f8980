/*
 * Drives the Create Password, Font and About dialogs through the view's menu items and checks what
 * each answer leaves behind: whether a vault file is written, which font the editor shows, and
 * which texts the About box shows. Vault files go only into a temporary folder made for each test.
 */
package belrenor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Font;
import java.io.File;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JSpinner;

import org.jdesktop.application.ResourceMap;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The Create Password, Font and About dialogs, opened by the view's menu items and answered as a
 * user would; Enter Password and Find are answered in DocumentTest.
 */
public class DialogsTest {
    /**
     * A new folder for each test, removed afterwards, holds the vault files.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void createPasswordRefusesAnEmptyOrMismatchedPassword() throws Exception {
        BelreNorView view = Gui.view();
        Gui.type(view, "text");
        File vault = new File(folder.getRoot(), "new.vault");
        // Cancelling the password dialog after choosing a file must leave no file behind.
        Gui.menu(view, "saveasMenuItem", () -> Gui.choose(vault),
                () -> Gui.press(Gui.await(BelreNorNewPassDialog.class), "cancelButton"));
        assertFalse(vault.exists());

        Gui.menu(view, "saveasMenuItem", () -> Gui.choose(vault), () -> {
            BelreNorNewPassDialog dialog = Gui.await(BelreNorNewPassDialog.class);
            JLabel message = Gui.find(dialog, JLabel.class, "messageLabel");
            // An empty first entry gives the empty message, which is checked before any
            // comparison.
            Gui.fill(dialog, "passwordField", "", "okButton");
            assertEquals("The password must not be empty.", Gui.edt(message::getText));
            // With other in the confirm field and pw in the first, the entries differ, and the
            // dialog must still be showing afterwards.
            Gui.fill(dialog, "confirmField", "other", "okButton");
            Gui.fill(dialog, "passwordField", "pw", "okButton");
            assertEquals("The two passwords differ.", Gui.edt(message::getText));
            assertTrue(Gui.edt(dialog::isShowing));
            // Matching pw in both fields lets the save go ahead.
            Gui.fill(dialog, "confirmField", "pw", "okButton");
        });
        // The saved file must begin with the vault marker.
        assertTrue(a.a(vault));
    }

    @Test
    public void theChosenFontIsKeptAcrossARestartAndCancelKeepsIt() throws Exception {
        BelreNorView view = Gui.view();
        Gui.menu(view, "fontMenuItem", () -> {
            BelreNorFontDialog dialog = Gui.await(BelreNorFontDialog.class);
            Gui.run(() -> {
                // Chooses Monospaced, bold (its style constant used as the combo index) and 17
                // points on the event thread, before OK is pressed.
                Gui.find(dialog, JList.class, "familyList").setSelectedValue(Font.MONOSPACED, true);
                Gui.find(dialog, JComboBox.class, "styleComboBox").setSelectedIndex(Font.BOLD);
                Gui.find(dialog, JSpinner.class, "sizeSpinner").setValue(17);
            });
            Gui.press(dialog, "okButton");
        });
        Font chosen = new Font(Font.MONOSPACED, Font.BOLD, 17);
        assertEquals(chosen, Gui.edt(() -> Gui.editor(view).getFont()));

        // A second view stands for a restart, and it must open with the font chosen before.
        BelreNorView restarted = Gui.view();
        assertEquals(chosen, Gui.edt(() -> Gui.editor(restarted).getFont()));
        Gui.menu(restarted, "fontMenuItem", () -> {
            BelreNorFontDialog dialog = Gui.await(BelreNorFontDialog.class);
            // A size change followed by Cancel must not reach the editor.
            Gui.run(() -> Gui.find(dialog, JSpinner.class, "sizeSpinner").setValue(30));
            Gui.press(dialog, "cancelButton");
        });
        assertEquals(chosen, Gui.edt(() -> Gui.editor(restarted).getFont()));
    }

    @Test
    public void aboutShowsTheTitleAndVersionAndCloses() throws Exception {
        ResourceMap resources = Gui.app().getContext().getResourceMap();
        // A one-element array carries the dialog out of the lambda, so it can be checked after it
        // closes.
        BelreNorAboutBox[] box = new BelreNorAboutBox[1];
        Gui.menu(Gui.view(), "aboutMenuItem", () -> {
            box[0] = Gui.await(BelreNorAboutBox.class);
            assertEquals(resources.getString("Application.title"), Gui.edt(Gui.find(box[0], JLabel.class, "appTitleLabel")::getText));
            // The version label only needs to end with the version, so text before it is allowed.
            assertTrue(Gui.edt(Gui.find(box[0], JLabel.class, "appVersionLabel")::getText).endsWith(resources.getString("Application.version")));
            Gui.press(box[0], "closeButton");
        });
        assertFalse(Gui.edt(box[0]::isShowing));
    }
}
