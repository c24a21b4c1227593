// Stand-in for the course-media decrypter's callback, which can't be had here (the maker's closed native
// library): the values the decrypter asks the app for.
package com.dedao.ttplayer;

public interface NativeCallListener {
    String getD();

    String getST();
}
