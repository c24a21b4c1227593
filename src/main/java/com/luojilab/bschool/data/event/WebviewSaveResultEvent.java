/*
 * Pairs an image id string with an integer result; both fields are public and reassignable.
 */
package com.luojilab.bschool.data.event;

public class WebviewSaveResultEvent {
    public String imageId;
    public int result;

    public WebviewSaveResultEvent(String imageId, int result) {
        this.imageId = imageId;
        this.result = result;
    }
}
