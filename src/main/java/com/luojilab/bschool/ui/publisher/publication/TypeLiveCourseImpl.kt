/*
 * Sets up the publisher screen for sharing a live session or course with a comment. initView
 * stores the activity, view model and binding, reads share details from the launch bundle, shows
 * the course card, hides the bottom action bar and image strip, and restores a saved share draft.
 * The card and the ids sent on submit come from one of three sources, checked in order: a
 * LiveShareBean in the bundle, the bundle's share_* strings when share_id is present, or the
 * LiveUtils singleton. submitButtonClick passes the comment through the view model's richTextNote
 * and calls courseShare.
 */
package com.luojilab.bschool.ui.publisher.publication

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.luojilab.bschool.R
import com.luojilab.bschool.bean.LiveShareBean
import com.luojilab.bschool.databinding.ActivityPublisherBinding
import com.luojilab.bschool.ui.publisher.PublisherActivity
import com.luojilab.bschool.ui.publisher.PublisherModel
import com.luojilab.bschool.ui.publisher.SelectedAdapter
import com.luojilab.bschool.ui.publisher.SelectedPDFAdapter
import com.luojilab.bschool.ui.publisher.draft.DraftCalculator
import com.luojilab.bschool.ui.publisher.draft.LiveOrCourseShareDraft
import com.luojilab.common.utils.glide.GlideUtils
import com.luojilab.common.utils.live.LiveUtils
import com.luojilab.ddlibrary.utils.InputMethodUtil

class TypeLiveCourseImpl : TypeCommunityParentImpl() {
    /**
     * Kept from initView because submitButtonClick needs it later and dereferences it with !!.
     */
    private var viewModel: PublisherModel? = null
    private var liveShareBean: LiveShareBean? = null
    private var shareId: String? = null
    private var shareName: String? = null
    private var shareTeacher: String? = null
    private var shareSquareImg: String? = null
    private val draftCalculator = DraftCalculator()
    private var draft: String? = null

    override fun initView(bundle: Bundle?, activity: PublisherActivity, viewModel: PublisherModel, activityPublisherBinding: ActivityPublisherBinding) {
        this.activity = activity
        this.viewModel = viewModel
        this.activityPublisherBinding = activityPublisherBinding
        bundle?.let {
            shareId = it.getString("share_id")
            shareName = it.getString("share_name")
            shareTeacher = it.getString("share_teacher")
            shareSquareImg = it.getString("share_squareImg")
            // The cast yields null when the extra is absent, but throws ClassCastException if the
            // key holds a different Serializable type.
            liveShareBean = it.getSerializable("comment_share_type") as LiveShareBean?
        }
        activityPublisherBinding.rlCourseItem.visibility = View.VISIBLE
        activityPublisherBinding.layoutBottomAction.visibility = View.GONE
        activityPublisherBinding.rgSelectedImages.visibility = View.GONE
        // Example: a bundle with share_id but no comment_share_type shows shareSquareImg,
        // shareName and shareTeacher, while a null or empty bundle falls back to LiveUtils.
        if (liveShareBean == null) {
            if (shareId == null) {
                // Each branch passes the same drawable and the value 8 to
                // loadPartRoundedCornerImage and differs only in where the image, title and detail
                // text come from.
                GlideUtils.getInstance().loadPartRoundedCornerImage(activity, activityPublisherBinding.acivCourseAvatar, LiveUtils.getInstance().shareImageSquare, R.drawable.push_small, 8)
                activityPublisherBinding.actvCourseTitle.text = LiveUtils.getInstance().shareTitle
                activityPublisherBinding.actvCourseDetail.text = LiveUtils.getInstance().teacherName
            } else {
                GlideUtils.getInstance().loadPartRoundedCornerImage(activity, activityPublisherBinding.acivCourseAvatar, shareSquareImg, R.drawable.push_small, 8)
                activityPublisherBinding.actvCourseTitle.text = shareName
                activityPublisherBinding.actvCourseDetail.text = shareTeacher
            }
        } else {
            GlideUtils.getInstance().loadPartRoundedCornerImage(activity, activityPublisherBinding.acivCourseAvatar, liveShareBean!!.cardImg, R.drawable.push_small, 8)
            activityPublisherBinding.actvCourseTitle.text = liveShareBean!!.cardTitle
            activityPublisherBinding.actvCourseDetail.text = liveShareBean!!.cardDes
        }
        draftCalculator.setDraftStrategy(LiveOrCourseShareDraft())
        draft = draftCalculator.calculateDraft()
        // With no draft the comment box shows the share hint and the submit button is left as it
        // was; a draft fills the box and enables submit.
        if (TextUtils.isEmpty(draft)) {
            activityPublisherBinding.etComment.setHint(R.string.course_share_cotent_hint)
        } else {
            activityPublisherBinding.etComment.setText(draft)
            setEnableStatus(activityPublisherBinding.submitButton, true)
        }
    }

    override fun getContent(bundle: Bundle?, activity: PublisherActivity, viewModel: PublisherModel, activityPublisherBinding: ActivityPublisherBinding) {
        initView(bundle, activity, viewModel, activityPublisherBinding)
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

    override fun submitButtonClick() {
        // The button is disabled and the keyboard hidden before courseShare runs, so further taps
        // do nothing until the button is re-enabled.
        activityPublisherBinding!!.submitButton.isEnabled = false
        InputMethodUtil.forceHidden(activity)
        val commentStr = activityPublisherBinding!!.etComment.getDataStr()
        // Without liveShareBean, the product type is fixed to "6735" and the id comes from the
        // bundle's share_id when present, otherwise from LiveUtils, matching the card shown.
        if (liveShareBean == null) {
            // The raw comment goes into richTextNote, and courseShare receives its getServerData
            // result rather than the raw string.
            viewModel!!.richTextNote.setServerData(commentStr)
            // The title is trimmed, so a title of only spaces is sent as an empty string.
            viewModel!!.courseShare(activityPublisherBinding!!.aetPublisherNoteTitle.text.toString().trim(), viewModel!!.richTextNote.getServerData(), "6735", shareId ?: LiveUtils.getInstance().liveIdStrToShare)
        } else {
            viewModel!!.richTextNote.setServerData(commentStr)
            // With a bean, its productType and productId are sent, taken from the same bean whose
            // card fields were shown.
            viewModel!!.courseShare(activityPublisherBinding!!.aetPublisherNoteTitle.text.toString().trim(), viewModel!!.richTextNote.getServerData(), liveShareBean!!.productType, liveShareBean!!.productId)
        }
    }


    override fun setBtnEnableStatus(str: String) {
        val activityPublisherBinding = activityPublisherBinding!!
        setEnableStatus(activityPublisherBinding.submitButton, str.isNotEmpty())
    }


    override fun getDraftCalculator(): DraftCalculator {
        return draftCalculator
    }

    /**
     * The image strip is hidden on this screen, so neither an image nor a PDF adapter is exposed.
     */
    override fun getSelectedAdapter(): SelectedAdapter? {
        return null
    }

    override fun getSelectedPDFAdapter(): SelectedPDFAdapter? {
        return null
    }
}
