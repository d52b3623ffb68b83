/* Stand-in for the QQ SDK (com.tencent.tauth / com.tencent.open, not served by any registry): QQ is never installed here, so every request ends in onCancel. */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class Tencent {

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    public void login(Activity activity, String scope, IUiListener listener) {
        listener.onCancel();
    }

    public void reAuth(Activity activity, String scope, IUiListener listener) {
        listener.onCancel();
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        listener.onCancel();
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        listener.onCancel();
    }

    /** No QQ screen ever returns a result here, so there is nothing to hand on. */
    public static boolean handleResultData(Intent data, IUiListener listener) {
        return false;
    }
}
