/*
 * Maps a country code to a region value, then makes two static calls by reflection, with the class
 * and method names decoded at run time by one of two private decoders. The first call passes the
 * region; the second passes the app context, a zero, a context type and version info. An unknown
 * country is logged and stops the method before any call is made. Any failure during the calls is
 * swallowed.
 */
package cn.zenbedex.mobrisk.bridge;

import android.util.Base64;

import cn.zenbedex.mobrisk.TDRisk;
import cn.zenbedex.mobrisk.crypto.CountryConstants;
import cn.zenbedex.mobrisk.stub.AppContextHolder;
import cn.zenbedex.mobrisk.stub.Logger;
import cn.zenbedex.mobrisk.stub.ReflectUtils;
import cn.zenbedex.mobrisk.stub.VersionInfo;

/**
 * Selects the region for the given country and initializes the SDK through reflection.
 */
public class RiskInitializer {

    /**
     * The country must be non-null, because equals is called on it; matching is exact and
     * case-sensitive.
     */
    public static void initForCountry(String country) {
        String region = null;
        if (country.equals(TDRisk.COUNTRY_SG)) region = CountryConstants.SG_VALUE;
        else if (country.equals(TDRisk.COUNTRY_US)) region = CountryConstants.US_VALUE;
        else if (country.equals(TDRisk.COUNTRY_IDNA)) region = CountryConstants.IDNA_VALUE;
        else if (country.equals(TDRisk.COUNTRY_FRA)) region = CountryConstants.FRA_VALUE;
        else if (country.equals(TDRisk.COUNTRY_CN)) region = CountryConstants.CN_VALUE;

        // Unmatched codes reach here, and the logged message is the decoded prefix followed by the
        // raw code.
        if (region == null) {
            Logger.log(decodeHexXor("5e200166087c137657355b2f4035463e0524", 125) + country);
            return;
        }

        // Both calls target the same decoded class with a null receiver, so they must be static;
        // the region call runs before the context call.
        try {
            ReflectUtils.invoke(decodeBase64Xor("IARkIRUnKicfJHsbJykxBSMxVCs4JAYzezg8Ki8T"), null,
                    decodeBase64Xor("MA8+Fg86OSwHAjoJPQ=="), region);
            ReflectUtils.invoke(decodeBase64Xor("IARkIRUnKicfJHsbJykxBSMxVCs4JAYzezg8Ki8T"), null,
                    decodeBase64Xor("KgQjIS0gOSskKyETPyg="), AppContextHolder.getContext(), 0,
                    CountryConstants.CONTEXT_TYPE, VersionInfo.forContext(AppContextHolder.getContext()));
        } catch (Throwable t) {
            // Silently fail
        }
    }

    /**
     * Decodes a lowercase hex string and undoes a chained XOR using the given key.
     */
    private static String decodeHexXor(String hex, int key) {
        try {
            // An odd final hex character is dropped; empty input makes bytes[0] throw, giving
            // null.
            int length = hex.length() / 2;
            char[] chars = hex.toCharArray();
            byte[] bytes = new byte[length];
            for (int i = 0; i < length; i++) {
                int pos = i * 2;
                // Characters outside lowercase hex give indexOf -1 and corrupt the byte rather
                // than fail; "4a" gives 64|10 = 74.
                int high = "0123456789abcdef".indexOf(chars[pos]) << 4;
                bytes[i] = (byte) ("0123456789abcdef".indexOf(chars[pos + 1]) | high);
            }
            // With key 125 the mask is 125^0x7c = 1.
            byte mask = (byte) (key ^ 0x7c);
            byte previous = (byte) (bytes[0] ^ 0x10);
            bytes[0] = previous;
            int index = 1;
            while (index < length) {
                byte current = bytes[index];
                // Byte 1 is XORed with the decoded byte 0, but each later byte with the previous
                // still-encoded byte, because previous takes current before it is overwritten.
                bytes[index] = (byte) (previous ^ current ^ mask);
                index++;
                previous = current;
            }
            return new String(bytes, "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Decodes a Base64 string and XORs it with a repeating key.
     */
    private static String decodeBase64Xor(String encoded) {
        int i = 0;
        try {
            // Flag 0 is Base64.DEFAULT; malformed input throws and returns null.
            byte[] data = Base64.decode(encoded, 0);
            int length = data.length;
            byte[] key = "CjJUzIM".getBytes();
            int keyLength = key.length;
            for (; i < length; i++) {
                // The seven-byte key repeats, so byte 9 uses key[2].
                data[i] ^= key[i % keyLength];
            }
            return new String(data, "utf-8");
        } catch (Exception e) {
            return null;
        }
    }
}
