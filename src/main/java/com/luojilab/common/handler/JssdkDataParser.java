/*
 * Normalises a JSON response into a ParserResult: an object wrapped with an "h" header and "c"
 * content is unwrapped, while anything else is passed on whole as a success with code 0. apply
 * returns true when it filled the result, and false only when the input is not JsonNull.INSTANCE,
 * an array, a primitive or an object, such as a Java null.
 */
package com.luojilab.common.handler;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.luojilab.netsupport.netcore.domain.parser.DataParser;
import com.luojilab.netsupport.netcore.domain.parser.ParserResult;

public class JssdkDataParser implements DataParser {

    public static final String KEY_WRAPPER = "wrapper";

    @Override
    public boolean apply(JsonElement data, ParserResult parserResult) {
        if (data == JsonNull.INSTANCE || data instanceof JsonArray
                || data instanceof JsonPrimitive) {
            parserResult.reset(data, true, 0, null);
        } else if (data instanceof JsonObject) {
            JsonObject rootJsonObject = (JsonObject) data;
            boolean hasHeader = rootJsonObject.has("h");
            boolean hasData = rootJsonObject.has("c");
            if (hasHeader || hasData) {
                JsonElement headerElement = rootJsonObject.get("h");
                JsonElement dataContent = rootJsonObject.get("c");
                if (dataContent == null) {
                    dataContent = JsonNull.INSTANCE;
                }

                JsonObject headerJson = null;
                if (headerElement instanceof JsonObject) {
                    headerJson = (JsonObject) headerElement;
                }

                // A header that is missing or not an object means the body is not in the wrapped
                // form, so the whole root goes on as a success.
                if (headerJson == null) {
                    parserResult.reset(data, true, 0, null);
                    return true;
                }

                // A header without a code still counts as success on the whole root, with a
                // message noting that the code is missing.
                JsonPrimitive headerCodeNode = headerJson.getAsJsonPrimitive("c");
                if (headerCodeNode == null) {
                    parserResult.reset(data, true, 0, "header code is null");
                    return true;
                }

                JsonPrimitive headerMessageNode = headerJson.getAsJsonPrimitive("e");
                String headerMessage = headerMessageNode != null ? headerMessageNode.getAsString() : "";

                int errCode = headerCodeNode.getAsInt();

                // An array body keeps the root object as the result, so callers still see the
                // header; any other body, including JsonNull for a missing "c", is unwrapped.
                // Example: {"h":{"c":5,"e":"bad"},"c":{}} gives success false, code 5, message
                // "bad".
                if (dataContent instanceof JsonArray) {
                    parserResult.reset(rootJsonObject, errCode == 0 ? true : false, errCode, headerMessage);
                } else {
                    parserResult.reset(dataContent, errCode == 0 ? true : false, errCode, headerMessage);
                }
            } else {
                parserResult.reset(data, true, 0, null);
            }

            return true;
        } else {
            return false;
        }
        return true;
    }
}
