/*
 * Public-field data for one survey message. Its status field is meant to hold one of the three
 * SURVEY_STATUS constants.
 */
package com.luojilab.bschool.live.message.entity;

public class LiveSurveyMsgEntiity {
    /**
     * Values for status, matching the comment on that field.
     */
    public static  final int SURVEY_STATUS_UNUSE = 0;
    public static  final int SURVEY_STATUS_START = 1;
    public static  final int SURVEY_STATUS_FINISHED = 2;

    public long survey_id;
    public long ddid;
    public String survey_title;
    public String title;
    public String tips;
    public String survey_alias_id;
    public int send_timestamp;
    public int room_id;
    public int status;//问卷状态 0未使用、1开启使用、2问卷结束
    public int is_del;
    public String create_time;
    public String update_time;
    public int sort_num;

}
