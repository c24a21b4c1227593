// Stand-in for the QQ open SDK (com.tencent.tauth), which can't be had here: the result callback of a
// QQ request. Only the members the project calls.
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();

    void onWarning(int code);
}
