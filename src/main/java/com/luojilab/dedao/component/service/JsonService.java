package com.luojilab.dedao.component.service;

import java.util.List;

/**
 * JSON conversion used by the generated autowired injectors.
 */
public interface JsonService {
    <T> T parseObject(String json, Class<T> clz);

    <T> List<T> parseArray(String json, Class<T> clz);

    String toJsonString(Object obj);

    class Factory {
        private static final Factory instance = new Factory();

        public static Factory getInstance() {
            return instance;
        }

        public JsonService create() {
            return new JsonServiceImpl();
        }
    }
}
