/*
 * Encrypts a string by UTF-8 encoding it, applying DES and Base64-encoding the result, and
 * decrypts by running those steps in reverse. Each call builds a fresh Cipher through
 * cipher(mode), so no cipher object is shared between calls or threads. A null input gives "" in
 * both directions.
 */
package com.talnora.core.cipher;

import android.util.Base64;

import com.talnora.core.tools.EfunLogUtil;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * DES encryption of the account data the SDK keeps on the device, as Base64 text;
 * decryptEfunData(encryptEfunData(s)) gives back s. Failures give "".
 */
public class EfunCipher {

    /**
     * With ECB each 8-byte block is encrypted on its own, and PKCS5 pads the last block: a 3-byte
     * input becomes 8 bytes, and an 8-byte input becomes 16.
     */
    private static final String TRANSFORMATION = "DES/ECB/PKCS5Padding";
    /**
     * DESKeySpec reads the first 8 bytes of this array, which is exactly its length.
     */
    private static final byte[] KEY = {'e', 'f', 'u', 'n', 'd', 'a', 't', 'a'};

    public static String encryptEfunData(String data) {
        if (data == null) {
            return "";
        }
        try {
            byte[] bytes = cipher(Cipher.ENCRYPT_MODE).doFinal(data.getBytes("UTF-8"));
            // NO_WRAP puts the Base64 text on one line, and decryptEfunData decodes it with the
            // same flag.
            return Base64.encodeToString(bytes, Base64.NO_WRAP);
        } catch (Exception e) {
            EfunLogUtil.logE("encryptEfunData failed: " + e);
            return "";
        }
    }

    public static String decryptEfunData(String data) {
        if (data == null) {
            return "";
        }
        try {
            byte[] bytes = cipher(Cipher.DECRYPT_MODE).doFinal(Base64.decode(data, Base64.NO_WRAP));
            return new String(bytes, "UTF-8");
        } catch (Exception e) {
            EfunLogUtil.logE("decryptEfunData failed: " + e);
            return "";
        }
    }

    private static Cipher cipher(int mode) throws Exception {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(mode, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(KEY)));
        return cipher;
    }
}
