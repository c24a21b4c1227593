/*
 * Concrete binding for layout_status_view with no binding variables and no observed fields. Its
 * constructor maps the inflated tree into a 15-slot array using the id table, passes the typed
 * views to the parent, then marks itself dirty and requests a rebind. The dirty flag is guarded by
 * synchronizing on the instance, and executeBindings only clears it because no view values are
 * bound.
 */
package com.luojilab.common.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.luojilab.common.R;

public class LayoutStatusViewBindingImpl extends LayoutStatusViewBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each view id to its slot in the bindings array; slot 0 is the root LinearLayout,
        // which has no entry here.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.ll_title, 1);
        sViewsWithIds.put(R.id.btn_back, 2);
        sViewsWithIds.put(R.id.bottomLine, 3);
        sViewsWithIds.put(R.id.fl_status_root, 4);
        sViewsWithIds.put(R.id.ll_loading, 5);
        sViewsWithIds.put(R.id.ll_loading_bg, 6);
        sViewsWithIds.put(R.id.progressBar, 7);
        sViewsWithIds.put(R.id.tvLoading, 8);
        sViewsWithIds.put(R.id.ll_error, 9);
        sViewsWithIds.put(R.id.tv_error, 10);
        sViewsWithIds.put(R.id.btn_error_retry, 11);
        sViewsWithIds.put(R.id.ll_empty, 12);
        sViewsWithIds.put(R.id.tv_empty, 13);
        sViewsWithIds.put(R.id.btn_empty_go, 14);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public LayoutStatusViewBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 15 is the slot count: the root plus the 14 ids above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    private LayoutStatusViewBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields, since nothing is observed. The argument order must match the parent
        // constructor: slot 3 is bottomLine and slot 2 is btnBack, for example.
        super(bindingComponent, root, 0
            , (android.view.View) bindings[3]
            , (androidx.appcompat.widget.AppCompatButton) bindings[2]
            , (androidx.appcompat.widget.AppCompatButton) bindings[14]
            , (androidx.appcompat.widget.AppCompatButton) bindings[11]
            , (android.widget.FrameLayout) bindings[4]
            , (android.widget.LinearLayout) bindings[12]
            , (android.widget.LinearLayout) bindings[9]
            , (android.widget.FrameLayout) bindings[5]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.ProgressBar) bindings[7]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[8]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the root's plain tag, then setRootTag registers this binding on the root view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Setting bit 0 marks one pending rebind; hasPendingBindings reports true until
                // executeBindings resets the flag to 0.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            // Reports every variable id as set and stores nothing.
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
    /**
     * Starts with all bits set. Field initializers run before the constructor body, so the
     * constructor's invalidateAll then narrows the flag to 1.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
