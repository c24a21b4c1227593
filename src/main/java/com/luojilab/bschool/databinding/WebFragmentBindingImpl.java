/*
 * Binds a web fragment layout whose root is a LinearLayoutCompat holding a title bar, a search
 * bar, a web view and a status view, with no data variables. The static id table tells mapBindings
 * which slot of the bindings array each view lands in. The private constructor hands those slots
 * to the superclass. The dirty flag only records whether a rebind is still pending.
 */
package com.luojilab.bschool.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.luojilab.bschool.R;

public class WebFragmentBindingImpl extends WebFragmentBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Maps each view id to its slot in the bindings array, with slot 0 left for the root. For
        // example, R.id.webview lands in slot 3 and is cast to WrapperWebView in the constructor.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.tbl_title_bar, 1);
        sViewsWithIds.put(R.id.sbl_search_bar, 2);
        sViewsWithIds.put(R.id.webview, 3);
        sViewsWithIds.put(R.id.status_view, 4);
    }
    // views
    @NonNull
    private final androidx.appcompat.widget.LinearLayoutCompat mboundView0;

    public WebFragmentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Five slots are needed: the root at index 0 plus the four ids in the table.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private WebFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.luojilab.bschool.widgt.SearchBarLayout) bindings[2]
            , (com.luojilab.common.widgt.StatusView) bindings[4]
            , (com.luojilab.bschool.widgt.TitleBarLayout) bindings[1]
            , (com.luojilab.web.internal.wrapper.WrapperWebView) bindings[3]
            );
        this.mboundView0 = (androidx.appcompat.widget.LinearLayoutCompat) bindings[0];
        // The root view's tag is cleared, and setRootTag then attaches this binding to the root.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // The dirty flag is set so that a rebind is requested. executeBindings only clears the
        // flag again, because this binding holds no expressions.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // The flag starts as all ones, so a pending binding is reported until the first
            // executeBindings call resets it to zero.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Reports success for every variable id while storing nothing.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
