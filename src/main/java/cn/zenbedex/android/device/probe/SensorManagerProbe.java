package cn.zenbedex.android.device.probe;

import android.hardware.SensorManager;

import java.util.List;

/**
 * Reads sensor-manager data through reflective calls whose method names are stored encoded and
 * decoded again on every call.
 */
public class SensorManagerProbe extends ReflectiveProbe {

	public SensorManagerProbe(Class c) {
		super(c);
		// Decoded values are not kept
		decode("6c61793028607d6b6a6b", 80);
		decode("7c6429337268606a7872292666637f746f6423347f6274757435a509489a696969696969db095a88db094828094828095a3a095a3a09489adb095a8869db094828095a876574",
				79);
	}

	// Decodes a hex string whose bytes are XOR-chained with a key derived from the given int
	private static String decode(String encoded, int key) {
        try {
            // An odd-length string drops its last character; an empty one makes the bytes[0] write
            // throw, so "" is returned.
            final int len = encoded.length() / 2;
            final char[] chars = encoded.toCharArray();
            byte[] bytes = new byte[len];
            for (int i = 0; i < len; i++) {
                // A non-hex character gives indexOf -1, which corrupts the byte without throwing.
                bytes[i] = (byte) (("0" + "1" + "2" + "3" + "4" + "5" + "6" + "7" + "8" + "9" + "a" + "b" + "c" + "d" + "e" + "f").indexOf(chars[i << 1]) << 4
                        | ("0" + "1" + "2" + "3" + "4" + "5" + "6" + "7" + "8" + "9" + "a" + "b" + "c" + "d" + "e" + "f").indexOf(chars[(i << 1) + 1]));
            }
            int i2  = 0;
            byte seed =  31;
            // For example, key 80 gives mask 80 ^ 38 = 118.
            byte mask = (byte) (key ^ 38);
            bytes[0x0000] = (byte) (bytes[0x0000] ^ seed);
            for (i2 = 1; i2 < len; i2++) {
                // Chains on the already decoded previous byte, so decoding must run in order from
                // index 0.
                bytes[i2] = (byte) (bytes[i2] ^ bytes[i2 - 1] ^ mask);
            }
            final String result = new String(bytes, "UTF-8");
            return result;
        } catch (Exception e) {
        	e.printStackTrace();
        }
        // Reached only when decoding threw, so callers then receive an empty string.
        return "";
    }

    public final List getSensorList(SensorManager mgr) {
        return (List) invokeMethodWithArgs(decode("7106", 121), new Object[] { mgr });
    }

    // Each getter falls back to a fixed decoded value when the call yields null
    public final String getVendor() {
        String r = (String) invokeMethod(decode("7110", 109));
        if (r == null)
            r = decode("441a", 58);
        return r;
    }

    public final String getVersion() {
        String r = (String) invokeMethod(decode("7170", 12));
        if (r == null)
            r = decode("4430", 16);
        return r;
    }

    public final String getType() {
        String r = (String) invokeMethod(decode("7174", 14));
        if (r == null)
            r = decode("442b", 11);
        return r;
    }

    public final String getName() {
        String r = (String) invokeMethod(decode("7144", 58));
        if (r == null)
            r = decode("4458", 120);
        return r;
    }

    public final String getInfo() {
        String r = (String) invokeMethod(decode("7129", 82));
        if (r == null)
            r = decode("4462", 66);
        return r;
    }

    public final void init(SensorManager mgr) {
        invokeMethodWithArgs(decode("7174", 13), new Object[] { mgr });
    }

    public final void release(SensorManager mgr) {
        invokeMethodWithArgs(decode("716a", 18), new Object[] { mgr });
    }

    static {
        decode("7c014c56170d050f1d174c4303061a110a0146511a0711101150c06c2dff0c0c0c0c0c0cbe6c3fedbe6c2d4d6c2d4d6c3f5f6c3f5f6c2dffbe6c3fed0cbe6c2d4d6c3fe20011", 42);
    }
}
