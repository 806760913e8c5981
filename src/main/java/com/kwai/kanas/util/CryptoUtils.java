/*
 * Turns upload bodies into AES ciphertext and produces MD5 hex digests, wrapping crypto failures
 * so callers see IOException or IllegalStateException.
 */
package com.kwai.kanas.util;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encryption and digest of upload bodies.
 */
public final class CryptoUtils {
    private static final char[] HEX_DIGITS = "0123456789abcdef".toCharArray();

    private CryptoUtils() {
    }

    /**
     * AES/CBC with PKCS5 padding under the given key and initial vector.
     */
    public static byte[] encrypt(byte[] data, byte[] key, String iv) throws IOException {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            // The IV string's UTF-8 bytes must come to 16 for AES/CBC, and the key must be 16, 24
            // or 32 bytes; a bad length raises an exception that ends up as IOException.
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv.getBytes("UTF-8")));
            return cipher.doFinal(data);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            throw new IOException("Fail to encrypt the log", e);
        }
    }

    /**
     * The MD5 of data as 32 lower-case hex digits.
     */
    public static String md5(byte[] data) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(data);
            char[] hex = new char[digest.length * 2];
            for (int i = 0; i < digest.length; i++) {
                // The shift sign-extends negative bytes, and & 0xf keeps only the high nibble:
                // byte 0xA3 gives 'a' then '3'.
                hex[i * 2] = HEX_DIGITS[(digest[i] >> 4) & 0xf];
                hex[i * 2 + 1] = HEX_DIGITS[digest[i] & 0xf];
            }
            return new String(hex);
        } catch (NoSuchAlgorithmException e) {
            // MD5 is a required JCA algorithm, so this is reached only on a broken runtime.
            throw new IllegalStateException(e);
        }
    }
}
