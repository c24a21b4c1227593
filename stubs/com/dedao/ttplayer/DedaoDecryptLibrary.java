// Stand-in for the course-media decrypter, which can't be had here (the maker's closed native library
// behind the "ddd:" protocol): it only keeps the listener the app installs. Nothing here decrypts; the
// stand-in player hands "ddd:" files on as they are.
package com.dedao.ttplayer;

public class DedaoDecryptLibrary {
    private static NativeCallListener sListener;

    public static void setNativeCallListener(NativeCallListener listener) {
        sListener = listener;
    }

    public static NativeCallListener getNativeCallListener() {
        return sListener;
    }
}
