package com.luojilab.netsupport.parser;

/**
 * These are keys inside the header object. The parser treats code 0 as success.
 */
public interface HeaderSchema {

    /**
     *
     *  tip: 全局错误拦截器,请保留和项目的错误码对应
     *
     *  错误码 =0 表示成功... 其他根据项目需要自定义
     */

    //错误码
    String code = "c";

    //错误信息
    String error_msg = "e";

}
