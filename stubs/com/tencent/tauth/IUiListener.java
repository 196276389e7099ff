// Stand-in for Tencent's QQ open SDK (com.tencent.tauth), not served here: the result listener.
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object o);

    void onError(UiError uiError);

    void onCancel();

    void onWarning(int code);
}
