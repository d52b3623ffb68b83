/*
 * Variant of PrComicAdapter whose collect success only posts ComicEvent and does not redraw the
 * icon. The icon therefore changes only when the row is bound again.
 */
package com.zallarix.ccplayer.servicemodules.prcommunity;

import android.content.Context;
import android.view.View;

import com.zallarix.ccplayer.servicemodules.comic.models.Comic;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

public class PrComicEventAdapter extends PrComicAdapter {

    public PrComicEventAdapter(Context context, List<Comic> list, int layoutId) {
        super(context, list, layoutId);
    }

    @Override
    protected void postCollectEvent(View view, Comic comic) {
        EventBus.getDefault().post(new ComicEvent(comic));
    }

}
