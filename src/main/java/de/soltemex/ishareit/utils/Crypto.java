/*
 * Encrypts and decrypts raw blocks with AES in ECB mode without padding, using only the first 24
 * bytes of the given key, which makes it AES-192.
 */
package de.soltemex.ishareit.utils;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class Crypto {


    public static byte[] encrypt(byte[] keyBytes, byte[] textBytes) throws Exception {
        // keyBytes needs at least 24 bytes and the text a length that is a multiple of 16;
        // otherwise an exception is thrown.
        SecretKeySpec key = new SecretKeySpec(keyBytes, 0, 24, "AES");
        Cipher cipher = Cipher.getInstance("AES/ECB/NoPadding");
        cipher.init(Cipher.ENCRYPT_MODE, key);
        return cipher.doFinal(textBytes);
    }

    public static byte[] decrypt(byte[] keyBytes, byte[] encryptedText) throws Exception {
        SecretKeySpec key = new SecretKeySpec(keyBytes, 0, 24, "AES");
        Cipher cipher = Cipher.getInstance("AES/ECB/NoPadding");
        cipher.init(Cipher.DECRYPT_MODE, key);
        return cipher.doFinal(encryptedText);
    }
}
