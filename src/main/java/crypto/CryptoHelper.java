/*
 * Encrypts and decrypts strings with an AES key that getInstance reads from a private
 * SharedPreferences file, or generates into it on first use. Ciphertexts therefore stay readable
 * across restarts as long as that file survives. Each encrypt uses a fresh random IV, so the same
 * text encrypted twice gives different output, and decrypt splits the IV back off the front.
 * getInstance builds a new helper on each call, but all of them share the stored key.
 */
package crypto;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Reversible text encryption for the game's stored strings: AES-256-GCM with one app key, made
 * once and kept in this helper's own preferences file. Output is Base64 of IV (12 bytes) then
 * ciphertext with its tag.
 */
public final class CryptoHelper {
    private static final String PREFS_NAME = "crypto_helper";
    private static final String KEY_PREF = "app_key";
    private static final String TRANSFORMATION = "AES/GCM/NoPadding";
    private static final int IV_LENGTH = 12;
    private static final int TAG_BITS = 128;
    private static final SecureRandom RANDOM = new SecureRandom();

    private final SecretKey key;

    private CryptoHelper(SecretKey key) {
        this.key = key;
    }

    /**
     * Reads the app key, making and storing it on first use.
     */
    public static synchronized CryptoHelper getInstance(Context context) throws GeneralSecurityException {
        // Synchronized on the class, so two threads calling for the first time cannot each
        // generate and store a different key.
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String stored = prefs.getString(KEY_PREF, null);
        byte[] raw;
        if (stored == null) {
            KeyGenerator generator = KeyGenerator.getInstance("AES");
            generator.init(256, RANDOM);
            raw = generator.generateKey().getEncoded();
            // apply() writes to disk asynchronously. The key is already in memory here, and a
            // later getInstance in the same process reads it from the preferences cache.
            prefs.edit().putString(KEY_PREF, Base64.encodeToString(raw, Base64.NO_WRAP)).apply();
        } else {
            raw = Base64.decode(stored, Base64.NO_WRAP);
        }
        return new CryptoHelper(new SecretKeySpec(raw, "AES"));
    }

    public String encrypt(String text) throws GeneralSecurityException {
        byte[] iv = new byte[IV_LENGTH];
        RANDOM.nextBytes(iv);
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, key, new GCMParameterSpec(TAG_BITS, iv));
        byte[] body = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
        // Example: a 5-byte text gives 5 ciphertext bytes plus a 16-byte tag, so out holds 12 + 21
        // = 33 bytes before Base64.
        byte[] out = new byte[IV_LENGTH + body.length];
        System.arraycopy(iv, 0, out, 0, IV_LENGTH);
        System.arraycopy(body, 0, out, IV_LENGTH, body.length);
        return Base64.encodeToString(out, Base64.NO_WRAP);
    }

    /**
     * Throws for text that is not Base64 (IllegalArgumentException), too short, or not made with
     * this key (AEADBadTagException).
     */
    public String decrypt(String text) throws GeneralSecurityException {
        byte[] data = Base64.decode(text, Base64.NO_WRAP);
        // The minimum is 12 IV bytes plus the 16-byte tag (128 / 8), which is 28 bytes, the size
        // of an encrypted empty string.
        if (data.length < IV_LENGTH + TAG_BITS / 8) {
            throw new GeneralSecurityException("ciphertext too short");
        }
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.DECRYPT_MODE, key, new GCMParameterSpec(TAG_BITS, data, 0, IV_LENGTH));
        byte[] plain = cipher.doFinal(data, IV_LENGTH, data.length - IV_LENGTH);
        return new String(plain, StandardCharsets.UTF_8);
    }
}
