/*
 * Holds one live session's data as a mutable bean: identifiers, text, timing values, counters,
 * image and share fields, five string lists, and nested objects for playback, two report-data
 * groups and a highlighted product. Nothing is computed or validated here; each getter returns its
 * field as stored and each setter simply replaces it. Two outer fields, product_count and
 * hot_product, have getters but no setters, and the same holds for every field of HotProductDTO
 * and ProductDTO, so those can only be filled by reflection. ProductDTO is shared with
 * LiveProductResp, whose list entries embed it.
 */
package com.luojilab.common.bean;

import java.util.List;

/**
 * Has only the implicit default constructor, so every field starts as 0, false or null until a
 * setter or reflective assignment fills it. Callers must treat each String, list and nested object
 * as possibly null.
 */
public class LiveBaseInfoBean {


        /**
         * Numeric form of the identifier, while live_id_str holds a string form. The two fields
         * are independent: setting one never updates the other, so a caller changing the id must
         * set both.
         */
        private long live_id;
        private String live_id_str;
        private String title;
        private String intro;
        private String starttime;
        /**
         * Held as an int, so the largest storable value is 2147483647. A 10-digit number up to
         * that limit fits, but a 13-digit number cannot be represented without overflow.
         */
        private int start_timestamp;
        /**
         * Stored as a long, unlike PlaybackInfoDTO.duration, which is an int. Copying this value
         * there needs a narrowing cast; for example, (int) 3000000000L gives -1294967296.
         */
        private long live_duration;
        /**
         * Plain int codes with no constants or checks in this class. status, publish_status and
         * playback_status are separate fields, and nothing here keeps them consistent with each
         * other.
         */
        private int status;
        /**
         * Counters are ints with no bounds checks. A setter accepts negative values unchanged, and
         * nothing in this class relates the several count fields to one another.
         */
        private int online_number;
        private int live_uv;
        private int live_pv;
        private int show_pv;
        /**
         * The image and share fields are plain Strings with no format check; empty or null values
         * pass through unchanged.
         */
        private String logo;
        private String summary;
        private String author_text;
        private int live_privilege_type;
        private String share_title;
        private String share_summary;
        private String share_image_square;
        private String share_url;
        private String poster_image;
        private String home_image;
        private int publish_status;
        private String start_time_desc;
        private String teacher_id_str;
        /**
         * Has a getter but no setter, so outside reflective assignment it stays at its default of
         * 0.
         */
        private int product_count;
        private int live_like_show;
        private int show_online_number;
        /**
         * Typed as Object, so no structure is enforced. A reader has to check the runtime type
         * before casting, and a wrong cast fails with ClassCastException only at that point.
         */
        private Object live_lecture_list;
        /**
         * Like live_id and live_id_str, sort_id and sort_id_str are two unlinked fields; this
         * class never derives one from the other.
         */
        private long sort_id;
        private String sort_id_str;
        private int playback_status;
        /**
         * Nested objects are held by reference. The getters return the same instance, so changes
         * made through a returned object show up in this bean.
         */
        private PlaybackInfoDTO playback_info;
        private int online_peak;
        private String live_type;
        private String subtitle_url;
        private int subtitle_type;
        /**
         * The live and video report groups use two distinct classes with identical fields, so one
         * cannot be assigned to the other without copying each field.
         */
        private ReportDataLiveDTO report_data_live;
        private ReportDataVideoDTO report_data_video;
        /**
         * Only readable through getHot_product; with no setter it is null unless filled
         * reflectively.
         */
        private HotProductDTO hot_product;

        /**
         * The five lists are stored and returned as given: no copy is made, no element is checked,
         * and an unset list is null rather than empty.
         */
        private List<String> hd;
        private List<String> ud;
        private List<String> only_audio;
        private List<String> hd_hls;
        private List<String> ud_hls;
        private String share_image;

        public int getProduct_count() {
            return product_count;
        }

        public long getLive_id() {
            return live_id;
        }

        public void setLive_id(long live_id) {
            this.live_id = live_id;
        }

        public String getLive_id_str() {
            return live_id_str;
        }

        public void setLive_id_str(String live_id_str) {
            this.live_id_str = live_id_str;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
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

        /**
         * Returns the int as stored. Widening it to a long loses nothing, but multiplying it by
         * 1000 in int arithmetic overflows for any value above 2147483.
         */
        public int getStart_timestamp() {
            return start_timestamp;
        }

        public long getLive_duration() {
            return live_duration;
        }

        public void setLive_duration(long live_duration) {
            this.live_duration = live_duration;
        }

        public void setStart_timestamp(int start_timestamp) {
            this.start_timestamp = start_timestamp;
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

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getLive_type() {
            return live_type;
        }

        public void setLive_type(String live_type) {
            this.live_type = live_type;
        }

        public int getLive_uv() {
            return live_uv;
        }

        public void setLive_uv(int live_uv) {
            this.live_uv = live_uv;
        }

        public int getLive_pv() {
            return live_pv;
        }

        public void setLive_pv(int live_pv) {
            this.live_pv = live_pv;
        }

        public String getShare_image_square() {
            return share_image_square;
        }

        public void setShare_image_square(String share_image_square) {
            this.share_image_square = share_image_square;
        }

        public String getShare_image() {
            return share_image;
        }

        public void setShare_image(String share_image) {
            this.share_image = share_image;
        }

        public String getHome_image() {
            return home_image;
        }

        public void setHome_image(String home_image) {
            this.home_image = home_image;
        }

        public int getLive_privilege_type() {
            return live_privilege_type;
        }

        public void setLive_privilege_type(int live_privilege_type) {
            this.live_privilege_type = live_privilege_type;
        }

        public String getSummary() {
            return summary;
        }

        public void setSummary(String summary) {
            this.summary = summary;
        }

        public String getPoster_image() {
            return poster_image;
        }

        public void setPoster_image(String poster_image) {
            this.poster_image = poster_image;
        }

        public int getPublish_status() {
            return publish_status;
        }

        public void setPublish_status(int publish_status) {
            this.publish_status = publish_status;
        }

        public int getPlayback_status() {
            return playback_status;
        }

        public void setPlayback_status(int playback_status) {
            this.playback_status = playback_status;
        }

        /**
         * Returns the bean's own list, not a copy, so adding or removing entries through the
         * result changes this object. The value is null until set.
         */
        public List<String> getHd() {
            return hd;
        }

        /**
         * Keeps the caller's list reference, so later changes the caller makes to that list also
         * appear here. Passing null clears the field.
         */
        public void setHd(List<String> hd) {
            this.hd = hd;
        }

        public List<String> getUd() {
            return ud;
        }

        public void setUd(List<String> ud) {
            this.ud = ud;
        }

        public List<String> getOnly_audio() {
            return only_audio;
        }

        public void setOnly_audio(List<String> only_audio) {
            this.only_audio = only_audio;
        }

        public int getOnline_number() {
            return online_number;
        }

        public void setOnline_number(int online_number) {
            this.online_number = online_number;
        }

        /**
         * Returns null when no playback info was assigned, so check before reading its progress,
         * duration or lists.
         */
        public PlaybackInfoDTO getPlayback_info() {
            return playback_info;
        }

        public void setPlayback_info(PlaybackInfoDTO playback_info) {
            this.playback_info = playback_info;
        }

        public long getSort_id() {
            return sort_id;
        }

        public void setSort_id(long sort_id) {
            this.sort_id = sort_id;
        }

        public String getSort_id_str() {
            return sort_id_str;
        }

        public void setSort_id_str(String sort_id_str) {
            this.sort_id_str = sort_id_str;
        }

        public int getLive_like_show() {
            return live_like_show;
        }

        public void setLive_like_show(int live_like_show) {
            this.live_like_show = live_like_show;
        }

        public int getShow_online_number() {
            return show_online_number;
        }

        public void setShow_online_number(int show_online_number) {
            this.show_online_number = show_online_number;
        }

        public int getShow_pv() {
            return show_pv;
        }

        public void setShow_pv(int show_pv) {
            this.show_pv = show_pv;
        }

        public String getAuthor_text() {
            return author_text;
        }

        public void setAuthor_text(String author_text) {
            this.author_text = author_text;
        }

        public String getShare_url() {
            return share_url;
        }

        public void setShare_url(String share_url) {
            this.share_url = share_url;
        }

        public String getStart_time_desc() {
            return start_time_desc;
        }

        public void setStart_time_desc(String start_time_desc) {
            this.start_time_desc = start_time_desc;
        }

        /**
         * Returns exactly what was stored, with no conversion; callers decide how to interpret the
         * runtime type.
         */
        public Object getLive_lecture_list() {
            return live_lecture_list;
        }

        public void setLive_lecture_list(Object live_lecture_list) {
            this.live_lecture_list = live_lecture_list;
        }

        public int getOnline_peak() {
            return online_peak;
        }

        public void setOnline_peak(int online_peak) {
            this.online_peak = online_peak;
        }

        public String getTeacher_id_str() {
            return teacher_id_str;
        }

        public void setTeacher_id_str(String teacher_id_str) {
            this.teacher_id_str = teacher_id_str;
        }

        public List<String> getHd_hls() {
            return hd_hls;
        }

        public void setHd_hls(List<String> hd_hls) {
            this.hd_hls = hd_hls;
        }

        public List<String> getUd_hls() {
            return ud_hls;
        }

        public void setUd_hls(List<String> ud_hls) {
            this.ud_hls = ud_hls;
        }

        public String getSubtitle_url() {
            return subtitle_url;
        }

        public void setSubtitle_url(String subtitle_url) {
            this.subtitle_url = subtitle_url;
        }

        public int getSubtitle_type() {
            return subtitle_type;
        }

        public void setSubtitle_type(int subtitle_type) {
            this.subtitle_type = subtitle_type;
        }

        public ReportDataLiveDTO getReport_data_live() {
            return report_data_live;
        }

        public void setReport_data_live(ReportDataLiveDTO report_data_live) {
            this.report_data_live = report_data_live;
        }

        public ReportDataVideoDTO getReport_data_video() {
            return report_data_video;
        }

        public void setReport_data_video(ReportDataVideoDTO report_data_video) {
            this.report_data_video = report_data_video;
        }

        /**
         * Returns null when no hot product was assigned, so callers must check before calling
         * getProduct on the result.
         */
        public HotProductDTO getHot_product() {
            return hot_product;
        }

        /**
         * Read-only entry for a highlighted product with four fields and getters only. It has the
         * same field set as LiveProductResp.LiveProductBean, though the two are separate types.
         */
        public static class HotProductDTO {

            private String live_id;
            private ProductDTO product;
            private String pk;
            /**
             * A primitive boolean, so an absent value reads as false rather than null.
             */
            private boolean is_hot;

            public String getLive_id() {
                return live_id;
            }

            public String getPk() {
                return pk;
            }

            public boolean isIs_hot() {
                return is_hot;
            }

            public ProductDTO getProduct() {
                return product;
            }
        }
        /**
         * Product details with getters only. It is also the product type of
         * LiveProductResp.LiveProductBean, so any change to its fields affects both holders.
         */
        public static class ProductDTO {

            private int product_type;
            /**
             * product_id and id are two separate Strings; nothing here links them, so callers must
             * pick the one they need.
             */
            private String product_id;
            private String id;
            private String intro_title;
            private String product_title;
            /**
             * Kept as a String and passed through as received. Any arithmetic on it needs parsing
             * first, which may throw on non-numeric text.
             */
            private String price;
            private String btn_name;
            private String product_image;
            private String product_ddurl;

            public String getProduct_ddurl() {
                return product_ddurl;
            }

            public String getProduct_title() {
                return product_title;
            }

            public String getId() {
                return id;
            }

            public int getProduct_type() {
                return product_type;
            }

            public String getProduct_id() {
                return product_id;
            }

            public String getIntro_title() {
                return intro_title;
            }

            public String getProduct_image() {
                return product_image;
            }

            public String getPrice() {
                return price;
            }

            public String getBtn_name() {
                return btn_name;
            }
        }
        /**
         * Report fields for the video case. Its body matches ReportDataLiveDTO field for field,
         * and each numeric id has a separate string copy that is not kept in sync.
         */
        public static class ReportDataVideoDTO {


            private String base_item_id;
            private String base_item_type;
            private String main_item_id;
            private String main_item_type;
            /**
             * product_id is a long while product_id_str is a String. The setters do not derive one
             * from the other, so both must be set to keep them consistent.
             */
            private long product_id;
            private int product_type;
            private String product_id_str;
            private String product_type_str;
            private String base_item_id_str;
            private String main_item_id_str;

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

            public String getProduct_id_str() {
                return product_id_str;
            }

            public void setProduct_id_str(String product_id_str) {
                this.product_id_str = product_id_str;
            }

            public String getProduct_type_str() {
                return product_type_str;
            }

            public void setProduct_type_str(String product_type_str) {
                this.product_type_str = product_type_str;
            }

            public String getBase_item_id_str() {
                return base_item_id_str;
            }

            public void setBase_item_id_str(String base_item_id_str) {
                this.base_item_id_str = base_item_id_str;
            }

            public String getMain_item_id_str() {
                return main_item_id_str;
            }

            public void setMain_item_id_str(String main_item_id_str) {
                this.main_item_id_str = main_item_id_str;
            }
        }
        /**
         * Same fields and accessors as ReportDataVideoDTO but a distinct class, so an instance of
         * one cannot stand in for the other.
         */
        public static class ReportDataLiveDTO {

            private String base_item_id;
            private String base_item_type;
            private String main_item_id;
            private String main_item_type;
            private long product_id;
            private int product_type;
            private String product_id_str;
            private String product_type_str;
            private String base_item_id_str;
            private String main_item_id_str;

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

            public String getProduct_id_str() {
                return product_id_str;
            }

            public void setProduct_id_str(String product_id_str) {
                this.product_id_str = product_id_str;
            }

            public String getProduct_type_str() {
                return product_type_str;
            }

            public void setProduct_type_str(String product_type_str) {
                this.product_type_str = product_type_str;
            }

            public String getBase_item_id_str() {
                return base_item_id_str;
            }

            public void setBase_item_id_str(String base_item_id_str) {
                this.base_item_id_str = base_item_id_str;
            }

            public String getMain_item_id_str() {
                return main_item_id_str;
            }

            public void setMain_item_id_str(String main_item_id_str) {
                this.main_item_id_str = main_item_id_str;
            }
        }

        /**
         * Playback details: a progress value, a duration and three string lists. Unlike the outer
         * bean, its third list is named audio, and it has no _hls lists.
         */
        public static class PlaybackInfoDTO {

            /**
             * A boxed Double so it can be null. Unboxing a null value, such as assigning
             * getProgress() to a double, throws NullPointerException.
             */
            private Double progress;
            /**
             * A primitive int that defaults to 0, so an unset duration cannot be told apart from a
             * real zero.
             */
            private int duration;
            private List<String> hd;
            private List<String> ud;
            private List<String> audio;

            public List<String> getHd() {
                return hd;
            }

            public void setHd(List<String> hd) {
                this.hd = hd;
            }

            public List<String> getUd() {
                return ud;
            }

            public void setUd(List<String> ud) {
                this.ud = ud;
            }

            public List<String> getAudio() {
                return audio;
            }

            public void setAudio(List<String> audio) {
                this.audio = audio;
            }

            public Double getProgress() {
                return progress;
            }

            public void setProgress(Double progress) {
                this.progress = progress;
            }

            public int getDuration() {
                return duration;
            }

            public void setDuration(int duration) {
                this.duration = duration;
            }
        }

}
