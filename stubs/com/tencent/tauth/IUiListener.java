/* Stand-in for the QQ SDK (com.tencent.tauth / com.tencent.open, not served by any registry): QQ is never installed here, so every request ends in onCancel. */
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
