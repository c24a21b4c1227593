/*
 * Holds three public flags for image, video and pdf availability. The two-argument constructor
 * leaves pdfEnable at its default false, so only the three-argument form can enable pdf at
 * construction.
 */
package com.luojilab.bschool.data.event;

public class EditorActionChangedEvent {

    public boolean imageEnable;
    public boolean videoEnable;

    public boolean pdfEnable;

    public EditorActionChangedEvent(boolean imageEnable, boolean videoEnable) {
        this.imageEnable = imageEnable;
        this.videoEnable = videoEnable;
    }

    public EditorActionChangedEvent(boolean imageEnable, boolean videoEnable,boolean pdfEnable) {
        this.imageEnable = imageEnable;
        this.videoEnable = videoEnable;
        this.pdfEnable = pdfEnable;
    }
}
