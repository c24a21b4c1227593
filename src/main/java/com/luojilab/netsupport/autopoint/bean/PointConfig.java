package com.luojilab.netsupport.autopoint.bean;

import java.util.List;

/**
 * One point config from the dacfg server: the control or page it belongs to (ctr_id, a view's id
 * name or a page's global id), the event it is sent as, its type (1 click, 4 page exposure) and
 * the params taken from the point data (p is a path like "a/b" or "list.id", alias the name sent).
 */
public class PointConfig {

    private String ctr_id;
    private String event_id;
    private int type;
    private List<ParamsBean> params;

    public String getCtr_id() {
        return ctr_id;
    }

    public void setCtr_id(String ctr_id) {
        this.ctr_id = ctr_id;
    }

    public String getEvent_id() {
        return event_id;
    }

    public void setEvent_id(String event_id) {
        this.event_id = event_id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public List<ParamsBean> getParams() {
        return params;
    }

    public void setParams(List<ParamsBean> params) {
        this.params = params;
    }

    public static class ParamsBean {
        private String p;
        private String alias;

        public String getP() {
            return p;
        }

        public void setP(String p) {
            this.p = p;
        }

        public String getAlias() {
            return alias;
        }

        public void setAlias(String alias) {
            this.alias = alias;
        }
    }
}
