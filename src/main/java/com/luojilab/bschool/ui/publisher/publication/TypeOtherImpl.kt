/*
 * Sets up the publisher screen for a plain post with no question mode. initView stores the
 * activity and binding in the parent and restores a draft body through a NormalPublishDraft
 * strategy. It also binds the image and PDF adapters to the view model's lists, and submit always
 * calls the activity's publisherNote with no type. The getters return what initView built, so they
 * give null until it runs.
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
import com.luojilab.bschool.ui.publisher.draft.DraftCalculator
import com.luojilab.bschool.ui.publisher.draft.NormalPublishDraft

class TypeOtherImpl : TypeCommunityParentImpl() {



    /**
     * Holds the draft body read in initView; it is filled only there.
     */
    private var draft: String? = null

    private var selectedAdapter: SelectedAdapter? = null

    private var selectedPDFAdapter: SelectedPDFAdapter? = null

    private val draftCalculator: DraftCalculator = DraftCalculator()


    override fun initView(bundle: Bundle?, activity: PublisherActivity, viewModel: PublisherModel, activityPublisherBinding: ActivityPublisherBinding) {
        setActivity(activity)
        setActivityPublisherBinding(activityPublisherBinding)
        draftCalculator?.draftStrategy = NormalPublishDraft()
        // calculateDraft returns the saved body, and a null or empty result leaves the comment box
        // and submit button as they were.
        draft = draftCalculator?.calculateDraft()
        if (!TextUtils.isEmpty(draft)) {
            activityPublisherBinding.etComment.setText(draft)
            // Restored text counts as content, so submit is enabled without waiting for typing.
            setEnableStatus(activityPublisherBinding.submitButton, true)
        }


        // The course item stays hidden, while the bottom bar and PDF entry are shown for
        // attachments.
        activityPublisherBinding.rlCourseItem.visibility = View.GONE
        activityPublisherBinding.llBottom.visibility = View.VISIBLE
        activityPublisherBinding.tvPdf.visibility = View.VISIBLE
        val mSelectedPDFAdapter = SelectedPDFAdapter(activity)
        selectedPDFAdapter = mSelectedPDFAdapter
        mSelectedPDFAdapter.setList(viewModel.selectedPDFList)
        val selectedAdapter = SelectedAdapter(activity)
        this.selectedAdapter = selectedAdapter
        selectedAdapter.setList(viewModel.selectedImageList)
        selectedAdapter.setRichTextViewModle(viewModel)
        // The selected images scroll sideways in a horizontal list.
        activityPublisherBinding.rgSelectedImages.layoutManager = LinearLayoutManager(
            activity, LinearLayoutManager.HORIZONTAL,
            false
        )
        activityPublisherBinding.rgSelectedImages.adapter = selectedAdapter
    }



    override fun getSelectedAdapter(): SelectedAdapter? {
        return selectedAdapter
    }


    override fun getSelectedPDFAdapter(): SelectedPDFAdapter? {
        return selectedPDFAdapter
    }

    /**
     * The background and enabled flag change together, so the button never looks active while
     * disabled.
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
     * Needs initView to have set the binding first; empty text disables submit.
     */
    override fun setBtnEnableStatus(str: String) {
        setEnableStatus(getActivityPublisherBinding()!!.submitButton, str.isNotEmpty())
    }

    /**
     * There is no title check or type argument here, unlike the two-tab screen, and the activity
     * must be set.
     */
    override fun submitButtonClick() {
        getActivity()!!.publisherNote()
    }


    override fun getDraftCalculator(): DraftCalculator {
        return draftCalculator
    }

    /**
     * This simply reruns initView, so the adapters are rebuilt and the draft is read again.
     */
    override fun getContent(bundle: Bundle?, activity: PublisherActivity, viewModel: PublisherModel, activityPublisherBinding: ActivityPublisherBinding) {
        initView(bundle, activity, viewModel, activityPublisherBinding)
    }
}
