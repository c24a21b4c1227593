// Stand-in for the maker's native token adaptor (libTokenAdaptor), which can't be had here. It knows
// no token scheme beyond version 1: tokens pass through unchanged.
package com.luojilab.drm;

public class TokenAdaptor {

    public void init() {
    }

    public int getVersion() {
        return 1;
    }

    public String getToken(String token) {
        return token;
    }
}
