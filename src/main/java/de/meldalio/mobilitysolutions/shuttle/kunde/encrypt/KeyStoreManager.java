/*
 * Both directions reach the key only through getKey, so whichever of encryptText or decryptText
 * runs first also creates the key under the alias. Null or empty input is refused before any
 * crypto work. Key store, cipher and Base64 decode failures are rethrown as
 * KeyStoreManagerException, carrying the cause's text.
 */
package de.meldalio.mobilitysolutions.shuttle.kunde.encrypt;

import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.util.Base64;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;

/**
 * Encrypts and decrypts texts with an AES key that is kept in the Android key store. The key is
 * generated on first use. An encrypted text is the Base64 form of the IV followed by the cipher
 * text.
 */
public class KeyStoreManager {

    private static final String ANDROID_KEY_STORE = "AndroidKeyStore";
    private static final String KEY_ALIAS = "shuttle_login";
    private static final String TRANSFORMATION = "AES/GCM/NoPadding";
    private static final int KEY_SIZE = 256;
    /**
     * GCM nonce size in bytes. decryptText reads this many leading bytes as the IV, so it must
     * match the IV length the cipher picks when encrypting.
     */
    private static final int IV_LENGTH = 12;
    /**
     * Authentication tag length in bits, which is 16 bytes appended to each cipher text.
     */
    private static final int TAG_LENGTH = 128;

    public String encryptText(String text) throws KeyStoreManagerException {
        if (text == null || text.isEmpty()) {
            throw new KeyStoreManagerException(KeyStoreManagerException.EXCEPTION_EMPTY_TEXT);
        }
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, getKey());
            // The cipher picks the IV on init, so the same text encrypts differently each time and
            // the IV has to be stored with the result.
            byte[] iv = cipher.getIV();
            byte[] encrypted = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
            // The layout is the IV, then the cipher text with its tag. For example, "abc" gives 12
            // + 3 + 16 = 31 bytes, which NO_WRAP encodes as 44 characters with no line breaks.
            return Base64.encodeToString(ByteBuffer.allocate(iv.length + encrypted.length).put(iv).put(encrypted).array(),
                    Base64.NO_WRAP);
        } catch (GeneralSecurityException | java.io.IOException e) {
            throw new KeyStoreManagerException(e.toString());
        }
    }

    public String decryptText(String encryptedText) throws KeyStoreManagerException {
        if (encryptedText == null || encryptedText.isEmpty()) {
            throw new KeyStoreManagerException(KeyStoreManagerException.EXCEPTION_EMPTY_TEXT);
        }
        try {
            byte[] data = Base64.decode(encryptedText, Base64.NO_WRAP);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            // Input shorter than the IV length makes this spec throw IllegalArgumentException,
            // which is caught below.
            cipher.init(Cipher.DECRYPT_MODE, getKey(), new GCMParameterSpec(TAG_LENGTH, data, 0, IV_LENGTH));
            // Only the bytes after the IV are decrypted. A wrong key or altered data fails the tag
            // check and throws, so no partial text is returned.
            return new String(cipher.doFinal(data, IV_LENGTH, data.length - IV_LENGTH), StandardCharsets.UTF_8);
        } catch (GeneralSecurityException | java.io.IOException | IllegalArgumentException e) {
            throw new KeyStoreManagerException(e.toString());
        }
    }

    private SecretKey getKey() throws GeneralSecurityException, java.io.IOException {
        KeyStore keyStore = KeyStore.getInstance(ANDROID_KEY_STORE);
        keyStore.load(null);
        if (!keyStore.containsAlias(KEY_ALIAS)) {
            KeyGenerator keyGenerator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, ANDROID_KEY_STORE);
            keyGenerator.init(new KeyGenParameterSpec.Builder(KEY_ALIAS,
                    KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                    .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
                    .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
                    .setKeySize(KEY_SIZE)
                    .build());
            return keyGenerator.generateKey();
        }
        return (SecretKey) keyStore.getKey(KEY_ALIAS, null);
    }
}
