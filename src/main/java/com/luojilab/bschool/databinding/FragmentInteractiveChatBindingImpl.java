/*
 * Builds the interactive chat binding by walking the inflated tree once with mapBindings, which
 * collects 22 views into an array indexed by the slot numbers in sViewsWithIds, with slot 0 being
 * the root FrameLayout. It then passes those views to the parent constructor in the parent's
 * parameter order. The layout has no variables or observable fields, so the dirty flag only
 * records whether a first pass is pending: invalidateAll sets it, executeBindings clears it, and
 * hasPendingBindings reports it. All reads and writes of the flag take the lock on this binding.
 */
package com.luojilab.bschool.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.luojilab.bschool.R;

public class FragmentInteractiveChatBindingImpl extends FragmentInteractiveChatBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Maps each view id to a slot in the bindings array; slots 1 to 21 must stay unique and
        // below the array length of 22, or a view lands in the wrong field or the index falls
        // outside the array.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.hs_ll_input, 1);
        sViewsWithIds.put(R.id.chatRecyclerView, 2);
        sViewsWithIds.put(R.id.layout_goods, 3);
        sViewsWithIds.put(R.id.iv_thumb, 4);
        sViewsWithIds.put(R.id.tv_title, 5);
        sViewsWithIds.put(R.id.tv_desc, 6);
        sViewsWithIds.put(R.id.tv_price, 7);
        sViewsWithIds.put(R.id.btn_buy, 8);
        sViewsWithIds.put(R.id.btn_close, 9);
        sViewsWithIds.put(R.id.layoutLookSpeaker, 10);
        sViewsWithIds.put(R.id.tjCheckBox, 11);
        sViewsWithIds.put(R.id.tvLookSpeaker, 12);
        sViewsWithIds.put(R.id.hasMoreMsgButton, 13);
        sViewsWithIds.put(R.id.status_view, 14);
        sViewsWithIds.put(R.id.tv_reply_msg_fake, 15);
        sViewsWithIds.put(R.id.rl_reply_msg, 16);
        sViewsWithIds.put(R.id.iv_reply_msg, 17);
        sViewsWithIds.put(R.id.tv_reply_msg, 18);
        sViewsWithIds.put(R.id.tv_reply_msg_count, 19);
        sViewsWithIds.put(R.id.v_place_holder, 20);
        sViewsWithIds.put(R.id.live_view, 21);
    }
    @NonNull
    private final android.widget.FrameLayout mboundView0;

    public FragmentInteractiveChatBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 22 is one slot for the root plus the 21 mapped ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 22, sIncludes, sViewsWithIds));
    }
    private FragmentInteractiveChatBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the parent constructor's order, not slot order: for example btnBuy
        // comes first but sits in slot 8. Slot 1 is wrapped in its own LiveInputLayoutFakeBinding
        // only when present, and is null otherwise.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[8]
            , (android.widget.ImageView) bindings[9]
            , (com.luojilab.common.endlessRv.TopLoadingRecyclerView) bindings[2]
            , (android.widget.ImageView) bindings[13]
            , bindings[1] != null ? LiveInputLayoutFakeBinding.bind((android.view.View) bindings[1]) : null
            , (android.widget.ImageView) bindings[17]
            , (com.luojilab.ddui.roundwidget.RadiusImageView) bindings[4]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[3]
            , (android.widget.LinearLayout) bindings[10]
            , (com.luojilab.common.widgt.like.DDLiveLikeView) bindings[21]
            , (android.widget.RelativeLayout) bindings[16]
            , (com.luojilab.common.widgt.StatusView) bindings[14]
            , (androidx.appcompat.widget.AppCompatButton) bindings[11]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[5]
            , (android.view.View) bindings[20]
            );
        // The root has no entry in sViewsWithIds and is reached only through slot 0.
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        // Clears the tag that the tree carried for mapping before setRootTag marks the root as
        // owned by this binding.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Starts with the flag set, so hasPendingBindings reports true until the first
        // executeBindings runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only bit 0 is used, because no variable needs a bit of its own.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero flag value counts as pending, including the all-ones starting value.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // There are no variables: true is returned for any id, and nothing is stored or
        // invalidated.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so no field change ever triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // No expressions are pushed into views; the pass only clears the pending state.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
