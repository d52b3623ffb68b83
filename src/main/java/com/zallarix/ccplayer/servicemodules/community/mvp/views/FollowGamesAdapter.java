/*
 * Adapter for a drag grid that shows each BaseGame as an item_circle cell with its name, icon and
 * red point. Dragging works through the IDragGridViewAdapter methods: hideView hides the cell
 * being dragged, swapView moves the item within the list, and showHideView shows every cell again.
 * Each of these redraws the grid. swapView then passes the move on to an optional listener. The
 * list given to the constructor is changed in place, so its owner sees the new order.
 */
package com.zallarix.ccplayer.servicemodules.community.mvp.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zallarix.ccplayer.servicemodules.community.models.BaseGame;
import com.zallarix.ccplayer.servicemodules.community.mvp.GlobalGame;
import com.zallarix.lib.showlargeimage.showimage.ScreenUtil;
import com.zallarix.util.ImageUrlBuilder;
import com.zallarix.widget.DragGridView.DragGridView;
import com.zallarix.widget.DragGridView.IDragGridViewAdapter;
import com.zallarix.widget.ScaleImageView;
import com.jiajiu.yxdm.R;

import java.util.List;

public class FollowGamesAdapter extends BaseAdapter implements IDragGridViewAdapter {
    private List<BaseGame> mFollowGames;
    private LayoutInflater inflater;
    /**
     * Width and height of each icon in pixels: the smaller screen side minus six 5 dp gaps, split
     * into three columns. For example, with a 1080 px side and 15 px per gap, (1080 − 90) / 3 =
     * 330.
     */
    private final int mSize = (ScreenUtil.getMinScreenSize() - ScreenUtil.dipToPx(5.0F) * 6) / 3;
    private IDragGridViewAdapter mIDragGridViewAdapter;
    /**
     * A value of -1 hides no cell; any other value makes getView hide that position.
     */
    private int hidePosition = -1;

    public FollowGamesAdapter(Context context, List<BaseGame> followGames) {
        this.mFollowGames = followGames;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return mFollowGames.size();
    }

    @Override
    public BaseGame getItem(int position) {
        return mFollowGames.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so after a swap the same id refers to a different game.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_circle, parent, false);

        }
        TextView textView = (TextView) convertView.findViewById(R.id.titleTv);
        ScaleImageView imageView = (ScaleImageView) convertView.findViewById(R.id.coverIv);
        View pointView = convertView.findViewById(R.id.red_point);
        // The hidden cell is made GONE without binding it, so it keeps whatever item it showed
        // before.
        if (position != hidePosition) {
            convertView.setVisibility(View.VISIBLE);

            BaseGame item = mFollowGames.get(position);
            // The bound item is stored as a tag on both views so that code holding only a view can
            // find its game.
            textView.setTag(item);
            imageView.setTag(item);
            textView.setText(item.getGName());
            String icon = item.getGIcon();
            ImageUrlBuilder.displayImage(imageView, item.getGIconPicUrl(), icon, R.drawable.img_default, mSize, mSize, ScreenUtil.dipToPxFloat(4.0F));
            // The negated GlobalGame.isDiff result for this id is passed to updateTextView as the
            // selected flag.
            boolean flag = !GlobalGame.getInstance().isDiff(item.getGId());
            updateTextView(textView, flag);

            pointView.setVisibility(item.isHasRedPoint() ? View.VISIBLE : View.GONE);
        } else {
            convertView.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Looks only at visible child cells. Each text_view tagged with a BaseGame is marked
     * unselected if its id equals dragGid, or selected if it equals topGid; other cells are left
     * alone.
     */
    public void notifyView(DragGridView gridView, int dragGid, int topGid) {
        for (int i = 0; i < gridView.getChildCount(); i++) {
            ViewGroup viewGroup = (ViewGroup) gridView.getChildAt(i);
            final TextView textView = (TextView) viewGroup.findViewById(R.id.text_view);

            if (textView != null) {
                BaseGame model = (BaseGame) textView.getTag();
                if (model != null) {
                    if (model.getGId() == dragGid) {
                        updateTextView(textView, false);
                    } else if (model.getGId() == topGid) {
                        updateTextView(textView, true);
                    }
                }
            }
        }
    }

    public void updateTextView(TextView textView, boolean selected) {
    }

    public void removeView(int index) {
        mFollowGames.remove(index);
        notifyDataSetChanged();
    }

    @Override
    public void swapView(int draggedPos, int destPos) {
        // A copy is inserted before the old entry is removed, with indexes set so the item ends at
        // destPos. For example, for [A,B,C,D,E] with 1 → 3, inserting B at 4 and then removing
        // index 1 gives [A,C,D,B,E]. For 3 → 1, inserting D at 1 and then removing index 4 gives
        // [A,D,B,C,E].
        if (draggedPos < destPos) {
            mFollowGames.add(destPos + 1, getItem(draggedPos));
            mFollowGames.remove(draggedPos);
        } else if (draggedPos > destPos) {
            mFollowGames.add(destPos, getItem(draggedPos));
            mFollowGames.remove(draggedPos + 1);
        }
        // The hidden slot moves with the dragged item, so it stays invisible at its new place
        // until showHideView.
        hidePosition = destPos;
        notifyDataSetChanged();

        // The listener is called only after the list has been reordered and redrawn.
        if (mIDragGridViewAdapter != null) {
            mIDragGridViewAdapter.swapView(draggedPos, destPos);
        }

    }

    @Override
    public void hideView(int pos) {
        hidePosition = pos;
        notifyDataSetChanged();
    }

    @Override
    public void showHideView() {
        hidePosition = -1;
        notifyDataSetChanged();
    }

    public void setIDragGridViewAdapter(IDragGridViewAdapter iDragGridViewAdapter) {
        this.mIDragGridViewAdapter = iDragGridViewAdapter;
    }
}
