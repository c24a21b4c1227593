/*
 * Float-view action listener that ignores both close clicks and clicks on the root view.
 */
package com.luojilab.video.callback;

import com.luojilab.video.window.IVideoFloatView;

/**
 * 简单浮窗监听
 */
public class SimpleVideoFloatViewListener implements IVideoFloatView.ActionListener {

    @Override
    public void onCloseClicked() {
        // demo 暂不实现任何逻辑
    }

    @Override
    public void onRootViewClicked() {
        // demo 暂不实现任何逻辑
    }

}
