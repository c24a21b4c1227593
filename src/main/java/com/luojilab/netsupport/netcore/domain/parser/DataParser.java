package com.luojilab.netsupport.netcore.domain.parser;

import com.google.gson.JsonElement;

/**
 * 数据解析器
 */
public interface DataParser {
    /**
     * 成功返回true
     * 产生错误拦截返回false
     *
     * @param parserResult 回包信息
     * @param result       请求的结果
     * @return 是否可以继续进行数据解析
     */
    boolean apply(JsonElement result, ParserResult parserResult);
}
