/*
 * Handles the server reply to a cancel-collection request started by a collection item click. Both
 * paths reach the activity through the listener that created this callback. Failure hides the
 * processing dialog and shows a toast. Success removes the clicked row, using the view and
 * position that the listener captured.
 */
package com.zallarix.ccplayer.servicemodules.me.activities;

import com.zallarix.ccplayer.servicemodules.me.models.MyCollection;
import com.zallarix.widget.util.ToastUtil;
import com.lzy.okcallback.LzyResponse;

import okhttp3.Response;

class MyCollectionActionCallback extends com.lzy.okcallback.JsonCallback {

    final MyCollectionItemClickListener listener;

    MyCollectionActionCallback(MyCollectionItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onFailure(Object o, okhttp3.Call call, Response response2) {
        // The untyped library callbacks cast the payload to LzyResponse and delegate to the typed
        // handlers below.
        handleFailure((LzyResponse) o, call, response2);
    }

    @Override
    public void onSuccess(Object o, okhttp3.Call call, Response response2) {
        handleSuccess((LzyResponse) o, call, response2);
    }

    public void handleFailure(LzyResponse<MyCollection> response, okhttp3.Call call, Response response2) {

        listener.activity.hideProcessingDialog();

        // Shows the server's description when a response object is present, and otherwise a fixed
        // failure message.
        ToastUtil.show(response != null ? response.getDesc() : "操作失败");
    }

    public void handleSuccess(LzyResponse<MyCollection> response, okhttp3.Call call, Response response2) {
        listener.activity.removeCollectionItem(listener.view, listener.position);
    }
}
