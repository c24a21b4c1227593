/*
 * Sets up the shared publisher screen for writing an answer to a question. initView reads the
 * question id and title from the launch bundle and shows the title read-only. It hides the title
 * counter, video entry and course card, binds the selected-image strip to the view model and
 * restores a saved answer draft, while getContent simply reruns initView. initView first stores
 * the binding and activity, and showKeyboard, setBtnEnableStatus and submitButtonClick read them
 * with !!, so initView must run before any of them. On submit the question id goes to the
 * activity's publisherNote with type 2.
 */
package com.luojilab.bschool.ui.publisher.publication

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.OrientationHelper
import com.luojilab.bschool.R
import com.luojilab.bschool.databinding.ActivityPublisherBinding
import com.luojilab.bschool.ui.publisher.PublisherActivity
import com.luojilab.bschool.ui.publisher.PublisherModel
import com.luojilab.bschool.ui.publisher.SelectedAdapter
import com.luojilab.bschool.ui.publisher.SelectedPDFAdapter
import com.luojilab.bschool.ui.publisher.draft.DraftCalculator
import com.luojilab.bschool.ui.publisher.draft.WriteAnswerDraft
import com.luojilab.ddlibrary.utils.InputMethodUtil

class TypeCommunityPostUpdatesImpl : TypeCommunityParentImpl() {

    private var questionId: String? = null

    private var questionTitle: String? = null

    private var selectedAdapter: SelectedAdapter? = null

    private val draftCalculator = DraftCalculator()

    private var draft: String? = null

    override fun initView(bundle: Bundle?,
                          activity: PublisherActivity,
                          viewModel: PublisherModel,
                          activityPublisherBinding: ActivityPublisherBinding) {
        setActivityPublisherBinding(activityPublisherBinding)
        setActivity(activity)

        // With a null bundle both fields stay null, so the title field is left empty and
        // submitButtonClick will later return without publishing.
        bundle?.let {
            questionTitle = it.getString("question_title")
            questionId = it.getString("question_id")
        }

        activityPublisherBinding.tvTitle.setText(R.string.write_an_answer)

        activityPublisherBinding.aetPublisherNoteTitle.setText(questionTitle)
        // The title shows the question being answered and cannot be edited here.
        activityPublisherBinding.aetPublisherNoteTitle.isEnabled = false
        activityPublisherBinding.etComment.setHint(R.string.tell_me_your_opinion)

        activityPublisherBinding.actvTitleNumShow.visibility = View.GONE
        activityPublisherBinding.tvVideo.visibility = View.GONE
        activityPublisherBinding.rlCourseItem.visibility = View.GONE
        activityPublisherBinding.llBottom.visibility = View.VISIBLE

        selectedAdapter = SelectedAdapter(activity)
        // The adapter gets the view model's selectedImageList and the view model itself, so the
        // strip shows the images the view model holds.
        selectedAdapter!!.list = viewModel.selectedImageList
        selectedAdapter!!.richTextViewModle = viewModel
        activityPublisherBinding.rgSelectedImages.layoutManager = LinearLayoutManager(activity, OrientationHelper.HORIZONTAL, false)
        activityPublisherBinding.rgSelectedImages.adapter = selectedAdapter

        draftCalculator.setDraftStrategy(WriteAnswerDraft())
        draft = draftCalculator.calculateDraft()
        // A non-empty draft fills the comment box and enables submit at once; with no draft the
        // submit button keeps whatever state it already had.
        if (!TextUtils.isEmpty(draft)) {
            activityPublisherBinding.etComment.setText(draft)
            setEnableStatus(activityPublisherBinding.submitButton, true)
        }
    }

    override fun showKeyboard() {
        val activityPublisherBinding = activityPublisherBinding!!
        activityPublisherBinding.etComment.let { InputMethodUtil.show(it) }
    }

    override fun setEnableStatus(view: AppCompatTextView, enableStatus: Boolean) {
        if (enableStatus) {
            view.setBackgroundResource(R.drawable.shape_publish_release_bg)
            view.isEnabled = true
        } else {
            view.setBackgroundResource(R.drawable.shape_publish_unrelease_bg)
            view.isEnabled = false
        }
    }

    override fun setBtnEnableStatus(str: String) {
        val activityPublisherBinding = activityPublisherBinding!!
        // Submit is enabled exactly when the given text is non-empty: "" disables it and "a"
        // enables it.
        setEnableStatus(activityPublisherBinding.submitButton, str.isNotEmpty())
    }

    override fun submitButtonClick() {
        val activityPublisherBinding = activityPublisherBinding!!
        // The title can only come from the bundle's question_title, so when that was missing every
        // tap returns here and nothing is published.
        if (TextUtils.isEmpty(activityPublisherBinding.aetPublisherNoteTitle.text)) {
            return
        } else {
            // Disabled before publisherNote is called, so further taps do nothing until something
            // re-enables the button.
            activityPublisherBinding.submitButton.isEnabled = false
            activity!!.publisherNote(2, questionId)
        }
    }

    override fun getDraftCalculator(): DraftCalculator {
        return draftCalculator
    }

    override fun getSelectedAdapter(): SelectedAdapter? {
        return selectedAdapter
    }

    override fun getSelectedPDFAdapter(): SelectedPDFAdapter? {
        // No PDF list is set up for answers, so callers always get null.
        return null
    }


    override fun getContent(bundle: Bundle?, activity: PublisherActivity, viewModel: PublisherModel, activityPublisherBinding: ActivityPublisherBinding) {
        initView(bundle, activity, viewModel, activityPublisherBinding)
    }
}
