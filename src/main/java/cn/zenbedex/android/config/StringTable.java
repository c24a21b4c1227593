package cn.zenbedex.android.config;

public final class StringTable {


    /**
     * Reads hex pairs as bytes, then undoes a chained XOR. The first byte uses a fixed key, and
     * each later byte uses the previous decoded byte and the seed. Only lowercase hex digits are
     * read, and an odd trailing character is ignored.
     */
    private static String decode(String hex, int seed) {
        try {
            int len = hex.length() / 2;
            char[] hexChars = hex.toCharArray();
            byte[] data = new byte[len];
            String hexDigits = "0123456789abcdef";

            for (int i = 0; i < len; ++i) {
                int h = hexDigits.indexOf(hexChars[i << 1]) << 4;
                int l = hexDigits.indexOf(hexChars[(i << 1) + 1]);
                data[i] = (byte) (h | l);
            }

            // Example: input "0a0b" with seed 0x72 gives w = 0x00, byte 0 = 0x0a^0x62 = 0x68, and
            // byte 1 = 0x0b^0x68^0x00 = 0x63.
            byte w = (byte) (seed ^ 114);
            data[0] = (byte) (data[0] ^ 98);

            for (int i = 1; i < len; ++i) {
                data[i] = (byte) (data[i] ^ data[i - 1] ^ w);
            }

            return new String(data, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    };

    /**
     * These are assigned only in the static block below, so every reader sees null.
     */
    public static final String STR_A;
    public static final String STR_B;
    public static final String STR_C;
    public static final String STR_D;
    public static final String STR_E;
    public static final String STR_F;
    public static final String STR_G;

    // The decoded values are discarded; every constant is left null.
    static {
        decode("16550c0a5f5448", 0x37);
        decode("162b7275343e373021627f367225", 0x49);
        decode("0a74686c6b217d68257f7a637d777c7b6827327369616b797328286379", 0x1a);
        decode("0a564a4e49035f4a064709015c14055b53575a000a415b110445405c574c4701130d", 0x38);
        decode("017c72332e65676f746a706a7671303c606d7e75777262772a2a60", 0x02);
        decode("0a372b2f28623e2b672668603d75643a32363b616b203a706524213d362d2660726c", 0x59);
        decode("1771623b65", 0x02);
        decode("0a021e1a1d570b1e420a54550840510f07030e545e150f", 0x6c);
        decode("0a7d6165622874612c76736a746b75283b7a606862707a21216a70", 0x13);
        decode("0a495551561c40551958161e430b1a444c48451f155e44", 0x27);
        decode("0a203c383f75293c773d74772a62732d25212c767c372d", 0x4e);
        decode("03252d29247e743f25", 0x46);
        decode("0a001c181f55091c510b0e1709101a4146071d151f0d075c5c170d", 0x6e);
        decode("0a514d494e04584d005a5f46585d4047420217564c444e5c560d0d465c", 0x3f);
        decode("16312337", 0x53);
        decode("0a4a5652551f43561f40524740510c0c4d575f55474d16165d470d18595c404b505b1d0f11", 0x24);
        decode("0357524e455e55", 0x2a);
        decode("0a736f6b6c267a6f26796b7e79683535746e666c7e742f2f647e", 0x1d);
        decode("0a425e5a5d174b5e17480004455f575d4f451e1e554f", 0x2c);
        decode("0a766a6e69237f6a2c67687c3430716b63697b712a2a617b", 0x18);
        decode("16706a62687a702b2b607a", 0x19);
        decode("0a4f5357501a465309550d18450d1c424a4e4319135842", 0x21);
        decode("4d7c3d38242f343f655e55256d302f3b3d373b79762b2e33", 0x40);
        decode("4d0746435f544f4402100e", 0x3b);
        decode("167e27227f75", 0x1c);
        decode("0a617d797e34687d277b686b2327667c747e6c663d3d766c", 0x0f);
        decode("4c22683166", 0x0a);
        decode("035a4b75644743", 0x39);
        decode("56363333343433", 0x5e);
        decode("3653585f4f4347414f4f4e", 0x31);
        decode("0a6f7377703a66733a676074652d2968727a70626833337862", 0x01);
        decode("0a392521266c3025793124337b7f3e242c26343e65652e34", 0x57);
        decode("164811014555", 0x2a);
        decode("0a160a0e09431f0a471d18011f5d50110b03091b114a4a011b", 0x78);
        STR_A = null;
        STR_B = null;
        STR_C = null;
        STR_D = null;
        STR_E = null;
        STR_F = null;
        STR_G = null;
    }
}
