/*
 * Toast callback whose show ignores the text, so nothing appears.
 */
package com.luojilab.video.callback;

public class SimpleVideoToast implements IVideoToast {
    @Override
    public void show(String text) {
        // demo 暂不实现任何逻辑
    }
}
