/*
 * Sets up the publisher screen for sharing a course and sends the share. initView shows the course
 * card and hides the bottom actions and the image list. It fills the card from the bundle's share
 * fields or, when no "share_id" is given, from VodUtils' cached course at its current index. A
 * LiveOrCourseShareDraft strategy supplies any saved content. submitButtonClick hides the
 * keyboard, passes the editor text through the view model's richTextNote and calls courseShare
 * with the trimmed title and a type/id pair. Publishing needs only non-empty content.
 */
package com.luojilab.bschool.ui.publisher.publication

import android.os.Bundle
import android.text.TextUtils
import android.view.View

import androidx.appcompat.widget.AppCompatTextView

import com.luojilab.bschool.R
import com.luojilab.bschool.databinding.ActivityPublisherBinding
import com.luojilab.bschool.ui.publisher.PublisherActivity
import com.luojilab.bschool.ui.publisher.PublisherModel
import com.luojilab.bschool.ui.publisher.SelectedAdapter
import com.luojilab.bschool.ui.publisher.SelectedPDFAdapter
import com.luojilab.bschool.ui.publisher.draft.DraftCalculator
import com.luojilab.bschool.ui.publisher.draft.LiveOrCourseShareDraft
import com.luojilab.common.utils.glide.GlideUtils
import com.luojilab.common.utils.vod.VodUtils
import com.luojilab.common.utils.vod.bean.CourseDetailsBean
import com.luojilab.ddlibrary.utils.InputMethodUtil

import kotlin.Pair

/**
 *  课程分享的发布类型
 */
class TypeCommunityCourseImpl : TypeCommunityParentImpl() {
    // 为每一个不同的实现类，定义不同的处理，以获取不同的草稿。
    private val draftCalculator = DraftCalculator()
    private var draft: String? = null
    /**
     * Kept so that submitButtonClick can reach richTextNote and courseShare; it is null until
     * initView runs.
     */
    private var viewModel: PublisherModel? = null
    /**
     * Whether this is null chooses the branch in both initView and submitButtonClick: null means
     * the cached VodUtils course, non-null means the course described by the bundle.
     */
    private var shareId: String? = null
    private var shareName: String? = null
    private var shareTeacher: String? = null
    private var shareSquareImg: String? = null
    override fun initView(bundle: Bundle?, activity: PublisherActivity, viewModel: PublisherModel, activityPublisherBinding: ActivityPublisherBinding) {
        this.viewModel = viewModel
        this.activityPublisherBinding = activityPublisherBinding
        this.activity = activity
        if (null != bundle) {
            // Each value may be null when its key is missing; only shareId picks the branch, so a
            // bundle that has a name but no id still shows the cached course.
            shareId = bundle!!.getString("share_id")
            shareName = bundle!!.getString("share_name")
            shareTeacher = bundle!!.getString("share_teacher")
            shareSquareImg = bundle!!.getString("share_squareImg")
        }
        activityPublisherBinding.rlCourseItem.setVisibility(View.VISIBLE)
        activityPublisherBinding.layoutBottomAction.setVisibility(View.GONE)
        activityPublisherBinding.rgSelectedImages.setVisibility(View.GONE)
        if (shareId == null) {
//        课程
            val courseCache = VodUtils.getInstance().courseCache
            // courseIndex must be a valid position in the cached course's article_list.
            val articleListDTO: CourseDetailsBean.ArticleListDTO = courseCache.article_list[VodUtils.getInstance().courseIndex]
            // The card image is the class's square image, with push_small as placeholder and 8
            // passed as the corner value.
            GlideUtils.getInstance().loadPartRoundedCornerImage(activity,
                    activityPublisherBinding.acivCourseAvatar,
                    courseCache.classBean.square_img, R.drawable.push_small, 8)
            // In this branch the detail line shows the class name; in the bundle branch it shows
            // the teacher.
            activityPublisherBinding.actvCourseTitle.text = articleListDTO.title
            activityPublisherBinding.actvCourseDetail.text = courseCache.classBean.name
        } else {
            GlideUtils.getInstance().loadPartRoundedCornerImage(activity, activityPublisherBinding.acivCourseAvatar, shareSquareImg, R.drawable.push_small, 8)
            activityPublisherBinding.actvCourseTitle.text = shareName
            activityPublisherBinding.actvCourseDetail.text = shareTeacher
        }
        draftCalculator.setDraftStrategy(LiveOrCourseShareDraft())
        // The strategy must be set before calculateDraft, which reads it.
        draft = draftCalculator.calculateDraft()

//          内容框
        when (TextUtils.isEmpty(draft)) {
            true -> {
                activityPublisherBinding.etComment.setHint(R.string.course_share_cotent_hint)
            }
            false -> {
                activityPublisherBinding.etComment.setText(draft)
                setEnableStatus(activityPublisherBinding.submitButton, true)
            }
        }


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
     * Course sharing has no image list, so this returns no adapter.
     */
    override fun getSelectedAdapter(): SelectedAdapter? {
        return null
    }

    override fun getSelectedPDFAdapter(): SelectedPDFAdapter? {
        return null
    }

    override fun getDraftCalculator(): DraftCalculator {
        return draftCalculator
    }

    override fun submitButtonClick() {
        // Any exception during submission is caught and printed, so it never leaves this method.
        try {
            // Disabled first, so repeated taps cannot send the share twice.
            activityPublisherBinding!!.submitButton.isEnabled = false
            InputMethodUtil.forceHidden(activity)
            val content = activityPublisherBinding!!.etComment.getDataStr()
            // The text reaches courseShare through richTextNote's server data, so setServerData
            // must come before getServerData.
            viewModel!!.richTextNote.setServerData(content)
            //        2:课程
            if (shareId == null) {
                // component1 is passed as the course type and component2 as the course id.
                val courTypeAndId: Pair<String, String> = VodUtils.getInstance().getCourTypeAndId()
                val cour_type = courTypeAndId.component1()
                val cid = courTypeAndId.component2()
                viewModel!!.courseShare(activityPublisherBinding!!.aetPublisherNoteTitle.text.toString().trim(), viewModel!!.richTextNote.getServerData(),
                        cour_type, cid)
            } else {
                // For a course from the bundle, the literal "666" is passed as the type, together
                // with shareId.
                viewModel!!.courseShare(activityPublisherBinding!!.aetPublisherNoteTitle.text.toString().trim(), viewModel!!.richTextNote.getServerData(),
                        "666", shareId)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * 修改发布按钮样式
     * 内容不为空即可发布
     */
    override fun setBtnEnableStatus(str: String) {
        // Only content length counts and the title is ignored: "" disables the button and "a"
        // enables it.
        setEnableStatus(activityPublisherBinding!!.submitButton, str.length > 0
        )
    }

    override fun getContent(bundle: Bundle?,
                            activity: PublisherActivity,
                            viewModel: PublisherModel,
                            activityPublisherBinding: ActivityPublisherBinding) {
        // Getting the content just runs the full view setup again.
        initView(bundle, activity, viewModel, activityPublisherBinding)
    }


}
