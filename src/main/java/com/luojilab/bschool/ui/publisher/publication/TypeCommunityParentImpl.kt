/*
 * Base for the publication types: it holds the binding and activity that each subclass stores in
 * initView and shares two behaviours. One updates the comment counter and enforces the input
 * limit; the other opens the keyboard on the title field. Both dereference the binding and
 * activity with !!, so they are only valid after initView.
 */
package com.luojilab.bschool.ui.publisher.publication

import com.luojilab.bschool.R
import com.luojilab.bschool.databinding.ActivityPublisherBinding
import com.luojilab.bschool.ui.publisher.PublisherActivity
import com.luojilab.common.utils.KeyboardUtils
import com.luojilab.common.utils.ToastUtils
import com.luojilab.ddlibrary.utils.InputMethodUtil

/**
 *  各发布类型的公共实现，持有发布页面及其绑定
 */
abstract class TypeCommunityParentImpl : PublicationType {
    /**
     * These fields are set by each subclass's initView. Every method here dereferences them with
     * !!. Subclasses use them either as properties or through the get/set functions below.
     */
    @JvmField
    var activityPublisherBinding: ActivityPublisherBinding? = null
    @JvmField
    var activity: PublisherActivity? = null

    fun getActivityPublisherBinding(): ActivityPublisherBinding? = activityPublisherBinding

    fun setActivityPublisherBinding(activityPublisherBinding: ActivityPublisherBinding?) {
        this.activityPublisherBinding = activityPublisherBinding
    }

    fun getActivity(): PublisherActivity? = activity

    fun setActivity(activity: PublisherActivity?) {
        this.activity = activity
    }

    override fun setCommentMaxEms(maxEms: Int) {
        // The counter shows etComment's current length through a formatted string resource.
        activityPublisherBinding!!.tvIndicator.text = activity!!.resources.getString(R.string.publisher_note_content_num, activityPublisherBinding!!.etComment.text!!.length)

        // 超出上限时提示并删除多余输入
        when (maxEms) {
            // Trace: a caller passing 20001 gets a toast, the last keystroke deleted and maxEms
            // lowered to 20000; any other value, such as 20000, sets maxEms back to 20001.
            20001 -> {
                ToastUtils.showToastWithApplicationContext(R.string.input_maximum_comment_limit_publisher)
                KeyboardUtils.delKeyCode(activityPublisherBinding!!.etComment)
                activityPublisherBinding!!.etComment.maxEms = 20000
            }
            else -> activityPublisherBinding!!.etComment.maxEms = 20001
        }
    }
    override fun showKeyboard() {
        // Opens the soft keyboard on the title field, not on the content field.
        InputMethodUtil.show(activityPublisherBinding!!.aetPublisherNoteTitle)
    }
}
