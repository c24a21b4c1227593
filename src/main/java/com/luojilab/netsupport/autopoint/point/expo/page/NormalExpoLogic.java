/*
 * Maps a page's resume, pause and destroy straight onto AutoPointer show, hide and destroy for
 * that page object, with no visibility checks, for pages that are not handled through
 * FragmentExpoLogic.
 */
package com.luojilab.netsupport.autopoint.point.expo.page;

import com.google.common.base.Preconditions;
import com.luojilab.netsupport.autopoint.AutoPointer;

public class NormalExpoLogic {

    private Object mPage;

    public NormalExpoLogic(Object page) {
        Preconditions.checkNotNull(page);
        this.mPage = page;
    }

    public void onPause() {
        onViewExpoHidden();
    }

    public void onResume() {
        onViewExpoShown();
    }

    public void onDestroy() {
        onViewExpoDestroy();
    }

    private void onViewExpoShown() {
        AutoPointer.onPageShown(mPage);
    }

    private void onViewExpoHidden() {
        AutoPointer.onPageHide(mPage);
    }

    private void onViewExpoDestroy() {
        AutoPointer.onPageDestroy(mPage);
    }
}
