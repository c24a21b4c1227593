/*
 * Forwards calls on a dynamic proxy to a TDRiskCallback. invoke matches method names against
 * strings decoded either by the raw-byte chained-XOR decode or by the Base64 repeating-key
 * decodeBase64. Three names are answered from the proxy itself. A one-argument event name is
 * passed to onEvent as a string, and every other call returns null.
 */
package cn.zenbedex.mobrisk.callback;

import android.util.Base64;

import cn.zenbedex.mobrisk.TDRiskCallback;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

public class RiskCallbackHandler implements InvocationHandler {

    /**
     * May be null; events are then dropped without notice.
     */
    TDRiskCallback callback;

    public RiskCallbackHandler(TDRiskCallback riskCallback) {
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
            // Output byte 0 is e[0]^0x27, and each later byte i is e[i]^e[i-1]^(xor^0x3f), always
            // using the raw encoded previous byte.
            byte lastByte = (byte) (xor ^ 0x3f);
            byte tempByte = (byte) (bytes[0] ^ 0x27);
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

        // Returns null after any failure, and a null then matches no method name.
        return null;
    }

    private static String decodeBase64(String str) {
        try {
            byte[] gg = android.util.Base64.decode(str, Base64.DEFAULT);
            byte[] mystr = "gjOqkmhz".getBytes();
            int len = gg.length;
            int myLen = mystr.length;
            // The 8-byte key repeats, so decoded byte 9 uses key byte 1.
            for (int i = 0; i < len; i++) {
                gg[i] = (byte) (gg[i] ^ mystr[i % myLen]);
            }
            return new String(gg, "utf-8");
        } catch (Exception e) {
            return null;
        }
    }
    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        if (method.getName().equals(decode("530b482c4e37493e", 47))) {
            return proxy.getClass().toString();

        } else if (method.getName().equals(decodeBase64("Dws8GSgCDB8="))) {
            return proxy.getClass().hashCode();

        } else if (method.getName().equals(decode("423a612e6c31", 17))) {
            // Reference comparison with the first argument; a null args array gives false.
            return args != null && proxy == args[0];

        } else if (method.getName().equals(decode("48054436573d4d", 59) ) && (args.length == 1)) {

             // Only a single-argument call reaches here, and its argument is passed through
             // String.valueOf.
             if(callback != null) {
                callback.onEvent(String.valueOf(args[0]));
            }

        }
        // Every forwarded or unmatched call returns null.
        return null;
    }


}
