/*
 * Unchecked error reporting a missing library, with a message listing the names searched for and
 * those found.
 */
package cn.zenbedex.android.core;

import java.util.Arrays;

public final class LibraryNotFoundException extends RuntimeException {
    public LibraryNotFoundException(String libraryName, String[] lookedFor, String[] found) {
        super("Could not find '" + libraryName + "'. Looked for: " + Arrays.toString(lookedFor) + ", but only found: " + Arrays.toString(found) + ".");
    }
}
