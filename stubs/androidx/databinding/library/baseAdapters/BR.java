// Stand-in for the androidx data-binding adapters library, which is not served as a jar here: its
// BR holds only the "every property" id.
package androidx.databinding.library.baseAdapters;

public class BR {
    public static final int _all = 0;
}
