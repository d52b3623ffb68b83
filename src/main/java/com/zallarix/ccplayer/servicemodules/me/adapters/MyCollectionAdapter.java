/*
 * List adapter for the user's collections, which picks one of two row layouts from each item's
 * type. Types 1 to 4 use a cover-image row, and any other type uses a post row with author info,
 * comment count and unread dot. getView inflates or reuses a row, keeps its holder in the view tag
 * and binds it by position. Removing a row takes two phases: removeWithAnimation starts a height
 * collapse, and DeleteAnimationListener deletes the database record and the list entry once the
 * collapse ends.
 */
package com.zallarix.ccplayer.servicemodules.me.adapters;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import com.zallarix.ccplayer.base.BaseListAdapter;
import com.zallarix.ccplayer.servicemodules.PicUrl;
import com.zallarix.ccplayer.servicemodules.customuserinfoviews.OnlyTitleAndSexUserInfoView;
import com.zallarix.ccplayer.servicemodules.me.models.MyCollection;
import com.zallarix.lib.showlargeimage.showimage.ScreenUtil;
import com.zallarix.util.ImageUrlBuilder;
import com.zallarix.util.TimeUtils;
import com.jiajiu.yxdm.R;

import java.util.ArrayList;
import java.util.List;

public class MyCollectionAdapter extends BaseListAdapter<MyCollection> {

    public MyCollectionAdapter(Context context, List<MyCollection> collections) {
        super(context, collections);
        // The holders and DeleteAnimationListener read the context and list kept here; the context
        // is later cast to MyCollectionActivity, so it must be one.
        this.context = context;
        this.list = collections;
    }

    Context context;

    /**
     * Lets DeleteAnimationListener reach this adapter to call notifyDataSetChanged after a
     * removal.
     */
    public MyCollectionAdapter getAdapter() {
        return this;
    }

    /**
     * Stores the given list itself rather than a copy, so later changes the caller makes to it
     * show up after the next refresh.
     */
    public void updateList(ArrayList<MyCollection> myContacts) {
        list = myContacts;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public long getItemId(int position) {
        // Item ids are just positions, so they shift whenever a row is removed.
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int viewType = getItemViewType(position);
        TieziCollectionViewHolder tieziCollectionViewHolder = null;
        ElseCollectionViewHolder elseCollectionViewHolder = null;

        // A fresh row's layout follows the view type: 0 to 3 get the cover-image layout and
        // anything else gets the post layout; the holder goes into the tag for reuse.
        if (convertView == null) {
            switch (viewType) {
                case 0:
                case 1:
                case 2:
                case 3:
                    convertView = LayoutInflater.from(context).inflate(R.layout.view_shoucang_else, parent, false);
                    elseCollectionViewHolder = new ElseCollectionViewHolder();
                    elseCollectionViewHolder.initViews(convertView);
                    convertView.setTag(elseCollectionViewHolder);
                    break;
                default:
                    convertView = LayoutInflater.from(context).inflate(R.layout.view_shoucang_tiezi, parent, false);
                    tieziCollectionViewHolder = new TieziCollectionViewHolder();
                    tieziCollectionViewHolder.initViews(convertView);
                    convertView.setTag(tieziCollectionViewHolder);
                    break;
            }
        } else {
            // A recycled view is assumed to carry the holder class for the same view type, which
            // holds as long as the list only recycles rows of a matching type.
            switch (viewType) {
                case 0:
                case 1:
                case 2:
                case 3:
                    elseCollectionViewHolder = (ElseCollectionViewHolder) convertView.getTag();
                    break;
                default:
                    tieziCollectionViewHolder = (TieziCollectionViewHolder) convertView.getTag();
                    break;
            }
        }
        switch (viewType) {
            case 0:
            case 1:
            case 2:
            case 3:
                elseCollectionViewHolder.bind(position);
                break;
            default:
                tieziCollectionViewHolder.bind(position);
                break;
        }
        return convertView;
    }

    private class TieziCollectionViewHolder {
        TextView titleText, timeText, commentCountText;
        OnlyTitleAndSexUserInfoView userInfoView;
        View redDot;


        public void initViews(View convertView) {
            titleText = (TextView) convertView.findViewById(R.id.tiezi_title);
            timeText = (TextView) convertView.findViewById(R.id.tiezi_time);
            userInfoView = (OnlyTitleAndSexUserInfoView) convertView.findViewById(R.id.onlyTitleAndSexUserInfoView);
            commentCountText = (TextView) convertView.findViewById(R.id.comment_num);
            redDot = convertView.findViewById(R.id.red_point);
        }


        /**
         * Binds the post row: title, author nickname, sex and plus-V flag in grey text, comment
         * count, a relative collect time, and the red dot only when the new-message count is above
         * zero.
         */
        void bind(int position) {
            MyCollection collection = list.get(position);
            titleText.setText(collection.getTitle());

            //基本信息
            userInfoView.setTitleMargins(0, 0, 10, 0);
            userInfoView.applyInfoText(collection.getNickname(), ContextCompat.getColor(context, R.color.text_grey), 0, collection.getSex(),
                    collection.getPlusV(), 0);
            commentCountText.setText(String.valueOf(collection.getCommentCount()));
            redDot.setVisibility(collection.getNewMsgCount() > 0 ? View.VISIBLE : View.GONE);
            timeText.setText(TimeUtils.formatRelativeTime(collection.getCollectTime()));
        }
    }

    private class ElseCollectionViewHolder {
        ImageView coverImage, videoIcon;
        TextView titleText, timeText;

        public void initViews(View convertView) {
            coverImage = (ImageView) convertView.findViewById(R.id.else_image);
            timeText = (TextView) convertView.findViewById(R.id.else_time);
            titleText = (TextView) convertView.findViewById(R.id.else_title);
            videoIcon = (ImageView) convertView.findViewById(R.id.videoTabImageView);
        }


        void bind(int position) {
            MyCollection collection = list.get(position);
            PicUrl picUrl = collection.getImgPicUrl();
            // One 55dp size both builds the thumbnail URL and sets the display width and height.
            String thumbUrl = picUrl.getUrlBySize(ScreenUtil.dipToPx(55), ImageUrlBuilder.PicType.GONGLIE);

            ImageUrlBuilder.displayImage(coverImage, picUrl, thumbUrl,
                    R.drawable.img_default, ScreenUtil.dipToPx(55), ScreenUtil.dipToPx(55));
            timeText.setText(TimeUtils.formatRelativeTime(collection.getCollectTime()));
            titleText.setText(collection.getTitle());
            // Model type 3 (view type 2) is the only one that shows the video icon.
            videoIcon.setVisibility(collection.getType() == 3 ? View.VISIBLE : View.GONE);

        }

    }


    @Override
    public int getItemViewType(int position) {
        // Shifts the model's type down by one, so type 1 becomes view type 0 and type 5 becomes 4,
        // the highest of the five types declared below.
        return list.get(position).getType() - 1;
    }


    @Override
    public int getViewTypeCount() {
        return 5;
    }


    /**
     * Collapses the row and leaves deletion to DeleteAnimationListener; the position is captured
     * now, so the list must not change before the animation ends.
     */
    public void removeWithAnimation(View targetView, int position) {

        Animation.AnimationListener listener = new DeleteAnimationListener(this, position);

        startCollapse(targetView, listener);
    }


    private void startCollapse(final View targetView, Animation.AnimationListener listener) {
        // Height is read from the last measure pass, before the animation starts shrinking it.
        final int originHeight = targetView.getMeasuredHeight();
        // 关键代码:创建一个高度逐渐降低到0的动画
        final Animation animation = new HeightCollapseAnimation(this, targetView, originHeight);
        //设置动画监听器
        if (listener != null) {
            //设置动画监听器
            animation.setAnimationListener(listener);
        }
        //设置动画 时长 及形式
        animation.setDuration(500);
        // Keeps the animation's final state applied once the 500 ms run ends.
        animation.setFillAfter(true);
        //启动动画
        targetView.startAnimation(animation);
    }

}
