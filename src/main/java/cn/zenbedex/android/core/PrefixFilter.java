/*
 * Filename filter that accepts entries whose name starts with the configured prefix,
 * case-sensitively; the directory argument is not consulted.
 */
package cn.zenbedex.android.core;

import java.io.File;
import java.io.FilenameFilter;

final class PrefixFilter implements FilenameFilter {
    private String prefix;

    PrefixFilter(NativeLibraryLinker linker, String prefix) {
        this.prefix = prefix;
    }

    @Override
    public final boolean accept(File file, String name) {
        return name.startsWith(this.prefix);
    }
}
