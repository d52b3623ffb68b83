/*
 * List adapter that renders the news activity's newsList as rows of item_trends_news. It keeps no
 * list of its own: count, row ids and row data are all read from activity.newsList at the moment
 * they are asked for. Rows are recycled through a ViewHolder kept in the view tag. For each row,
 * bindData fills in the avatar, name, sex icon and relative time. It then shows either the first
 * picture or the text content, and finally fills the content line according to the item's action
 * code, drawing colors and the zan drawable from the activity.
 */
package com.zallarix.ccplayer.servicemodules.trends.activities;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zallarix.ccplayer.base.BaseListAdapter;
import com.zallarix.ccplayer.servicemodules.customuserinfoviews.CustomUserInfoView;
import com.zallarix.ccplayer.servicemodules.trends.models.TrendsCommentNews;
import com.zallarix.ccplayer.servicemodules.trends.models.TrendsNews;
import com.zallarix.lib.showlargeimage.showimage.ScreenUtil;
import com.zallarix.util.AppLogger;
import com.zallarix.util.ImageUrlBuilder;
import com.zallarix.util.TimeUtils;
import com.zallarix.widget.AvatarPendantView;
import com.jiajiu.yxdm.R;

class TrendsNewsAdapter extends BaseListAdapter<TrendsNews> {

    final TrendsNewsActivity activity;

    /**
     * Widest a nickname may grow: ScreenUtil.getMinScreenSize() minus 165dp in pixels. If that
     * call returns 1080 at density 3, the width is 1080 - 495 = 585px. It is computed once per
     * adapter.
     */
    private final int itemWidth = ScreenUtil.getMinScreenSize() - ScreenUtil.dipToPx(165);

    TrendsNewsAdapter(TrendsNewsActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return activity.newsList.size();
    }

    @Override
    public long getItemId(int position) {
        // The row id is the entry's trendsId, so rows are keyed by the news item rather than by
        // position.
        return activity.newsList.get(position).trendsId;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder;
        // A row is inflated and its holder built only when no recycled view is offered. Otherwise
        // the holder saved in the tag is reused, so findViewById runs once per row view.
        if (view == null) {
            view = activity.inflater.inflate(R.layout.item_trends_news, parent, false);
            holder = new ViewHolder();
            holder.bindViews(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // Binding runs on both paths, so a recycled row is always overwritten with the data for
        // the current position.
        holder.bindData(position);
        return view;
    }

    /**
     * Caches one row's child views; bindViews must run before bindData, which getView guarantees.
     */
    class ViewHolder {

        public AvatarPendantView avatar;
        ImageView trendsPic, sexIcon;
        TextView contentText, timeText, nickName, trendsContentText;

        public void bindViews(View view) {
            avatar = (AvatarPendantView) view.findViewById(R.id.head_view);
            nickName = (TextView) view.findViewById(R.id.tv_nick);
            sexIcon = (ImageView)view.findViewById(R.id.userSexIv);
            contentText = (TextView) view.findViewById(R.id.tv_content);
            timeText = (TextView) view.findViewById(R.id.tv_time);
            trendsContentText = (TextView) view.findViewById(R.id.tv_trends_content);
            trendsPic = (ImageView) view.findViewById(R.id.iv_trends_pic);

            nickName.setMaxWidth(itemWidth);
        }

        public void bindData(int position) {
            TrendsNews item = activity.newsList.get(position);
            avatar.setData(item.mUserInfo);
            // The plusV and sex arguments are guarded against a null mUserInfo.
            CustomUserInfoView.applyTitleAndSex(nickName, item.fromName, 0, 0,
                    item.mUserInfo == null ? 0 : item.mUserInfo.getPlusV(), 0, sexIcon,
                    item.mUserInfo == null ? item.sex : item.mUserInfo.getSex());
            timeText.setText(TimeUtils.formatRelativeTime(item.time));
            bindPictures(item);
            // Only action codes 12, 13 and 14 touch the content line; any other code leaves that
            // view as it was. Codes 12 and 13 need the item to be a TrendsCommentNews, or the cast
            // throws ClassCastException.
            switch (item.action) {
                case 12:
                case 13:
                    bindCommentContent((TrendsCommentNews) item);
                    break;
                case 14:
                    bindEmptyContent();
                    break;
            }
        }

        /**
         * Shows no text and a transparent background, with zanDrawable on the left.
         * setCompoundDrawables uses the drawable's own bounds, so zanDrawable must already have
         * bounds set to be visible.
         */
        private void bindEmptyContent() {
            contentText.setText("");
            contentText.setBackgroundResource(R.color.transparent);
            contentText.setCompoundDrawables(activity.zanDrawable, null, null, null);
        }

        /**
         * A deleteTime of zero or less means the comment still exists, so its text is shown in
         * black. A positive value shows the deleted-comment string in grey on a light grey
         * background. Each branch sets text, color and background because rows are recycled.
         */
        private void bindCommentContent(TrendsCommentNews item) {
            // Removes the left drawable that bindEmptyContent may have put on this recycled row.
            contentText.setCompoundDrawables(null, null, null, null);
            if (item.deleteTime <= 0) {
                contentText.setText(item.cmtContent);
                contentText.setTextColor(activity.blackTextColor);
                contentText.setBackgroundResource(R.color.transparent);
            } else {
                contentText.setText(R.string.this_comment_has_been_deleted);
                contentText.setTextColor(activity.greyTextColor);
                contentText.setBackgroundColor(Color.parseColor("#f0f0f0"));
            }
            // The log string is built only when debug logging is enabled.
            if (AppLogger.isDebugEnabled()) {
                AppLogger.debug("setCommentContent", "cmtContent= " + item.cmtContent + " " + item.deleteTime);
            }
        }

        /**
         * When the item has pictures, the first one is shown as a 60dp square thumbnail; otherwise
         * the text content is shown. Each branch hides the other view, so a row shows one or the
         * other. trendsPics must be non-null.
         */
        private void bindPictures(TrendsNews item) {
            if (item != null) {
                if (item.trendsPics.size() > 0) {
                    ImageUrlBuilder.displayImage(trendsPic, item.trendsPics.get(0), item.trendsPics.get(0).getUrlBySize(ScreenUtil.dipToPx(60), ImageUrlBuilder.PicType.DYNAMIC),
                            R.drawable.img_default, ScreenUtil.dipToPx(60), ScreenUtil.dipToPx(60));
                    trendsPic.setVisibility(View.VISIBLE);
                    trendsContentText.setVisibility(View.GONE);
                } else {
                    trendsContentText.setText(item.trendsContent);
                    trendsContentText.setVisibility(View.VISIBLE);
                    trendsPic.setVisibility(View.GONE);
                }
            }
        }

    }

}
