package belrenor;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The vault file format. A header (marker, the program's version, the length of the text in
 * characters, salt and IV) is followed by the text as UTF-8, encrypted with AES-GCM under a key
 * derived from the password with PBKDF2. The header is authenticated together with the text, so a
 * wrong password or a changed file fails to decrypt.
 */
final class a {
    /**
     * Written first, and checked by a(File) to tell a vault from a plain file.
     */
    private static final byte[] MARKER = {'B', 'N', 'V', '1'};
    /**
     * These lengths and the iteration count are part of the format; changing any of them makes
     * existing vaults unreadable.
     */
    private static final int SALT_LENGTH = 16;
    private static final int IV_LENGTH = 12;
    private static final int ITERATIONS = 65536;

    private a() {
    }

    /**
     * Whether the file starts with the vault marker.
     */
    static boolean a(File file) {
        // A file shorter than the marker fails readFully and counts as not a vault.
        byte[] start = new byte[MARKER.length];
        try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
            in.readFully(start);
        } catch (IOException ex) {
            return false;
        }
        return Arrays.equals(start, MARKER);
    }

    /**
     * The length in characters of the stored text, read from the header without the password, or
     * -1 when the header cannot be read.
     */
    static int a_2(File file) {
        try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
            return readTextLength(in);
        } catch (IOException ex) {
            return -1;
        }
    }

    /**
     * Reads the header up to and including the text length, which it returns.
     */
    private static int readTextLength(DataInputStream in) throws IOException {
        // Skips the marker and the version; readUTF reads its own 2-byte length prefix to know how
        // much to skip.
        in.readFully(new byte[MARKER.length]);
        in.readUTF();
        return in.readInt();
    }

    /**
     * Writes the text as a vault; false when it cannot be written.
     */
    static boolean write(File file, String version, String text, char[] password) {
        try {
            byte[] salt = new byte[SALT_LENGTH];
            byte[] iv = new byte[IV_LENGTH];
            // A fresh salt and IV on every save, so a key and IV pair is never reused under GCM.
            SecureRandom random = new SecureRandom();
            random.nextBytes(salt);
            random.nextBytes(iv);

            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytes);
            out.write(MARKER);
            // writeUTF writes a 2-byte length, so a version over 65535 encoded bytes throws and
            // write returns false.
            out.writeUTF(version);
            // Counts characters, not UTF-8 bytes: "é!" stores 2, although it encodes as 3 bytes.
            out.writeInt(text.length());
            out.write(salt);
            out.write(iv);
            Cipher cipher = cipher(Cipher.ENCRYPT_MODE, password, salt, iv);
            // Everything written so far is the header; it is authenticated but not encrypted.
            cipher.updateAAD(bytes.toByteArray());
            // doFinal appends the 16-byte GCM tag after the ciphertext.
            out.write(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
            // The file is touched only after key derivation and encryption have succeeded.
            Files.write(file.toPath(), bytes.toByteArray());
            return true;
        } catch (IOException | GeneralSecurityException | IllegalArgumentException ex) {
            return false;
        }
    }

    /**
     * Reads the text of a vault; null for a wrong password or a damaged file.
     */
    static String read(File file, char[] password) {
        try {
            byte[] data = Files.readAllBytes(file.toPath());
            DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
            readTextLength(in);
            byte[] salt = new byte[SALT_LENGTH];
            byte[] iv = new byte[IV_LENGTH];
            in.readFully(salt);
            in.readFully(iv);
            // The bytes consumed so far are the header: with version "1.0.0", 4 + (2 + 5) + 4 + 16
            // + 12 = 43.
            int headerLength = data.length - in.available();

            Cipher cipher = cipher(Cipher.DECRYPT_MODE, password, salt, iv);
            // The same header bytes that write authenticated, so any change to them fails the tag
            // check.
            cipher.updateAAD(data, 0, headerLength);
            // A wrong password raises AEADBadTagException, a GeneralSecurityException, which
            // becomes null.
            return new String(cipher.doFinal(data, headerLength, data.length - headerLength), StandardCharsets.UTF_8);
        } catch (IOException | GeneralSecurityException | IllegalArgumentException ex) {
            return null;
        }
    }

    private static Cipher cipher(int mode, char[] password, byte[] salt, byte[] iv) throws GeneralSecurityException {
        // Derives a 256-bit key, giving AES-256.
        PBEKeySpec spec = new PBEKeySpec(password, salt, ITERATIONS, 256);
        byte[] key = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256").generateSecret(spec).getEncoded();
        // Clears the spec's own copy of the password; the caller's array is left as it was.
        spec.clearPassword();
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        // Uses a 128-bit authentication tag.
        cipher.init(mode, new SecretKeySpec(key, "AES"), new GCMParameterSpec(128, iv));
        return cipher;
    }
}
