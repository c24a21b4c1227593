package com.luojilab.bschool.data.repository.request;

import java.util.Map;

/**
 * IRequest
 * 网络数据服务请求接口
 */

public interface IRequest {

    /**
     * @param action      响应码
     * @param resultData  响应监听回调
     */
    void instanceRequestAction(String action, NetworkResultData resultData);

    /**
     *
     * @param action        响应码
     * @param param         参数
     * @param resultData    响应监听回调
     */
    void instanceRequestAction(String action, String param, NetworkResultData resultData);

    /**
     * @param action        响应码
     * @param param_first   参数_1
     * @param param_second  参数_2
     * @param resultData    响应监听回调
     */
    void instanceRequestAction(String action, String param_first, String param_second, NetworkResultData resultData);

    /**
     * Same as the two-parameter overload, plus a third positional string.
     */
    void instanceRequestAction(String action, String param_fisrt,String param_second,String param_three, NetworkResultData resultData);

    /**
     * @param action        响应码
     * @param params        参数
     * @param resultData    响应监听回调
     */
    void instanceRequestAction(String action, NetworkResultData resultData, String ... params);

    /**
     * A bare null third argument is ambiguous between this and the String... overload, so cast it;
     * two arguments pick the fixed overload.
     */
    void instanceRequestAction(String action, NetworkResultData resultData, Map<String, String> params);


    /**
     * This is the local counterpart, which has no parameters and reports through LocalResultData.
     */
    void instanceLocalAction(String action, LocalResultData resultData);

}
