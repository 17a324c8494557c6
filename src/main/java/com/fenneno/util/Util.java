/*
 * Holds a null-or-empty check and string encryption with an AES-GCM key kept in the Android
 * Keystore under one alias. encrypt and decrypt both get the key from key(), which creates it on
 * first use. Text encrypted earlier therefore decrypts only while that key entry still exists.
 */
package com.fenneno.util;

import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.Key;
import java.security.KeyStore;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.spec.GCMParameterSpec;

public class Util {

    private static final String KEY_ALIAS = "pointPass";

    public static boolean isNulEmp(String value) {
        return value == null || value.isEmpty();
    }

    /** 端末の Android キーストアの鍵で暗号化する (IV と暗号文の Base64 を ":" でつなぐ)。 */
    public static String encrypt(String text) {
        try {
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, key());
            byte[] data = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
            // The stored form is Base64(IV):Base64(ciphertext with tag), using the IV the cipher
            // chose at init. NO_WRAP keeps line breaks out, and Base64 never contains ":", so
            // decrypt's split is unambiguous.
            return Base64.encodeToString(cipher.getIV(), Base64.NO_WRAP) + ":" + Base64.encodeToString(data, Base64.NO_WRAP);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** encrypt の逆。encrypt したものでなければ (以前に平文で保存した値) そのまま返す。 */
    public static String decrypt(String text) {
        try {
            // A plain value such as p&ss<1> has no ":", so parts[1] throws and the catch returns
            // the value unchanged. A null input likewise comes back as null.
            String[] parts = text.split(":");
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.DECRYPT_MODE, key(), new GCMParameterSpec(128, Base64.decode(parts[0], Base64.NO_WRAP)));
            return new String(cipher.doFinal(Base64.decode(parts[1], Base64.NO_WRAP)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return text;
        }
    }

    private static Key key() throws Exception {
        KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
        // A KeyStore must be loaded before use; the Android Keystore takes null here.
        keyStore.load(null);
        Key key = keyStore.getKey(KEY_ALIAS, null);
        if (key != null) {
            return key;
        }
        KeyGenerator generator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore");
        generator.init(new KeyGenParameterSpec.Builder(KEY_ALIAS, KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
                .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
                .build());
        return generator.generateKey();
    }
}
