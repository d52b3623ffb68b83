/*
 * Draws comic rows from the given layout id and recycles inflated rows through a ViewHolder kept
 * in the view's tag. Each bind rebuilds the picture strip, tags and counts, and stores the comic
 * on the favour and share views, so the adapter, as their single click listener, can find the
 * row's comic. Favour taps go to the server one request at a time, guarded by favorState. Changes
 * made on other screens arrive as events and are matched to rows by comic id.
 */
package com.zallarix.ccplayer.servicemodules.comic.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.adapter.base.list.ViewHolder;
import com.jiajiu.yxdm.R;
import com.lzy.okcallback.JsonCallback;
import com.lzy.okcallback.SimpleResponse;
import com.zallarix.ccplayer.api.ApiRequests;
import com.zallarix.ccplayer.base.BaseListAdapter;
import com.zallarix.ccplayer.servicemodules.PicUrl;
import com.zallarix.ccplayer.servicemodules.comic.customviews.TagsView;
import com.zallarix.ccplayer.servicemodules.comic.event.ComicCommentEvent;
import com.zallarix.ccplayer.servicemodules.comic.event.ComicRefreshEvent;
import com.zallarix.ccplayer.servicemodules.comic.models.Comic;
import com.zallarix.ccplayer.servicemodules.photowall.models.PwFCWrapper;
import com.zallarix.util.ImageUrlBuilder;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Comic rows: title, text, pictures, tags, favour and comment counts. Subclasses restyle rows
 * through the protected hooks.
 */
public class ComicBaseAdapter extends BaseListAdapter<Comic> implements View.OnClickListener {

    protected boolean usePrStyle;
    protected int iconSize = 40;
    private final int layoutId;
    /**
     * 0 when no favour request is in flight, 1 while one waits for its answer. toggleFavor ignores
     * taps unless it is 0.
     */
    private int favorState;
    /** The tag whose comics are listed, or 0 for a channel. */
    protected int tagId;

    public ComicBaseAdapter(Context context, List<Comic> data, int layoutId) {
        super(context, data);
        this.layoutId = layoutId;
    }

    public void setTagId(int tagId) {
        this.tagId = tagId;
    }

    public Context getContext() {
        return context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        convert(holder, getItem(position), position);
        return convertView;
    }

    /**
     * Casts the item to Comic before binding, so every list item must be a Comic or a
     * ClassCastException is thrown.
     */
    protected void convert(ViewHolder holder, Object item, int position) {
        bindItem(holder, (Comic) item, position);
    }

    protected void bindItem(ViewHolder holder, Comic comic, int position) {
        holder.setText(R.id.titleTv, comic.getTitle());
        holder.setText(R.id.contentTv, comic.getContent());
        LinearLayout imagesLayout = holder.getView(R.id.imagesLayout);
        // Rows are recycled, so the previous comic's pictures must be removed before this comic's
        // are added.
        imagesLayout.removeAllViews();
        List<PicUrl> pictures = comic.getPictures();
        // Shows at most getMaxImageCount pictures, each 200px high with width 0 and weight 1, so
        // they share the row equally. Five pictures under the default limit give three images,
        // each a third of the width.
        for (int i = 0; i < pictures.size() && i < getMaxImageCount(); i++) {
            ImageView imageView = new ImageView(context);
            imagesLayout.addView(imageView, new LinearLayout.LayoutParams(0, 200, 1));
            ImageUrlBuilder.displayImage(imageView, pictures.get(i), pictures.get(i).getUrl(), R.drawable.lose_img, 0, 0);
        }
        bindTagView(comic, holder);
        TextView favorView = holder.getView(R.id.favorTv);
        setFavorView(comic, favorView);
        // The comic is stored under a view-id key on every bind, so a clicked recycled view always
        // points at the comic it currently shows.
        favorView.setTag(R.id.favorTv, comic);
        favorView.setOnClickListener(this);
        holder.setText(R.id.commentTv, comic.getCommentNumText());
        View shareView = holder.getView(R.id.shareView);
        shareView.setTag(R.id.shareView, comic);
        shareView.setOnClickListener(this);
        setExtraText(comic, (TextView) holder.getView(R.id.extraTv));
    }

    protected void bindTagView(Comic comic, ViewHolder holder) {
        showTags(comic, (TagsView) holder.getView(R.id.tagView));
    }

    protected void showTags(Comic comic, TagsView tagsView) {
        tagsView.setVisibility(comic.hasTags() ? View.VISIBLE : View.GONE);
        if (comic.hasTags()) {
            tagsView.setData(comic.getTags());
        }
    }

    protected int getMaxImageCount() {
        return 3;
    }

    protected void setFavorView(Comic comic, TextView textView) {
        textView.setText(comic.getFavorNumText());
        // The selected state marks the user's own favour. Any non-zero flag counts as favoured.
        textView.setSelected(comic.getIsMyFavor() != 0);
    }

    protected void setExtraText(Comic comic, TextView textView) {
        textView.setText(String.valueOf(comic.getReadNum()));
    }

    protected void shareComic(Comic comic) {
    }

    @Override
    public void onClick(View v) {
        handleOnClick(v);
    }

    protected void handleOnClick(View view) {
        if (view.getId() == R.id.favorTv) {
            toggleFavor(view, (Comic) view.getTag(R.id.favorTv));
        } else if (view.getId() == R.id.shareView) {
            shareComic((Comic) view.getTag(R.id.shareView));
        }
    }

    /** Sends the opposite favour flag; a second tap waits until the first one is answered. */
    public void toggleFavor(final View view, final Comic comic) {
        // Drops the tap when there is no comic, or when an earlier request has not been answered
        // yet.
        if (comic == null || favorState != 0) {
            return;
        }
        favorState = 1;
        // Sends the opposite flag as 1 minus the current one: an unfavoured comic (0) sends 1, and
        // a favoured one (1) sends 0.
        ApiRequests.setPostFlag(getContext(), comic.getId(), 1 - comic.getIsMyFavor(), new JsonCallback<SimpleResponse>() {
            @Override
            public void onSuccess(SimpleResponse response, Call call, Response response2) {
                // The new count is worked out locally from the state before the toggle. Unfavoured
                // with 10 favours becomes favoured with 11, and favoured with 10 becomes 9.
                int favourNum = comic.getIsMyFavor() > 0 ? comic.getFavourNum() - 1 : comic.getFavourNum() + 1;
                updateFavor(new PwFCWrapper(1 - comic.getIsMyFavor(), favourNum), comic, view);
            }

            @Override
            public void onFailure(SimpleResponse response, Call call, Response response2) {
                // A failed request only reopens the guard. The comic and its view keep their old
                // state.
                updateFavorState(0);
            }
        });
    }

    public void updateFavorState(int state) {
        favorState = state;
    }

    public void updateFavor(PwFCWrapper wrapper, Comic comic, View view) {
        comic.setIsMyFavor(wrapper.getIsMyFavor());
        comic.setFavourNum(wrapper.getTotalCount());
        if (view instanceof TextView) {
            setFavorView(comic, (TextView) view);
        }
        updateFavorState(0);
    }

    /** Applies a favour change made on another screen to the comic it names. */
    public void updateComic(ListView listView, ComicRefreshEvent event) {
        // Matches by comic id. If the comic is not in this list, nothing changes and nothing is
        // redrawn.
        Comic comic = findComic(event.getWrapper());
        if (comic != null) {
            comic.setIsMyFavor(event.getWrapper().getIsMyFavor());
            comic.setFavourNum(event.getWrapper().getTotalCount());
            notifyDataSetChanged();
        }
    }

    /** Applies a comment count change made on another screen to the comic it names. */
    public void updateCommentCount(ListView listView, ComicCommentEvent event) {
        Comic comic = findComic(event.getWrapper());
        if (comic != null) {
            comic.setCommentNum(event.getWrapper().getTotalCount());
            notifyDataSetChanged();
        }
    }

    /**
     * Linear search that returns the first comic whose id equals the wrapper's target id. Returns
     * null when the wrapper or the list is null, or when no id matches.
     */
    private Comic findComic(PwFCWrapper wrapper) {
        if (wrapper == null || list == null) {
            return null;
        }
        for (Comic comic : list) {
            if (comic.getId() == wrapper.getTargetId()) {
                return comic;
            }
        }
        return null;
    }
}
