/*
 * Defines the numeric status codes that bridge command results share, plus one static version
 * string. toJson renders a status code and that version as a small JSON object. Because VERSION is
 * static, setVersion changes the output of every instance.
 */
package com.luojilab.web.internal.command;

public class BaseCommandResult {

    public static final int SUCCESS = 0;
    public static final int WAIT = -1;
    public static final int ERROR_UNKNOW = 1000;
    public static final int ERROR_PARAM = 1001;
    public static final int ERROR_UNSUPPORT = 1002;
    public static final int ERROR_PARSE_JSON = 2003;
    public static final int ERROR_JUST_INNER = 2004;
    public static final int ERROR_NO_COMP = 2006;


    public static final String STATUS_OK = "ok";
    public static final String STATUS_FAIL = "fail";
    private static String VERSION;

    public int statusCode;


    public static void setVersion(String version) {
        VERSION = version;
    }

    public BaseCommandResult(int statusCode) {
        this.statusCode = statusCode;
    }

    public String toJson() {
        // Both values are quoted, so the code appears as a JSON string. For example, statusCode 0
        // gives "0", and a VERSION that was never set prints as "null".
        String status = "\"" + statusCode + "\"";
        String version = "\"" + VERSION + "\"";

        return "{\"status_code\":" + status + ",\"version\":" + version + "}";
    }
}
