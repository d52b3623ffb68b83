/*
 * Extends SimpleNumberTextWatcher, built with a maximum count and an initial remainder, and
 * notifies the publish activity after each text change.
 */
package com.zallarix.ccplayer.servicemodules.trends.activities;

import android.content.Context;
import android.text.Editable;

import com.zallarix.widget.emotionkbd.watcher.SimpleNumberTextWatcher;

class PublishTextWatcher extends SimpleNumberTextWatcher {
    final BasePublishActivity activity;

    PublishTextWatcher(BasePublishActivity activity,Context context, int maxCount, int initTaskContentEditRemains) {
        super(context, maxCount, initTaskContentEditRemains);
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable s) {
        super.afterTextChanged(s);
        // Runs after the superclass handling on every edit, insertions included, not only
        // deletions.
        activity.onDelete();
    }
}
