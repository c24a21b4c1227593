/*
 * Tracks whether the ddjk.ttf font is usable. One instance registers with the default EventBus,
 * and receiving a FontZipState event marks the unzip as done. A single weakly held callback is
 * then told success or failure depending on whether the file exists, after which it is dropped so
 * it fires at most once.
 */
package com.luojilab.bschool.webview.cache.font;

import com.luojilab.bschool.webview.cache.font.entity.FontZipState;
import com.luojilab.ddlibrary.baseconfig.SYB_Config;

import java.io.File;
import java.lang.ref.WeakReference;

import javax.annotation.Nullable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class KTFontService {

    /**
     * Created eagerly when the class loads, so its EventBus registration is in place before any
     * getInstance caller.
     */
    private static KTFontService ktFontService = new KTFontService();
    private boolean hadReceiveUnZipEvent = false;
    private WeakReference<FontCanUseCallBack> fontCanUseCallBackWeakReference;

    /**
     * Every instance registers itself, so each one constructed receives FontZipState events.
     */
    public KTFontService() {
        EventBus.getDefault()
                .register(this);
    }

    public static KTFontService getInstance() {
        return ktFontService;
    }

    /**
     * Delivered on the main thread, so callbacks run there too.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(FontZipState fontZipState) {
        hadReceiveUnZipEvent = true;
        notifyCallBack();
    }

    @Nullable
    public File getKtFont() {

        // The file is checked on every call rather than cached, so a font unzipped later is picked
        // up.
        File file = new File(SYB_Config.FONT_PATH, "ddjk.ttf");

        if (file.exists()) {
            return file;
        }

        return null;
    }


    /**
     * Replaces any previous callback. If the event has already arrived, the callback is notified
     * immediately; otherwise it waits for onReceiveEvent.
     */
    public void startWatchAndJustCallOnce(FontCanUseCallBack fontCanUseCallBack) {
        fontCanUseCallBackWeakReference = new WeakReference<>(fontCanUseCallBack);
        if (hadReceiveUnZipEvent) {
            notifyCallBack();
        }
    }

    private void notifyCallBack() {
        if (fontCanUseCallBackWeakReference != null) {
            FontCanUseCallBack fontCanUseCallBack = fontCanUseCallBackWeakReference.get();

            if (fontCanUseCallBack != null) {
                if (getKtFont() != null) {
                    fontCanUseCallBack.onKtFontCanUseCallback();
                } else {
                    fontCanUseCallBack.onFailed();
                }
            }

            // The reference is cleared even if the callback was already collected, so a later
            // event notifies nobody until startWatchAndJustCallOnce is called again.
            fontCanUseCallBackWeakReference.clear();
            fontCanUseCallBackWeakReference = null;

        }
    }

    public interface FontCanUseCallBack {

        void onKtFontCanUseCallback();

        void onFailed();
    }
}
