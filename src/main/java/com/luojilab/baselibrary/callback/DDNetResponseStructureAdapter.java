package com.luojilab.baselibrary.callback;

import com.google.gson.JsonElement;

/**
 * Takes the payload out of a response's envelope.
 */
public interface DDNetResponseStructureAdapter {
    JsonElement adapt(JsonElement element);
}
