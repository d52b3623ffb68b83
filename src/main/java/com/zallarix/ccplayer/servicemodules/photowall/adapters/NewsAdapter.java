/*
 * Renders each IPushNews as an item_trends_news row with an avatar, a nickname with a sex icon, a
 * relative time, a 60 dp picture and a content line whose look depends on the action code. getView
 * inflates a row only when no convertView is offered and keeps a ViewHolder in its tag, so
 * recycled rows are rebound through bindItem.
 */
package com.zallarix.ccplayer.servicemodules.photowall.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zallarix.ccplayer.base.BaseListAdapter;
import com.zallarix.ccplayer.servicemodules.customuserinfoviews.CustomUserInfoView;
import com.zallarix.ccplayer.servicemodules.discovery.models.IPushNews;
import com.zallarix.lib.showlargeimage.showimage.ScreenUtil;
import com.zallarix.util.AppLogger;
import com.zallarix.util.ImageUrlBuilder;
import com.zallarix.util.TimeUtils;
import com.zallarix.widget.AvatarPendantView;
import com.jiajiu.yxdm.R;

import java.util.List;

public class NewsAdapter extends BaseListAdapter<IPushNews> {

    private LayoutInflater inflater;
    private int textColor;
    private int greyTextColor;
    /**
     * Zan icon shared by all rows.
     */
    private Drawable zanDrawable;

    public NewsAdapter(Context context, List<IPushNews> dataList) {
        super(context, dataList);
        inflater = LayoutInflater.from(context);
        textColor = ContextCompat.getColor(context, R.color.text_black);
        greyTextColor = ContextCompat.getColor(context, R.color.text_grey);
        zanDrawable = ContextCompat.getDrawable(context, R.drawable.zan_);
        if (zanDrawable != null) {
            // setCompoundDrawables draws with the drawable's existing bounds, so a 12 dp square is
            // set once here.
            zanDrawable.setBounds(0, 0, ScreenUtil.dipToPx(12), ScreenUtil.dipToPx(12));
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_trends_news, parent, false);
            holder = new ViewHolder();
            holder.findViews(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.bindItem(position);
        return convertView;
    }

    private class ViewHolder{

        AvatarPendantView avatar;
        ImageView picView;
        TextView nickView;
        ImageView sexView;
        TextView contentView;
        TextView timeView;

        public void findViews(View parent) {
            avatar = (AvatarPendantView) parent.findViewById(R.id.head_view);
            nickView = (TextView)parent.findViewById(R.id.tv_nick);
            sexView = (ImageView)parent.findViewById(R.id.userSexIv);
            contentView = (TextView) parent.findViewById(R.id.tv_content);
            timeView = (TextView)parent.findViewById(R.id.tv_time);
            picView = (ImageView) parent.findViewById(R.id.iv_trends_pic);
        }

        public void bindItem(int position) {
            IPushNews news = getItem(position);

            avatar.setData(news.getFromUser());
            // A null fromUser passes 0 for both plusV and sex.
            CustomUserInfoView.applyTitleAndSex(nickView,
                    news.getFromName(),
                    0,
                    0,
                    (news.getFromUser() == null) ? 0 : news.getFromUser().getPlusV(),
                    0,
                    sexView,
                    (news.getFromUser() == null) ? 0 : news.getFromUser().getSex());
            timeView.setText(TimeUtils.formatRelativeTime(news.getTime()));
            loadPic(news);
            // 61 shows the zan icon with no text, and 62 and 63 show the comment text; other
            // action codes leave contentView as it was.
            switch (news.getAction()) {
                case 61:
                    showZanState();
                    break;
                case 62:
                case 63:
                    showCommentContent(news);
                    break;
            }
        }

        private void showZanState() {
            contentView.setText("");
            contentView.setCompoundDrawables(zanDrawable, null, null, null);
            contentView.setBackgroundColor(Color.parseColor("#ffffff"));
        }

        private void showCommentContent(IPushNews news) {
            // Clears any zan icon a recycled row may still carry.
            contentView.setCompoundDrawables(null, null, null, null);
            // A delTime above 0 means deleted: placeholder text in grey on #f0f0f0; otherwise the
            // content in text_black on white.
            if(news.getDelTime() <= 0) {
                contentView.setText(news.getContent());
                contentView.setTextColor(textColor);
                contentView.setBackgroundColor(Color.parseColor("#ffffff"));
            } else {
                contentView.setText(R.string.this_comment_has_been_deleted);
                contentView.setTextColor(greyTextColor);
                contentView.setBackgroundColor(Color.parseColor("#f0f0f0"));
            }
            if (AppLogger.isDebugEnabled())
                AppLogger.debug("setCommentContent", "cmtContent= " + news.getContent() + " " + news.getDelTime());

        }

        private void loadPic(IPushNews news) {
            if (news != null) {
                // The URL is requested for a 60 dp size, with img_default as the placeholder and a
                // 60×60 dp target.
                ImageUrlBuilder.displayImage(picView,
                        news.getPic(),
                        news.getPic()
                                .getUrlBySize(ScreenUtil.dipToPx(60), ImageUrlBuilder.PicType.DYNAMIC),
                        R.drawable.img_default, ScreenUtil.dipToPx(60), ScreenUtil.dipToPx(60));
            }
        }
    }
}
