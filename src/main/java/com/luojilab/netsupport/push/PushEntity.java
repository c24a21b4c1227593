/*
 * Plain data holder for a push message's type, source, sender, title, content, message ID, URL and
 * job ID, plus two static JSON helpers. checkjson reports only whether fastjson can parse a
 * string. fromJsonArray parses with Gson, accepts either a single JSON object or an array of
 * objects, and copies the known keys into a new entity. It returns null when the text is neither
 * an object nor an array. The JSON key jobkey fills job_id.
 */
package com.luojilab.netsupport.push;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.luojilab.baselibrary.utils.CoreUtils;
import com.luojilab.netsupport.autopoint.AutoPointer;

import java.util.HashMap;
import java.util.Map;

public class PushEntity {
    private int type;
    private String source;
    private String from;
    private String title;
    private String content;
    private String msg_id;
    private String ddurl;
    private String job_id;

    public String getDdurl() {
        return ddurl;
    }

    public void setDdurl(String ddurl) {
        this.ddurl = ddurl;
    }

    public String getJob_id() {
        return job_id;
    }

    public void setJob_id(String job_id) {
        this.job_id = job_id;
    }

    public String getMsg_id() {
        return msg_id;
    }

    public void setMsg_id(String msg_id) {
        this.msg_id = msg_id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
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

    /**
     * 判断一个json串 是否为ok的串
     */
    public static boolean checkjson(String json) {
        // Any exception from the parse maps to false, and the parsed value is discarded.
        try {
            JSON.parse(json);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * When input parses to a primitive or to JsonNull, neither instanceof check matches and the
     * method returns null.
     */
    public static PushEntity fromJsonArray(String json) {
        JsonElement jsonElement=null;
        try {
            jsonElement = CoreUtils.getJsonParser().parse(json);
        }catch (Exception e){
            Map<String, Object> param=new HashMap<>();
            param.put("error",e.getMessage());
            AutoPointer.postNLog("dev_PushEntity_parse_error",param);
        }
        // Every array element writes into the same entity, so a later element overwrites fields an
        // earlier one set, while keys missing from later elements keep their earlier values.
        // Example: [{"title":"a"},{"title":"b","msg_id":"7"}] yields title b and msg_id 7. An
        // empty array returns an entity with every field unset and type 0.
        if (jsonElement instanceof JsonArray) {
            PushEntity entity = new PushEntity();
            JsonArray jsonAry = (JsonArray) jsonElement;
            for (int i = 0; i < jsonAry.size(); i++) {
                // Each element is cast to JsonObject, so a non-object element such as a number
                // throws ClassCastException, and this method does not catch it.
                JsonElement type = ((JsonObject) jsonAry.get(i)).get("type");
                JsonElement source = ((JsonObject) jsonAry.get(i)).get("source");
                JsonElement from = ((JsonObject) jsonAry.get(i)).get("from");
                JsonElement msg_id = ((JsonObject) jsonAry.get(i)).get("msg_id");
                // The JSON key read here is jobkey, and its value is stored as job_id.
                JsonElement jobkey = ((JsonObject) jsonAry.get(i)).get("jobkey");
                JsonElement content = ((JsonObject) jsonAry.get(i)).get("content");
                JsonElement title = ((JsonObject) jsonAry.get(i)).get("title");
                JsonElement ddurl = ((JsonObject) jsonAry.get(i)).get("ddurl");
                // A JSON null value is a JsonNull, not Java null, and is skipped like a missing
                // key. type is set only when non-empty; a non-numeric string makes
                // getAsInt throw NumberFormatException. If type is absent or empty, it stays 0.
                if (type != null && !type.isJsonNull() && !TextUtils.isEmpty(type.getAsString()))
                    entity.setType(type.getAsInt());
                // Each string field is set only when its key is present with a non-null value;
                // getAsString on a nested JSON object throws UnsupportedOperationException.
                if (source != null && !source.isJsonNull())
                    entity.setSource(source.getAsString());
                if (content != null && !content.isJsonNull())
                    entity.setContent(content.getAsString());
                if (title != null && !title.isJsonNull())
                    entity.setTitle(title.getAsString());
                if (from != null && !from.isJsonNull())
                    entity.setFrom(from.getAsString());
                if (msg_id != null && !msg_id.isJsonNull())
                    entity.setMsg_id(msg_id.getAsString());
                if (jobkey != null && !jobkey.isJsonNull())
                    entity.setJob_id(jobkey.getAsString());
                if (ddurl != null && !ddurl.isJsonNull())
                    entity.setDdurl(ddurl.getAsString());
            }
            return entity;
        } else if (jsonElement instanceof JsonObject) {
            JsonElement type = ((JsonObject) jsonElement).get("type");
            JsonElement source = ((JsonObject) jsonElement).get("source");
            JsonElement from = ((JsonObject) jsonElement).get("from");
            JsonElement msg_id = ((JsonObject) jsonElement).get("msg_id");
            JsonElement jobkey = ((JsonObject) jsonElement).get("jobkey");
            JsonElement content = ((JsonObject) jsonElement).get("content");
            JsonElement title = ((JsonObject) jsonElement).get("title");
            JsonElement ddurl = ((JsonObject) jsonElement).get("ddurl");
            // The object branch fills one entity from the single object, with the same presence,
            // null and type rules as the array branch.
            PushEntity entity = new PushEntity();
            if (type != null && !type.isJsonNull() && !TextUtils.isEmpty(type.getAsString()))
                entity.setType(type.getAsInt());
            if (content != null && !content.isJsonNull())
                entity.setContent(content.getAsString());
            if (title != null && !title.isJsonNull())
                entity.setTitle(title.getAsString());
            if (source != null && !source.isJsonNull())
                entity.setSource(source.getAsString());
            if (from != null && !from.isJsonNull())
                entity.setFrom(from.getAsString());
            if (msg_id != null && !msg_id.isJsonNull())
                entity.setMsg_id(msg_id.getAsString());
            if (jobkey != null && !jobkey.isJsonNull())
                entity.setJob_id(jobkey.getAsString());
            if (ddurl != null && !ddurl.isJsonNull())
                entity.setDdurl(ddurl.getAsString());
            return entity;
        }
        return null;
    }
}
