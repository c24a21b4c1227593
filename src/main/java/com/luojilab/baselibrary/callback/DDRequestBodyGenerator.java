package com.luojilab.baselibrary.callback;

import com.google.gson.JsonElement;

/**
 * Shapes the JSON body a library sends to the given URL (adds common fields, wraps it).
 */
public interface DDRequestBodyGenerator {
    JsonElement generateRequestBody(String url, JsonElement originBody);
}
