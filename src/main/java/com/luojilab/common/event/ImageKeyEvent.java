/*
 * Carries one image key string, fixed at construction and read back through getImageKey.
 */
package com.luojilab.common.event;

public class ImageKeyEvent {
    private String imageKey;

    public ImageKeyEvent(String imageKey) {
        this.imageKey = imageKey;
    }

    public String getImageKey() {
        return imageKey;
    }
}
