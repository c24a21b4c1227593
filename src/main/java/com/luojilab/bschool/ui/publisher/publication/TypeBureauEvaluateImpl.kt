/*
 * Sets up the publishing screen for writing a rated comment on an activity, which the bundle names
 * by activity_id and activity_name. getContent runs initView, which stores the activity and
 * binding, shows the rating bar and anonymous toggle, hides video and PDF, restores any draft and
 * wires up the image list. Submit is enabled only while the comment is non-empty and a star score
 * has been chosen, and this is rechecked on each rating change. The methods after initView
 * dereference activity and activityPublisherBinding with !!, so initView must run before them.
 */
package com.luojilab.bschool.ui.publisher.publication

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
import com.luojilab.ddlibrary.utils.DeviceUtils
import com.luojilab.ddlibrary.utils.InputMethodUtil

import java.net.URLDecoder

/**
 * @desc : 学习局评论
 */
class TypeBureauEvaluateImpl : TypeCommunityParentImpl() {

    private var activityId:String?=null
    private var activityName:String?=null
    private var selectedAdapter: SelectedAdapter? = null
    /**
     * Created once per instance and returned by getDraftCalculator; initView gives it its
     * NormalPublishDraft strategy.
     */
    private val draftCalculator: DraftCalculator
    private var draft: String? = null

    init {
        draftCalculator = DraftCalculator()
    }

    override fun initView(
        bundle: Bundle?,
        activity: PublisherActivity,
        viewModel: PublisherModel,
        activityPublisherBinding: ActivityPublisherBinding
    ) {
        bundle?.let {
            activityId=it.getString("activity_id")
            activityName=it.getString("activity_name")
        }

        // Hands the activity and binding to the parent; the later methods read activity and
        // activityPublisherBinding with !!.
        setActivity(activity)
        setActivityPublisherBinding(activityPublisherBinding)
        //标题栏
        activityPublisherBinding.tvTitle.setText(R.string.release_comment)  //写评论
        activityPublisherBinding.llNoteTitleLayout.visibility = View.GONE
        activityPublisherBinding.ratingBar.visibility = View.VISIBLE
        activityPublisherBinding.tvEvaluationScore.visibility=View.VISIBLE
        activityPublisherBinding.textViewLine.visibility = View.GONE

        activityPublisherBinding.tvVideo.visibility =  View.GONE

        activityPublisherBinding.tvPdf.visibility = View.GONE

        /**
         * 评论布局
         */
        activityPublisherBinding.rbAnonymousEvaluation.visibility =  View.VISIBLE
        activityPublisherBinding.etComment.setHint(R.string.write_comments)
        // The cap is 1001, one past the 1000 shown by the indicator, so a 1001st character can
        // enter the field and setCommentMaxEms reacts when it is passed 1001.
        val filters= arrayOf<InputFilter>(InputFilter.LengthFilter(1001))
        activityPublisherBinding.etComment.filters=filters

        activityPublisherBinding.tvIndicator.text = "0/1000"
        draftCalculator.draftStrategy = NormalPublishDraft()
        draft = draftCalculator.calculateDraft()
        // A non-empty draft is restored and submit goes through the same rating check that
        // setBtnEnableStatus applies.
        if (!TextUtils.isEmpty(draft)) {
            activityPublisherBinding.etComment.setText(draft)
            setBtnEnableStatus(draft.orEmpty())
        }

        val drawable = activity.getDrawable(R.drawable.radio_button_drawable)
        // setCompoundDrawables draws with the bounds already set on the drawable, so they are
        // fixed here to a 20dp square converted to pixels.
        drawable!!.setBounds(0,0, DeviceUtils.dip2px(activity,20f), DeviceUtils.dip2px(activity,20f))
        activityPublisherBinding.rbAnonymousEvaluation.setCompoundDrawables(drawable,null,null,null)


        /**
         * 相关活动
         */
        activityPublisherBinding.rlCourseItem.visibility = View.GONE
        activityPublisherBinding.llBottom.visibility = View.VISIBLE
        activityPublisherBinding.llRelatedActivities.visibility = View.VISIBLE
        activityPublisherBinding.tvItemActivity.text = URLDecoder.decode(activityName,"utf-8")

        /**
         * 图片
         */
        selectedAdapter = SelectedAdapter(activity)
        selectedAdapter!!.setList(viewModel.selectedImageList)
        selectedAdapter!!.setRichTextViewModle(viewModel)
        activityPublisherBinding.rgSelectedImages.layoutManager = LinearLayoutManager(activity,
                LinearLayoutManager.HORIZONTAL, false)
        activityPublisherBinding.rgSelectedImages.adapter = selectedAdapter

        // Only user changes count. A rating of 4 shows as "4.0" in tvEvaluationScore, is stored in
        // the view model, and the submit state is then rechecked against the current comment.
        activityPublisherBinding.ratingBar.setOnRatingBarChangeListener { ratingBar, rating, fromUser ->
            if (fromUser) {
                activityPublisherBinding.tvEvaluationScore.text=rating.toString()
                viewModel.setEvaluationRating(rating)
                setBtnEnableStatus(activityPublisherBinding.etComment.text.toString())
            }
        }

        activityPublisherBinding.rbAnonymousEvaluation.setOnClickListener {
            // Flips the selected state and mirrors it into the view model, so the view model's
            // anonymous flag follows each click.
            it.isSelected = !activityPublisherBinding.rbAnonymousEvaluation.isSelected

            viewModel.setAnonymousSelected(activityPublisherBinding.rbAnonymousEvaluation.isSelected)
        }

        viewModel.productType = "700"
        // The product id is the URL-decoded activity_id from the bundle; productType is set
        // alongside it.
        viewModel.setProductId(URLDecoder.decode(activityId,"utf-8"))

    }

    override fun getSelectedAdapter(): SelectedAdapter? {
        return selectedAdapter
    }

    override fun setBtnEnableStatus(str: String) {
        // Enabled when the text is non-empty and the score label no longer shows the
        // tap_star_evaluation prompt. For example, "good" with score "4.0" enables submit, while
        // an empty comment disables it whatever the score.
        setEnableStatus(activityPublisherBinding!!.submitButton,str.isNotEmpty() && !activityPublisherBinding!!.tvEvaluationScore.text.equals(activity!!.resources.getString(R.string.tap_star_evaluation)))

    }

    override fun setEnableStatus(view: AppCompatTextView, enableStatus: Boolean) {
        if (enableStatus){
            view.setBackgroundResource(R.drawable.shape_publish_release_bg)
            view.isEnabled = true
        } else {
            view.setBackgroundResource(R.drawable.shape_publish_unrelease_bg)
            view.isEnabled = false
        }
    }

    override fun submitButtonClick() {
        // Passes TYPE_BUREAU_EVALUATE (5) so that the activity publishes this as an activity
        // comment.
        activity!!.publisherNote(AssemblyPublication.TYPE_BUREAU_EVALUATE)
    }

    override fun getDraftCalculator(): DraftCalculator {
        return draftCalculator
    }

    override fun getContent(
        bundle: Bundle?,
        activity: PublisherActivity,
        viewModel: PublisherModel,
        activityPublisherBinding: ActivityPublisherBinding
    ) {
        // getContent is the entry that AssemblyPublication.initAction reaches, so all setup
        // happens here.
        initView(bundle,activity,viewModel,activityPublisherBinding)
    }

    override fun setCommentMaxEms(maxEms:Int) {
        // The indicator text is rebuilt from the current comment length on each call.
        activityPublisherBinding!!.tvIndicator.text = activity!!.resources.getString(R.string.publisher_note_content_num_evaluate, activityPublisherBinding!!.etComment.text!!.length)
        //最多输入数字提示
        if (maxEms == 1001) {
            ToastUtils.showToastWithApplicationContext(R.string.input_maximum_publisher_limit)
            KeyboardUtils.delKeyCode(activityPublisherBinding!!.etComment)
            activityPublisherBinding!!.etComment.maxEms = 1000
        } else {
            activityPublisherBinding!!.etComment.maxEms = 1001
        }
    }

    override fun showKeyboard() {
        InputMethodUtil.show(activityPublisherBinding!!.etComment)
    }

    override fun getSelectedPDFAdapter(): SelectedPDFAdapter? {
        // Always null, since this type hides the PDF entry in initView.
        return null
    }

}
