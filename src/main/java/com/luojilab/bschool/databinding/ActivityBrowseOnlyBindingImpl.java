/*
 * Concrete binding for activity_browse_only that observes nothing and binds no variables. Its
 * constructor has mapBindings collect 14 views by tag and id into an array, then passes 13 of them
 * to the parent by fixed index. It keeps the RelativeLayout root in slot 0 for itself. The
 * remaining methods only manage a dirty flag so the library's rebind scheduling and
 * pending-binding checks work.
 */
package com.luojilab.bschool.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.luojilab.bschool.R;

public class ActivityBrowseOnlyBindingImpl extends ActivityBrowseOnlyBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Each id gets a unique slot from 1 to 13. Slot 0 is reserved for the root, which gives
        // the array size of 14 below.
        sViewsWithIds.put(R.id.btn_search, 1);
        sViewsWithIds.put(R.id.btn_msg, 2);
        sViewsWithIds.put(R.id.rv_list, 3);
        sViewsWithIds.put(R.id.layout_no_network, 4);
        sViewsWithIds.put(R.id.btn_refresh, 5);
        sViewsWithIds.put(R.id.tv_main_line, 6);
        sViewsWithIds.put(R.id.nav_view, 7);
        sViewsWithIds.put(R.id.menu_find, 8);
        sViewsWithIds.put(R.id.menu_learning_experience, 9);
        sViewsWithIds.put(R.id.menu_activity, 10);
        sViewsWithIds.put(R.id.menu_account, 11);
        sViewsWithIds.put(R.id.btn_ai, 12);
        sViewsWithIds.put(R.id.iv_ai, 13);
    }
    /**
     * The root view, held here because the parent class declares no field for it.
     */
    @NonNull
    private final android.widget.RelativeLayout mboundView0;

    public ActivityBrowseOnlyBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    private ActivityBrowseOnlyBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The argument order follows the parent constructor, not the slot numbers. For example
        // btnAi comes first and reads bindings[12], and btnMsg reads bindings[2]. Changing
        // sViewsWithIds without changing these indices would cast the wrong views.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[12]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[1]
            , (android.widget.ImageView) bindings[13]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.RadioButton) bindings[11]
            , (android.widget.RadioButton) bindings[10]
            , (android.widget.RadioButton) bindings[8]
            , (android.widget.RadioButton) bindings[9]
            , (android.widget.TableRow) bindings[7]
            , (androidx.recyclerview.widget.RecyclerView) bindings[3]
            , (android.widget.TextView) bindings[6]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        // Clears the tag mapBindings read from the root. setRootTag then associates the root with
        // this binding.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Marks the single dirty bit and schedules a rebind. The field's all-ones initial
                // value already counts as pending before this runs.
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
        // Accepts any variable id as set while storing nothing, since the layout declares no
        // variables.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Never requests a rebind, because the local field count passed to the parent is 0.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing the flag is the whole binding pass. hasPendingBindings then reports false
            // until the next invalidateAll.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
