package com.zallarix.ccplayer.servicemodules.html5.callback;

import com.lzy.okcallback.JsonCallback;

/** The callback of a request whose answer is an H5Response: the whole body is parsed into T. */
public abstract class H5ResponseCallback<T> extends JsonCallback<T> {
}
