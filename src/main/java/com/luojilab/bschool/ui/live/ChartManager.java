package com.luojilab.bschool.ui.live;

import android.content.Context;

import com.luojilab.bschool.live.message.ICallback;
import com.luojilab.bschool.live.message.LiveBaseManager;
import com.luojilab.bschool.live.message.entity.TokenEntity;

/**
 * Asks the server for the user's chat-service token as soon as it is built; the answer (a
 * {@link TokenEntity}) or the failure goes to the callback.
 */
public class ChartManager extends LiveBaseManager {

    private static final String TOKEN_PATH = "bslive/v1/front/live/user/chat_token";

    public ChartManager(Context context, ICallback callback) {
        super(context);
        executeRequest(null, TOKEN_PATH, callback);
    }

    @Override
    protected Class getBeanClass() {
        return TokenEntity.class;
    }
}
