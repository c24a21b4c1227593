/*
 * Holds a permission-check result in public fields that callers read directly. checked() is the
 * only logic, and it treats status 2 alone as permitted. live_privilege_tips and logo start as
 * empty strings rather than null.
 */
package com.luojilab.bschool.data.bean.entity;

/**
 * 权益校验
 */

public class PermissionEntity {

    public boolean is_privilege_live;
    public String live_privilege_tips = "";
    public String button_text;
    public int status;
    public String ddurl;
    public String error_msg;
    public int expired_seconds; // 倒计时时间
    public boolean need_buy;
    public boolean has_buy;
    public String token;
    public String live_type;
    public long product_id;
    public int product_type;
    public String product_subid;
    public String logo = "";

    public boolean checked() {
        return status == 2; // 当前是否是有权限的
    }
}
