/*
 * Configures the shared publisher screen for posting materials tied to an activity whose id and
 * name arrive in the bundle. initView binds the screen: it shows the related-activity and PDF
 * sections, sets the hints and a 1000-character limit, restores any saved draft, builds image and
 * PDF adapters over the view model's selection lists, and tags the view model with product type
 * "700" and the decoded activity id. getContent simply reruns initView. The remaining overrides
 * react to user input: they toggle the submit button, keep the character counter current, and hand
 * publishing to the activity. They dereference activity and activityPublisherBinding with !!, so
 * they throw until initView has set both.
 */
package com.luojilab.bschool.ui.publisher.publication

import android.content.Context
import android.os.Bundle
import android.text.InputFilter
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
import com.luojilab.common.utils.KeyboardUtils
import com.luojilab.common.utils.ToastUtils
import java.net.URLDecoder

class TypeUserGroupBureauImpl : TypeCommunityParentImpl() {

    private var selectedAdapter: SelectedAdapter? = null
    private var selectedPDFAdapter: SelectedPDFAdapter? = null
    private val draftCalculator: DraftCalculator = DraftCalculator()

    private var activityId: String? = null
    private var activityName: String? = null
    private var draft: String? = null

    override fun initView(bundle: Bundle?, activity: PublisherActivity, viewModel: PublisherModel, activityPublisherBinding: ActivityPublisherBinding) {
        bundle?.let {
            activityId = it.getString("activity_id")
            activityName = it.getString("activity_name")
        }

        setActivity(activity)
        setActivityPublisherBinding(activityPublisherBinding)
        activityPublisherBinding.llRelatedActivities.visibility = View.VISIBLE
        activityPublisherBinding.tvTitle.text = activity.resources.getString(R.string.release_activity_materials)
        activityPublisherBinding.aetPublisherNoteTitle.hint = activity.resources.getString(R.string.hint_user_group_title)
        activityPublisherBinding.etComment.hint = activity.resources.getString(R.string.hint_user_group_comment)
        // The filter admits 1001 characters, one more than the 1000 shown in the indicator, so one
        // overflowing character can be typed before setCommentMaxEms reacts to it.
        activityPublisherBinding.etComment.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(1001))
        activityPublisherBinding.tvIndicator.text = "0/1000"
        activityPublisherBinding.tvVideo.visibility = View.GONE
        activityPublisherBinding.tvPdf.visibility = View.VISIBLE
        // The name is URL-decoded as UTF-8 before display; the activity id is decoded the same way
        // further down.
        activityPublisherBinding.tvItemActivity.text = URLDecoder.decode(activityName, "utf-8")

        draftCalculator.setDraftStrategy(NormalPublishDraft())
        // A non-empty draft fills the comment box and enables submit at once, since there is
        // already content to publish; a null or empty draft leaves both untouched.
        draft = draftCalculator.calculateDraft()
        if (!TextUtils.isEmpty(draft)) {
            activityPublisherBinding.etComment.setText(draft)
            setEnableStatus(activityPublisherBinding.submitButton, true)
        }
        activityPublisherBinding.rlCourseItem.visibility = View.GONE
        activityPublisherBinding.llBottom.visibility = View.VISIBLE

        val context: Context = activity
        // Each adapter is given the view model's own selection list, and the getters below expose
        // the adapters to the parent.
        selectedPDFAdapter = SelectedPDFAdapter(context)
        selectedPDFAdapter!!.list = viewModel.selectedPDFList
        selectedAdapter = SelectedAdapter(context)
        selectedAdapter!!.list = viewModel.selectedImageList
        selectedAdapter!!.setRichTextViewModle(viewModel)
        activityPublisherBinding.rgSelectedImages.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)

        viewModel.productType = "700"
        viewModel.productId = URLDecoder.decode(activityId, "utf-8")
    }

    override fun getSelectedAdapter(): SelectedAdapter? {
        return selectedAdapter
    }

    override fun getSelectedPDFAdapter(): SelectedPDFAdapter? {
        return selectedPDFAdapter
    }

    /**
     * Background and isEnabled always change together, so the button's look matches whether it can
     * be clicked.
     */
    override fun setEnableStatus(view: AppCompatTextView, enableStatus: Boolean) {
        if (enableStatus) {
            view.setBackgroundResource(R.drawable.shape_publish_release_bg)
            view.isEnabled = true
        } else {
            view.setBackgroundResource(R.drawable.shape_publish_unrelease_bg)
            view.isEnabled = false
        }
    }

    override fun submitButtonClick() {
        // Publishing is delegated to the activity with mode 6; this class builds no request
        // itself.
        activity!!.publisherNote(6)
    }

    override fun getDraftCalculator(): DraftCalculator {
        return draftCalculator
    }

    /**
     * Refreshes the counter from the current comment length. When maxEms is 1001 it shows the
     * limit toast, deletes one character through KeyboardUtils.delKeyCode and sets maxEms to 1000;
     * any other value sets maxEms back to 1001.
     */
    override fun setCommentMaxEms(maxEms: Int) {
        activityPublisherBinding!!.tvIndicator.text = activity!!.resources.getString(R.string.publisher_note_content_num_evaluate, activityPublisherBinding!!.etComment.text!!.length)
        if (maxEms == 1001) {
            ToastUtils.showToastWithApplicationContext(R.string.input_maximum_publisher_limit)
            KeyboardUtils.delKeyCode(activityPublisherBinding!!.etComment)
            activityPublisherBinding!!.etComment.maxEms = 1000
        } else {
            activityPublisherBinding!!.etComment.maxEms = 1001
        }
    }

    override fun setBtnEnableStatus(str: String) {
        // An empty string disables submit and anything else enables it; for example, "" gives the
        // unreleased background and a disabled button.
        setEnableStatus(activityPublisherBinding!!.submitButton, str.isNotEmpty())
    }

    override fun getContent(bundle: Bundle?, activity: PublisherActivity, viewModel: PublisherModel, activityPublisherBinding: ActivityPublisherBinding) {
        // Rerunning initView re-reads the bundle and replaces both adapters with new instances.
        initView(bundle, activity, viewModel, activityPublisherBinding)
    }
}
