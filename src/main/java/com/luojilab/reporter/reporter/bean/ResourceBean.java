package com.luojilab.reporter.reporter.bean;

/**
 * The "resource" part of a time or rpoint record: which product and item, and whose.
 */
public class ResourceBean {
    private long product_id;
    private int product_type;
    private String base_item_id;
    private String base_item_type;
    private String main_item_id;
    private String main_item_type;
    private int user_id;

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

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }
}
