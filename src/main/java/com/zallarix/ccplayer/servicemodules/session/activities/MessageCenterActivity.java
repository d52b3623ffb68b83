/*
 * Hosts MessageCenterFragment and forwards activity events to it. New intents select a tab, saved
 * state is handed to the fragment for saving and restoring, and both network connect and
 * disconnect ask it to reconnect. Each forward casts mFragment to MessageCenterFragment, the type
 * createFragment returns, and is skipped while mFragment is null.
 */
package com.zallarix.ccplayer.servicemodules.session.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.zallarix.ccplayer.base.BaseActivityFragment;
import com.zallarix.ccplayer.base.TitleBarFragment;
import com.zallarix.ccplayer.servicemodules.session.fragments.MessageCenterFragment;
import com.zallarix.lib.network.api.NetworkType;
import com.zallarix.util.AppLogger;

public class MessageCenterActivity extends BaseActivityFragment {

    public static void start(Context context) {
        context.startActivity(new Intent(context, MessageCenterActivity.class));
    }

    public static void startAtSessionPage(Context context) {
        Intent intent = new Intent(context, MessageCenterActivity.class);
        // CLEAR_TOP with SINGLE_TOP makes Android clear activities above an existing instance and
        // deliver the intent to its onNewIntent instead of creating a new one; that is where the
        // page index is read.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("sessionPageSelected", 0);
        context.startActivity(intent);
    }

    @Override protected TitleBarFragment createFragment() {
        return new MessageCenterFragment();
    }

    @Override protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (AppLogger.isDebugEnabled()) {
            AppLogger.debug(getClassSimpleName(), "onNewIntent");
        }
        // A missing extra defaults to 0, the same index startAtSessionPage sends, so a plain start
        // intent arriving here also selects tab index 0.
        int index = intent.getIntExtra("sessionPageSelected", 0);
        MessageCenterFragment fragment = (MessageCenterFragment) mFragment;
        if (fragment != null) {
            fragment.selectTabDelayed(index);
        }
    }

    @Override protected void handleOnSaveInstanceState(Bundle outState) {
        super.handleOnSaveInstanceState(outState);
        if (mFragment != null) {
            ((MessageCenterFragment) mFragment).handleOnSaveInstanceState(outState);
        }
    }

    @Override protected void handleOnRestoreInstanceState(Bundle savedInstanceState) {
        super.handleOnRestoreInstanceState(savedInstanceState);
        if (mFragment != null) {
            ((MessageCenterFragment) mFragment).restoreState(savedInstanceState);
        }
    }

    @Override public void onNetConnected(NetworkType networkType) {
        super.onNetConnected(networkType);
        if (mFragment != null) {
            ((MessageCenterFragment) mFragment).reconnect();
        }
    }

    /**
     * A disconnect also triggers reconnect, so the fragment reacts to both network changes in the
     * same way.
     */
    @Override public void onNetDisconnected() {
        super.onNetDisconnected();
        if (mFragment != null) {
            ((MessageCenterFragment) mFragment).reconnect();
        }
    }

}
