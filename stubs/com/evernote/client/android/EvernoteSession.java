// Stand-in for the Evernote Android SDK (com.evernote:android-sdk), which the registry doesn't serve.
// Login needs Evernote's OAuth service, which can't be reached here: authenticate hands the login to
// the Evernote app as a system intent started for REQUEST_CODE_LOGIN when the app is there, and
// does nothing otherwise. No login completes, so isLoggedIn stays false.
package com.evernote.client.android;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

import com.evernote.client.android.asyncclient.EvernoteClientFactory;

import java.util.Locale;

public class EvernoteSession {
    public static final int REQUEST_CODE_LOGIN = 14390;
    public static final String EVERNOTE_PACKAGE = "com.evernote";

    private static EvernoteSession instance;

    private final String consumerKey;
    private final EvernoteService service;
    private final Locale locale;

    public enum EvernoteService {
        SANDBOX, PRODUCTION
    }

    private EvernoteSession(Builder builder, String consumerKey) {
        this.consumerKey = consumerKey;
        this.service = builder.service;
        this.locale = builder.locale;
    }

    public EvernoteSession asSingleton() {
        instance = this;
        return this;
    }

    public boolean isLoggedIn() {
        return false;
    }

    public boolean authenticate(Activity activity) {
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage(EVERNOTE_PACKAGE);
        if (intent == null) {
            return false;
        }
        intent.putExtra("consumerKey", consumerKey);
        intent.putExtra("service", service == null ? null : service.name());
        intent.putExtra("locale", locale == null ? null : locale.toString());
        try {
            activity.startActivityForResult(intent, REQUEST_CODE_LOGIN);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }

    /** Nothing to log out of: no login completes here. */
    public boolean logOut() {
        return false;
    }

    public EvernoteClientFactory getEvernoteClientFactory() {
        return new EvernoteClientFactory(this);
    }

    public static class Builder {
        private EvernoteService service = EvernoteService.SANDBOX;
        private Locale locale = Locale.getDefault();

        public Builder(Context context) {
        }

        public Builder setEvernoteService(EvernoteService service) {
            this.service = service;
            return this;
        }

        public Builder setSupportAppLinkedNotebooks(boolean support) {
            return this;
        }

        public Builder setLocale(Locale locale) {
            this.locale = locale;
            return this;
        }

        public EvernoteSession build(String consumerKey, String consumerSecret) {
            return new EvernoteSession(this, consumerKey);
        }
    }
}
