/*
 * Builds the fragment_other binding by mapping the tree once into a 16-slot array through
 * mapBindings and passing the views to the parent in its parameter order. Slot 0 is the
 * FlexboxLayout root, which becomes flContent. With no variables or observed fields, the dirty
 * flag only marks whether the first pass has run. invalidateAll sets it, executeBindings clears
 * it, and hasPendingBindings reads it, all under the lock on this binding.
 */
package com.luojilab.bschool.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.luojilab.bschool.R;

public class FragmentOtherBindingImpl extends FragmentOtherBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Slots 1 to 15 must stay unique and under 16, the array length passed to mapBindings.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.login, 1);
        sViewsWithIds.put(R.id.validate_code, 2);
        sViewsWithIds.put(R.id.publisher, 3);
        sViewsWithIds.put(R.id.modify_avatar, 4);
        sViewsWithIds.put(R.id.gaussian, 5);
        sViewsWithIds.put(R.id.debug_enabled, 6);
        sViewsWithIds.put(R.id.btn_live, 7);
        sViewsWithIds.put(R.id.linked_live_msg, 8);
        sViewsWithIds.put(R.id.exit_live_msg, 9);
        sViewsWithIds.put(R.id.send_live_msg, 10);
        sViewsWithIds.put(R.id.pickPDFFile, 11);
        sViewsWithIds.put(R.id.alarmClock, 12);
        sViewsWithIds.put(R.id.testSDK, 13);
        sViewsWithIds.put(R.id.rxjavaDemo, 14);
        sViewsWithIds.put(R.id.client_id, 15);
    }

    public FragmentOtherBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 16 is the root slot plus the 15 mapped ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }
    private FragmentOtherBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Follows the parent's parameter order; for example alarmClock comes first but is slot 12,
        // and flContent is slot 0.
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[12]
            , (android.widget.Button) bindings[7]
            , (android.widget.EditText) bindings[15]
            , (android.widget.Button) bindings[6]
            , (android.widget.Button) bindings[9]
            , (com.google.android.flexbox.FlexboxLayout) bindings[0]
            , (android.widget.Button) bindings[5]
            , (android.widget.Button) bindings[8]
            , (android.widget.Button) bindings[1]
            , (android.widget.Button) bindings[4]
            , (android.widget.Button) bindings[11]
            , (android.widget.Button) bindings[3]
            , (android.widget.Button) bindings[14]
            , (android.widget.Button) bindings[10]
            , (android.widget.Button) bindings[13]
            , (android.widget.Button) bindings[2]
            );
        // flContent is the root, so this clears the root's mapping tag before setRootTag marks it
        // with this binding.
        this.flContent.setTag(null);
        setRootTag(root);
        // Leaves a first pass pending, so hasPendingBindings is true until executeBindings runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // A single bit is enough, as there are no variables to track separately.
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
        // No variables: any id is reported as set, and nothing is kept.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observed fields, so this never requests a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // There is nothing to bind into views; only the pending mark is cleared.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
