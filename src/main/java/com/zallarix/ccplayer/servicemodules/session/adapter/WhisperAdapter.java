/*
 * Maps each message type to one of ten recycled row views. getItemViewType turns the type into its
 * index in TYPES. getView then builds the matching view through createView when none is recycled,
 * and binds the message together with its predecessor. The list is the caller's own, not a copy,
 * so changes to it show after a notify.
 */
package com.zallarix.ccplayer.servicemodules.session.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zallarix.ccplayer.servicemodules.session.customviews.chatmsgviews.MsgAsideItemView;
import com.zallarix.ccplayer.servicemodules.session.customviews.chatmsgviews.MsgBaseItemView;
import com.zallarix.ccplayer.servicemodules.session.customviews.chatmsgviews.MsgCardItemView;
import com.zallarix.ccplayer.servicemodules.session.customviews.chatmsgviews.MsgGifEmotionItemView;
import com.zallarix.ccplayer.servicemodules.session.customviews.chatmsgviews.MsgLocationItemView;
import com.zallarix.ccplayer.servicemodules.session.customviews.chatmsgviews.MsgPassPictureView;
import com.zallarix.ccplayer.servicemodules.session.customviews.chatmsgviews.MsgPicItemView;
import com.zallarix.ccplayer.servicemodules.session.customviews.chatmsgviews.MsgShareItemView;
import com.zallarix.ccplayer.servicemodules.session.customviews.chatmsgviews.MsgTextItemView;
import com.zallarix.ccplayer.servicemodules.session.customviews.chatmsgviews.MsgVoiceItemView;
import com.zallarix.ccplayer.servicemodules.session.customviews.chatmsgviews.MsgYXTeamItemView;
import com.zallarix.ccplayer.servicemodules.session.models.Whisper;
import com.zallarix.util.media.cache.MediaCacheManager;

import java.util.List;

/**
 * The messages of one chat: each row is the message view of its type, bound to the message and
 * the one before it (which decides whether the time is shown).
 */
public class WhisperAdapter extends BaseAdapter {

    /**
     * Each type's index here is its view type, and the length is the view type count. TYPE_TEXT
     * must stay at index 0 because unknown types map to 0.
     */
    private static final int[] TYPES = {Whisper.TYPE_TEXT, Whisper.TYPE_IMAGE, Whisper.TYPE_VOICE,
            Whisper.TYPE_LOCATION, Whisper.TYPE_BUSINESS_CARD, Whisper.TYPE_SHARE_MSG,
            Whisper.TYPE_BIG_EXPRESSION, Whisper.TYPE_HELPER, Whisper.TYPE_PASS_PICTURE, Whisper.TYPE_ASIDE};

    private final Context context;
    private final List<Whisper> whispers;

    public WhisperAdapter(Context context, List<Whisper> whispers) {
        this.context = context;
        this.whispers = whispers;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so no rows are asked for.
        return whispers == null ? 0 : whispers.size();
    }

    @Override
    public Whisper getItem(int position) {
        return whispers.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they shift when messages are inserted or removed.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return TYPES.length;
    }

    /** Types without a view of their own (system notices, tips, rich text) show as text. */
    @Override
    public int getItemViewType(int position) {
        int type = getItem(position).getMsgType();
        // Linear search; for example, TYPE_VOICE is found at index 2 and becomes view type 2.
        for (int i = 0; i < TYPES.length; i++) {
            if (TYPES[i] == type) {
                return i;
            }
        }
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The cast holds because ListView only recycles a view into a row of the same view type,
        // so the recycled view already matches this message.
        MsgBaseItemView view = (MsgBaseItemView) convertView;
        if (view == null) {
            // Converts the index back to a type: view type 2 gives TYPE_VOICE, and so a
            // MsgVoiceItemView.
            view = createView(TYPES[getItemViewType(position)]);
        }
        // The first row has no predecessor and gets null.
        Whisper prev = position > 0 ? getItem(position - 1) : null;
        view.setPrevWhisper(prev);
        // The previous message is set before refresh and passed again to bind, so the row sees it
        // in both steps.
        view.refresh(getItem(position));
        view.bind(getItem(position), prev);
        return view;
    }

    private MsgBaseItemView createView(int type) {
        switch (type) {
            case Whisper.TYPE_IMAGE:
                return new MsgPicItemView(context);
            case Whisper.TYPE_VOICE:
                return new MsgVoiceItemView(context);
            case Whisper.TYPE_LOCATION:
                return new MsgLocationItemView(context);
            case Whisper.TYPE_BUSINESS_CARD:
                return new MsgCardItemView(context);
            case Whisper.TYPE_SHARE_MSG:
                return new MsgShareItemView(context);
            case Whisper.TYPE_BIG_EXPRESSION:
                return new MsgGifEmotionItemView(context);
            case Whisper.TYPE_HELPER:
                return new MsgYXTeamItemView(context);
            case Whisper.TYPE_PASS_PICTURE:
                return new MsgPassPictureView(context);
            case Whisper.TYPE_ASIDE:
                return new MsgAsideItemView(context);
            default:
                // TYPE_TEXT and every unlisted type end here.
                return new MsgTextItemView(context);
        }
    }

    /** Called when the chat closes: drops the cached voice and image data of its rows. */
    public void release() {
        // The cache is released through a static call, not per adapter.
        MediaCacheManager.release();
    }
}
