/*
 * Maps a request's method type, method code and original JSON body to the JSON body to use.
 */
package com.luojilab.netsupport.netcore.init;

import com.google.gson.JsonObject;

public interface RequestBodyGenerator {

    JsonObject generateRequestBody(int methodType, String methodCode, JsonObject originBody);
}
