/*
 * Pairs a string id with a Gson JsonArray; both fields are public and reassignable.
 */
package com.luojilab.bschool.data.event;

import com.google.gson.JsonArray;

public class CityPickerEvent {
    public String id;
    public JsonArray contents;

    public CityPickerEvent(String id, JsonArray mProvinceList) {
        this.id = id;
        this.contents = mProvinceList;
    }
}
