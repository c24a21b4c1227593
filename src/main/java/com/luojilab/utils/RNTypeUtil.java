/*
 * Holds RN route type strings of the form "module/page" used to open RN pages.
 */
package com.luojilab.utils;

public class RNTypeUtil {
    //首页排行榜
    public final static String rntype_raninglist ="home/home_rank_list";
    //首页标签列表
    public final static String rntype_labellist ="home/home_tag_list";
    /**
     * Same value as rntype_raninglist, so either name opens the same route.
     */
    public final static String rntype_rankinglist ="home/home_rank_list";
    public final static String rntype_course_recentList = "course/recentList";
    //首页分类信息的 RN type
    public final static String rntype_home_category = "home/home_category";
    // 排行榜  rntype="common/rankList"
    public final static String rntype_course_raninglist ="common/rankList";
    //新书 rntype="ebook/new_book_list"
    public final static String rntype_new_book="ebook/new_book_list";
    //电子书详情  rntype="ebook/book_detail"
    public final static String rntype_ebook_detail="ebook/book_detail";
    //书友点评  rntype="ebook/review_detail"
    public final static String rntype_bookreview_detail="ebook/review_detail";
    //电子书首页 rntype="ebook/book_home"
    public final static String rntype_ebook_home="ebook/book_home";
    //评论详情页
    public final static String rntype_evaluation_detail="evaluation/evaluation_detail";
    /**
     * Lecture routes; the pre-sale detail below uses a separate page.
     */
    public final static String rntype_lecture_home="lecture/lecture_home";
    public final static String rntype_lecture_detail="lecture/lecture_detail";
    //预售详情页
    public final static String rntype_lecture_predetail="lecture/lecture_pre_sale_detail";
    /**
     * Category page of the odob module.
     */
    public final static String rntype_saybook_category = "odob/odob_category";

}
