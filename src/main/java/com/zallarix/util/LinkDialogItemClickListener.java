/*
 * Handles taps in the bottom dialog that LinkClickableSpan shows for links it cannot route.
 */
package com.zallarix.util;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.zallarix.ccplayer.servicemodules.me.activities.WebActivity;

class LinkDialogItemClickListener implements AdapterView.OnItemClickListener {
    final LinkClickableSpan linkSpan;
    final Context context;

    LinkDialogItemClickListener(LinkClickableSpan linkSpan, Context context) {
        this.linkSpan = linkSpan;
        this.context = context;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Item 0 opens the span's URL in WebActivity and item 1 copies it; any other position does
        // nothing.
        switch(position) {
            case 0:
                WebActivity.open(context, this.linkSpan.url);
                break;
            case 1:
                ClipboardUtil.copy(this.context, this.linkSpan.url);
        }

    }
}
