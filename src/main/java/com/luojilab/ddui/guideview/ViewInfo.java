/*
 * Target rectangle in overlay coordinates, padding included, as GuideViewHelper builds it.
 */
package com.luojilab.ddui.guideview;

public class ViewInfo {
    public int startX;
    public int startY;
    public int width;
    public int height;
}
