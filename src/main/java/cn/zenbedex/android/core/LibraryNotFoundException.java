package cn.zenbedex.android.core;

import java.util.Arrays;

public final class LibraryNotFoundException extends RuntimeException {
    public LibraryNotFoundException(String str, String[] strArr, String[] strArr2) {
        // Arrays.toString prints "null" for a null array, so both lists can be null here.
        super("Could not find '" + str + "'. Looked for: " + Arrays.toString(strArr) + ", but only found: " + Arrays.toString(strArr2) + ".");
    }
}
