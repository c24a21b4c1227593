package com.luojilab.common.video;

import java.util.List;

/**
 * Play info of one media from media_gate/gate/api/v1/volc: its tracks, each with a type tag and
 * the formats it can be played in.
 */
public class PlayMediaBean {

    private List<TracksBean> tracks;

    public List<TracksBean> getTracks() {
        return tracks;
    }

    public static class TracksBean {
        /**
         * "video" for the picture track.
         */
        private String track_type_tag;
        private List<FormatsBean> formats;

        public String getTrack_type_tag() {
            return track_type_tag;
        }

        public List<FormatsBean> getFormats() {
            return formats;
        }

        public static class FormatsBean {
            /**
             * "mp4" is played from url; other formats by volc_id and volc_play_auth_token.
             */
            private String format;
            private String url;
            private String volc_id;
            private String volc_play_auth_token;

            public String getFormat() {
                return format;
            }

            public String getUrl() {
                return url;
            }

            public String getVolc_id() {
                return volc_id;
            }

            public String getVolc_play_auth_token() {
                return volc_play_auth_token;
            }
        }
    }
}
