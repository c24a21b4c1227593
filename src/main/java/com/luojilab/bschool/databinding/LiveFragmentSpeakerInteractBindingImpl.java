/*
 * Concrete binding for the speaker-interaction layout, which has no variables, so it only resolves
 * views and tracks a single dirty flag. mapBindings places the root RelativeLayout in slot 0 and
 * the three views with ids in the slots numbered in sViewsWithIds. The private constructor hands
 * these slots to the parent's fields. invalidateAll sets the flag and requests a rebind, and
 * executeBindings clears it.
 */
package com.luojilab.bschool.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.luojilab.bschool.R;
import com.luojilab.common.endlessRv.TopLoadingRecyclerView;
import com.luojilab.common.widgt.StatusView;

public class LiveFragmentSpeakerInteractBindingImpl extends LiveFragmentSpeakerInteractBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot numbers fixed here must agree with the indexes the private constructor reads from
        // the bindings array.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.chatRecyclerView, 1);
        sViewsWithIds.put(R.id.status_view, 2);
        sViewsWithIds.put(R.id.iv_close, 3);
    }

    public LiveFragmentSpeakerInteractBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 4 covers the root in slot 0 plus the three views with ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private LiveFragmentSpeakerInteractBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The arguments follow the parent's field order, not slot order: ivClose comes from slot 3
        // and statusView from slot 2.
        super(bindingComponent, root, 0
            , (TopLoadingRecyclerView) bindings[1]
            , (ImageView) bindings[3]
            , (RelativeLayout) bindings[0]
            , (StatusView) bindings[2]
            );
        // Removes the tag that mapBindings used to recognise the root, then setRootTag records
        // this binding on root for later lookups.
        this.rlContent.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The flag is changed only under this object's lock, and 0x1 is the only bit this
                // layout uses.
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
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // With nothing to bind, resetting the flag to 0 is what makes hasPendingBindings
            // return false.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
