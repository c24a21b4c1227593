package com.luojilab.common.reporter.vod.bean;

/**
 * One study behaviour record as queued and sent to the study-progress report: the resource, the
 * action with its time and source, the progress and extra item data.
 */
public class ActionBean {
    private long product_id;
    private int product_type;
    private String main_item_id;
    private String main_item_type;
    private String base_item_id;
    private String base_item_type;
    private String action;
    private long action_time;
    private String source;
    private float progress;
    private ExtraBean extra;

    public long getProduct_id() {
        return product_id;
    }

    public void setProduct_id(long product_id) {
        this.product_id = product_id;
    }

    public int getProduct_type() {
        return product_type;
    }

    public void setProduct_type(int product_type) {
        this.product_type = product_type;
    }

    public String getMain_item_id() {
        return main_item_id;
    }

    public void setMain_item_id(String main_item_id) {
        this.main_item_id = main_item_id;
    }

    public String getMain_item_type() {
        return main_item_type;
    }

    public void setMain_item_type(String main_item_type) {
        this.main_item_type = main_item_type;
    }

    public String getBase_item_id() {
        return base_item_id;
    }

    public void setBase_item_id(String base_item_id) {
        this.base_item_id = base_item_id;
    }

    public String getBase_item_type() {
        return base_item_type;
    }

    public void setBase_item_type(String base_item_type) {
        this.base_item_type = base_item_type;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public long getAction_time() {
        return action_time;
    }

    public void setAction_time(long action_time) {
        this.action_time = action_time;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public float getProgress() {
        return progress;
    }

    public void setProgress(float progress) {
        this.progress = progress;
    }

    public ExtraBean getExtra() {
        return extra;
    }

    public void setExtra(ExtraBean extra) {
        this.extra = extra;
    }
}
