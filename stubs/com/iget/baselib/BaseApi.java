// Stand-in for the maker's native helper library (com.iget.baselib), which can't be had here.
// It does the same jobs with standard Java crypto and the system clock: secrets are derived from
// the key given to init, the clock is corrected by the server time passed to syncTime, and the
// request signature is an HMAC-SHA256 over the signed fields.
package com.iget.baselib;

import android.content.Context;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Map;
import java.util.TreeMap;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class BaseApi {

    private static final SecureRandom RANDOM = new SecureRandom();
    private static volatile String sKey = "";
    /** Server time minus device time, in nanoseconds; set by syncTime. */
    private static volatile long sOffsetNanos = 0;

    private BaseApi() {
    }

    public static void init(Context context, String key) {
        sKey = key == null ? "" : key;
    }

    /** Unix time in nanoseconds, corrected by the last syncTime. */
    public static long getNanoTime() {
        long nanos = System.currentTimeMillis() * 1_000_000L + Math.floorMod(System.nanoTime(), 1_000_000L);
        return nanos + sOffsetNanos;
    }

    /** @param serverSeconds the server's Unix time in seconds */
    public static void syncTime(long serverSeconds) {
        sOffsetNanos = serverSeconds * 1_000_000_000L - System.currentTimeMillis() * 1_000_000L;
    }

    /** Secret of the v3 gateway's "sign" query, derived from the init key. */
    public static String getKeyBase() {
        return hex(hmac(sKey.getBytes(StandardCharsets.UTF_8), "key-base".getBytes(StandardCharsets.UTF_8)));
    }

    /** Secret of the live-message signatures, derived from the init key. */
    public static String getLiveKeyBase() {
        return hex(hmac(sKey.getBytes(StandardCharsets.UTF_8), "live-key-base".getBytes(StandardCharsets.UTF_8)));
    }

    /** AES-GCM under a key derived from the init key; Base64 of IV + cipher text. */
    public static String localEncrypt(String plain) {
        try {
            byte[] key = MessageDigest.getInstance("SHA-256").digest(("local:" + sKey).getBytes(StandardCharsets.UTF_8));
            byte[] iv = new byte[12];
            RANDOM.nextBytes(iv);
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new GCMParameterSpec(128, iv));
            byte[] enc = cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8));
            byte[] out = new byte[iv.length + enc.length];
            System.arraycopy(iv, 0, out, 0, iv.length);
            System.arraycopy(enc, 0, out, iv.length, enc.length);
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /** 32 hex characters, unique per call: a hash of the inputs and fresh random bytes. */
    public static String generateTraceId(String uid, String deviceId, String nanoTime) {
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-256");
            md.update((uid + "|" + deviceId + "|" + nanoTime + "|").getBytes(StandardCharsets.UTF_8));
            byte[] salt = new byte[8];
            RANDOM.nextBytes(salt);
            md.update(salt);
            return hex(md.digest()).substring(0, 32);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * HMAC-SHA256 (hex) of the signed fields and headers, each sorted by name as "name:value\n".
     * The key is the init key joined with the "secret" field (the user's token, empty when logged
     * out); the secret itself is not part of the signed text.
     */
    public static String calcSignature(Map<String, byte[]> params, Map<String, byte[]> header) {
        byte[] secret = params.get("secret");
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, byte[]> e : new TreeMap<>(params).entrySet()) {
            if (!"secret".equals(e.getKey())) {
                text.append(e.getKey()).append(':').append(new String(e.getValue(), StandardCharsets.UTF_8)).append('\n');
            }
        }
        for (Map.Entry<String, byte[]> e : new TreeMap<>(header).entrySet()) {
            text.append(e.getKey()).append(':').append(new String(e.getValue(), StandardCharsets.UTF_8)).append('\n');
        }
        String key = sKey + (secret == null ? "" : new String(secret, StandardCharsets.UTF_8));
        return hex(hmac(key.getBytes(StandardCharsets.UTF_8), text.toString().getBytes(StandardCharsets.UTF_8)));
    }

    private static byte[] hmac(byte[] key, byte[] data) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            // An empty key is not allowed by SecretKeySpec; one zero byte pads it, as HMAC would.
            mac.init(new SecretKeySpec(key.length == 0 ? new byte[1] : key, "HmacSHA256"));
            return mac.doFinal(data);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
        }
        return sb.toString();
    }
}
