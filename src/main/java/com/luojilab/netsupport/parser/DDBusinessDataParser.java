/*
 * Turns a Gson response tree into a ParserResult by unwrapping the server's envelope. In the
 * envelope, the header object holds a status code and an error message under the HeaderSchema
 * keys, and the content member holds the payload. Any element that is not a well-formed envelope
 * is passed through whole as a successful result with code 0. apply reports whether it handled the
 * element, and writes the outcome into the caller's ParserResult through reset.
 */
package com.luojilab.netsupport.parser;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.luojilab.netsupport.netcore.domain.parser.DataParser;
import com.luojilab.netsupport.netcore.domain.parser.ParserResult;

public class DDBusinessDataParser implements DataParser {
    /**
     * The class holds no fields, so this one shared instance can serve every caller.
     */
    public static DDBusinessDataParser sDataParser = new DDBusinessDataParser();

    @Override
    public boolean apply(JsonElement data, ParserResult result) {
        // A null Java reference matches none of the branches and falls through to return false.
        if(JsonNull.INSTANCE == data){

            result.reset(data,true,0,null);
            return true;

        }else if(data instanceof JsonArray || data instanceof JsonPrimitive){

            /**
             * json element 可分为4种类型 : JsonObject JsonPrimitive JsonArray JsonNull
             * js直接返回字符串和数字是 JsonPrimitive 类型
             * js直接返回数组是 JSonArray 类型
             */

            result.reset(data,true,0,null);
            return true;

        }else if(data instanceof JsonObject){

            JsonObject root = (JsonObject) data;
            boolean hasHeader = root.has(ResponseSchema.header);
            boolean hasContent = root.has(ResponseSchema.content);
            if(!hasHeader && !hasContent){
                //不是标准包格式,走原始数据
                result.reset(data,true,0,null);
                return true;
            }

            JsonElement header = root.get(ResponseSchema.header);
            JsonElement content = root.get(ResponseSchema.content);

            // A header with no content member, as in {"h":{"c":401,"e":"x"}}, yields JsonNull
            // content with success false and code 401.
            if(content == null){
                content = JsonNull.INSTANCE;
            }

            JsonObject headerObject = null;
            if(header != null && header instanceof JsonObject){
                headerObject = (JsonObject) header;
            }

            //header 不是对象时走原始数据
            if(headerObject == null){
                result.reset(data,true,0,null);
                return true;
            }

            /**
             * code节点不能为空
             */

            JsonPrimitive headerCodeElement = headerObject.getAsJsonPrimitive(HeaderSchema.code);
            // When the code is missing, the whole object is returned as data, still marked
            // successful, with this message set.
            if(headerCodeElement==null){
                result.reset(data,true,0,"header code is null");
                return true;
            }

            String errorMsg = "";
            //如果没有错误信息节点则需要排掉
            JsonPrimitive headerErrorMsg = headerObject.getAsJsonPrimitive(HeaderSchema.error_msg);
            if(headerErrorMsg!=null){
                errorMsg = headerErrorMsg.getAsString();
            }

            int headerCode = headerCodeElement.getAsInt();
            // Only code 0 counts as success. For example, c=0 gives success with the content, and
            // c=500 gives failure carrying 500 and the e text, or "" when e is absent.
            boolean isSuccess = (headerCode==0);
            result.reset(content,isSuccess,headerCode,errorMsg);
            return true;

        }

        return false;
    }



}
