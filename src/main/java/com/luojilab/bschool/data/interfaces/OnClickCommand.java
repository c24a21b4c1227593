/*
 * Single-method interface, so a lambda can implement it; it receives a ViewState.
 */
package com.luojilab.bschool.data.interfaces;

import com.luojilab.common.bean.ViewState;

/**
 * OnClickCommand
 * 点击事件执行命令接口
 */
public interface OnClickCommand{
    void onClickCommand(ViewState data);
}
