/*
 * Models one selected item as nested plain objects read from JSON through Gson. The wrapper holds
 * a single GoodDataDTO. That object holds summary fields plus a DetailDTO, whose own nested DTOs
 * group corner labels, progress, access flags, pricing, collection, author, popularity and
 * resource data. With Gson's default naming, each field matches a JSON key of the same name,
 * except the two keys set by @SerializedName, and JSON keys that match no field are skipped. No
 * value is checked, converted or linked to another, and every getter returns the stored reference
 * or primitive as is.
 */
package com.luojilab.common.entity;

import com.google.gson.annotations.SerializedName;

/**
 * Wrapper with one field: goodData stays null when the JSON has no goodData key or sets it to
 * null, so callers must check it before reading any nested value.
 */
public class SelectVideoGoodBean {



    private GoodDataDTO goodData;


    /**
     * Returns the stored instance itself, not a copy, so edits made through the returned object
     * also change this bean.
     */
    public GoodDataDTO getGoodData() {
        return goodData;
    }

    public void setGoodData(GoodDataDTO goodData) {
        this.goodData = goodData;
    }


    /**
     * Summary of one item: flat strings and ints plus two nested objects, extra and detail, which
     * are null whenever their keys are absent. Declaration order has no effect on parsing, since
     * Gson matches by field name.
     */
    public static class GoodDataDTO {

        private String author;

        private String image;

        private String content;

        private String url;

        /**
         * Read from the key trackinfo, with no underscore. DetailDTO keeps its own separate
         * track_info, and nothing here copies one value into the other.
         */
        private String trackinfo;


        private String title;
        /**
         * Non-null only when the JSON carried an extra value; since ExtraDTO declares no fields,
         * that presence is all it records.
         */
        private ExtraDTO extra;
        private String log_type;

        public int getCard_type() {
            return card_type;
        }

        public void setCard_type(int card_type) {
            this.card_type = card_type;
        }

        /**
         * Declared after its accessors, which Java allows. As a primitive it reads 0 when the key
         * is missing, so a stored 0 cannot be told apart from an absent card_type; the same holds
         * for every int field in these classes.
         */
        private int card_type;

        /**
         * Gson reads and writes this under the capitalised key Chapter, so a lowercase chapter key
         * in the JSON would not match and the field would stay null.
         */
        @SerializedName("Chapter")
        private String chapter;

        private String tname;

        /**
         * A String here, while DetailDTO.log_id is an int, so comparing the two needs a
         * conversion. A JSON number sent for this key still parses, arriving as its text, for
         * example 42 becomes "42".
         */
        private String log_id;
        /**
         * Held as an int, while product_score beside it is a String. A JSON value for score that
         * cannot be read as an integer makes Gson throw and fail the whole parse.
         */
        private int score;
        private String product_score;

        public DetailDTO getDetail() {
            return detail;
        }

        public void setDetail(DetailDTO detail) {
            this.detail = detail;
        }

        /**
         * Null when the JSON omits detail, and each nested DTO under it can be null on its own, so
         * a chained read such as getDetail().getCost_intro().getPrice() needs a null check at
         * every step.
         */
        private DetailDTO detail;
        private int user_rel;
        /**
         * Gson maps the capitalised JSON key SubHitNum onto this camel-case field; a key spelled
         * subHitNum would not match.
         */
        @SerializedName("SubHitNum")
        private int subHitNum;
        /**
         * type and card_type are two separate ints; nothing in this class relates one to the other
         * or limits their range.
         */
        private int type;

        public String getTrackinfo() {
            return trackinfo;
        }

        public void setTrackinfo(String trackinfo) {
            this.trackinfo = trackinfo;
        }

        private int id;

        /**
         * Unlike its neighbours it has no underscore-style key and no annotation, so Gson fills it
         * only from a JSON key named isInit; otherwise it stays false until setInit is called.
         */
        private boolean isInit;

        public boolean isInit() {
            return isInit;
        }

        /**
         * The setter drops the is prefix, so bean-style tools see a property named init, while
         * Gson still works from the field name isInit.
         */
        public void setInit(boolean init) {
            isInit = init;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getLog_id() {
            return log_id;
        }

        public void setLog_id(String log_id) {
            this.log_id = log_id;
        }

        public int getSubHitNum() {
            return subHitNum;
        }

        public void setSubHitNum(int subHitNum) {
            this.subHitNum = subHitNum;
        }

        public String getAuthor() {
            return author;
        }

        public void setAuthor(String author) {
            this.author = author;
        }



        public int getUser_rel() {
            return user_rel;
        }

        public void setUser_rel(int user_rel) {
            this.user_rel = user_rel;
        }

        public String getChapter() {
            return chapter;
        }

        public void setChapter(String chapter) {
            this.chapter = chapter;
        }

        public String getTname() {
            return tname;
        }

        public void setTname(String tname) {
            this.tname = tname;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public int getScore() {
            return score;
        }

        public void setScore(int score) {
            this.score = score;
        }


        public String getLog_type() {
            return log_type;
        }

        public void setLog_type(String log_type) {
            this.log_type = log_type;
        }

        public ExtraDTO getExtra() {
            return extra;
        }

        public void setExtra(ExtraDTO extra) {
            this.extra = extra;
        }

        public String getProduct_score() {
            return product_score;
        }

        public void setProduct_score(String product_score) {
            this.product_score = product_score;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        /**
         * Empty class: Gson skips every key inside the extra object and leaves an instance with no
         * data, while a non-object value for extra, such as an array, makes the parse fail.
         */
        public static class ExtraDTO {
        }

        /**
         * Detailed view of the item, nested under detail. Its scalar fields are strings and ints
         * kept exactly as received, and nine of its fields are nested objects defined below, each
         * null when its key is missing.
         */
        public static class DetailDTO {

            private String type_name;
            private CornerLabelInfoDTO corner_label_info;
            private SemesterInfoDTO semester_info;
            /**
             * origin_id and origin_type are raw ints, and this class holds no mapping from these
             * numbers to any meaning.
             */
            private int origin_id;
            private String corner_img_vertical;
            private String title;
            private ProgressIntroDTO progress_intro;
            private String log_type;
            private int product_id;
            private String intro;
            private AuthorityIntroDTO authority_intro;
            private CostIntroDTO cost_intro;
            private CollectionInfoDTO collection_info;
            private AuthorInfoDTO author_info;
            private HotIntroDTO hot_intro;
            /**
             * An int here but a String in GoodDataDTO. A log_id value that cannot be read as an
             * integer, or a number beyond the int range, makes Gson throw while parsing this
             * object.
             */
            private int log_id;
            /**
             * dd_url also appears in AuthorInfoDTO and ResourceDTO; each copy is parsed on its
             * own, and nothing keeps the three in step.
             */
            private String dd_url;
            private ResourceDTO resource;
            private String author;
            private int origin_type;
            private int product_type;
            private String index_img;
            private String recommend_title;
            private String metrics;
            private String square_img;
            private String recommend_intro;
            private String track_info;
            private int status;

            public String getType_name() {
                return type_name;
            }

            public void setType_name(String type_name) {
                this.type_name = type_name;
            }

            public CornerLabelInfoDTO getCorner_label_info() {
                return corner_label_info;
            }

            public void setCorner_label_info(CornerLabelInfoDTO corner_label_info) {
                this.corner_label_info = corner_label_info;
            }

            public SemesterInfoDTO getSemester_info() {
                return semester_info;
            }

            public void setSemester_info(SemesterInfoDTO semester_info) {
                this.semester_info = semester_info;
            }

            public int getOrigin_id() {
                return origin_id;
            }

            public void setOrigin_id(int origin_id) {
                this.origin_id = origin_id;
            }

            public String getCorner_img_vertical() {
                return corner_img_vertical;
            }

            public void setCorner_img_vertical(String corner_img_vertical) {
                this.corner_img_vertical = corner_img_vertical;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public ProgressIntroDTO getProgress_intro() {
                return progress_intro;
            }

            public void setProgress_intro(ProgressIntroDTO progress_intro) {
                this.progress_intro = progress_intro;
            }

            public String getLog_type() {
                return log_type;
            }

            public void setLog_type(String log_type) {
                this.log_type = log_type;
            }

            public int getProduct_id() {
                return product_id;
            }

            public void setProduct_id(int product_id) {
                this.product_id = product_id;
            }

            public String getIntro() {
                return intro;
            }

            public void setIntro(String intro) {
                this.intro = intro;
            }

            public AuthorityIntroDTO getAuthority_intro() {
                return authority_intro;
            }

            public void setAuthority_intro(AuthorityIntroDTO authority_intro) {
                this.authority_intro = authority_intro;
            }

            public CostIntroDTO getCost_intro() {
                return cost_intro;
            }

            public void setCost_intro(CostIntroDTO cost_intro) {
                this.cost_intro = cost_intro;
            }

            public CollectionInfoDTO getCollection_info() {
                return collection_info;
            }

            public void setCollection_info(CollectionInfoDTO collection_info) {
                this.collection_info = collection_info;
            }

            public AuthorInfoDTO getAuthor_info() {
                return author_info;
            }

            public void setAuthor_info(AuthorInfoDTO author_info) {
                this.author_info = author_info;
            }

            public HotIntroDTO getHot_intro() {
                return hot_intro;
            }

            public void setHot_intro(HotIntroDTO hot_intro) {
                this.hot_intro = hot_intro;
            }

            public int getLog_id() {
                return log_id;
            }

            public void setLog_id(int log_id) {
                this.log_id = log_id;
            }

            public String getDd_url() {
                return dd_url;
            }

            public void setDd_url(String dd_url) {
                this.dd_url = dd_url;
            }

            public ResourceDTO getResource() {
                return resource;
            }

            public void setResource(ResourceDTO resource) {
                this.resource = resource;
            }

            public String getAuthor() {
                return author;
            }

            public void setAuthor(String author) {
                this.author = author;
            }

            public int getOrigin_type() {
                return origin_type;
            }

            public void setOrigin_type(int origin_type) {
                this.origin_type = origin_type;
            }

            public int getProduct_type() {
                return product_type;
            }

            public void setProduct_type(int product_type) {
                this.product_type = product_type;
            }

            public String getIndex_img() {
                return index_img;
            }

            public void setIndex_img(String index_img) {
                this.index_img = index_img;
            }

            public String getRecommend_title() {
                return recommend_title;
            }

            public void setRecommend_title(String recommend_title) {
                this.recommend_title = recommend_title;
            }

            public String getMetrics() {
                return metrics;
            }

            public void setMetrics(String metrics) {
                this.metrics = metrics;
            }

            public String getSquare_img() {
                return square_img;
            }

            public void setSquare_img(String square_img) {
                this.square_img = square_img;
            }

            public String getRecommend_intro() {
                return recommend_intro;
            }

            public void setRecommend_intro(String recommend_intro) {
                this.recommend_intro = recommend_intro;
            }

            public String getTrack_info() {
                return track_info;
            }

            public void setTrack_info(String track_info) {
                this.track_info = track_info;
            }

            public int getStatus() {
                return status;
            }

            public void setStatus(int status) {
                this.status = status;
            }

            /**
             * Four independent corner label strings; any subset may be null, so each corner needs
             * its own null check before use.
             */
            public static class CornerLabelInfoDTO {

                private String right_bottom;
                private String left_bottom;
                private String right_top;
                private String left_top;

                public String getRight_bottom() {
                    return right_bottom;
                }

                public void setRight_bottom(String right_bottom) {
                    this.right_bottom = right_bottom;
                }

                public String getLeft_bottom() {
                    return left_bottom;
                }

                public void setLeft_bottom(String left_bottom) {
                    this.left_bottom = left_bottom;
                }

                public String getRight_top() {
                    return right_top;
                }

                public void setRight_top(String right_top) {
                    this.right_top = right_top;
                }

                public String getLeft_top() {
                    return left_top;
                }

                public void setLeft_top(String left_top) {
                    this.left_top = left_top;
                }
            }

            /**
             * Declares no fields, so like ExtraDTO it only shows whether semester_info was present
             * as an object; a non-object value there, such as an array, makes Gson fail.
             */
            public static class SemesterInfoDTO {
            }

            public static class ProgressIntroDTO {

                private String intro;
                private int progress;
                /**
                 * Both counters default to 0 when absent, and nothing here keeps progress within
                 * 0..max_progress. A caller dividing by max_progress must guard against zero, and
                 * with progress 3 and max_progress 10 an int division gives 0, so a fraction needs
                 * a float cast first.
                 */
                private int max_progress;
                /**
                 * A flag held as an int rather than a boolean, so callers compare numbers, and a
                 * JSON true or false here would not parse into it.
                 */
                private int is_finish;
                private String uint;

                public String getIntro() {
                    return intro;
                }

                public void setIntro(String intro) {
                    this.intro = intro;
                }

                public int getProgress() {
                    return progress;
                }

                public void setProgress(int progress) {
                    this.progress = progress;
                }

                public int getMax_progress() {
                    return max_progress;
                }

                public void setMax_progress(int max_progress) {
                    this.max_progress = max_progress;
                }

                public int getIs_finish() {
                    return is_finish;
                }

                public void setIs_finish(int is_finish) {
                    this.is_finish = is_finish;
                }

                public String getUint() {
                    return uint;
                }

                public void setUint(String uint) {
                    this.uint = uint;
                }
            }

            /**
             * Access flags and free-window values. The boolean accessors put an is prefix in front
             * of is_ field names, giving isIs_vip or isIs_buy, but Gson still uses the raw field
             * names such as is_vip as JSON keys. Nothing here works out one flag from another:
             * has_authority, is_buy and is_vip are each parsed on their own.
             */
            public static class AuthorityIntroDTO {

                /**
                 * Plain ints with no unit or ordering enforced here. Both default to 0 when
                 * absent, nothing checks that the begin value comes before the end value, and a
                 * JSON number beyond the int range fails the parse rather than wrapping.
                 */
                private int free_begin_time;
                private int free_end_time;
                private int free_maximum;
                private boolean in_limit_free_list;
                private boolean is_vip;
                private boolean has_authority;
                private boolean is_can_buy;
                private boolean in_book_rack;
                private boolean is_buy;
                private boolean is_vip_expired;
                /**
                 * consumed_num and free_maximum are independent counters; nothing here compares
                 * them or stops consumed_num from going above free_maximum.
                 */
                private int consumed_num;
                private boolean in_vip_pool;

                public boolean isIn_vip_pool() {
                    return in_vip_pool;
                }

                public void setIn_vip_pool(boolean in_vip_pool) {
                    this.in_vip_pool = in_vip_pool;
                }

                public boolean isIn_book_rack() {
                    return in_book_rack;
                }

                public void setIn_book_rack(boolean in_book_rack) {
                    this.in_book_rack = in_book_rack;
                }

                public boolean isIs_can_buy() {
                    return is_can_buy;
                }

                public void setIs_can_buy(boolean is_can_buy) {
                    this.is_can_buy = is_can_buy;
                }

                public boolean isHas_authority() {
                    return has_authority;
                }

                public void setHas_authority(boolean has_authority) {
                    this.has_authority = has_authority;
                }

                public boolean isIs_vip() {
                    return is_vip;
                }

                public void setIs_vip(boolean is_vip) {
                    this.is_vip = is_vip;
                }

                public int getFree_begin_time() {
                    return free_begin_time;
                }

                public void setFree_begin_time(int free_begin_time) {
                    this.free_begin_time = free_begin_time;
                }

                public int getFree_end_time() {
                    return free_end_time;
                }

                public void setFree_end_time(int free_end_time) {
                    this.free_end_time = free_end_time;
                }

                public boolean isIs_vip_expired() {
                    return is_vip_expired;
                }

                public void setIs_vip_expired(boolean is_vip_expired) {
                    this.is_vip_expired = is_vip_expired;
                }

                public int getConsumed_num() {
                    return consumed_num;
                }

                public void setConsumed_num(int consumed_num) {
                    this.consumed_num = consumed_num;
                }

                public boolean isIs_buy() {
                    return is_buy;
                }

                public void setIs_buy(boolean is_buy) {
                    this.is_buy = is_buy;
                }

                public int getFree_maximum() {
                    return free_maximum;
                }

                public void setFree_maximum(int free_maximum) {
                    this.free_maximum = free_maximum;
                }

                public boolean isIn_limit_free_list() {
                    return in_limit_free_list;
                }

                public void setIn_limit_free_list(boolean in_limit_free_list) {
                    this.in_limit_free_list = in_limit_free_list;
                }
            }

            /**
             * All three prices arrive and stay as strings, so any arithmetic or comparison needs
             * parsing by the caller, and a missing price is null rather than zero.
             */
            public static class CostIntroDTO {

                private String price;
                private String discount_price;
                private String tag;
                private String coupon_price;
                /**
                 * An int, while the tag text beside it is a String; no conversion to any other
                 * form happens here.
                 */
                private int tag_color;

                public String getPrice() {
                    return price;
                }

                public void setPrice(String price) {
                    this.price = price;
                }

                public String getDiscount_price() {
                    return discount_price;
                }

                public void setDiscount_price(String discount_price) {
                    this.discount_price = discount_price;
                }

                public int getTag_color() {
                    return tag_color;
                }

                public void setTag_color(int tag_color) {
                    this.tag_color = tag_color;
                }

                public String getCoupon_price() {
                    return coupon_price;
                }

                public void setCoupon_price(String coupon_price) {
                    this.coupon_price = coupon_price;
                }

                public String getTag() {
                    return tag;
                }

                public void setTag(String tag) {
                    this.tag = tag;
                }
            }

            /**
             * number is an int that reads 0 when absent, and intro is free text; the two are not
             * linked here.
             */
            public static class CollectionInfoDTO {

                private int number;
                private String intro;

                public int getNumber() {
                    return number;
                }

                public void setNumber(int number) {
                    this.number = number;
                }

                public String getIntro() {
                    return intro;
                }

                public void setIntro(String intro) {
                    this.intro = intro;
                }
            }

            /**
             * uid and is_auth are ints, so a uid outside the int range or a boolean is_auth would
             * make Gson fail. The name, avatar and intro strings are null whenever their keys are
             * missing.
             */
            public static class AuthorInfoDTO {

                private int uid;
                private String dd_url;
                private String intro;
                private String name;
                private int is_auth;
                private String avatar;

                public int getUid() {
                    return uid;
                }

                public void setUid(int uid) {
                    this.uid = uid;
                }

                public String getDd_url() {
                    return dd_url;
                }

                public void setDd_url(String dd_url) {
                    this.dd_url = dd_url;
                }

                public String getIntro() {
                    return intro;
                }

                public void setIntro(String intro) {
                    this.intro = intro;
                }

                public String getName() {
                    return name;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public int getIs_auth() {
                    return is_auth;
                }

                public void setIs_auth(int is_auth) {
                    this.is_auth = is_auth;
                }

                public String getAvatar() {
                    return avatar;
                }

                public void setAvatar(String avatar) {
                    this.avatar = avatar;
                }
            }

            /**
             * score is a String here but an int in GoodDataDTO, while number and user_score_count
             * are ints. The values are stored side by side, with nothing computed from them.
             */
            public static class HotIntroDTO {

                private int number;
                private String score;
                private int user_score_count;
                private String intro;

                public int getNumber() {
                    return number;
                }

                public void setNumber(int number) {
                    this.number = number;
                }

                public String getScore() {
                    return score;
                }

                public void setScore(String score) {
                    this.score = score;
                }

                public int getUser_score_count() {
                    return user_score_count;
                }

                public void setUser_score_count(int user_score_count) {
                    this.user_score_count = user_score_count;
                }

                public String getIntro() {
                    return intro;
                }

                public void setIntro(String intro) {
                    this.intro = intro;
                }
            }

            /**
             * resource_id is an int while audio_id is a String, so the two identifiers are read
             * from different JSON types. resource_type is an int that nothing in this class
             * interprets.
             */
            public static class ResourceDTO {

                private int resource_type;
                private String dd_url;
                private int resource_id;
                private String audio_id;

                public String getDd_url() {
                    return dd_url;
                }

                public void setDd_url(String dd_url) {
                    this.dd_url = dd_url;
                }

                public int getResource_type() {
                    return resource_type;
                }

                public void setResource_type(int resource_type) {
                    this.resource_type = resource_type;
                }

                public int getResource_id() {
                    return resource_id;
                }

                public void setResource_id(int resource_id) {
                    this.resource_id = resource_id;
                }

                public String getAudio_id() {
                    return audio_id;
                }

                public void setAudio_id(String audio_id) {
                    this.audio_id = audio_id;
                }
            }
        }
    }
}
