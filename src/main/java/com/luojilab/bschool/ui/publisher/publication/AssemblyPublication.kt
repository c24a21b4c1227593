/*
 * Picks one PublicationType implementation from a numeric type in the constructor and forwards
 * every call to it. Types 2 to 6 map to fixed implementations, and any other value goes to
 * TypeNewOtherImpl along with the value. Call initAction first, since for the evaluate type it
 * sets up the views and binding that the other calls use.
 */
package com.luojilab.bschool.ui.publisher.publication

import android.os.Bundle

import com.luojilab.bschool.databinding.ActivityPublisherBinding
import com.luojilab.bschool.ui.publisher.PublisherActivity
import com.luojilab.bschool.ui.publisher.PublisherModel
import com.luojilab.bschool.ui.publisher.SelectedAdapter
import com.luojilab.bschool.ui.publisher.SelectedPDFAdapter
import com.luojilab.bschool.ui.publisher.draft.DraftCalculator

/**
 * 功能： 根据评论类型进行组装
 */
class AssemblyPublication(type: Int) {
    private var publicationType:PublicationType

    companion object{
        const val TYPE_BUREAU_EVALUATE = 5 //学习局评论
        const val TYPE_USER_GROUP_BUREAU = 6 // 小组学习剧
    }

    init {
        // Example: type 5 gives TypeBureauEvaluateImpl, while type 1 or 7 gives
        // TypeNewOtherImpl(type).
        publicationType = when (type) {
            2 ->TypeCommunityPostUpdatesImpl()  //帖子 动态

            3 ->TypeCommunityCourseImpl()  //社群课程

            4 ->TypeLiveCourseImpl()   //直播

            TYPE_BUREAU_EVALUATE -> TypeBureauEvaluateImpl() // 学习局评论

            TYPE_USER_GROUP_BUREAU-> TypeUserGroupBureauImpl() // 小组学习剧

            else ->TypeNewOtherImpl(type)
        }

    }


    fun getSelectedAdapter():SelectedAdapter?{
        return publicationType.getSelectedAdapter()
    }

    fun getSelectedPDFAdapter():SelectedPDFAdapter?{
        return publicationType.getSelectedPDFAdapter()
    }

    fun getDraftCalculator():DraftCalculator{
        return publicationType.getDraftCalculator()
    }

    fun submitButtonClick(){
        publicationType.submitButtonClick()
    }

    fun setBtnEnableStatus(str:String){
        publicationType.setBtnEnableStatus(str)
    }

    fun setCommentMaxEms(maxEms: Int){
        publicationType.setCommentMaxEms(maxEms)
    }

    fun showKeyboard(){
        publicationType.showKeyboard()
    }

    /**
     * Forwards to getContent, which is how an implementation receives the activity, view model and
     * binding.
     */
    fun initAction(bundle: Bundle?,activity: PublisherActivity, viewModel: PublisherModel, activityPublisherBinding:ActivityPublisherBinding){
        publicationType.getContent(bundle,activity,viewModel,activityPublisherBinding)
    }
}
