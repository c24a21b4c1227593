package com.luojilab.bschool.data.repository.local;

/**
 * ILocalRequest
 * 本地数据服务请求接口
 */

public interface ILocalRequest {

}
