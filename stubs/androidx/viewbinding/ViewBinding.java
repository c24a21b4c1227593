// Stand-in for the androidx view-binding runtime, which is not served as a jar here: the one
// interface every generated binding implements.
package androidx.viewbinding;

import android.view.View;

import androidx.annotation.NonNull;

public interface ViewBinding {
    @NonNull
    View getRoot();
}
