/*
 * Key names of the envelope's header (h) and content (c) members, read by DDBusinessDataParser.
 */
package com.luojilab.netsupport.parser;

public interface ResponseSchema {

    /**
     * 服务端返回统一约定格式的字段key
     */
        String header = "h";

        String content = "c";

}
