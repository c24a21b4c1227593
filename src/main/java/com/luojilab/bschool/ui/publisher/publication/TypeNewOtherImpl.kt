/*
 * Sets up the publisher screen for a community post that can be a dynamic or a question, and sends
 * the submit button down the matching path. initView, which getContent also calls, stores the
 * activity and binding in the parent. It then wires the two tab views, restores a saved draft
 * through a NormalPublishDraft strategy, and builds the image and PDF adapters from the view
 * model's lists. The tab handlers keep the selected state, the comment hint and the activity's
 * type in step. submitButtonClick reads that selected state to choose between plain publishing and
 * question publishing, which needs a title. initView must run first, because the getters and
 * submit read what it stores.
 */
package com.luojilab.bschool.ui.publisher.publication

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView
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
import com.luojilab.common.dialog.BaseCommonDialog
import com.luojilab.common.dialog.CommonDialog
import com.luojilab.common.dialog.ViewConvertListener
import com.luojilab.common.dialog.ViewHolder

/**
 * The type argument is only compared against 1, which makes the screen open on the question tab.
 */
class TypeNewOtherImpl(val type: Int) : TypeCommunityParentImpl() {
    private var selectedAdapter: SelectedAdapter? = null

    private var selectedPDFAdapter: SelectedPDFAdapter? = null


    private var viewModel: PublisherModel? = null

    private val draftCalculator: DraftCalculator = DraftCalculator()


    override fun initView(bundle: Bundle?, activity: PublisherActivity, viewModel: PublisherModel, activityPublisherBinding: ActivityPublisherBinding) {
        setActivity(activity)

        this.viewModel = viewModel

        setActivityPublisherBinding(activityPublisherBinding)

        // Dynamic is the default tab, and the question branch below may switch away from it.
        activityPublisherBinding.tvItemDynamic.isSelected = true
        activityPublisherBinding.tvItemDynamic.setOnClickListener(::onClickDynamic)
        activityPublisherBinding.tvItemQuestion.setOnClickListener(::onClickQuestion)

        draftCalculator.draftStrategy = NormalPublishDraft()
        val draftStrategy = draftCalculator.draftStrategy

        // Type 1 (or a question draft) opens in question mode
        if (type == 1 || draftStrategy.getDraftType() == 1) {
            // The listeners are attached above, so this click runs onClickQuestion. That selects
            // the tab, swaps the hint and calls updateType(1); attached later, the click would do
            // nothing.
            activityPublisherBinding.tvItemQuestion.performClick()
            // A question_title extra pre-fills the title only in question mode; a null bundle
            // skips it.
            bundle?.let {
                val question_title = bundle.getString("question_title")
                activityPublisherBinding.aetPublisherNoteTitle.setText(question_title)
            }
        }

        // A non-empty draft body is restored and the submit button enabled, since there is already
        // text to publish.
        if (!TextUtils.isEmpty(draftStrategy.getdraft())) {
            activityPublisherBinding.etComment.setText(draftStrategy.getdraft())
            setEnableStatus(activityPublisherBinding.submitButton, true)
        }
        // The draft title is set after any question_title, so a saved title wins over the
        // bundle's.
        if (!TextUtils.isEmpty(draftStrategy.getDraftTitle())) {
            activityPublisherBinding.aetPublisherNoteTitle.setText(draftStrategy.getDraftTitle())
        }
        activityPublisherBinding.tvTitle.setText(R.string.community_post)
        activityPublisherBinding.aetPublisherNoteTitle.setHint(R.string.community_post_prompt_title)
        activityPublisherBinding.llTypeLayout.visibility = View.VISIBLE
        activityPublisherBinding.rlCourseItem.visibility = View.GONE
        activityPublisherBinding.llBottom.visibility = View.VISIBLE
        activityPublisherBinding.tvPdf.visibility = View.VISIBLE
        val mSelectedPDFAdapter = SelectedPDFAdapter(activity)
        selectedPDFAdapter = mSelectedPDFAdapter
        // The adapters show the view model's lists, so the images and PDFs picked earlier appear
        // again.
        mSelectedPDFAdapter.setList(viewModel.selectedPDFList)
        val selectedAdapter = SelectedAdapter(activity)
        this.selectedAdapter = selectedAdapter
        selectedAdapter.setList(viewModel.selectedImageList)
        selectedAdapter.setRichTextViewModle(viewModel)
        activityPublisherBinding.rgSelectedImages.layoutManager = LinearLayoutManager(
            activity, LinearLayoutManager.HORIZONTAL,
            false
        )
        activityPublisherBinding.rgSelectedImages.adapter = selectedAdapter
    }


    /**
     * Shows the dynamic tab and reports type 0 to the activity; the binding and activity calls are
     * skipped while either is null.
     */
    private fun onClickDynamic(view: View) {
        getActivityPublisherBinding()?.tvItemDynamic?.setSelected(true)
        getActivityPublisherBinding()?.tvItemQuestion?.setSelected(false)
        getActivityPublisherBinding()?.etComment?.setHint(R.string.knowbook_prompt_note)
        getActivity()?.let {
            it.updateType(0)
        }
    }

    /**
     * Mirrors onClickDynamic for questions, reporting type 1, which submitButtonClick later pairs
     * with publisherNote(1).
     */
    private fun onClickQuestion(view: View) {
        getActivityPublisherBinding()?.tvItemDynamic?.setSelected(false)
        getActivityPublisherBinding()?.tvItemQuestion?.setSelected(true)
        getActivityPublisherBinding()?.etComment?.setHint(R.string.describe_problem_scenario)
        getActivity()?.let {
            it.updateType(1)
        }
    }

    /**
     * Reuses the keep-editing dialog layout as a one-button notice asking for a title: the second
     * button is hidden and confirm only dismisses it. It needs an attached activity for its
     * fragment manager.
     */
    private fun showNoTitleDialog() {
        val calculation = CommonDialog.init().setLayoutId(R.layout.dialog_whether_keep_editing_layout).setConvertListener(object : ViewConvertListener() {
            override fun convertView(holder: ViewHolder, dialog: BaseCommonDialog) {
                holder.setText(R.id.title, R.string.input_title)

                holder.setText(R.id.tv_editing_hold, R.string.confirm)

                val text = holder.getView<TextView>(R.id.tv_editing_not_hold)

                text.visibility = View.GONE

                holder.setOnClickListener(R.id.tv_editing_hold) {
                    dialog.dismiss()
                }
            }
        }).setOutCancel(true)
                .setAnimStyle(R.style.EnterExitAnimation)

        calculation.show(getActivity()!!.supportFragmentManager)
    }

    override fun getSelectedAdapter(): SelectedAdapter? {
        return selectedAdapter
    }


    override fun getSelectedPDFAdapter(): SelectedPDFAdapter? {
        return selectedPDFAdapter
    }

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
     * An empty string disables submit and any other enables it, so "" gives the grey background
     * and "a" the active one.
     */
    override fun setBtnEnableStatus(str: String) {
        setEnableStatus(getActivityPublisherBinding()!!.submitButton, str.isNotEmpty())
    }

    /**
     * The dynamic tab's selected state, not the constructor type, picks the path. For a question,
     * a title of "   " trims to empty and shows the dialog instead of publishing.
     */
    override fun submitButtonClick() {
        if (getActivityPublisherBinding()?.tvItemDynamic?.isSelected() == true) {
            getActivity()?.publisherNote()
        } else {
            val trim = getActivityPublisherBinding()?.aetPublisherNoteTitle?.text?.trim()
            if (TextUtils.isEmpty(trim)) {
                showNoTitleDialog()
                return
            }
            getActivity()?.publisherNote(1)
        }
    }

    override fun getDraftCalculator(): DraftCalculator {
        return draftCalculator
    }

    /**
     * Calling this again rebuilds the adapters and resets the tabs, because all the work happens
     * in initView.
     */
    override fun getContent(bundle: Bundle?, activity: PublisherActivity, viewModel: PublisherModel, activityPublisherBinding: ActivityPublisherBinding) {
        initView(bundle, activity, viewModel, activityPublisherBinding)
    }
}
