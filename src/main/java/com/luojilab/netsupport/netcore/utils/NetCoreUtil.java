/*
 * Static helpers for the network layer: they build table names and Retrofit path/base URL forms,
 * build SQL IN clauses, turn cursor rows into Gson JSON elements, build cache ids for extra
 * results, and read an OkHttp request body as text. None of these helpers keeps state between
 * calls. When a request body cannot be read, bodyToString asks the default RequestBodyGenerator
 * from NetCoreInitializer for a body that fits the HTTP method instead.
 */
package com.luojilab.netsupport.netcore.utils;

import android.database.Cursor;
import android.text.TextUtils;
import android.util.Pair;

import com.google.common.base.Preconditions;
import com.google.common.base.Strings;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.luojilab.baselibrary.utils.CoreUtils;
import com.luojilab.baselibrary.utils.DDLogger;
import com.luojilab.netsupport.netcore.builder.BaseRequest;
import com.luojilab.netsupport.netcore.init.NetCoreInitializer;
import com.luojilab.netsupport.netcore.init.RequestBodyGenerator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;

import okhttp3.Request;

import okio.Buffer;

/**
 * netCore工具类
 *
 */
public class NetCoreUtil {

    private static String PRE_SLASH_PATTERN = "^/+";

    private static String SLASH_LINE = "/";

    /**
     * 获取包裹类的简单类名，作为数据库表名
     *
     * @param wrappedClass 被包裹类
     * @param suffix       标识请求类型的数据库后缀
     */
    public static String getDataTable(Class wrappedClass, String suffix) {
        // A null suffix becomes empty, so class Foo with suffix null gives "Foo" and with "_x"
        // gives "Foo_x".
        return wrappedClass.getSimpleName() + Strings.nullToEmpty(suffix);
    }

    /***
     *  去头头/
     * @param input 输入路径
     * @return 去掉头的/的路径
     */
    public static String validateRetrofitApiPath(String input) {
        Preconditions.checkNotNull(input);
        if (!input.startsWith(SLASH_LINE)) {
            return input;
        }
        // Removes every leading slash, so "//a/b" becomes "a/b"; paths without a leading slash are
        // returned unchanged.
        return input.replaceAll(PRE_SLASH_PATTERN, "");
    }

    /**
     * 斜杠后缀
     */
    public static String validateRetrofitBaseUrl(String input) {
        Preconditions.checkNotNull(input);
        if (input.endsWith(SLASH_LINE)) {
            return input;
        }
        return input + SLASH_LINE;
    }

    /**
     * 生成sql where 语句中的 in 语法部分
     *
     * @param ids sql in 中的值
     */
    public static Pair<String, String[]> buildSqlInSegment(Object[] ids) {
        // Builds an IN clause with one placeholder per id plus the matching argument strings; for
        // ids {3, 7} it gives " in (?, ?)" and ["3", "7"].
        Preconditions.checkNotNull(ids, "buildSqlInSegment() 使用方式错误");
        StringBuilder inSegmentBuilder = new StringBuilder();
        List<String> validArgs = new ArrayList<>();
        String sqlIn = " in (?";
        for (Object id : ids) {
            // Stops at the first null id, so later ids are not included; for {3, null, 7} the
            // result is " in (?)" with ["3"].
            if (id == null) {
                break;
            }
            inSegmentBuilder.append(sqlIn);
            validArgs.add(id.toString());
            sqlIn = ", ?";
        }
        // An empty array, or one whose first id is null, gives " in ()" with no arguments.
        inSegmentBuilder.append(validArgs.isEmpty() ? " in ()" : ")");
        return new Pair<>(inSegmentBuilder.toString(), validArgs.toArray(new String[validArgs.size()]));
    }

    /**
     * 解析数据库结果
     *
     * @param dbResult 通过命令获取的数据库cursor
     * @return 对数据库的列名称没有要求，找到"content"列名称解析，并且过滤掉解析失败的部分
     */
    public static List<JsonElement> parseContentColumnToJsonList(Cursor dbResult) {
        Preconditions.checkNotNull(dbResult);
        // Reads rows from the cursor's current position onward and leaves the cursor open; a
        // closed cursor gives an immutable empty list.
        if (dbResult.isClosed()) {
            return Collections.emptyList();
        }
        List<JsonElement> jsonTemList = new ArrayList<>();
        while (dbResult.moveToNext()) {
            try {
                // Each row whose content column is empty is skipped, and any exception while
                // reading or parsing a row is logged and that row is dropped, so the list can be
                // shorter than the row count.
                String contentColumn = dbResult.getString(dbResult.getColumnIndex("content"));
                if (TextUtils.isEmpty(contentColumn)) {
                    continue;
                }

                jsonTemList.add(CoreUtils.getJsonParser().parse(contentColumn));
            } catch (Exception ig) {
                DDLogger.e(ig, null);
            }
        }

        return jsonTemList;
    }

    /**
     * 解析数据库结果
     *
     * @param dbResult 通过命令获取的数据库cursor
     * @return 过滤掉解析失败的部分剩余所有列名称
     */
    public static List<JsonElement> parseCursorToJsonList(Cursor dbResult) {
        // Same traversal as above, but each row becomes a JsonObject keyed by column name, and
        // rows that fail are logged and skipped.
        Preconditions.checkNotNull(dbResult);
        if (dbResult.isClosed()) {
            return Collections.emptyList();
        }
        List<JsonElement> jsonTemList = new ArrayList<>();
        while (dbResult.moveToNext()) {
            try {
                JsonObject jsonTem = new JsonObject();
                int columnCount = dbResult.getColumnCount();
                for (int i = 0; i < columnCount; i++) {
                    int type = dbResult.getType(i);
                    //  无效类型，或者空
                    if (type == Cursor.FIELD_TYPE_NULL || type == Cursor.FIELD_TYPE_BLOB) {
                        continue;
                    }
                    String colName = dbResult.getColumnName(i);
                    // Numbers are read with getFloat and getLong.
                    if (type == Cursor.FIELD_TYPE_FLOAT) {
                        jsonTem.addProperty(colName, dbResult.getFloat(i));
                    } else if (type == Cursor.FIELD_TYPE_INTEGER) {
                        jsonTem.addProperty(colName, dbResult.getLong(i));
                    } else if (type == Cursor.FIELD_TYPE_STRING) {
                        jsonTem.addProperty(colName, dbResult.getString(i));
                    }
                }

                // A row whose columns are all null or BLOB produces an empty object, which is not
                // added.
                if (jsonTem.size() > 0) {
                    jsonTemList.add(jsonTem);
                }
            } catch (Exception ig) {
                DDLogger.e(ig, null);
            }
        }

        return jsonTemList;
    }

    /**
     * The id is the API path, then the flattened body fields, then the flattened query fields,
     * then "_extra_result", so the same path and fields give the same id; all three arguments must
     * be non-null.
     */
    public static String makeExtraResultCacheId(String apiPath, LinkedHashMap<String, Object> bodyFields,
                                                LinkedHashMap<String, Object> queryFields) {
        Preconditions.checkNotNull(apiPath);
        Preconditions.checkNotNull(bodyFields);
        Preconditions.checkNotNull(queryFields);
        StringBuilder sb = new StringBuilder(apiPath).
                append(CoreUtils.flatMapKVAsAddOrder(bodyFields)).
                append(CoreUtils.flatMapKVAsAddOrder(queryFields)).
                append("_extra_result");

        return sb.toString();
    }

    public static String bodyToString(final Request request) {
        Preconditions.checkNotNull(request);
        try {
            // Writing the body consumes it into the Buffer, which is why a copy built from the
            // request is used.
            final Request copy = request.newBuilder().build();
            final Buffer buffer = new Buffer();
            // A request with no body (usually GET) makes body() null, so the exception is caught
            // and the fallback below is used.
            copy.body().writeTo(buffer);
            return buffer.readUtf8();
        } catch (Exception ex) {
            // 无法读取请求体时，按请求方法生成默认请求体
        }

        String RequestTag = "";
        String url = request.url().toString();
        String method = request.method();
        JsonObject errResult = new JsonObject();
        // The generator gets the method constant, the full URL and an empty JsonObject, and its
        // result is turned into a string with toString().
        RequestBodyGenerator generator = NetCoreInitializer.getInstance().getDefaultRequestBodyGenerator();
        // 请求类型: 0 POST, 1 GET, 2 PUT, 3 DELETE
        switch (method) {
            case "GET":
                RequestTag = generator.generateRequestBody(BaseRequest.METHOD_GET, url, errResult).toString();
                break;
            case "POST":
                RequestTag = generator.generateRequestBody(BaseRequest.METHOD_POST, url, errResult).toString();
                break;
            case "PUT":
                RequestTag = generator.generateRequestBody(BaseRequest.METHOD_PUT, url, errResult).toString();
                break;
            case "DELETE":
                RequestTag = generator.generateRequestBody(BaseRequest.METHOD_DELETE, url, errResult).toString();
                break;
        }

        return RequestTag;
    }
}
