/*
 * Feeds a ListView of RecommendData rows in four layouts: a small thumbnail row, a large picture
 * row, a three-picture row and a banner-style special-topic row. getItemViewType picks the layout
 * from the item's type and mode. That same number drives both inflateItemView and createHolder, so
 * a recycled view always comes back with the holder class that matches its layout. BaseItemHolder
 * binds the title, read state, time, super-admin read count and comment count shared by the first
 * three layouts, and each subclass adds its pictures on top. TitlePicHolder replaces the shared
 * binding entirely.
 */
package com.zallarix.ccplayer.servicemodules.informationspecial.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zallarix.ccplayer.app.AppContext;
import com.zallarix.ccplayer.base.BaseListAdapter;
import com.zallarix.ccplayer.cache.CommonDataManager;
import com.zallarix.ccplayer.servicemodules.community.PostBarControlUtil;
import com.zallarix.ccplayer.servicemodules.home.models.RecommendData;
import com.zallarix.lib.showlargeimage.showimage.ScreenUtil;
import com.zallarix.util.AgreementTextUtil;
import com.zallarix.util.ImageUrlBuilder;
import com.zallarix.util.TimeUtils;
import com.zallarix.widget.ScaleImageView;
import com.jiajiu.yxdm.R;

import java.util.List;

public class InformationSpecialAdapter extends BaseListAdapter<RecommendData> {

    public InformationSpecialAdapter(Context context, List<RecommendData> items) {
        super(context, items);
    }

    @Override
    public int getItemViewType(int position) {
        // Type 11 is checked before mode, so a special-topic item always gets view type 3 whatever
        // its mode; every returned value lies in 0 to 3, the range getViewTypeCount allows.
        RecommendData item = list.get(position);
        if (item.getType() == 11)
            return 3;// 专题跳转
        switch (item.getMode()) {
            case 2:
                return 1;// 大图
            case 3:
                return 2;// 3小图
            case 4:
                return 3;
            default:
                return 0;
        }
    }

    /**
     * Takes a view type from getItemViewType, not a list position; type 0 and any unknown value
     * fall back to the small-thumbnail layout.
     */
    private View inflateItemView(int pos, ViewGroup parent) {
        View convertView;
        switch (pos) {
            case 1:
                convertView = LayoutInflater.from(context).inflate(R.layout.item_youxin_big, parent, false);
                break;
            case 2:
                convertView = LayoutInflater.from(context).inflate(R.layout.item_youxin_three, parent, false);
                break;
            case 3:
                convertView = LayoutInflater.from(context).inflate(R.layout.item_information_special, parent, false);
                break;
            default:
                convertView = LayoutInflater.from(context).inflate(R.layout.item_youxin, parent, false);
                break;
        }

        return convertView;
    }

    @Override
    public int getViewTypeCount() {
        // Must stay equal to the number of distinct values getItemViewType can return, or ListView
        // recycling would hand a row a view of the wrong layout.
        return 4;
    }

    // 复用 ListView 的 item view 与 Holder
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BaseItemHolder holder = null;
        if (convertView == null) {
            // The layout and the holder are both chosen from the same view type; on reuse ListView
            // hands back a view of the same type, so the tag cast below matches the layout.
            convertView = inflateItemView(getItemViewType(position), parent);
            holder = createHolder(getItemViewType(position));
            holder.bindViews(convertView);
            convertView.setTag(holder);
        } else {
            holder = (BaseItemHolder) convertView.getTag();
        }
        // Binding runs on every call, including for reused views, so each holder must overwrite
        // all state it shows.
        holder.bindData(position);
        return convertView;
    }

    private class SinglePicHolder extends BaseItemHolder {
        private ImageView picView;
        private int width;
        private int height;
        private ScaleImageView videoIcon;

        private boolean isLarge = false;

        /**
         * View type 0 gets a fixed 120 by 80 dp thumbnail; type 1 spans the screen minus 12 dp on
         * each side.
         */
        SinglePicHolder(int pos) {
            super();

            if (pos == 0) {
                width = ScreenUtil.dipToPx(120);
                height = ScreenUtil.dipToPx(80);
            } else {
                isLarge = true;
                width = ScreenUtil.getMinScreenSize() - ScreenUtil.dipToPx(12) * 2;
                // Height is half the width (168:336); at 1080 px width and density 3 this gives
                // 1008 by 504 px.
                height = width * ScreenUtil.dipToPx(168) / ScreenUtil.dipToPx(336);
            }
        }

        @Override
        public void bindViews(View convertView) {
            super.bindViews(convertView);
            picView = (ImageView) convertView.findViewById(R.id.pic_tv);
            // Only the large layout is resized in code; the small one keeps the size from its XML.
            if (isLarge) {
                picView.getLayoutParams().width = width;
                picView.getLayoutParams().height = height;
            }
            videoIcon = (ScaleImageView) convertView.findViewById(R.id.video_iv);
            if (isLarge) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) videoIcon.getLayoutParams();
                // Top margin is half of what remains of the picture height after 58 dp, e.g. a 504
                // px picture at density 3 gives (504 − 174) / 2 = 165 px.
                layoutParams.topMargin = (height - ScreenUtil.dipToPx(58)) / 2;
            } else {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) videoIcon.getLayoutParams();
                // For the 120 dp thumbnail the right margin is (120 − 32) / 2 = 44 dp.
                layoutParams.rightMargin = (width - ScreenUtil.dipToPx(32)) / 2;
            }
        }

        @Override
        public void bindData(int pos) {
            super.bindData(pos);
            RecommendData item = getItem(pos);
            if (item != null) {
                // Only a getAVideo() value of 1 shows the video icon; any other value hides it,
                // which also clears an icon left by a previous item on a reused row.
                if (item.getAVideo() == 1) {
                    videoIcon.setVisibility(View.VISIBLE);
                } else {
                    videoIcon.setVisibility(View.GONE);
                }

                // 加载图片
                ImageUrlBuilder.displayImage(picView, item.getPicUrl(), item.getPicUrl().getUrl(), R.drawable.bg_artical,
                        width, height);
            }
        }
    }

    private class ThreePicHolder extends BaseItemHolder {
        private ImageView firstPic;
        private ImageView secondPic;
        private ImageView thirdPic;

        /**
         * sblp is one object shared by the first picture and the third picture's container, so
         * both always get the same size.
         */
        LinearLayout.LayoutParams sblp ;// 左右布局参数
        LinearLayout.LayoutParams cblp ;// 中间布局参数
        private View thirdView;
        private ImageView[] picViews = new ImageView[3];
        /**
         * Three equal columns after 36 dp of margins; at 1080 px and density 3 each is (1080 −
         * 108) / 3 = 324 px wide and 324 × 216 / 321 = 218 px high.
         */
        int itemWidth = (ScreenUtil.getMinScreenSize() - ScreenUtil.dipToPx(36)) / 3;
        int itemHeight = itemWidth * ScreenUtil.dipToPx(72) / ScreenUtil.dipToPx(107);

        private ThreePicHolder() {
            super();
             sblp = new LinearLayout.LayoutParams(itemWidth,
                    itemHeight);
             cblp = new LinearLayout.LayoutParams(itemWidth, itemHeight);
        }

        @Override
        public void bindViews(View convertView) {
            super.bindViews(convertView);
            firstPic = (ImageView) convertView.findViewById(R.id.pic_tv_st);
            firstPic.setLayoutParams(sblp);
            picViews[0] = firstPic;
            secondPic = (ImageView) convertView.findViewById(R.id.pic_tv_ed);

            // The 6 dp margins on each side of the middle picture form the gaps between the
            // columns.
            cblp.setMargins(ScreenUtil.dipToPx(6), 0, ScreenUtil.dipToPx(6), 0);
            secondPic.setLayoutParams(cblp);
            picViews[1] = secondPic;
            thirdPic = (ImageView) convertView.findViewById(R.id.pic_tv_rt);
            thirdView = convertView.findViewById(R.id.third_view);
            thirdView.setLayoutParams(sblp);
            picViews[2] = thirdPic;
        }


        @Override
        public void bindData(int pos) {
            super.bindData(pos);
            RecommendData item = getItem(pos);
            if (item != null) {
                for (int i = 0; i < picViews.length; i++) {
                    // Slots beyond the item's picture list get the placeholder drawable, e.g. with
                    // two URLs the third slot shows bg_artical instead of an image left from a
                    // recycled row.
                    if (i >= item.getPicUrlArrayList().size()) {
                        picViews[i].setImageResource(R.drawable.bg_artical);
                    } else {
                        ImageUrlBuilder.displayImage(picViews[i], item.getPicUrlArrayList().get(i),
                                item.getPicUrlArrayList().get(i).getUrl(), R.drawable.bg_artical,
                                itemWidth, itemHeight);
                    }
                }
            }

        }
    }

    /**
     * Used for view type 3; unlike the other holders it never calls the BaseItemHolder methods, so
     * the shared title, time and comment views are neither looked up nor bound here.
     */
    private class TitlePicHolder extends BaseItemHolder {
        private TextView titleView2;
        private TextView subTitleView;
        private ImageView picView;
        private View rootView;
        int imageWidth = ScreenUtil.getMinScreenSize();
        /**
         * Same 140:360 full-width ratio as the banner pages.
         */
        int imageHeight = imageWidth * ScreenUtil.dipToPx(140) / ScreenUtil.dipToPx(360);

        @Override
        public void bindViews(View convertView) {
            this.rootView = convertView;
            picView = (ImageView) convertView.findViewById(R.id.iv_pic);
            titleView2 = (TextView) convertView.findViewById(R.id.tv_title);
            subTitleView = (TextView) convertView.findViewById(R.id.tv_sub_title);
        }

        @Override
        public void bindData(int pos) {
            RecommendData item = getItem(pos);
            // rootView is set only in bindViews, so a holder bound before bindViews has run does
            // nothing.
            if (item == null || rootView == null) {
                return;
            }
            ImageUrlBuilder.displayImage(picView, item.getPicUrl(), item.getPicUrl().getUrlBySize(imageWidth, ImageUrlBuilder.PicType.DYNAMIC), R.drawable.bg_artical,
                    imageWidth, imageHeight);

            titleView2.setText(item.getTitle());
            //加入描述
            if (TextUtils.isEmpty(item.getContent())) {
                subTitleView.setVisibility(View.GONE);
            } else {
                subTitleView.setVisibility(View.VISIBLE);
                subTitleView.setText(item.getContent());
            }

            // Top padding is always 10 dp; the bottom gets 10 dp only when the item asks for it.
            rootView.setPadding(0, ScreenUtil.dipToPx(10), 0, item.getIsNeedPadding() ? ScreenUtil.dipToPx(10) : 0);
        }
    }


    // 公共属性
    public class BaseItemHolder {
        private TextView titleView;
        private TextView timeView;
        private View superView;
        private TextView superText;
        private View commentLayout;
        private TextView commentCountView;

        public void bindViews(View convertView) {
            titleView = (TextView) convertView.findViewById(R.id.content_tv);
            timeView = (TextView) convertView.findViewById(R.id.time_tv);
            superView = convertView.findViewById(R.id.super_view);
            superText = (TextView) convertView.findViewById(R.id.super_text);
            commentLayout = convertView.findViewById(R.id.comment_ly);
            commentCountView = (TextView) convertView.findViewById(R.id.comment_num_tv);
        }

        public void bindData(int pos) {
            RecommendData data = getItem(pos);
            if (data != null) {
                // 如果头条置顶加前缀
                if (data.getTop() > 0) {
                    SpannableStringBuilder stringBuilder = AgreementTextUtil.buildTopTitle(context, data.getTitle());
                    titleView.setText(stringBuilder);
                } else {
                    titleView.setText(data.getTitle());
                }
                // Titles whose id is in CommonDataManager's read set turn grey (#999999) and all
                // others dark (#333333); both branches set a colour, so a reused row never keeps
                // the previous item's state.
                if (CommonDataManager.getInstance().hasReadId(data.getId()))
                    titleView.setTextColor(Color.parseColor("#999999"));
                else
                    titleView.setTextColor(Color.parseColor("#333333"));

                timeView.setText(TimeUtils.formatDateOrMonthDay(data.getTime()));

                // The read-count badge shows only for super admin accounts and is hidden
                // otherwise.
                if (AppContext.getInstance().getAccount().isSuperAdmin()) {
                    superView.setVisibility(View.VISIBLE);
                    superText.setText(String.valueOf(data.getReadNum()));
                } else {
                    superView.setVisibility(View.GONE);
                }

                commentCountView.setText(PostBarControlUtil.favorCommentNumToString(data.getCommentCount()));
            }
        }

    }

    // 按 item view 类型创建对应的 Holder
    private BaseItemHolder createHolder(final int pos) {
        // Maps a view type to its holder: types 3 and 2 get their own classes, while 0, 1 or any
        // other value get SinglePicHolder, which uses the type to choose small or large sizing.
        switch (pos) {
            case 3:
                return new TitlePicHolder();
            case 2:
                return new ThreePicHolder();
            default:
                return new SinglePicHolder(pos);
        }
    }
}
