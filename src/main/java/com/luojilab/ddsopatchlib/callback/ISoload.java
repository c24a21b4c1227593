package com.luojilab.ddsopatchlib.callback;

/**
 * The app's own library loader, which DDSoFix hands a patched library's full path.
 */
public interface ISoload {
    void loadLirary(String soFilePath);
}
