/*
 * Concrete binding for activity_publisher. It locates the layout's views once, stores them in the
 * parent's fields and drives rebinding. The public constructor calls mapBindings, which walks the
 * root view tree and fills a 43-slot array using the include table and id table built in the
 * static block. The private constructor then casts each slot into its field. The only observed
 * object is the included share binding, so invalidation, pending checks, the lifecycle owner and
 * executeBindings all forward to it. mDirtyFlags records the work pending here and is read and
 * written under the instance lock.
 */
package com.luojilab.bschool.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.luojilab.bschool.R;

public class ActivityPublisherBindingImpl extends ActivityPublisherBinding {

  /**
   * Describes the single include: the view in slot 1 contains the
   * knowbook_layout_create_note_param_share layout, and that layout's binding goes into slot 2.
   */
  @Nullable
  private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final android.util.SparseIntArray sViewsWithIds;
  static {
    // 43 is the total slot count, covering slots 0 through 42, and matches the size passed to
    // mapBindings.
    sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(43);
    sIncludes.setIncludes(1, 
            new String[] {"knowbook_layout_create_note_param_share"},
            new int[] {2},
            new int[] {R.layout.knowbook_layout_create_note_param_share});
    // Maps each view id to its slot. Slots 0, 1 and 2 are absent because they are filled through
    // the root, a binding tag and the include table instead.
    sViewsWithIds = new android.util.SparseIntArray();
    sViewsWithIds.put(R.id.toolbar, 3);
    sViewsWithIds.put(R.id.note_toolbar, 4);
    sViewsWithIds.put(R.id.closeButton, 5);
    sViewsWithIds.put(R.id.tvTitle, 6);
    sViewsWithIds.put(R.id.submit_button, 7);
    sViewsWithIds.put(R.id.scroll_view, 8);
    sViewsWithIds.put(R.id.ll_note_title_layout, 9);
    sViewsWithIds.put(R.id.aet_publisher_note_title, 10);
    sViewsWithIds.put(R.id.actv_title_num_show, 11);
    sViewsWithIds.put(R.id.textView_line, 12);
    sViewsWithIds.put(R.id.ratingBar, 13);
    sViewsWithIds.put(R.id.tv_evaluation_score, 14);
    sViewsWithIds.put(R.id.et_comment, 15);
    sViewsWithIds.put(R.id.rg_selected_images, 16);
    sViewsWithIds.put(R.id.fl_video_container, 17);
    sViewsWithIds.put(R.id.iv_video_thumb, 18);
    sViewsWithIds.put(R.id.iv_note_video_play, 19);
    sViewsWithIds.put(R.id.cl_upload_container, 20);
    sViewsWithIds.put(R.id.line, 21);
    sViewsWithIds.put(R.id.pb_upload_state, 22);
    sViewsWithIds.put(R.id.iv_upload_failed, 23);
    sViewsWithIds.put(R.id.tv_upload_state, 24);
    sViewsWithIds.put(R.id.iv_delete, 25);
    sViewsWithIds.put(R.id.tv_indicator, 26);
    sViewsWithIds.put(R.id.rl_course_item, 27);
    sViewsWithIds.put(R.id.aciv_course_avatar, 28);
    sViewsWithIds.put(R.id.actv_course_title, 29);
    sViewsWithIds.put(R.id.actv_course_detail, 30);
    sViewsWithIds.put(R.id.ll_related_activities, 31);
    sViewsWithIds.put(R.id.tv_item_activity, 32);
    sViewsWithIds.put(R.id.ll_type_layout, 33);
    sViewsWithIds.put(R.id.tv_item_dynamic, 34);
    sViewsWithIds.put(R.id.tv_item_question, 35);
    sViewsWithIds.put(R.id.ll_theme_layout, 36);
    sViewsWithIds.put(R.id.rv_theme_selection, 37);
    sViewsWithIds.put(R.id.layout_bottom_action, 38);
    sViewsWithIds.put(R.id.tv_image, 39);
    sViewsWithIds.put(R.id.tv_video, 40);
    sViewsWithIds.put(R.id.tv_pdf, 41);
    sViewsWithIds.put(R.id.rb_anonymous_evaluation, 42);
  }
  // views
  @NonNull
  private final com.luojilab.common.widgt.FitSystemWindowRelativeLayout mboundView0;

  public ActivityPublisherBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    // The array of 43 must reach the highest slot used, 42, or the casts below would index past
    // its end.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 43, sIncludes, sViewsWithIds));
  }
  private ActivityPublisherBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Each argument comes from the slot its view was given. For example, acivCourseAvatar is slot
    // 28 because R.id.aciv_course_avatar maps to 28. The count 1 reserves the one observed slot
    // for the included binding.
    super(bindingComponent, root, 1
        , (androidx.appcompat.widget.AppCompatImageView) bindings[28]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[30]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[29]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[11]
        , (androidx.appcompat.widget.AppCompatEditText) bindings[10]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[20]
        , (android.widget.ImageView) bindings[5]
        , (com.luojilab.common.widgt.richedit.DDRichEditText) bindings[15]
        , (android.widget.FrameLayout) bindings[17]
        , (android.widget.ImageView) bindings[25]
        , (android.widget.ImageView) bindings[19]
        , (android.widget.ImageView) bindings[23]
        , (com.luojilab.ddui.roundwidget.RadiusImageView) bindings[18]
        , (com.luojilab.bschool.databinding.KnowbookLayoutCreateNoteParamShareBinding) bindings[2]
        , (android.widget.LinearLayout) bindings[38]
        , (android.view.View) bindings[21]
        , (android.widget.LinearLayout) bindings[1]
        , (android.widget.LinearLayout) bindings[9]
        , (android.widget.LinearLayout) bindings[31]
        , (android.widget.LinearLayout) bindings[36]
        , (android.widget.TableRow) bindings[33]
        , (android.widget.RelativeLayout) bindings[4]
        , (android.widget.ProgressBar) bindings[22]
        , (android.widget.RatingBar) bindings[13]
        , (androidx.appcompat.widget.AppCompatCheckBox) bindings[42]
        , (androidx.recyclerview.widget.RecyclerView) bindings[16]
        , (android.widget.RelativeLayout) bindings[27]
        , (androidx.recyclerview.widget.RecyclerView) bindings[37]
        , (androidx.core.widget.NestedScrollView) bindings[8]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[7]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[12]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[14]
        , (androidx.appcompat.widget.AppCompatImageView) bindings[39]
        , (android.widget.TextView) bindings[26]
        , (android.widget.TextView) bindings[32]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[34]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[35]
        , (androidx.appcompat.widget.AppCompatImageView) bindings[41]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[6]
        , (android.widget.TextView) bindings[24]
        , (androidx.appcompat.widget.AppCompatImageView) bindings[40]
        );
    // Makes this binding the container of the included one, so a rebind it requests is routed
    // through here.
    setContainedBinding(this.layoutActionShare);
    // Clears the binding tags that mapBindings used to find these views, leaving the tag property
    // free for other code.
    this.llBottom.setTag(null);
    this.mboundView0 = (com.luojilab.common.widgt.FitSystemWindowRelativeLayout) bindings[0];
    this.mboundView0.setTag(null);
    // Stores this binding on the root, so DataBindingUtil.getBinding(root) can return it.
    this.setRootTag(root);
    // Overwrites the all-ones starting value of mDirtyFlags and schedules the first
    // executeBindings.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x2 is flag 1 in the mapping below, the catch-all flag with no variable behind it.
        mDirtyFlags = 0x2L;
    }
    // The child is invalidated too, so its own bindings also run on the next pass.
    layoutActionShare.invalidateAll();
    // Schedules executeBindings instead of running it now, so repeated calls before the pass
    // collapse into one.
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    // Pending work in the included binding also counts as pending here.
    if (layoutActionShare.hasPendingBindings()) {
        return true;
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    // Nothing is stored, and every variableId reports true.
    boolean variableSet = true;
      return variableSet;
  }

  @Override
  public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
    super.setLifecycleOwner(lifecycleOwner);
    // Passing the owner on lets anything the included binding observes follow the same lifecycle.
    layoutActionShare.setLifecycleOwner(lifecycleOwner);
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // localFieldId 0 is the only tracked slot, the included binding. Any other id reports no
    // change.
    switch (localFieldId) {
        case 0 :
            return onChangeLayoutActionShare((com.luojilab.bschool.databinding.KnowbookLayoutCreateNoteParamShareBinding) object, fieldId);
    }
    return false;
  }
  private boolean onChangeLayoutActionShare(com.luojilab.bschool.databinding.KnowbookLayoutCreateNoteParamShareBinding LayoutActionShare, int fieldId) {
    // Only fieldId 0, the id used when the whole object changes, sets flag 0x1 and returns true to
    // request a rebind. Other ids return false.
    switch (fieldId) {
      case 0: {
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        return true;
      }
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
        // Flags are cleared before the child runs, so a change reported during that run sets them
        // again instead of being lost.
        mDirtyFlags = 0;
    }
    // Runs the included binding's pending work now. This binding has no expressions of its own to
    // apply.
    executeBindingsOn(layoutActionShare);
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): layoutActionShare
      flag 1 (0x2L): null
    flag mapping end*/
}
