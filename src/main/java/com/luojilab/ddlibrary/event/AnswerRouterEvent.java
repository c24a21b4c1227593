/*
 * Event object carrying a single ddUrl string, set at construction.
 */
package com.luojilab.ddlibrary.event;

/**
 * 外部交换路由维护
 */
public class AnswerRouterEvent {
    public String ddUrl;
    public AnswerRouterEvent(String ddUrl){
        this.ddUrl  = ddUrl;
    }
}
