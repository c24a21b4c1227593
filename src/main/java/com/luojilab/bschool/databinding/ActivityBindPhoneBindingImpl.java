/*
 * Concrete binding for activity_bind_phone, with no variables and no observed fields. The
 * constructor collects the tagged views into an array through mapBindings and hands them to the
 * parent by slot index. After that, the binding keeps only a dirty flag that lets rebind
 * scheduling and hasPendingBindings work.
 */
package com.luojilab.bschool.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.luojilab.bschool.R;

public class ActivityBindPhoneBindingImpl extends ActivityBindPhoneBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each view id to its slot in the bindings array. Slot 0 is the root
        // ConstraintLayout, which is why 5 slots are requested for these 4 ids.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.aci_login_return, 1);
        sViewsWithIds.put(R.id.tv_title, 2);
        sViewsWithIds.put(R.id.miv_mobile_input, 3);
        sViewsWithIds.put(R.id.acv_login_obtain_verification, 4);
    }

    public ActivityBindPhoneBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ActivityBindPhoneBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 means nothing is observed. Each index must match sViewsWithIds;
        // for example bindings[4] is acv_login_obtain_verification and bindings[0] is clBg.
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatTextView) bindings[1]
            , (androidx.appcompat.widget.AppCompatButton) bindings[4]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (com.luojilab.bschool.ui.view.MobileInputView) bindings[3]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
            );
        // Clears the tag that mapBindings read from the root, then records this binding on the
        // root with setRootTag.
        this.clBg.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0 marks the whole binding dirty, and requestRebind schedules
                // executeBindings. Before this runs, mDirtyFlags starts as all ones, so
                // hasPendingBindings is already true.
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
        // No variables are declared, yet every variableId is reported as accepted and the value is
        // ignored.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returning false means no change ever triggers a rebind, which fits a count of 0 observed
        // fields.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Only clears the flag, since there are no binding expressions to evaluate. Afterwards
            // hasPendingBindings returns false until invalidateAll is called again.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
