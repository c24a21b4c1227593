package com.luojilab.netsupport.netcore.builder;

/**
 * Entry to the request builders.
 */
public class DataRequestBuilder {

    private DataRequestBuilder() {
    }

    /**
     * A request answered with one object of its data class.
     */
    public static ObjectRequestBuilder asObjectRequest(String path) {
        return new ObjectRequestBuilder(path);
    }

    /**
     * A request answered with an array of its data class.
     */
    public static ArrayRequestBuilder asArrayRequest(String path) {
        return new ArrayRequestBuilder(path);
    }
}
