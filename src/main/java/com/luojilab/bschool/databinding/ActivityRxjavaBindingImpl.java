/*
 * Concrete binding for activity_rxjava that only locates views. mapBindings walks the root and
 * fills ten slots: slot 0 is the root FlexboxLayout, and slots 1 to 9 are the buttons listed in
 * sViewsWithIds. There are no variables and no observed objects, so a rebind just clears
 * mDirtyFlags, and onFieldChange never requests work.
 */
package com.luojilab.bschool.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.luojilab.bschool.R;

public class ActivityRxjavaBindingImpl extends ActivityRxjavaBinding {

  @Nullable
  private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final android.util.SparseIntArray sViewsWithIds;
  static {
    // There are no included layouts, so only the id table is consulted.
    sIncludes = null;
    sViewsWithIds = new android.util.SparseIntArray();
    sViewsWithIds.put(R.id.create, 1);
    sViewsWithIds.put(R.id.just, 2);
    sViewsWithIds.put(R.id.fromArray, 3);
    sViewsWithIds.put(R.id.fromIterable, 4);
    sViewsWithIds.put(R.id.defer, 5);
    sViewsWithIds.put(R.id.timer, 6);
    sViewsWithIds.put(R.id.interval, 7);
    sViewsWithIds.put(R.id.intervalRange, 8);
    sViewsWithIds.put(R.id.range, 9);
  }

  public ActivityRxjavaBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    // 10 covers slot 0 plus the nine id slots.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
  }
  private ActivityRxjavaBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // A local field count of 0 means nothing is observed. Arguments follow the parent's parameter
    // order: for example, create comes from slot 1 and defer from slot 5.
    super(bindingComponent, root, 0
        , (android.widget.Button) bindings[1]
        , (android.widget.Button) bindings[5]
        , (com.google.android.flexbox.FlexboxLayout) bindings[0]
        , (android.widget.Button) bindings[3]
        , (android.widget.Button) bindings[4]
        , (android.widget.Button) bindings[7]
        , (android.widget.Button) bindings[8]
        , (android.widget.Button) bindings[2]
        , (android.widget.Button) bindings[9]
        , (android.widget.Button) bindings[6]
        );
    // The root was found through its binding tag, which is cleared here.
    this.flContent.setTag(null);
    this.setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x1 is the only flag, the catch-all.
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
    // Nothing is observed, so no change can require a rebind.
    return false;
  }

  @Override
  protected void executeBindings() {
    // There are no expressions to apply. Clearing the flags is what stops hasPendingBindings from
    // returning true.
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
