/*
 * Holds live-room details, mostly as private fields behind plain getters and setters, plus a few
 * public fields that callers use directly. Nested BookingBean and ProductBean objects hold the
 * booking state and a product wrapper whose message is a LiveProductEntity, while playback_info
 * holds a PlaybackInfoBean. BookingBean.subscribed is the only method that interprets a value;
 * every other accessor passes data through unchanged. Objects and lists stay null until they are
 * set, and getters return the stored references rather than copies.
 */
package com.luojilab.bschool.data.bean.entity;

import java.util.ArrayList;

public class LiveRoomInfoEntity {

    /**
     * Public with no getter or setter, so it is read and written directly; it is the only counter
     * here held as a long.
     */
    public long like_count;
    /**
     * Public, but also wrapped by isIs_privilege_live and its setter; both routes reach the same
     * field.
     */
    public boolean is_privilege_live;
    /**
     * Same pattern as is_privilege_live: public, and also exposed through isIs_activity_live.
     */
    public boolean is_activity_live;
    /**
     * invite_count and invite_share_summary are set separately; the summary is not built from the
     * count here.
     */
    private int invite_count;
    private String invite_share_summary;
    private int live_pv;
    private int live_viewers;
    private int show_pv;
    /**
     * Public with no accessors, unlike the private int id; the two identifiers are stored
     * independently.
     */
    public String alias_id;
    private int id;
    private String title;
    private String author;
    private String intro;
    private String logo;
    /**
     * The start time is held both as this String and as the int starttimestamp, and nothing here
     * keeps the two in step.
     */
    private String starttime;
    /**
     * duration is an int, live_duration a long and live_duration_text a String; each is set on its
     * own and none is derived from another.
     */
    private int duration;
    private String poster_image;
    private int status;
    private String createtime;
    private String live_duration_text;
    private String last_end_time;
    private String last_start_time;
    private String type;
    private String udt;
    /**
     * The video and live report data share the ZBReportDataEntity type but are separate
     * references, and either may be null.
     */
    private ZBReportDataEntity report_data_video;
    private ZBReportDataEntity report_data_live;
    /**
     * pv, playCount, live_pv, show_pv and live_viewers are five separate int counters; no method
     * here sums or compares them.
     */
    private int pv;
    private int playCount;
    private int currenttime;
    private long timestamp;
    private int livetype;
    private int starttimestamp;
    private int stickduration;
    private String amount;
    /**
     * publish_status and status are separate ints, and nothing here ties one to the other.
     */
    private int publish_status;
    private long live_duration;
    private String column_id;
    /**
     * A single String, unlike the ld, ud and only_audio lists; this class has no sd or hd lists,
     * unlike LiveRoomInfo2Entity.
     */
    private String hd_m3u8;

    /**
     * The nested objects stay null unless set, so reaching the product needs null checks on both
     * getProduct() and getMessage().
     */
    private PlaybackInfoBean playback_info;
    private BookingBean booking;
    private ProductBean product;
    /**
     * Held as ArrayList and returned as the same reference, so changes made through a getter also
     * change this object.
     */
    private ArrayList<String> ld;
    private ArrayList<String> ud;
    private ArrayList<String> only_audio;
    private String share_title;
    private String share_summary;
    private String share_image;
    /**
     * Stored separately from share_image, with no fallback between the two here.
     */
    private String share_image_square;
    private String share_url;
    /**
     * push_state, push_time and push_ahead are stored independently, with no checks between them.
     */
    private int push_state;
    private String push_time;
    private int push_ahead;
    private int time_report;
    /* 隐藏直播间人数*/
    private int hide_online_number;
    private boolean shop_tab;  // 当前直播间是否有展示shop_tab的入口,true表示shopTab可用。
    private int product_count; // 当前直播间如果有上架商品，这个值是一个大于0的数

    public boolean isIs_activity_live() {
        return is_activity_live;
    }

    public void setIs_activity_live(boolean is_activity_live) {
        this.is_activity_live = is_activity_live;
    }

    public String getInvite_share_summary() {
        return invite_share_summary;
    }

    public void setInvite_share_summary(String invite_share_summary) {
        this.invite_share_summary = invite_share_summary;
    }

    public int getInvite_count() {
        return invite_count;
    }

    public void setInvite_count(int invite_count) {
        this.invite_count = invite_count;
    }

    public boolean isIs_privilege_live() {
        return is_privilege_live;
    }

    public void setIs_privilege_live(boolean is_privilege_live) {
        this.is_privilege_live = is_privilege_live;
    }

    public int getLive_pv() {
        return live_pv;
    }

    public void setLive_pv(int live_pv) {
        this.live_pv = live_pv;
    }

    public int getLive_viewers() {
        return live_viewers;
    }

    public void setLive_viewers(int live_viewers) {
        this.live_viewers = live_viewers;
    }

    public int getShow_pv() {
        return show_pv;
    }

    public void setShow_pv(int show_pv) {
        this.show_pv = show_pv;
    }

    public ZBReportDataEntity getReport_data_live() {
        return report_data_live;
    }

    public void setReport_data_live(ZBReportDataEntity report_data_live) {
        this.report_data_live = report_data_live;
    }

    public ZBReportDataEntity getReport_data_video() {
        return report_data_video;
    }

    public void setReport_data_video(ZBReportDataEntity report_data_video) {
        this.report_data_video = report_data_video;
    }

    public int getHide_online_number() {
        return hide_online_number;
    }

    public void setHide_online_number(int hide_online_number) {
        this.hide_online_number = hide_online_number;
    }

    public int getTime_report() {
        return time_report;
    }

    public void setTime_report(int time_report) {
        this.time_report = time_report;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getStarttime() {
        return starttime;
    }

    public void setStarttime(String starttime) {
        this.starttime = starttime;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getPush_ahead() {
        return push_ahead;
    }

    public void setPush_ahead(int push_ahead) {
        this.push_ahead = push_ahead;
    }

    public int getPush_state() {
        return push_state;
    }

    public void setPush_state(int push_state) {
        this.push_state = push_state;
    }

    public String getPush_time() {
        return push_time;
    }

    public void setPush_time(String push_time) {
        this.push_time = push_time;
    }

    public String getShare_title() {
        return share_title;
    }

    public void setShare_title(String share_title) {
        this.share_title = share_title;
    }

    public String getShare_summary() {
        return share_summary;
    }

    public void setShare_summary(String share_summary) {
        this.share_summary = share_summary;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getShare_image() {
        return share_image;
    }

    public void setShare_image(String share_image) {
        this.share_image = share_image;
    }

    public String getShare_image_square() {
        return share_image_square;
    }

    public void setShare_image_square(String share_image_square) {
        this.share_image_square = share_image_square;
    }

    public String getShare_url() {
        return share_url;
    }

    public void setShare_url(String share_url) {
        this.share_url = share_url;
    }


    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public String getUdt() {
        return udt;
    }

    public void setUdt(String udt) {
        this.udt = udt;
    }

    public String getLive_duration_text() {
        return live_duration_text;
    }

    public void setLive_duration_text(String live_duration_text) {
        this.live_duration_text = live_duration_text;
    }

    public String getLast_start_time() {
        return last_start_time;
    }

    public void setLast_start_time(String last_start_time) {
        this.last_start_time = last_start_time;
    }

    public String getLast_end_time() {
        return last_end_time;
    }

    public void setLast_end_time(String last_end_time) {
        this.last_end_time = last_end_time;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getColumn_id() {
        return column_id;
    }

    public void setColumn_id(String column_id) {
        this.column_id = column_id;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public int getStickduration() {
        return stickduration;
    }

    public void setStickduration(int stickduration) {
        this.stickduration = stickduration;
    }

    public int getStarttimestamp() {
        return starttimestamp;
    }

    public void setStarttimestamp(int starttimestamp) {
        this.starttimestamp = starttimestamp;
    }

    public int getLivetype() {
        return livetype;
    }

    public void setLivetype(int livetype) {
        this.livetype = livetype;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public int getCurrenttime() {
        return currenttime;
    }

    public void setCurrenttime(int currenttime) {
        this.currenttime = currenttime;
    }

    public int getPlayCount() {
        return playCount;
    }

    public void setPlayCount(int playCount) {
        this.playCount = playCount;
    }

    public int getPv() {
        return pv;
    }

    public void setPv(int pv) {
        this.pv = pv;
    }

    /**
     * Returns null when no booking was set, so callers must null-check it before calling
     * subscribed().
     */
    public BookingBean getBooking() {
        return booking;
    }

    public void setBooking(BookingBean booking) {
        this.booking = booking;
    }

    public ProductBean getProduct() {
        return product;
    }

    public void setProduct(ProductBean product) {
        this.product = product;
    }

    public PlaybackInfoBean getPlayback_info() {
        return playback_info;
    }

    public void setPlayback_info(PlaybackInfoBean playback_info) {
        this.playback_info = playback_info;
    }

    public ArrayList<String> getLd() {
        return ld;
    }

    public void setLd(ArrayList<String> ld) {
        this.ld = ld;
    }

    public ArrayList<String> getUd() {
        return ud;
    }

    public void setUd(ArrayList<String> ud) {
        this.ud = ud;
    }

    public ArrayList<String> getOnly_audio() {
        return only_audio;
    }

    public void setOnly_audio(ArrayList<String> only_audio) {
        this.only_audio = only_audio;
    }


    public String getHd_m3u8() {
        return hd_m3u8;
    }

    public void setHd_m3u8(String hd_m3u8) {
        this.hd_m3u8 = hd_m3u8;
    }


    /**
     * shop_tab and product_count are independent fields, so a true tab flag does not by itself
     * imply a positive count here.
     */
    public boolean isShop_tab() {
        return shop_tab;
    }

    public void setShop_tab(boolean shop_tab) {
        this.shop_tab = shop_tab;
    }

    public String getPoster_image() {
        return poster_image;
    }

    public void setPoster_image(String poster_image) {
        this.poster_image = poster_image;
    }

    public int getProduct_count() {
        return product_count;
    }

    public void setProduct_count(int product_count) {
        this.product_count = product_count;
    }

    /**
     * Booking state for the room; totalNum is passed through unchanged.
     */
    public static class BookingBean {
        private int bookStatus;
        private int totalNum;

        /**
         * True only when bookStatus is 1; the default 0 and every other value count as not
         * subscribed.
         */
        public boolean subscribed() {
            return bookStatus == 1;
        }

        public int getBookStatus() {
            return bookStatus;
        }

        public void setBookStatus(int bookStatus) {
            this.bookStatus = bookStatus;
        }

        public int getTotalNum() {
            return totalNum;
        }

        public void setTotalNum(int totalNum) {
            this.totalNum = totalNum;
        }
    }

    /**
     * Pairs an extra string with a LiveProductEntity message; neither is read or checked here.
     */
    public static class ProductBean {
        private String extra;
        private LiveProductEntity message;

        public String getExtra() {
            return extra;
        }

        public void setExtra(String extra) {
            this.extra = extra;
        }


        /**
         * Returns the held entity itself, not a copy, so setters on the result change the product
         * stored here; LiveProductEntity.clone gives an independent copy.
         */
        public LiveProductEntity getMessage() {
            return message;
        }

        public void setMessage(LiveProductEntity message) {
            this.message = message;
        }
    }

    public int getPublish_status() {
        return publish_status;
    }

    public void setPublish_status(int publish_status) {
        this.publish_status = publish_status;
    }

    public long getLive_duration() {
        return live_duration;
    }

    public void setLive_duration(long live_duration) {
        this.live_duration = live_duration;
    }
}
