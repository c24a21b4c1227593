/*
 * Holds string constants that are stored encoded and decoded into plain text when the class is
 * initialized, each by one of two private decoders. decodeBase64 undoes Base64 and then XORs the
 * bytes against a repeating six-byte key. decodeHex parses hex and undoes a chained XOR that
 * depends on its second argument. Both decoders return null when decoding throws, so any ENC
 * constant can be null. The trailing name constants are plain nulls with no decoding.
 */
package cn.zenbedex.mobrisk.crypto;

import android.util.Base64;

/**
 * 字符串常量统一管理
 */

public class StringConstants {

    /**
     * Each constant is decoded once, during class initialization, and a decode failure leaves only
     * that constant null rather than stopping the class from loading.
     */
    public static final String ENC_01 = decodeBase64("V2BoQ1hKUw==");

    public static final String ENC_02 = decodeBase64("NwsJOQ==");

    public static final String ENC_03 = decodeBase64("CzouHR5eTGEvHgsUTTo1AwoAFiB0AwgQ");

    public static final String ENC_04 = decodeHex("075b685f6b167e16220223147d4e664f6f4c7e573e173506", 32);

    public static final String ENC_05 = decodeBase64("CzouHR5eTGEpCkACE2A7HQQQB2A0CBk=");

    public static final String ENC_06 = decodeBase64("CzouHR5eTGE8HwwCE2AuAgMDBzs0QwMBFw==");

    public static final String ENC_07 = decodeBase64("CzouHR5eTGEzCQsUTTo1AwoAFiB0AwgQ");

    public static final String ENC_08 = decodeBase64("CzouHR5eTGE8HUMQDCA9CRgKTSA/GQ==");

    public static final String ENC_09 = decodeHex("075d6859224c2252234c38402f5c29463149324b3a433a", 38);

    public static final String ENC_10 = decodeBase64("TC80CR8LCippMlVLEzw1CwQIBmAwHgIK");

    public static final String ENC_11 = decodeBase64("TC80CR8LCip1G1w=");

    public static final String ENC_12 = decodeHex("073368376b7e7e7e33692162346e3233682869216a307170317b20", 72);

    public static final String ENC_13 = decodeBase64("CzouHR5eTGE4GAoIGj09QxkLDSk+GANKDSsu");

    public static final String ENC_14 = decodeHex("076a686e6b277e273330213b3424203720787a637b6a787b633b233032", 17);

    public static final String ENC_15 = decodeBase64("CzouHR5eTGE4GAoIGic+AwxKFyE0CgkRDWA0CBk=");

    public static final String ENC_16 = decodeBase64("CzouHR5eTGE4GAoIGmAuAgMDBzs0QwMBFw==");

    public static final String ENC_17 = decodeHex("1c4a665f7b55360f2d0e240d351675567e47251d23416f437e47694c60", 42);

    public static final String ENC_18 = decodeBase64("EDo7GQQHTTo1AwoAFiB0AwgQTCgoDEIHAj4uDgUF");

    public static final String ENC_19 = decodeHex("1c1466017b0b36512d502453354875087e192545310d7d0f6c0b7b0072", 116);

    public static final String ENC_20 = decodeBase64("EDo7GQQHTTo1AwoAFiB0AwgQTC07HRkHCy8=");

    public static final String ENC_21 = decodeBase64("FS8pHQUNDTZ0GQIKBCovA0MKBjo=");

    public static final String ENC_22 = decodeHex("090a750a67097f08781e2e4435453c462d5d6d1d660c", 121);

    public static final String ENC_23 = decodeBase64("ECkpHQUNDTZ0GQIKBCovA0MKBjo=");

    public static final String ENC_24 = decodeBase64("ED4yBAMcTTo1AwoAFiB0AwgQ");

    private static final String ENC_25 = decodeBase64("EyI/DB4BQzw/CwgWQzo1TRkMBm4zAxkBBDw7GQQLDW4+Ag4RDis0GQwQCiE0Qw==");

    /**
     * ENC_25 is computed before this line because static fields initialize in text order. If it
     * were still null here, string concatenation would append the four letters null.
     */
    public static final String ENC_26 = decodeBase64("NyYzHk0JBjoyAglECy8pTQ8BBiB6CQgUESs5DBkBB2J6") + ENC_25;

    public static final String ENC_27 = decodeHex("1b427d57", 40);

    public static final String ENC_28 = decodeHex("1c1066126e", 112);

    public static final String ENC_29 = decodeBase64("ESs7HgIK");


    /**
     * Reads two characters per byte, so an odd trailing character is ignored. An empty input fails
     * on data[0], and the catch answers null.
     */
    private static String decodeHex(String encStr, int key) {
        String result = null;
        try {
            int len = encStr.length() / 2;
            char[] chars = encStr.toCharArray();
            byte[] data = new byte[len];
            byte temp;
            String HEX = "0123456789abcdef";
            for (int i = 0; i < len; i++) {
                int pos = i * 2;
                // indexOf gives each digit's value; for example "7b" becomes 7 << 4 | 11 = 0x7b.
                // Only lowercase digits appear in HEX.
                temp = (byte) (HEX.indexOf(chars[pos]) << 4 | HEX.indexOf(chars[pos + 1]));
                data[i] = temp;
            }

            // For key 32 the mask is 0x20 ^ 0x67 = 0x47. The first byte ignores the mask and is
            // XORed with 0x6f alone.
            byte mask = (byte) (key ^ 0x67);
            // each byte is chained with the previous encoded byte
            byte prev = (byte) (data[0] ^ 0x6f);
            data[0] = prev;
            for (int i = 1; i < len; i++) {
                // current is read before data[i] is overwritten, so prev always holds the raw
                // input byte and output byte i depends only on input bytes i-1 and i.
                byte current = data[i];
                data[i] = (byte) (prev ^ current ^ mask);
                prev = current;
            }
            // Byte sequences that are not valid UTF-8 become replacement characters rather than
            // raising an exception.
            result = new String(data, "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }


    /**
     * Base64-decodes with default flags, then XORs byte i with key byte i % 6, so byte 7 uses the
     * second key byte. Invalid Base64 makes the result null.
     */
    private static String decodeBase64(String result) {
        try {
            byte[] bytes = Base64.decode(result, 0);
            int bytesLen = bytes.length;
            // The key is plain ASCII, so getBytes yields the same six bytes under any
            // ASCII-compatible default charset.
            byte[] keyBa = "cNZmmd".getBytes();
            int keyLen = keyBa.length;
            for (int i = 0; i < bytesLen; i++) {
                bytes[i] ^= keyBa[i % keyLen];
            }

            result = new String(bytes, "utf-8");
        } catch (Exception e) {
            result = null;
        }
        return result;
    }

    /**
     * Names RiskBridge reads. This class holds its hidden strings only as ENC_01..ENC_29, and which
     * one each name stands for can't be told without decoding them, so these stay unset: the
     * option and country values are read only once the engine class is found, and unset error
     * info keys make buildErrorInfo answer an empty object.
     */
    public static final String SDK_ID = null;
    public static final String SG_PREFIX = null;
    public static final String SG_SUFFIX = null;
    public static final String SUFFIX = null;
    public static final String US_VALUE = null;
    public static final String FRA_VALUE = null;
    public static final String IDNA_VALUE = null;
    public static final String ALT_COUNTRY = null;
    public static final String ALT_VALUE = null;
    public static final String DEFAULT_VALUE = null;
    public static final String KEY_MESSAGE = null;
    public static final String KEY_CLASS = null;
    public static final String KEY_STACK = null;
}
