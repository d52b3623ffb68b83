/*
 * Comic list adapter for this community that adds a collect button, its own tag row and a share
 * dialog on top of ComicBaseAdapter. Clicks on the collect button reach handleOnClick, which reads
 * the comic stored on the view and sends a toggle request. CollectCallback and FavorCallback apply
 * the server result and call back into postCollectEvent or updateFavor. A comic's local state
 * changes only after its request succeeds.
 */
package com.zallarix.ccplayer.servicemodules.prcommunity;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.adapter.base.list.ViewHolder;
import com.zallarix.ccplayer.api.ApiRequests;
import com.zallarix.ccplayer.base.BaseActivity;
import com.zallarix.ccplayer.servicemodules.comic.adapters.ComicBaseAdapter;
import com.zallarix.ccplayer.servicemodules.comic.customviews.TagsView;
import com.zallarix.ccplayer.servicemodules.comic.models.Comic;
import com.zallarix.ccplayer.servicemodules.shares.ShareDialog;
import com.zallarix.lib.showlargeimage.showimage.ScreenUtil;
import com.zallarix.widget.util.ViewLayoutUtil;
import com.jiajiu.yxdm.R;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

public class PrComicAdapter extends ComicBaseAdapter {

    @Override
    protected void convert(ViewHolder holder, Object item, int position) {
        // Every row item is cast to Comic, so the data list must hold only comics.
        bindItem(holder, (Comic) item, position);
    }

    public PrComicAdapter(Context context, List<Comic> data, int layoutId) {
        super(context, data, layoutId);
        // Set after the super constructor, so this value replaces whatever the base stored.
        usePrStyle = true;
    }

    @Override
    protected void showTags(Comic comic, TagsView tagsView) {
        if (!comic.hasTags()) {
            tagsView.setVisibility(View.GONE);
        } else {
            tagsView.setVisibility(View.VISIBLE);
            // Comics without tags hide the view entirely; the others are populated with the limits
            // 3 and 3.
            tagsView.populate(comic.getTags(), 3, 3);
        }
    }

    @Override
    protected void bindItem(ViewHolder holder, Comic comic, int position) {
        super.bindItem(holder, comic, position);

        View collectView = holder.getView(R.id.collect_view);
        ImageView collectTV = holder.getView(R.id.collectTextView);
        // Any positive collectAt shows pr_collect_, otherwise pr_collect. The icon is set on every
        // bind, so a recycled row never keeps another comic's state.
        collectTV.setImageResource(comic.getCollectAt() > 0 ? R.drawable.pr_collect_ : R.drawable.pr_collect);
        collectView.setOnClickListener(this);
        // The adapter itself is the listener. The comic is stored under the same id as the view,
        // so handleOnClick can read it back from the clicked view.
        collectView.setTag(R.id.collect_view, comic);
    }

    @Override
    protected void bindTagView(Comic comic, ViewHolder holder) {
        PrTagsView prComicTagsView = holder.getView(R.id.tagView);
        prComicTagsView.setData(comic.getTags());

    }

    @Override
    protected void handleOnClick(View view) {
        // The base handling runs first; the collect case only adds to it.
        super.handleOnClick(view);
        switch (view.getId()) {
            case R.id.collect_view:
                Comic collectPost = (Comic) view.getTag(R.id.collect_view);
                toggleCollect(view, collectPost);
                break;
            default:
                break;
        }
    }

    @Override
    protected int getMaxImageCount() {
        return 9;
    }

    public void toggleCollect(final View view, final Comic comic) {
        // The request asks for the opposite of the current state: a collected comic (collectAt >
        // 0) sends 0, anything else sends 1. The comic itself is left unchanged until
        // CollectCallback succeeds.
        final int flag = comic.getCollectAt() > 0 ? 0 : 1;
        ApiRequests.setPostAct(getContext(), comic.getId(), flag, new CollectCallback(this, comic, view));
    }

    protected void postCollectEvent(View view, Comic comic) {
        EventBus.getDefault().post(new ComicEvent(comic));
        // The view passed in is the collect button, which contains collectTextView.
        setCollectIcon(comic, (ImageView) view.findViewById(R.id.collectTextView));
    }

    @Override
    public void toggleFavor(final View view, final Comic comic) {
        if (comic != null) {
            // A null comic is ignored. The flag sent is 1 minus isMyFavor, which gives 1 for 0 and
            // 0 for 1.
            ApiRequests.setPostFlag(getContext(), comic.getId(), 1 - comic.getIsMyFavor(), new FavorCallback(this, comic, view));
        }
    }

    @Override
    protected void setFavorView(Comic comic, TextView textView) {
        textView.setText(comic.getFavorNumText());
        // Only isMyFavor 0 shows icon_comic_favor; any other value shows icon_comic_favor_.
        Drawable leftIcon = ContextCompat.getDrawable(getContext(),comic.getIsMyFavor() == 0
                ? R.drawable.icon_comic_favor : R.drawable.icon_comic_favor_);
        // The icon is drawn to the left of the count at the inherited iconSize, 5dp from the text.
        ViewLayoutUtil.setLeftDrawable(textView, leftIcon, iconSize, iconSize, ScreenUtil.dipToPx(5));
    }

    protected void setCollectIcon(Comic comic, ImageView collectIV) {
        collectIV.setImageResource(comic.getCollectAt() > 0 ? R.drawable.pr_collect_ : R.drawable.pr_collect);
    }

    @Override
    protected void setExtraText(Comic comic, TextView textView){
    }

    @Override
    protected void shareComic(final Comic comic) {
        // The dialog asks ShareCallback for a message for each chosen channel; the context must be
        // a BaseActivity.
        ShareDialog.ShareMsgProvider callback = new ShareCallback(this, comic);
        new ShareDialog((BaseActivity) getContext(), 0, ShareDialog.DEFAULT_SHARE_ITEMS, callback).show();
    }

}
