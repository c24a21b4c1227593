package com.luojilab.bschool.data.repository.request;

/**
 * LocalResultData
 * 响应监听回调
 */
public class LocalResultData {
}
