// Stand-in for the Evernote Android SDK (com.evernote:android-sdk), which the registry doesn't serve.
// Only the members the project calls.
package com.evernote.client.android.asyncclient;

public interface EvernoteCallback<T> {
    void onSuccess(T result);

    void onException(Exception exception);
}
