// Stand-in for the WeCom share SDK (com.tencent.wework.api, lib_wwapi), which can't be had here.
// A message to or from WeCom. Only the members the project calls.
package com.tencent.wework.api.model;

public abstract class BaseMessage {
}
