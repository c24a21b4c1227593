package com.luojilab.netsupport.autopoint.bean;

/**
 * Point data for a control that has no data of its own (e.g. a tab): its id, type and name.
 */
public class PointDataBean {

    public String log_id;
    public String log_type;
    public String log_name;

    public static PointDataBean create(String logId, String logType, String logName) {
        PointDataBean bean = new PointDataBean();
        bean.log_id = logId;
        bean.log_type = logType;
        bean.log_name = logName;
        return bean;
    }
}
