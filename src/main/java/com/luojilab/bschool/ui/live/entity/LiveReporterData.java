/*
 * Static slots share one report entity each for live rooms and video courses.
 */
package com.luojilab.bschool.ui.live.entity;

public class LiveReporterData {
    //直播间
   public static ZBReportDataEntity report_data_live;
   //视频化课
   public static ZBReportDataEntity report_data_video;
}
