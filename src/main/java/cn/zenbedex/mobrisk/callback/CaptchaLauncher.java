/*
 * Dispatches calls made on a dynamic proxy to a TDRiskCaptchaCallback. invoke compares each method
 * name against encoded names, decoded either by the hex chained-XOR decode or by the Base64
 * repeating-key decodeBase64. Three names are answered directly from the proxy itself, and three
 * more are forwarded to the callback when one is set. The success and failure outcomes also clear
 * the shared CaptchaState.isRunning flag.
 */
package cn.zenbedex.mobrisk.callback;

import android.util.Base64;

import cn.zenbedex.mobrisk.TDRiskCaptchaCallback;
import cn.zenbedex.mobrisk.captcha.CaptchaState;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

public class CaptchaLauncher implements InvocationHandler {

    /**
     * May be null; then only the three proxy-level names are handled and everything else returns
     * null.
     */
    TDRiskCaptchaCallback callback;

    public CaptchaLauncher(TDRiskCaptchaCallback riskCallback) {
        callback = riskCallback;

    }

    // Decodes a hex string obfuscated with a chained XOR.
    private static String decode(String mValue, int xor) {
        try {
            int len = mValue.length() / 2;
            char[] chars = mValue.toCharArray();
            byte[] bytes = new byte[len];
            for (int i = 0; i < len; i++) {
                int index = i * 2;

                int value = ("0123456789abcdef".indexOf(chars[index])) << 4;
                value |= "0123456789abcdef".indexOf(chars[index + 1]);

                byte b2 = (byte) value;


                bytes[i] = b2;
            }
            // Here each byte is XORed with the raw encoded byte before it, not the decoded one.
            // For encoded e0, e1, e2 the output is e0^0x51, e1^e0^k, e2^e1^k, where k is xor^0x5f.
            byte lastByte = (byte) (xor ^ 0x5f);
            byte tempByte = (byte) (bytes[0] ^ 0x51);
            bytes[0] = tempByte;
            for (int i = 1; i < len; i++) {
                int index = i * 1;

                byte current = bytes[index];
                bytes[index] = (byte) (tempByte ^ current ^ lastByte);
                tempByte = current;
            }
            return new String(bytes, "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Reached only after an exception, for example on empty input; a null never equals a
        // method name, so that branch is skipped.
        return null;
    }

    private static String decodeBase64(String str) {
        try {
            byte[] gg = android.util.Base64.decode(str, Base64.DEFAULT);
            byte[] mystr = "tJcOs".getBytes();
            int len = gg.length;
            int myLen = mystr.length;
            for (int i = 0; i < len; i++) {
                // The key repeats: with its 5 bytes, decoded byte 7 is XORed with key byte 7 % 5 =
                // 2.
                gg[i] = (byte) (gg[i] ^ mystr[i % myLen]);
            }
            return new String(gg, "utf-8");
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {

        if (method.getName().equals(decodeBase64("ACUwOwEdJAQ="))) {
            // These answers come from the proxy's class rather than the callback, so the
            // proxy-level calls never reach it.
            return proxy.getClass().toString();

        } else if (method.getName().equals(decodeBase64("HCsQJzAbLgY="))) {
            return proxy.getClass().hashCode();

        } else if (method.getName().equals(decode("346661726c6d", 45))) {
            // Compares by reference with the first argument; a null args array gives false.
            return args != null && proxy == args[0];

        }

        if(callback != null) {
            if (method.getName().equals(decode("3e3e5309570c4a", 96))) {
                callback.onReady();

            } else if (method.getName().equals(decodeBase64("GyQwOhAXLxA8")) && (args.length == 1)) {
                // Expects exactly one argument, converted with String.valueOf, so a null argument
                // becomes "null".
                callback.onSuccess(String.valueOf(args[0]));
                CaptchaState.isRunning = false;
            } else if (method.getName().equals(decodeBase64("GyQlLhoYLwc=")) && (args.length == 2)) {
                // Expects an Integer code followed by a message; the running flag is cleared only
                // after the callback returns.
                callback.onFailed(((Integer) args[0]).intValue(), String.valueOf(args[1]));
                CaptchaState.isRunning = false;
            }
        }


        // Forwarded and unmatched calls all return null, which suits void methods.
        return null;
    }


}
