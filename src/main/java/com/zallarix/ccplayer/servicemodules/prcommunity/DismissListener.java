/*
 * When the limit dialog closes, passes that dialog to OkGo.a().a. The same dialog object was
 * handed to ApiRequests.getPrActiveKey when the dialog was built.
 */
package com.zallarix.ccplayer.servicemodules.prcommunity;

import android.content.DialogInterface;

import com.lzy.okgo.OkGo;

class DismissListener implements DialogInterface.OnDismissListener {

    final PrPhotoGridView gridView;

    DismissListener(PrPhotoGridView gridView) {
        this.gridView = gridView;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        OkGo.a().a(dialog);
    }
}
