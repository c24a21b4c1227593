/*
 * Encrypts and decrypts byte arrays with a raw key supplied by the caller, carrying ciphertext as
 * Base64 text through Base64Codec. encrypt runs the cipher, encodes the result and returns its
 * bytes in a decoded charset; decrypt turns its input into a string and decodes it before the
 * cipher step. The algorithm, transformation and charset names are decoded at run time. Both
 * methods return null if either argument is null; encrypt also returns null on any error, while
 * decrypt throws.
 */
package cn.zenbedex.android.core.crypto;

import cn.zenbedex.android.base.Base64Codec;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public final class AesCrypto {
    public static byte[] decrypt(byte[] bytes, byte[] keys) throws Exception {
        if (bytes == null || keys == null) {
            return null;
        }
        // The key length must suit the decoded algorithm, or cipher.init throws.
        SecretKeySpec key = new SecretKeySpec(keys, decodeString("503725", 87));
        Cipher cipher = Cipher.getInstance(decodeString("50180a60761a1d716307140c7a792d191c111b15", 120));
        cipher.init(Cipher.DECRYPT_MODE, key);
        String base64 = new String(bytes, decodeString("6417045d03", 114));
        return cipher.doFinal(Base64Codec.convert(base64));
    }

    public static byte[] encrypt(byte[] bytes, byte[] keys) {
        if (bytes == null || keys == null) {
            return null;
        }
        try {
            SecretKeySpec key = new SecretKeySpec(keys, decodeString("504456", 36));
            Cipher cipher = Cipher.getInstance(decodeString("50687a10066a6d011377647c0a095d696c616b65", 8));
            cipher.init(Cipher.ENCRYPT_MODE, key);
            return Base64Codec.convert(cipher.doFinal(bytes)).getBytes(decodeString("6472613866", 23));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    static {
        decodeString("6434277e20", 81);
        decodeString("50091b", 105);
    }

    private static String decodeString(String str, int key) {
        try {
            byte[] data = new byte[(str.length() / 2)];
            char[] c = str.toCharArray();
            String chars = "0123456789abcdef";
            for (int i = 0; i < data.length; i++) {
                data[i] = (byte) ((chars.indexOf(c[i << 1]) << 4) | chars.indexOf(c[(i << 1) + 1]));
            }
            // For key 87 the mask is 87 ^ 100 = 51; the first byte is always xored with 17.
            byte xor = (byte) (key ^ 100);
            data[0] = (byte) (data[0] ^ 17);
            for (int i2 = 1; i2 < data.length; i2++) {
                data[i2] = (byte) ((xor ^ data[i2]) ^ data[i2 - 1]);
            }
            return new String(data, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
