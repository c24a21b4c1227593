/*
 * Wraps one article entry from the course details data so it can be handed on as a single object;
 * the reference is stored as given, with no null check.
 */
package com.luojilab.common.event.course;

import com.luojilab.common.utils.vod.bean.CourseDetailsBean;

public class CourseCallWebEvent {
    private CourseDetailsBean.ArticleListDTO articleListDTO;

    public CourseCallWebEvent(CourseDetailsBean.ArticleListDTO articleListDTO) {
        this.articleListDTO = articleListDTO;
    }

    public CourseDetailsBean.ArticleListDTO getArticleListDTO() {
        return articleListDTO;
    }
}
