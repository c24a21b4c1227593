/*
 * Gson-backed JsonService; every call builds a fresh Gson to turn JSON text into an object or a
 * typed list, and back again.
 */
package com.luojilab.dedao.component.service;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class JsonServiceImpl implements JsonService {
    public JsonServiceImpl() {
    }

    @Override
    public <T> T parseObject(String json, Class<T> clz) {
        return (new Gson()).fromJson(json, clz);
    }

    @Override
    public <T> List<T> parseArray(String json, Class<T> clz) {
        // Builds a List-of-clz type so that Gson fills the list with clz instances rather than
        // generic maps.
        return (new Gson()).fromJson(json, TypeToken.getParameterized(List.class, clz).getType());
    }

    @Override
    public String toJsonString(Object obj) {
        return (new Gson()).toJson(obj);
    }
}
