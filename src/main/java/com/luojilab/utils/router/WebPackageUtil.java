package com.luojilab.utils.router;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.JsonObject;
import com.luojilab.dedao.component.utils.UriUtils;
import com.luojilab.utils.data.StringUtil;

import java.util.HashMap;

public class WebPackageUtil {

    public static final int TYPE_COLLEGE_LIST = 0;
    public static final int TYPE_COLLEGE_DETAIL = 1;
    public static final int TYPE_ACTIVES_DETAIL = 2;
    public static final int TYPE_COURSE_LIST = 4;
    public static final int TYPE_NOTICES = 5;
    public static final int TYPE_UPDTE_MEDAL = 8;
    public static final int TYPE_OUT_OF_PRINT_MEDAL = 9;
    public static final int TYPE_MEDAL_LIST = 10;
    public static final int TYPE_DIPLOMA_LIST = 11;
    public static final int TYPE_COMMENTS_ARTICLELIST = 12;   //书评文章列表
    public static final int TYPE_COMMENTS_LIST = 13;   //书评列表
    public static final int TYPE_REPLY_LIST = 14;   //帖子评论列表
    public static final int TYPE_CREDIT_INDEX = 15;   //成绩单
    public static final int TYPE_UNIVERSITY_HOME = 21;
    public static final int TYPE_UNIVERSITY_ENROLLFORM = 22;
    public static final int TYPE_TEACHER_HOME = 23;
    public static final int TYPE_W_R_Q = 25;
    public static final int TYPE_SHOPPING_MALL = 26;
    public static final int TYPE_PLAYER_ALL_COMMENTS = 27;

    private static final String TAG = WebPackageUtil.class.getSimpleName();
    private static final HashMap<String, Integer> URL_MAP = new HashMap<String, Integer>();

    /**
     * 把bschool链接映射为离线包页面链接，无法映射时返回null
     */
    public static String mappingDDUrl(String query) {
        Log.e(TAG, "mappingDDUrl===== " + query);
        try {
            JsonObject jsonObject = new JsonObject();

            if (query.contains("bschool://score/")) {
                return "bschool://base/packageWeb?sourceData=" + StringUtil.encode(query.split("score/")[1]) + "&packageType=" + TYPE_CREDIT_INDEX;
            }

            Uri uri = Uri.parse(query);
            String mappingUrl = uri.getScheme() + "://" + uri.getHost() + "/" + TextUtils.join("/", uri.getPathSegments());
            if (!URL_MAP.containsKey(mappingUrl)) {
                return null;
            }

            HashMap<String, String> params = UriUtils.parseParams(uri);
            for (Object key : params.keySet()) {
                Object value = params.get(key);
                // Every query parameter becomes a JSON string property, and null values become
                // empty strings.
                jsonObject.addProperty(String.valueOf(key), value == null ? "" : String.valueOf(value));
            }
            if (query.contains("bschool://class/college") || query.contains("bschool://university/admission")) {
                JsonObject sourceData = new JsonObject();
                String[] queryParts = query.split("\\?");
                String queryStr = queryParts[1];
                sourceData.addProperty("query", queryStr);
                return "bschool://base/packageWeb?" + queryStr + "&packageType=" + URL_MAP.get(mappingUrl) + "&sourceData=" + StringUtil.encode(sourceData.toString());
            } else {
                return "bschool://base/packageWeb?sourceData=" + StringUtil.encode(jsonObject.toString()) + "&packageType=" + URL_MAP.get(mappingUrl);
            }
        } catch (Exception e) {
            // Any failure, including a null query, is logged and gives null, the same result as an
            // unmapped link.
            Log.e(TAG, "mappingUrl error: \n" + e.toString());
            return null;
        }
    }

    public static String getCommentArticleListSourceData(int courseId, int productType) {
        JsonObject sourceData = new JsonObject();
        // For (5, 2) this yields {"columnId":5,"columnType":2}.
        sourceData.addProperty("columnId", courseId);
        sourceData.addProperty("columnType", productType);
        return sourceData.toString();
    }

    public static String getCourceListSourceData(int columnId, long moduleId) {
        JsonObject sourceData = new JsonObject();
        String queryString = "";
        // A positive moduleId takes priority: (12, 7) gives {"query":"moduleId=7"}, while (12, 0)
        // or a negative moduleId gives {"query":"structId=12"}.
        if (moduleId > 0) {
            queryString = "moduleId=" + moduleId;
        } else {
            queryString = "structId=" + columnId;
        }
        sourceData.addProperty("query", queryString);
        return sourceData.toString();

    }
}
