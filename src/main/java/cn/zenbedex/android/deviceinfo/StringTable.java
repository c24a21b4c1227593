/*
 * Fills a public array with sixteen strings when the class loads, each decoded from a hex literal
 * by the private decrypt method. An entry that fails to decode becomes an empty string, so class
 * loading does not stop.
 */
package cn.zenbedex.android.deviceinfo;

public final class StringTable {
    public static final String[] VALUES = {decrypt("30786b5e427d7b715c56606160", 70), decrypt("3044576160515756575d4d41517d6b", 122), decrypt("307b68415c7e722d064261767e6e", 69), decrypt("307b6849586a66737f5554", 69), decrypt("300112213a0509052b2f0b0621381b0c0414", 63), decrypt("303a291f023c060e2f2330351a0320373f2f", 4), decrypt("302e3d16073d2f34313504003637362a271c1630", 16), decrypt("303023081923312a2f2b160d27252127292f0e1d3e3a", 14), decrypt("307c6f44556f7d6663675a416b696d6b6563", 66), decrypt("305b487e635d7b664c4e4a4c424465765551", 101), decrypt("302c3f0a16292f251f03273b", 18), decrypt("3015062d3c06140f0a0e283a1e02", 43), decrypt("307f6c4a5b747d5d5e717f68607b7c", 65), decrypt("301a092233141617121505031f113c3e11183d3f1011", 36), decrypt("307f6c48507d525b747d585a7574", 65), decrypt("30180b2a3b0905101c2c261308190c090d29290d1b001c1b", 38)};

    // Decodes a hex string, then undoes a chained XOR keyed by the given value.
    private static String decrypt(String encrypted, int key) {
        String str = "";
        try {
            // Each pair of lowercase hex digits becomes one byte; for example "4f" gives 4 << 4 |
            // 15 = 79.
            byte[] bytes = new byte[(encrypted.length() / 2)];
            char[] toCharArray = encrypted.toCharArray();
            for (int i = 0; i < bytes.length; i++) {
                bytes[i] = (byte) (("0123456789abcdef".indexOf(toCharArray[i * 2]) << 4)
                        | "0123456789abcdef".indexOf(toCharArray[(i * 2) + 1]));
            }
            // Uses the same scheme as DeviceIdStore.decrypt but with 60 and 87 in place of 55 and
            // 71, so the two methods decode the same input differently.
            byte b = (byte) (key ^ 60);
            bytes[0] = (byte) (bytes[0] ^ 87);
            // With key 0, b is 60 (0x3C); a decoded previous byte 0x41 and an input byte 0x10 give
            // 0x10 ^ (0x41 ^ 0x3C) = 0x6D.
            for (int i2 = 1; i2 < bytes.length; i2++) {
                bytes[i2] = (byte) (bytes[i2] ^ (bytes[i2 - 1] ^ b));
            }
            return new String(bytes, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return str;
        }
    }
}
