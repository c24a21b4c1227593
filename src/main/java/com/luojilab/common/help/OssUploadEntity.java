/*
 * Holds one upload token. The PUT goes to put_sign_url. put_callback and put_content_type are sent
 * as the X-Oss-Callback and Content-Type headers when non-empty. After a successful upload,
 * get_url and object_key are copied onto the photo. put_md5 and video_cover_get_url are only
 * carried here and not read by the upload code shown.
 */
package com.luojilab.common.help;

public class OssUploadEntity {

    private String object_key;
    private String put_sign_url;
    private String put_callback;
    private String put_content_type;
    private String get_url;
    private String put_md5;
    private String video_cover_get_url;

    public String getVideo_cover_get_url() {
        return video_cover_get_url;
    }

    public void setVideo_cover_get_url(String video_cover_get_url) {
        this.video_cover_get_url = video_cover_get_url;
    }

    public String getPut_md5() {
        return put_md5;
    }

    public void setPut_md5(String put_md5) {
        this.put_md5 = put_md5;
    }

    public String getObject_key() {
        return object_key;
    }

    public void setObject_key(String object_key) {
        this.object_key = object_key;
    }

    public String getPut_sign_url() {
        return put_sign_url;
    }

    public void setPut_sign_url(String put_sign_url) {
        this.put_sign_url = put_sign_url;
    }

    public String getPut_callback() {
        return put_callback;
    }

    public void setPut_callback(String put_callback) {
        this.put_callback = put_callback;
    }

    public String getPut_content_type() {
        return put_content_type;
    }

    public void setPut_content_type(String put_content_type) {
        this.put_content_type = put_content_type;
    }

    public String getGet_url() {
        return get_url;
    }

    public void setGet_url(String get_url) {
        this.get_url = get_url;
    }
}
