package cn.zenbedex.android.config;

public final class SdkConfig {

    public static String stringSetting;
    public static String extraSetting;
    /**
     * The first of these reads runs StringTable's static block. Because its constants are all
     * null, every key field here starts null.
     */
    public static String endpoint = StringTable.STR_E;
    public static int timeoutMs = 1000;
    public static String accountKey = StringTable.STR_B;
    public static String appKey = StringTable.STR_A;
    public static boolean enabled = true;
    public static boolean debug = true;
    public static boolean verbose = false;
    public static int maxValue = Integer.MAX_VALUE;
    public static String hostKey = StringTable.STR_D;
    public static String tokenKey = StringTable.STR_F;
    public static boolean flagOne = true;
    public static boolean flagTwo = true;
    public static boolean flagThree = true;
    public static boolean flagFour = true;

    public static boolean flagFive = true;
    public static boolean flagSix = true;
    public static boolean flagSeven = false;
    public static int intervalMs = 15000;
    public static String textOne = "";
    public static String textTwo = "";
    public static boolean flagEight = false;
    public static int cacheSize = 0;
    public static String ruyiKey = StringTable.STR_G;
    public static String textThree = "";

    static {
        String reserved = StringTable.STR_C;
    }
}
