// Stand-in for the Evernote Android SDK (com.evernote:android-sdk), which the registry doesn't serve.
// No Evernote service can be reached here, so a note is only created for a logged-in session, and
// none can log in (see EvernoteSession): every request reports an exception on the main thread.
package com.evernote.client.android.asyncclient;

import android.os.Handler;
import android.os.Looper;

import com.evernote.edam.type.Note;

public class EvernoteNoteStoreClient {
    private final boolean loggedIn;

    public EvernoteNoteStoreClient(boolean loggedIn) {
        this.loggedIn = loggedIn;
    }

    public void createNoteAsync(final Note note, final EvernoteCallback<Note> callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!loggedIn) {
                    callback.onException(new IllegalStateException("not logged in to Evernote"));
                } else {
                    callback.onException(new java.io.IOException("Evernote service unreachable"));
                }
            }
        });
    }
}
