package vn.melvivia.pos.util;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.Arrays;
import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Decrypts text stored as the hexadecimal form of its AES cipher, with a key made from a
 * pass phrase (the first 16 bytes of its SHA-256 digest).
 */
public class AltEncrypter {

    private Cipher m_cipherDecrypt;

    public AltEncrypter(String passPhrase) {
        try {
            byte[] key = Arrays.copyOf(MessageDigest.getInstance("SHA-256").digest(passPhrase.getBytes(StandardCharsets.UTF_8)), 16);
            m_cipherDecrypt = Cipher.getInstance("AES/ECB/PKCS5Padding");
            m_cipherDecrypt.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"));
        } catch (GeneralSecurityException e) {
            m_cipherDecrypt = null;
        }
    }

    /**
     * The plain text, or null when the text is not a cipher of this key.
     */
    public String decrypt(String str) {
        try {
            byte[] data = new byte[str.length() / 2];
            for (int i = 0; i < data.length; i++) {
                data[i] = (byte) Integer.parseInt(str.substring(2 * i, 2 * i + 2), 16);
            }
            return new String(m_cipherDecrypt.doFinal(data), StandardCharsets.UTF_8);
        } catch (GeneralSecurityException | RuntimeException e) {
            return null;
        }
    }
}
