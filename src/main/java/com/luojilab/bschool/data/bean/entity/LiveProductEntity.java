/*
 * Holds a mutable product record for a live room, mostly as plain getters and setters over
 * display, price, link and timing fields. The time methods treat the start and end stamps as
 * seconds, multiply them by 1000 and compare them with TimeCorrection.getTimeMills(). That makes
 * getShowPrice, inActivityValidTime and beforeActivityTime depend on the clock at the moment of
 * the call. product_category, not product_type, drives getType and supportWatchBuy against the
 * TYPE_ constants. clone returns a field-by-field copy.
 */
package com.luojilab.bschool.data.bean.entity;

import com.luojilab.netsupport.utils.TimeCorrection;

public class LiveProductEntity implements Cloneable {
    /**
     * These values are matched against product_category, not product_type: supportWatchBuy accepts
     * only the first three, and getType reports that same category field.
     */
    public static final int TYPE_REAL_PRODUCT = 1;        //实物类商品
    public static final int TYPE_VIRTUAL_PRODUCT = 2;     //虚拟类商品
    public static final int TYPE_VIP_PRODUCT = 3;         //VIP权益类商品
    public static final int TYPE_ACTIVITY_PRODUCT = 4;    //活动类商品（优惠券，抽奖类
    public static final int TYPE_YOUZAN_PRODUCT = 5;        //有赞类商品

    /**
     * Kept separate from product_category; only its own getter reads it, and getType returns the
     * category instead.
     */
    private int product_type;
    private int product_id;
    private String log_type;
    private String log_id;
    private String image;
    private boolean fromHotGoods;//是否从热销商品区域点击的
    private String checkout_ddurl;
    private String detail_ddurl;
    private String product_title;
    private String ddurl;
    private String intro_title;
    private String price;
    private String product_type_str;
    private String name;
    private String price_str;
    private String product_url;
    private String intro;
    private String title;
    private String product_image;
    private String sign = null;
    private int spu_type;
    private int spu_id;
    private String alias;
    private int is_buy;
    private String package_appid;
    private int expired_seonds;
    private String product_title_new;
    private String product_image_new;
    private String cost_price; //活动价格
    private String original_price; // 原价格
    private String app_schema;
    private int product_category;
    /**
     * Both stamps are in seconds, and every time method multiplies them by 1000 before use, so a
     * start of 90 becomes 90000 ms.
     */
    private long product_start_time_stamp;
    private long product_end_time_stamp;


    /**
     * Only the value 1 makes isGroup true; 0, 2 and any other value count as not a group, and no
     * getter exposes the raw value.
     */
    private int is_group;
    private String coupon_alias_list; //关联的优惠券 id
    private String android_appid;  // 三方小程序 ID


    public String getPrice_str() {
        return price_str;
    }

    public void setPrice_str(String price_str) {
        this.price_str = price_str;
    }

    public String getCheckout_ddurl() {
        return checkout_ddurl;
    }

    public void setCheckout_ddurl(String checkout_ddurl) {
        this.checkout_ddurl = checkout_ddurl;
    }

    public String getDetail_ddurl() {
        return detail_ddurl;
    }

    public void setDetail_ddurl(String detail_ddurl) {
        this.detail_ddurl = detail_ddurl;
    }


    public int getSpu_type() {
        return spu_type;
    }

    public void setSpu_type(int spu_type) {
        this.spu_type = spu_type;
    }

    public int getSpu_id() {
        return spu_id;
    }

    public void setSpu_id(int spu_id) {
        this.spu_id = spu_id;
    }

    public int getProduct_category() {
        return product_category;
    }

    public void setProduct_category(int product_category) {
        this.product_category = product_category;
    }


    public String getDdurl() {
        return ddurl;
    }

    public void setDdurl(String ddurl) {
        this.ddurl = ddurl;
    }

    public String getLog_id() {
        return log_id;
    }

    public void setLog_id(String log_id) {
        this.log_id = log_id;
    }

    public String getLog_type() {
        return log_type;
    }

    public void setLog_type(String log_type) {
        this.log_type = log_type;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    /**
     * Returns product_category, so it agrees with supportWatchBuy but can differ from
     * getProduct_type.
     */
    public int getType() {
        return product_category;
    }


    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getProduct_id() {
        return product_id;
    }

    public void setProduct_id(int product_id) {
        this.product_id = product_id;
    }

    public int getProduct_type() {
        return product_type;
    }

    public void setProduct_type(int product_type) {
        this.product_type = product_type;
    }

    public String getProduct_title() {
        return product_title;
    }

    public void setProduct_title(String product_title) {
        this.product_title = product_title;
    }

    public String getProduct_image() {
        return product_image;
    }

    public void setProduct_image(String product_image) {
        this.product_image = product_image;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getIntro_title() {
        return intro_title;
    }

    public void setIntro_title(String intro_title) {
        this.intro_title = intro_title;
    }

    /**
     * The only getter that substitutes a value: a null field comes back as an empty string, so
     * callers can call String methods on the result without a null check.
     */
    public String getProduct_type_str() {
        return null == product_type_str ? "" : product_type_str;
    }

    public void setProduct_type_str(String product_type_str) {
        this.product_type_str = product_type_str;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getProduct_url() {
        return product_url;
    }

    public void setProduct_url(String product_url) {
        this.product_url = product_url;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getIs_buy() {
        return is_buy;
    }

    public void setIs_buy(int is_buy) {
        this.is_buy = is_buy;
    }

    /**
     * True only when product_category is 1, 2 or 3; TYPE_ACTIVITY_PRODUCT, TYPE_YOUZAN_PRODUCT and
     * any unknown value give false.
     */
    public boolean supportWatchBuy(){
        return product_category == LiveProductEntity.TYPE_REAL_PRODUCT ||
            	product_category == LiveProductEntity.TYPE_VIRTUAL_PRODUCT||
                product_category == LiveProductEntity.TYPE_VIP_PRODUCT;

    }

    public String getPackage_appid() {
        return package_appid;
    }

    public void setPackage_appid(String package_appid) {
        this.package_appid = package_appid;
    }

    public int getExpired_seonds() {
        return expired_seonds;
    }

    public void setExpired_seonds(int expired_seonds) {
        this.expired_seonds = expired_seonds;
    }

    public String getProduct_title_new() {
        return product_title_new;
    }

    public void setProduct_title_new(String product_title_new) {
        this.product_title_new = product_title_new;
    }

    public String getProduct_image_new() {
        return product_image_new;
    }

    public void setProduct_image_new(String product_image_new) {
        this.product_image_new = product_image_new;
    }


    public String getCost_price() {
        return cost_price;
    }

    public void setCost_price(String cost_price) {
        this.cost_price = cost_price;
    }

    private String metrics_info;

    public String getMetrics_info() {
        return metrics_info;
    }

    public void setMetrics_info(String metrics_info) {
        this.metrics_info = metrics_info;
    }

    public String getOriginal_price() {
        return original_price;
    }

    public void setOriginal_price(String original_price) {
        this.original_price = original_price;
    }

    public long getProduct_start_time_stamp() {
        return product_start_time_stamp;
    }

    public void setProduct_start_time_stamp(long product_start_time_stamp) {
        this.product_start_time_stamp = product_start_time_stamp;
    }

    public long getProduct_end_time_stamp() {
        return product_end_time_stamp;
    }

    public void setProduct_end_time_stamp(long product_end_time_stamp) {
        this.product_end_time_stamp = product_end_time_stamp;
    }

    public void setIs_group(int is_group) {
        this.is_group = is_group;
    }

    public boolean isGroup() {
        return is_group == 1;
    }

    /**
     * Public fields with no accessors, read and written directly; clone copies them along with the
     * private fields.
     */
    public String liveTitle;
    public String liveId;

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public String getApp_schema() {
        return app_schema;
    }

    public void setApp_schema(String app_schema) {
        this.app_schema = app_schema;
    }

    public String getAndroid_appid() {
        return android_appid;
    }

    public void setAndroid_appid(String android_appid) {
        this.android_appid = android_appid;
    }


    /**
     * Non-group products show cost_price. A group product shows original_price only after the
     * clock passes the end stamp, and cost_price before that. Example: an end stamp of 90 gives
     * endTime 90000 ms, so at now 90001 the method returns original_price, and at 90000 it returns
     * cost_price.
     */
    public String getShowPrice() {
        if (!isGroup()) {
            return cost_price;
        } else {
            // Reads the clock on every call, so the result for one object can switch to
            // original_price between calls without any setter running.
            long now_timestamp = TimeCorrection.getTimeMills();
            long endTime = product_end_time_stamp * 1000;

            // 拼团结束后显示原价
            if (now_timestamp > endTime) {
                return original_price;
            }

        }

        return cost_price;
    }

    /**
     * Both ends of the window are open: the result is true only while start*1000 < now < end*1000.
     * With start 10 and end 20, now 15000 gives true, and now 10000 or 20000 gives false. With
     * both stamps 0 the window is empty, so the result is false.
     */
    public boolean inActivityValidTime() {
        long startTime = product_start_time_stamp * 1000;
        long endTime = product_end_time_stamp * 1000;
        long now_timestamp = TimeCorrection.getTimeMills();
        return (now_timestamp > startTime) && (now_timestamp < endTime);
    }


    /**
     * Unlike inActivityValidTime, this treats a start stamp of 0 as "no start", and the startTime
     * > 0 guard then returns false. With start 10, now 9999 gives true and now 10000 gives false.
     */
    public boolean beforeActivityTime() {
        long startTime = product_start_time_stamp * 1000;
        long now_timestamp = TimeCorrection.getTimeMills();
        return startTime > 0 && now_timestamp < startTime;
    }

    /**
     * Returns the same scaled millisecond value the time checks use, and 0 when no start stamp is
     * set.
     */
    public long getStartTime(){
       return product_start_time_stamp *1000;
    }

    private boolean directlySettlement;//是否直接结算

    public boolean getDirectlySettlement() {
        return directlySettlement;
    }

    public void setDirectlySettlement(boolean directlySettlement) {
        this.directlySettlement = directlySettlement;
    }

    private String roomId; //当前绑定的直播间id

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getCoupon_alias_list() {
        return coupon_alias_list;
    }

    public void setCoupon_alias_list(String coupon_alias_list) {
        this.coupon_alias_list = coupon_alias_list;
    }

    public boolean isFromHotGoods() {
        return fromHotGoods;
    }

    public void setFromHotGoods(boolean fromHotGoods) {
        this.fromHotGoods = fromHotGoods;
    }

    /**
     * Makes a shallow copy through Object.clone. Every field is a primitive or a String, so
     * setters on the copy leave the original untouched. The class implements Cloneable, so the
     * catch cannot be reached, and AssertionError marks that path as impossible.
     */
    @Override
    public LiveProductEntity clone() {
        try {
            return (LiveProductEntity) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError();
        }
    }
}
