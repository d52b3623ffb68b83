/*
 * Download callback for OkGo that saves the response through FileCallback to destDir/fileName. On
 * success, it passes the file to an UnzipTask run through AppContext.executeTask, so extraction
 * happens outside this callback.
 */
package com.zallarix.ccplayer.servicemodules.gamedatabase.fragments;

import com.zallarix.ccplayer.app.AppContext;
import com.lzy.okgo.callback.FileCallback;

import java.io.File;

import okhttp3.Call;
import okhttp3.Response;

class UnzipCallback extends FileCallback {
    final DataBaseFragment fragment;
    UnzipCallback(DataBaseFragment fragment, String destDir, String fileName) {
        super(destDir, fileName);
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(File file, Call call, Response response) {
        startUnzip(file, call, response);
    }

    public void startUnzip(File file, Call call, Response response) {
        AppContext.getInstance().executeTask(new UnzipTask(this, file));
    }
}
