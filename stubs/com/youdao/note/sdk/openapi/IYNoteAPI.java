// Stand-in for the Youdao Note SDK (com.youdao.note.sdk.openapi), which can't be had here.
// Only the members the project calls.
package com.youdao.note.sdk.openapi;

public interface IYNoteAPI {
    boolean isYNoteAppSupportAPI();

    boolean isRegistered();

    boolean registerApp();

    boolean sendRequest(SendNoteRequest request);
}
