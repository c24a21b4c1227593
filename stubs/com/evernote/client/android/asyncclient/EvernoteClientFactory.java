// Stand-in for the Evernote Android SDK (com.evernote:android-sdk), which the registry doesn't serve.
// Only the members the project calls.
package com.evernote.client.android.asyncclient;

import com.evernote.client.android.EvernoteSession;

public class EvernoteClientFactory {
    private final EvernoteSession session;

    public EvernoteClientFactory(EvernoteSession session) {
        this.session = session;
    }

    public EvernoteNoteStoreClient getNoteStoreClient() {
        return new EvernoteNoteStoreClient(session.isLoggedIn());
    }
}
