/*
 * Wraps one CourseDetailsBean.ArticleListDTO, set in the constructor and exposed only through
 * getArticle.
 */
package com.luojilab.bschool.data.event;

import com.luojilab.common.utils.vod.bean.CourseDetailsBean;

public class WebviewCourseIsPlayingEvent {
    private CourseDetailsBean.ArticleListDTO article;
    public WebviewCourseIsPlayingEvent(CourseDetailsBean.ArticleListDTO article){
        this.article = article;
    }

    public CourseDetailsBean.ArticleListDTO getArticle() {
        return article;
    }
}
