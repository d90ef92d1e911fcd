/*
 * Derives a pair of 24-byte keys from 16 fresh random bytes plus caller-supplied fixed bytes, and
 * keeps them in static fields read through getAdminKey and getUserKey. The admin key is the SHA-1
 * of random followed by fixed, padded with four zero bytes. The user key is the SHA-1 of the
 * padded admin key, padded the same way. Both getters return null until generateKey has run, and
 * each run replaces both keys.
 */
package de.soltemex.ishareit.utils;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Random;

public class KeyGeneration {


    private static byte[] adminKey;
    private static byte[] sha1Value;
    private static byte[] userKey;

    private static final String LOG_TAG = KeyGeneration.class.getCanonicalName();

    /**
     * The caller's random array is filled in place and needs at least 16 bytes; the whole array,
     * not just the first 16 bytes, is hashed together with fixed.
     */
    public static void generateKey(byte[] random, byte[] fixed) {
        // Four zero bytes pad each 20-byte SHA-1 digest to 24 bytes, the key length Crypto reads.
        byte[] fill = new byte[]{0x00, 0x00, 0x00, 0x00};

        Random rand = new SecureRandom();
        for (int i = 0; i < 16; i++) {
            random[i] = (byte) rand.nextInt(255);
        }

        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        try {
            outputStream.write(random);
            outputStream.write(fixed);
        } catch (IOException e) {
            e.printStackTrace();
        }
        byte[] temp = outputStream.toByteArray();
        Log.d(LOG_TAG, "onCreate: temp key created");
        try {
            sha1Value = SHA1(temp);
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        try {
            outputStream = new ByteArrayOutputStream();
            outputStream.write(sha1Value);
            outputStream.write(fill);
            adminKey = outputStream.toByteArray();
            // sha1Value is reset to the padded 24 bytes, so the user key hashes the admin key as
            // stored and not the bare digest.
            sha1Value = outputStream.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
        }
        Log.d(LOG_TAG, "admin key created");

        try {
            sha1Value = SHA1(sha1Value);
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        try {
            outputStream = new ByteArrayOutputStream();
            outputStream.write(sha1Value);
            outputStream.write(fill);
            userKey = outputStream.toByteArray();
            sha1Value = outputStream.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
        }

        Log.d(LOG_TAG, "user key created");
    }

    private static byte[] SHA1(byte[] value) throws NoSuchAlgorithmException, UnsupportedEncodingException {

        final MessageDigest mda = MessageDigest.getInstance("SHA-1");
        mda.update(value);

        return mda.digest();
    }

    public static byte[] getUserKey() {
        return userKey;
    }

    public static byte[] getAdminKey() {
        return adminKey;
    }
}
