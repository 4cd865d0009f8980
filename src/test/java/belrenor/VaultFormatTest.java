/*
 * Checks vault files at the byte level with no view involved. Files are made in a temporary
 * folder, either through the calls under test or as raw bytes, and the tests assert what those
 * calls return for each file.
 */
package belrenor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The vault file's rules: found by its marker, its text length read without the password, and
 * any change to the file detected.
 */
public class VaultFormatTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void aVaultIsKnownByItsMarkerAndTellsItsLengthWithoutThePassword() throws Exception {
        File vault = folder.newFile("text.vault");
        // The text has 11 characters. Its two accented letters take two bytes each in UTF-8, so
        // the expected 11 counts characters, not the 13 bytes.
        assertTrue(a.write(vault, "1.0", "h\u00e9llo w\u00f6rld", "pw".toCharArray()));
        assertTrue(a.a(vault));
        assertEquals(11, a.a_2(vault));

        File plain = folder.newFile("plain.vault");
        Files.writeString(plain.toPath(), "just some plain text");
        File shortFile = folder.newFile("short.vault");
        // A two-byte file, a file of plain text and an empty file are each expected to be
        // rejected.
        Files.write(shortFile.toPath(), new byte[]{'B', 'N'});
        assertFalse(a.a(plain));
        assertFalse(a.a(shortFile));
        assertFalse(a.a(folder.newFile("empty.vault")));
    }

    @Test
    public void aChangedVaultIsRefusedAndTheDocumentKept() throws Exception {
        File vault = folder.newFile("notes.vault");
        assertTrue(a.write(vault, "1.0", "short", "pw".toCharArray()));
        byte[] data = Files.readAllBytes(vault.toPath());

        b document = new b();
        document.a_3();
        // Each pass flips the lowest bit of one byte, the last or byte 11, in a fresh copy of the
        // original bytes, so only one byte differs from the written vault.
        for (int index : new int[]{data.length - 1, 11}) {
            byte[] changed = data.clone();
            changed[index] ^= 1;
            Files.write(vault.toPath(), changed);
            assertNull(a.read(vault, "pw".toCharArray()));
            assertFalse(document.b(vault, "pw".toCharArray()));
        }
        assertFalse(document.b());
    }
}
