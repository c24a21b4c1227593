/*
 * Declares what each publication type supplies to the publishing screen: setting up the views from
 * the bundle, image and PDF adapters, a draft calculator, gating and restyling of the submit
 * button, the submit action and the comment length limit.
 */
package com.luojilab.bschool.ui.publisher.publication

import android.os.Bundle

import androidx.appcompat.widget.AppCompatTextView

import com.luojilab.bschool.databinding.ActivityPublisherBinding
import com.luojilab.bschool.ui.publisher.PublisherActivity
import com.luojilab.bschool.ui.publisher.PublisherModel
import com.luojilab.bschool.ui.publisher.SelectedAdapter
import com.luojilab.bschool.ui.publisher.SelectedPDFAdapter
import com.luojilab.bschool.ui.publisher.draft.DraftCalculator

interface PublicationType {

     fun initView(
         bundle: Bundle?,
         activity: PublisherActivity,
         viewModel: PublisherModel,
         activityPublisherBinding: ActivityPublisherBinding
     )

    fun getSelectedAdapter(): SelectedAdapter?

    fun getSelectedPDFAdapter():SelectedPDFAdapter?

    fun setBtnEnableStatus(str:String)

    /**
     * Implementations apply the enabled look and flag to the given view, while setBtnEnableStatus
     * decides the flag.
     */
    fun setEnableStatus(view: AppCompatTextView, enableStatus: Boolean)

    fun submitButtonClick() //点击发布按钮的处理方式

    fun getDraftCalculator(): DraftCalculator //获取草稿interface

    fun getContent(bundle: Bundle?,activity: PublisherActivity,viewModel: PublisherModel,activityPublisherBinding: ActivityPublisherBinding) //获取entry界面的内容

    fun setCommentMaxEms(maxEms:Int) // 照顾评论内容字数

    fun showKeyboard()
}
