/*
 * Sets up the shared publisher screen for asking a question and sends the question on. initView
 * fills the title from the bundle's "question_title" or shows a hint, and loads any saved draft
 * through a DraftCalculator that uses an AskQuestionDraft strategy. It also hides the course row,
 * shows the bottom bar and binds a horizontal image list to the view model's selected images.
 * setBtnEnableStatus and submitButtonClick dereference the binding and activity stored by
 * initView, so initView (directly or through getContent) must run first. Submitting needs a
 * non-empty title and then hands off to the activity with publisherNote(1).
 */
package com.luojilab.bschool.ui.publisher.publication

import android.os.Bundle
import android.text.TextUtils
import android.view.View

import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager

import com.luojilab.bschool.R
import com.luojilab.bschool.databinding.ActivityPublisherBinding
import com.luojilab.bschool.ui.publisher.PublisherActivity
import com.luojilab.bschool.ui.publisher.PublisherModel
import com.luojilab.bschool.ui.publisher.SelectedAdapter
import com.luojilab.bschool.ui.publisher.SelectedPDFAdapter
import com.luojilab.bschool.ui.publisher.draft.AskQuestionDraft
import com.luojilab.bschool.ui.publisher.draft.DraftCalculator
import com.luojilab.common.utils.ToastUtils

/**
 *  发起提问的发布类型
 */
class TypeCommunityAskQuestionImpl : TypeCommunityParentImpl() {
    // 为每一个不同的实现类，定义不同的处理，以获取不同的草稿。
    private val draftCalculator = DraftCalculator()
    /**
     * Holds the result of calculateDraft; null or empty means there is no saved draft to restore.
     */
    private var draft: String?=null
    /**
     * Stays null when there is no bundle or the bundle has no "question_title" key.
     */
    private var questionTitle: String? = null
    /**
     * Created in initView, so getSelectedAdapter returns null until initView has run.
     */
    private var selectedAdapter: SelectedAdapter?=null

    override fun initView(bundle: Bundle?,
                          activity: PublisherActivity,
                          viewModel: PublisherModel,
                          activityPublisherBinding: ActivityPublisherBinding
    ) {
        this.activityPublisherBinding = activityPublisherBinding
        this.activity = activity
        activityPublisherBinding.tvTitle.setText(R.string.ask_question)

//      问题标题
        if (null != bundle) {
            questionTitle = bundle.getString("question_title")
            activityPublisherBinding.aetPublisherNoteTitle.setText(questionTitle)

        } else {
            activityPublisherBinding.aetPublisherNoteTitle.setHint(R.string.raising_entrepreneurial_challenges)
        }

//      内容草稿
        draftCalculator.setDraftStrategy(AskQuestionDraft())
        // calculateDraft uses the strategy set on the line above, so the strategy must be set
        // first.
        draft = draftCalculator.calculateDraft()

        // A null or empty draft shows the hint; otherwise the draft text is restored and the
        // submit button is enabled at once, because content is already present.
        when (TextUtils.isEmpty(draft)) {
            true -> {
                activityPublisherBinding.etComment.setHint(R.string.describe_problem_scenario)
            }
            false -> {
                activityPublisherBinding.etComment.setText(draft)
                //              发布按钮状态刷新

                setEnableStatus(activityPublisherBinding.submitButton, true)
            }
        }

//        该类型不需要添加课程
        activityPublisherBinding.rlCourseItem.setVisibility(View.GONE)
//        但是需要显示BottomBar
        activityPublisherBinding.llBottom.setVisibility(View.VISIBLE)
//      图片选取列表，初始化
        selectedAdapter = SelectedAdapter(activity)
        // The adapter shows the view model's selected-image list, so images picked through the
        // view model appear in this row.
        selectedAdapter!!.setList(viewModel.getSelectedImageList())
        selectedAdapter!!.setRichTextViewModle(viewModel)

        activityPublisherBinding.rgSelectedImages.setLayoutManager(LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false))
        activityPublisherBinding.rgSelectedImages.setAdapter(selectedAdapter)
    }

    /**
     * Background and enabled flag always change together, so the button never looks enabled while
     * it ignores taps, or the reverse.
     */
    override fun setEnableStatus(view: AppCompatTextView, enableStatus: Boolean) {
        if (enableStatus) {
            view.setBackgroundResource(R.drawable.shape_publish_release_bg)
            view.setEnabled(true)
        } else {
            view.setBackgroundResource(R.drawable.shape_publish_unrelease_bg)
            view.setEnabled(false)
        }
    }
    /**
     * 修改发布按钮样式
     * 提问需要标题和内容都不为空
     */
    override fun setBtnEnableStatus(str: String) {
        // Both the content and the title must be non-empty: content "abc" with an empty title
        // gives false and disables the button, and only when both have text is it enabled.
        setEnableStatus(activityPublisherBinding!!.submitButton, str.length > 0 && activityPublisherBinding!!.aetPublisherNoteTitle.text.toString().length > 0
        )

    }

    override fun submitButtonClick() {
//              先判断问题题目
                if (TextUtils.isEmpty(activityPublisherBinding!!.aetPublisherNoteTitle.text)) {
                    ToastUtils.showToastWithApplicationContext("问题需要填写才能提问")
                } else  {
                    // The button is disabled before publishing starts, so a second tap cannot
                    // start another publish until something enables it again.
                    activityPublisherBinding!!.submitButton.isEnabled = false
                    activity!!.publisherNote(1)
                }

    }

    /**
     * Null before initView, otherwise the image adapter created there.
     */
    override fun getSelectedAdapter(): SelectedAdapter? {
        return selectedAdapter

    }

    /**
     * This type has no PDF list.
     */
    override fun getSelectedPDFAdapter(): SelectedPDFAdapter? {
        return null
    }

    override fun getDraftCalculator(): DraftCalculator {
        return draftCalculator
    }

    override fun getContent(bundle: Bundle?,
                            activity: PublisherActivity,
                            viewModel: PublisherModel,
                            activityPublisherBinding: ActivityPublisherBinding) {
        // Getting the content just runs the full view setup again with the same arguments.
        initView(bundle, activity, viewModel, activityPublisherBinding)
    }


}
