/*
 * Holds one course detail response: a course-level class record, a list of article entries and an
 * int index, where each article can carry a video record, an audio record and a list of
 * attachments. Gson binds each field by its declared name, so the snake_case names are the JSON
 * keys themselves. Only the class record needs @SerializedName, because class is a Java keyword.
 * Every method just reads or writes one field, so nothing validates, copies or links the parts;
 * how index relates to article_list, and which media record to use, is left to callers.
 */
package com.luojilab.common.utils.vod.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Keys the response lacks keep Java defaults after parsing: classBean and article_list stay null
 * rather than empty, and index stays 0. Calling getArticle_list().size() on a response without
 * article_list therefore throws NullPointerException instead of giving zero.
 */
public class CourseDetailsBean {


    /**
     * Without this annotation Gson would look for a key named classBean and leave the field null.
     * The type is the static ClassBean declared inside ArticleListDTO, although this field sits at
     * the top level beside the list, not inside any entry.
     */
    @SerializedName("class")
    private ArticleListDTO.ClassBean classBean;

    private List<ArticleListDTO> article_list;



    /**
     * Nothing ties this to article_list and nothing keeps it within 0 to size minus one, so
     * callers that index the list with it must bound it themselves. A missing key and an explicit
     * 0 both read as 0.
     */
    private int index;

    public ArticleListDTO.ClassBean getClassBean() {
        return classBean;
    }

    public void setClassBean(ArticleListDTO.ClassBean classBean) {
        this.classBean = classBean;
    }


    public List<ArticleListDTO> getArticle_list() {
        return article_list;
    }

    public void setArticle_list(List<ArticleListDTO> article_list) {
        this.article_list = article_list;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    /**
     * One article entry, with each field bound to the JSON key of the same name. Keys the entry
     * lacks leave ints at 0, booleans false, and strings, both media records and resources null.
     * An entry can therefore have video, audio, both or neither, and callers must null-check each
     * one before use.
     */
    public static class ArticleListDTO {
        private String id;
        private String product_type;
        private String enid;
        private String class_enid;
        private String class_id;
        private String chapter_id;
        /**
         * Kept as a raw int; this class gives its values no meaning and does not tie them to
         * whether video or audio is present.
         */
        private int type;


        private String title;//标题
        private String share_title;//分享标题
        private String share_content;//分享内容
        private String share_url;//分享URL

        private String dd_article_id;
        private String dd_article_token;
        private int status;
        private int cur_learn_count;//当前正在学习人数
        /**
         * This is an int, unlike listen_progress in the media records, which is a double. A
         * fractional JSON value under this key makes Gson fail the parse rather than round it.
         */
        private int progress;//章节学习进度
        /**
         * The getter is isIs_finish because the field name already begins with is_, and renaming
         * the field to drop the prefix would change the JSON key it binds to. It is separate from
         * listen_finished in the media records, and nothing keeps the two in step.
         */
        private boolean is_finish;
        /**
         * log_id and log_type recur under the same names in VideoDTO and AudioDTO; each level is
         * filled from its own JSON object, and none is copied to another.
         */
        private String log_id;
        private String log_type;


        private VideoDTO video;//视频信息
        /**
         * The wildcard element type gives Gson no target class, so it fills the list with its
         * generic values: maps for JSON objects, Double for every number, and plain strings,
         * booleans and lists. Callers must cast each element, and an int needs conversion from
         * Double.
         */
        private List<?> resources;//附件（文件）
        private AudioDTO audio;//音频内容

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getProduct_type() {
            return product_type;
        }

        public void setProduct_type(String product_type) {
            this.product_type = product_type;
        }

        public String getEnid() {
            return enid;
        }

        public void setEnid(String enid) {
            this.enid = enid;
        }

        public String getClass_enid() {
            return class_enid;
        }

        public void setClass_enid(String class_enid) {
            this.class_enid = class_enid;
        }

        public String getClass_id() {
            return class_id;
        }

        public void setClass_id(String class_id) {
            this.class_id = class_id;
        }

        public String getChapter_id() {
            return chapter_id;
        }

        public void setChapter_id(String chapter_id) {
            this.chapter_id = chapter_id;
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

        public String getShare_title() {
            return share_title;
        }

        public void setShare_title(String share_title) {
            this.share_title = share_title;
        }

        public String getShare_content() {
            return share_content;
        }

        public void setShare_content(String share_content) {
            this.share_content = share_content;
        }

        public String getShare_url() {
            return share_url;
        }

        public void setShare_url(String share_url) {
            this.share_url = share_url;
        }

        public String getDd_article_id() {
            return dd_article_id;
        }

        public void setDd_article_id(String dd_article_id) {
            this.dd_article_id = dd_article_id;
        }

        public String getDd_article_token() {
            return dd_article_token;
        }

        public void setDd_article_token(String dd_article_token) {
            this.dd_article_token = dd_article_token;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public int getCur_learn_count() {
            return cur_learn_count;
        }

        public void setCur_learn_count(int cur_learn_count) {
            this.cur_learn_count = cur_learn_count;
        }

        public int getProgress() {
            return progress;
        }

        public void setProgress(int progress) {
            this.progress = progress;
        }

        public boolean isIs_finish() {
            return is_finish;
        }

        public void setIs_finish(boolean is_finish) {
            this.is_finish = is_finish;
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

        public VideoDTO getVideo() {
            return video;
        }

        public void setVideo(VideoDTO video) {
            this.video = video;
        }

        public List<?> getResources() {
            return resources;
        }

        public void setResources(List<?> resources) {
            this.resources = resources;
        }

        public AudioDTO getAudio() {
            return audio;
        }

        public void setAudio(AudioDTO audio) {
            this.audio = audio;
        }

        /**
         * Course-level record, reached through CourseDetailsBean.getClassBean() rather than
         * through any article getter. Because it is static, it can be created without an enclosing
         * ArticleListDTO, which is what lets the top-level field hold one.
         */
        public static class ClassBean {
            private String id;
            /**
             * An int, not a boolean, so a JSON true or false under this key fails to parse; this
             * class gives no meaning to particular values.
             */
            private int is_subscribe;
            private String name;
            private String square_img;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public int getIs_subscribe() {
                return is_subscribe;
            }

            public void setIs_subscribe(int is_subscribe) {
                this.is_subscribe = is_subscribe;
            }

            public String getSquare_img() {
                return square_img;
            }

            public void setSquare_img(String square_img) {
                this.square_img = square_img;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }
        }


        /**
         * Video record of one article, holding three quality tiers: 480, 720 and 1080. Each tier
         * is a string, an int size and a second string ending in _audio. A tier the JSON omits
         * leaves its strings null and its size 0, so code that picks a tier must check for null.
         */
        public static class VideoDTO {
            private String token;
            /**
             * Stored beside token with no link between them: setting one through its setter leaves
             * the other unchanged.
             */
            private int token_version;
            private String dd_media_id;
            private String cover_img;
            private int duration;
            private String bitrate_480;
            /**
             * A size above Integer.MAX_VALUE does not fit this int, and Gson rejects it with a
             * parse error instead of wrapping it; the same holds for the 720 and 1080 sizes.
             */
            private int bitrate_480_size;
            private String bitrate_480_audio;
            private String bitrate_720;
            private int bitrate_720_size;
            private String bitrate_720_audio;
            private String bitrate_1080;
            private int bitrate_1080_size;
            private String bitrate_1080_audio;
            private boolean is_drm;
            /**
             * A double, so fractional values survive parsing; it is independent of the article's
             * int progress, and nothing converts between the two.
             */
            private double listen_progress;
            private boolean listen_finished;
            private String log_id;
            private String log_type;
            private String caption;
            private int is_ai;

            public String getToken() {
                return token;
            }

            public void setToken(String token) {
                this.token = token;
            }

            public int getToken_version() {
                return token_version;
            }

            public void setToken_version(int token_version) {
                this.token_version = token_version;
            }

            public String getCover_img() {
                return cover_img;
            }

            public void setCover_img(String cover_img) {
                this.cover_img = cover_img;
            }

            public String getDd_media_id() {
                return dd_media_id;
            }

            public void setDd_media_id(String dd_media_id) {
                this.dd_media_id = dd_media_id;
            }

            public int getDuration() {
                return duration;
            }

            public void setDuration(int duration) {
                this.duration = duration;
            }

            public String getBitrate_480() {
                return bitrate_480;
            }

            public void setBitrate_480(String bitrate_480) {
                this.bitrate_480 = bitrate_480;
            }

            public int getBitrate_480_size() {
                return bitrate_480_size;
            }

            public void setBitrate_480_size(int bitrate_480_size) {
                this.bitrate_480_size = bitrate_480_size;
            }

            public String getBitrate_480_audio() {
                return bitrate_480_audio;
            }

            public void setBitrate_480_audio(String bitrate_480_audio) {
                this.bitrate_480_audio = bitrate_480_audio;
            }

            public String getBitrate_720() {
                return bitrate_720;
            }

            public void setBitrate_720(String bitrate_720) {
                this.bitrate_720 = bitrate_720;
            }

            public int getBitrate_720_size() {
                return bitrate_720_size;
            }

            public void setBitrate_720_size(int bitrate_720_size) {
                this.bitrate_720_size = bitrate_720_size;
            }

            public String getBitrate_720_audio() {
                return bitrate_720_audio;
            }

            public void setBitrate_720_audio(String bitrate_720_audio) {
                this.bitrate_720_audio = bitrate_720_audio;
            }

            public String getBitrate_1080() {
                return bitrate_1080;
            }

            public void setBitrate_1080(String bitrate_1080) {
                this.bitrate_1080 = bitrate_1080;
            }

            public int getBitrate_1080_size() {
                return bitrate_1080_size;
            }

            public void setBitrate_1080_size(int bitrate_1080_size) {
                this.bitrate_1080_size = bitrate_1080_size;
            }

            public String getBitrate_1080_audio() {
                return bitrate_1080_audio;
            }

            public void setBitrate_1080_audio(String bitrate_1080_audio) {
                this.bitrate_1080_audio = bitrate_1080_audio;
            }

            public boolean isIs_drm() {
                return is_drm;
            }

            public void setIs_drm(boolean is_drm) {
                this.is_drm = is_drm;
            }

            public double getListen_progress() {
                return listen_progress;
            }

            public void setListen_progress(double listen_progress) {
                this.listen_progress = listen_progress;
            }

            public boolean isListen_finished() {
                return listen_finished;
            }

            public void setListen_finished(boolean listen_finished) {
                this.listen_finished = listen_finished;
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

            public String getCaption() {
                return caption;
            }

            public void setCaption(String caption) {
                this.caption = caption;
            }

            public int getIs_ai() {
                return is_ai;
            }

            public void setIs_ai(int is_ai) {
                this.is_ai = is_ai;
            }

        }

        /**
         * Audio record of one article. It repeats the token, token_version, dd_media_id, duration,
         * listening, log and cover fields of VideoDTO but shares no supertype with it, so code
         * handling both must read each through its own getters. It has a single play address
         * instead of tiers, and the same missing-key defaults apply.
         */
        public static class AudioDTO {
            private String token;
            private int token_version;
            private String dd_media_id;
            private int duration;
            private String mp3_play_url;
            private double listen_progress;
            private boolean listen_finished;
            private String log_id;
            private String log_type;
            private String cover_img;

            public String getToken() {
                return token;
            }

            public void setToken(String token) {
                this.token = token;
            }

            public int getToken_version() {
                return token_version;
            }

            public void setToken_version(int token_version) {
                this.token_version = token_version;
            }

            public String getDd_media_id() {
                return dd_media_id;
            }

            public void setDd_media_id(String dd_media_id) {
                this.dd_media_id = dd_media_id;
            }

            public int getDuration() {
                return duration;
            }

            public void setDuration(int duration) {
                this.duration = duration;
            }

            public String getMp3_play_url() {
                return mp3_play_url;
            }

            public void setMp3_play_url(String mp3_play_url) {
                this.mp3_play_url = mp3_play_url;
            }

            public double getListen_progress() {
                return listen_progress;
            }

            public void setListen_progress(double listen_progress) {
                this.listen_progress = listen_progress;
            }

            public boolean isListen_finished() {
                return listen_finished;
            }

            public void setListen_finished(boolean listen_finished) {
                this.listen_finished = listen_finished;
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

            public String getCover_img() {
                return cover_img;
            }

            public void setCover_img(String cover_img) {
                this.cover_img = cover_img;
            }
        }
    }
}
