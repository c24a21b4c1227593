/*
 * Passes any JSON object on whole as a success with code 0 and an empty message, without looking
 * for an "h" or "c" wrapper; JsonNull, arrays and primitives also succeed, but with a null
 * message. Any other input, such as a Java null, makes apply return false.
 */
package com.luojilab.common.handler;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.luojilab.netsupport.netcore.domain.parser.DataParser;
import com.luojilab.netsupport.netcore.domain.parser.ParserResult;

public class WithHCDataParser implements DataParser {

    @Override
    public boolean apply(JsonElement data, ParserResult parserResult) {
        if (data == JsonNull.INSTANCE || data instanceof JsonArray
                || data instanceof JsonPrimitive) {
            parserResult.reset(data, true, 0, null);
        } else if (data instanceof JsonObject) {
            JsonObject rootJsonObject = (JsonObject) data;
            parserResult.reset(rootJsonObject, true, 0, "");
            return true;
        } else {
            return false;
        }
        return true;
    }
}
