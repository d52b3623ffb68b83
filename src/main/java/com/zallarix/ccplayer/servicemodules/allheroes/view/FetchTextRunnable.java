/*
 * Background task that reads the id string from HeroDao.toJsonIds and hands it to the fragment's
 * handler as a message with what set to 1 and the string as obj.
 */
package com.zallarix.ccplayer.servicemodules.allheroes.view;

import android.os.Message;

import com.zallarix.ccplayer.servicemodules.database.HeroDao;

class FetchTextRunnable implements Runnable {
    final HeroClassifyFragment fragment;

    FetchTextRunnable(HeroClassifyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        String ids = HeroDao.toJsonIds();
        Message message = new Message();
        message.what = 1;
        message.obj = ids;
        fragment.getHandler().sendMessage(message);
    }
}
