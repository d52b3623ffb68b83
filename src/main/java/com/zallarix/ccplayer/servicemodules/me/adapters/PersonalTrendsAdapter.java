/*
 * List adapter for a user's personal trends page. When hasHeader is set, row 0 is an add-picture
 * cell and every trend sits one row lower. Trends of types 2 to 6 use a link layout bound by
 * LinkViewHolder, and the rest use a picture layout bound by TrendsViewHolder. Each row gets a
 * month and day header, worked out against the previous row's time with one Calendar held by the
 * adapter, so the date helpers set its time before every read. A click on the add-picture cell
 * goes through LoginCheckClickListener to the owning fragment.
 */
package com.zallarix.ccplayer.servicemodules.me.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zallarix.ccplayer.app.AppContext;
import com.zallarix.ccplayer.base.BaseListAdapter;
import com.zallarix.ccplayer.servicemodules.trends.customviews.DynamicGridImageView;
import com.zallarix.ccplayer.servicemodules.trends.fragments.PersonalTrendsFragment;
import com.zallarix.ccplayer.servicemodules.trends.models.Trends;
import com.zallarix.ccplayer.servicemodules.trends.models.TrendsLink;
import com.zallarix.ccplayer.servicemodules.trends.models.TrendsLinkStrategy;
import com.zallarix.lib.showlargeimage.showimage.ScreenUtil;
import com.zallarix.util.ImageUrlBuilder;
import com.jiajiu.yxdm.R;

import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * 个人动态页adapter
 */
public class PersonalTrendsAdapter extends BaseListAdapter<Trends> {

    /**
     * When true, position 0 is the add-picture cell, trends show their access icon, and the first
     * real trend's date is compared with the current time.
     */
    private boolean hasHeader = true;

    /**
     * Makes the first getCount call report zero rows; every later call reports the real count.
     */
    private boolean initialLoad = true;

    /**
     * Mutable and used by every holder's date helpers, which each set its time before reading
     * fields from it.
     */
    Calendar calendar;

    public PersonalTrendsAdapter(Context context, List<Trends> trends, boolean hasHeader, PersonalTrendsFragment fragment) {
        super(context, trends);
        this.hasHeader = hasHeader;
        this.fragment = fragment;
        calendar = AppContext.getInstance().getCalendar();
    }

    @Override
    public Trends getItem(int position) {
        return getTrends(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * 获取对应位置的trends对象
     */
    public Trends getTrends(int index) {
        // With a header, index 0 maps to null (the add-picture cell) and index 3 to list.get(2);
        // without one, indexes map straight through.
        if (hasHeader) {
            return index == 0 ? null : list.get(index - 1);
        } else {
            return list.get(index);
        }
    }

    @Override
    public int getCount() {
        int count = 0;
        // Only the very first call returns 0; after that, 4 trends give 5 rows with a header and 4
        // without one.
        if (initialLoad) {
            initialLoad = false;
        } else {
            count = hasHeader ? (list.size() + 1) : list.size();
        }
        return count;
    }


    @Override
    public int getItemViewType(int position) {
        // The add-picture cell (null trend) is reported as type 1, the same as trends of type 1,
        // so both share the picture layout and TrendsViewHolder.
        Trends t = getTrends(position);
        //添加图片的按钮封装为一个规定好的type
        return t == null ? 1 : t.getTrendsType();
    }

    @Override
    public int getViewTypeCount() {
        // Seven types allow view type values 0 to 6.
        return 6 + 1;
    }

    /**
     * Owning fragment; LoginCheckClickListener reaches it through the holder to start adding a
     * picture.
     */
    PersonalTrendsFragment fragment;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int viewType = getItemViewType(position);
        TrendsViewHolder holder;
        if (convertView == null) {
            // Types 2 to 6 carry a link and get the link layout and LinkViewHolder; every other
            // type, including the add-picture cell, gets the picture layout.
            if (viewType == 3 || viewType == 2
                    || viewType == 4
                    || viewType == 5 || viewType == 6) {
                convertView = View.inflate(parent.getContext(), R.layout.item_personal_trends_links, null);
                holder = new LinkViewHolder();
            } else {
                convertView = View.inflate(parent.getContext(), R.layout.item_personal_trends_trends, null);
                holder = new TrendsViewHolder();
            }
            holder.initViews(position, convertView, parent);
            convertView.setTag(holder);
        } else {
            if (viewType == 3 || viewType == 2
                    || viewType == 4
                    || viewType == 5 || viewType == 6) {
                // The tag is cast according to view type, which relies on the list recycling only
                // views of the same type.
                holder = (LinkViewHolder) convertView.getTag();
            } else {
                holder = (TrendsViewHolder) convertView.getTag();
            }
        }
        // bindView does the shared layout work and calls the overridable bindPictures and
        // bindTrends; bindExtra runs after it as a hook that is empty in both holders.
        holder.bindView(position, convertView, parent);
        holder.bindExtra(position, convertView, parent);
        return convertView;
    }

    class TrendsViewHolder {
        /**
         * Exposes the adapter to LoginCheckClickListener, which only receives the holder.
         */
        final PersonalTrendsAdapter adapter = PersonalTrendsAdapter.this;
        TextView titleView;
        TextView monthView;
        TextView dayView;
        TextView countView;
        ImageView accessIcon;
        View picContainer;
        FrameLayout imageContainer;
        FrameLayout contentView;
        private Drawable transparentDrawable; //透明的前景
        private Drawable selectorDrawable; //点击效果的前景

        public void initViews(int position, View convertView, ViewGroup parent) {
            monthView = (TextView) convertView.findViewById(R.id.tv_month);
            dayView = (TextView) convertView.findViewById(R.id.tv_day);
            titleView = (TextView) convertView.findViewById(R.id.tv_first);
            accessIcon = (ImageView) convertView.findViewById(R.id.trends_privacy_picture);
            countView = (TextView) convertView.findViewById(R.id.tv_second);
            picContainer = convertView.findViewById(R.id.ly_personal_trends_pic);

            contentView = (FrameLayout) convertView.findViewById(R.id.content_view);
            imageContainer = (FrameLayout) convertView.findViewById(R.id.image_view);

            // Both foregrounds are made once per holder and swapped in bindView to turn the press
            // effect off or on.
            transparentDrawable = new ColorDrawable(Color.TRANSPARENT);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                selectorDrawable = ContextCompat.getDrawable(context, R.drawable.fg_select);
            } else {
                selectorDrawable = ContextCompat.getDrawable(context, R.drawable.fg_select);
            }
        }

        public void bindView(int position, View convertView, ViewGroup parent) {
            Trends trends = getTrends(position);
            // The access icon starts hidden on every bind; bindTrends shows it again only when the
            // adapter has a header.
            accessIcon.setVisibility(View.GONE);
            if (trends == null) {
                ((DynamicGridImageView) picContainer).setTurnDark(false);
            }
            // Runs before the text binding; LinkViewHolder replaces it with a no-op.
            bindPictures(trends);

            // Resets the 14dp title size because a recycled add-picture cell may have been
            // enlarged to 16dp in the empty state below.
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtil.dipToPx(14));
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) contentView.getLayoutParams();

            if (trends != null) {
                int type = trends.getTrendsType();
                // The press foreground is dropped only for a non-link trend with no text; link
                // trends and trends with content keep it.
                if (TextUtils.isEmpty(trends.getContent()) && type != 3 && type != 2
                        && type != 4
                        && type != 5 && type != 6) {
                    contentView.setForeground(transparentDrawable);
                } else {
                    contentView.setForeground(selectorDrawable);
                }
                bindDateHeader(position, convertView, parent);
                bindTrends(trends);
            } else { //添加图片的View
                contentView.setForeground(transparentDrawable);
                // With no trends, the cell hides the date labels and shows a prompt with a 12dp
                // left margin; otherwise it shows today's date header and shifts the content 63dp
                // right.
                if (list.size() < 1) { //个人动态为空的时候显示
                    dayView.setVisibility(View.GONE);
                    monthView.setVisibility(View.GONE);
                    titleView.setText("发布一张照片来记录你的游戏生活吧~");
                    titleView.setBackgroundResource(R.color.transparent);
                    titleView.setVisibility(View.VISIBLE);
                    params.leftMargin = ScreenUtil.dipToPx(12);
                    titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtil.dipToPx(16));
                    int padding = ScreenUtil.dipToPx(5);
                    titleView.setPadding(0, padding, 0, padding);
                } else {
                    dayView.setVisibility(View.VISIBLE);
                    monthView.setVisibility(View.VISIBLE);
                    bindDateHeader(0, convertView, parent);
                    titleView.setVisibility(View.GONE);
                    params.leftMargin = ScreenUtil.dipToPx(63);

                }

            }
        }

        protected void bindTrends(Trends trends) {

            int padding = ScreenUtil.dipToPx(5);
            // Title padding is 10dp left and right and 5dp top and bottom, replacing the
            // empty-state padding a recycled cell may carry.
            titleView.setPadding(padding * 2, padding, padding * 2, padding);
            if (hasHeader) {
                accessIcon.setVisibility(View.VISIBLE);
                setAccessIcon(accessIcon, trends.getAccess());
            }
            if (!TextUtils.isEmpty(trends.getContent())) {
                // 展示内容
                titleView.setText(trends.getContentSpannableString((Activity) context, ContextCompat.getColor(context, R.color.game_hub_blue)));
                titleView.setVisibility(View.VISIBLE);
            } else {
                titleView.setVisibility(View.GONE);
            }
        }

        protected void bindPictures(Trends trends) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) imageContainer.getLayoutParams();
            // Three cases: the add-picture cell shows a 25dp camera icon in a tappable 81dp box, a
            // trend with no pictures collapses the area to zero size, and a trend with pictures
            // gets the grid and a picture count.
            if (trends == null || trends.getPictures().isEmpty()) {
                if (trends == null) {
                    imageContainer.setOnClickListener(addPicListener);
                    picContainer.setBackgroundResource(R.color.bg_trends_pic);
                    int iconWidth = ScreenUtil.dipToPx(25);
                    int iconHeight = ScreenUtil.dipToPx(25);
                    ((DynamicGridImageView) picContainer).showSingleImage(R.drawable.list_xiangce_camera, iconWidth, iconHeight);

                    layoutPicArea(params, View.VISIBLE);
                } else {
                    layoutPicArea(params, View.INVISIBLE);
                }
                countView.setVisibility(View.GONE);
            } else {
                // Turns off clickability, so a view recycled from the add-picture cell no longer
                // handles taps on this area.
                imageContainer.setClickable(false);
                picContainer.setBackgroundResource(R.color.transparent);
                ((DynamicGridImageView) picContainer).setTurnDark(false);
                layoutPicArea(params, View.VISIBLE);
                countView.setVisibility(View.VISIBLE);
                // With 3 pictures the count reads 共3张.
                countView.setText(String.format(Locale.getDefault(), "共%d张", trends.getPictures().size()));
                ((DynamicGridImageView) picContainer).setData(trends.getPictures(), trends.getUid(), trends.getSendStatus());

            }
        }

        private void layoutPicArea(RelativeLayout.LayoutParams params, int visibility) {

            // Only View.INVISIBLE collapses the area to 0 by 0 with no right margin; any other
            // value gives an 81dp square with a 10dp right margin.
            picContainer.setVisibility(visibility);
            if (visibility == View.INVISIBLE) {
                params.height = 0;
                params.width = 0;
                params.rightMargin = 0;
            } else {
                params.height = ScreenUtil.dipToPx(81);
                params.width = params.height;
                params.rightMargin = ScreenUtil.dipToPx(10);
            }
        }


        /**
         * Each holder has its own listener pointing back at that holder.
         */
        private View.OnClickListener addPicListener = new LoginCheckClickListener(this);

        public void bindExtra(int position, View convertView, ViewGroup parent) {
        }


        /**
         * Access types 1 and 2 pick their icons; any other value hides the icon.
         */
        protected void setAccessIcon(ImageView view, int accessType) {
            switch (accessType) {
                case 1:
                    view.setImageResource(R.drawable.dynamic_bf);
                    break;
                case 2:
                    view.setImageResource(R.drawable.dynamic_zj);
                    break;
                default:
                    view.setVisibility(View.GONE);
                    break;
            }
        }

        private void bindDateHeader(int position, View v, ViewGroup p) {
            // Row 0 is compared with now: with a header it shows the current month and today,
            // otherwise the first trend's month and how far its day is from today.
            if (position == 0) {
                monthView.setVisibility(View.VISIBLE);
                if (hasHeader) {
                    setMonthText(System.currentTimeMillis());
                    setDayText(System.currentTimeMillis(), System.currentTimeMillis());
                } else {
                    Trends trends = getTrends(position);
                    setMonthText(trends.getTime());
                    setDayText(System.currentTimeMillis(), trends.getTime());
                }
                setTopPadding(v, 0);
            } else {
                // Other rows are compared with the row above, or with now for the first trend
                // under a header; the month label shows only when the year or month changed, and
                // the day label only when the date changed.
                long prev;
                if (position == 1 && hasHeader) {
                    prev = System.currentTimeMillis();
                } else {
                    prev = getTrends(position - 1).getTime();
                }
                long curr = getTrends(position).getTime();
                int monthDiff = monthDiff(prev, curr);
                int dayDiff = dayDiff(prev, curr);
                if (monthDiff == 0) {
                    monthView.setVisibility(View.GONE);
                    setTopPadding(v, ScreenUtil.dipToPx(10));
                } else {
                    monthView.setVisibility(View.VISIBLE);
                    setMonthText(curr);
                    setTopPadding(v, ScreenUtil.dipToPx(20));
                }
                // This check runs after the month check, so its padding is the one left on the
                // row: 10dp for a same-day row and 20dp otherwise, halved to 5dp or 10dp by
                // setTopPadding.
                if (dayDiff == 0) {
                    setTopPadding(v, ScreenUtil.dipToPx(10));
                    dayView.setVisibility(View.GONE);
                } else {
                    setTopPadding(v, ScreenUtil.dipToPx(20));
                    // The day label is relative to now, not to the row above.
                    setDayText(System.currentTimeMillis(), curr);
                }
            }
        }

        /**
         * Sets the shared calendar to time and maps its zero-based month to a Chinese month name.
         */
        private void setMonthText(long time) {
            calendar.setTimeInMillis(time);
            switch (calendar.get(Calendar.MONTH)) {
                case Calendar.JANUARY:
                    monthView.setText("一月");
                    break;
                case Calendar.FEBRUARY:
                    monthView.setText("二月");
                    break;
                case Calendar.MARCH:
                    monthView.setText("三月");
                    break;
                case Calendar.APRIL:
                    monthView.setText("四月");
                    break;
                case Calendar.MAY:
                    monthView.setText("五月");
                    break;
                case Calendar.JUNE:
                    monthView.setText("六月");
                    break;
                case Calendar.JULY:
                    monthView.setText("七月");
                    break;
                case Calendar.AUGUST:
                    monthView.setText("八月");
                    break;
                case Calendar.SEPTEMBER:
                    monthView.setText("九月");
                    break;
                case Calendar.OCTOBER:
                    monthView.setText("十月");
                    break;
                case Calendar.NOVEMBER:
                    monthView.setText("十一月");
                    break;
                case Calendar.DECEMBER:
                    monthView.setText("十二月");
                    break;
            }
        }

        private void setDayText(long current, long time) {
            dayView.setVisibility(View.VISIBLE);
            // Within the same month, a difference of 0, 1 or 2 days gives today, yesterday or the
            // day before; anything else, including a date in another month (where dayDiff gives
            // -1), shows the day of month with two digits, so 7 becomes 07 and 28 stays 28.
            int dayDiff = dayDiff(current, time);
            if (dayDiff == 0) {
                dayView.setText("今天");
            } else if (dayDiff == 1) {
                dayView.setText("昨天");
            } else if (dayDiff == 2) {
                dayView.setText("前天");
            } else {
                calendar.setTimeInMillis(time);
                int day = calendar.get(Calendar.DAY_OF_MONTH);
                if (day < 10) {
                    dayView.setText(String.format("0%d", day));
                } else {
                    dayView.setText(String.valueOf(day));
                }
            }
        }

        private void setTopPadding(View v, int paddingTop) {
            // Only the top is padded, and by half the given value, so 20dp becomes 10dp; the other
            // sides are reset to 0.
            v.setPadding(0, paddingTop / 2, 0, 0);
        }

        /**
         * Returns the day-of-month difference only when both times share year and month, otherwise
         * -1, so March 5 against March 3 gives 2 but March 1 against February 28 gives -1.
         */
        private int dayDiff(long current, long time) {
            calendar.setTimeInMillis(current);
            int year1 = calendar.get(Calendar.YEAR);
            int month1 = calendar.get(Calendar.MONTH);
            int day1 = calendar.get(Calendar.DAY_OF_MONTH);
            calendar.setTimeInMillis(time);
            int year2 = calendar.get(Calendar.YEAR);
            int month2 = calendar.get(Calendar.MONTH);
            int day2 = calendar.get(Calendar.DAY_OF_MONTH);
            if (year1 == year2 && month1 == month2) {
                return day1 - day2;
            } else {
                return -1;
            }
        }

        /**
         * Returns the month difference within one year and -1 across years, so only an identical
         * year and month give 0.
         */
        private int monthDiff(long current, long time) {
            calendar.setTimeInMillis(current);
            int year1 = calendar.get(Calendar.YEAR);
            int month1 = calendar.get(Calendar.MONTH);
            calendar.setTimeInMillis(time);
            int year2 = calendar.get(Calendar.YEAR);
            int month2 = calendar.get(Calendar.MONTH);

            if (year1 == year2) {
                return month1 - month2;
            } else {
                return -1;
            }
        }
    }

    //带有链接的动态
    class LinkViewHolder extends TrendsViewHolder {


        LinkViewHolder() {
            super();
        }

        /**
         * Left empty so the picture grid, camera icon and count text are not set up for link rows.
         */
        @Override
        protected void bindPictures(Trends trends) {

        }

        @Override
        public void bindExtra(int position, View convertView, ViewGroup parent) {
            super.bindExtra(position, convertView, parent);
        }

        @Override
        protected void bindTrends(Trends trends) {
            // Nothing is rebound when the trend has no link.
            TrendsLink trendsLink = trends.getTrendsLink();
            if (trendsLink != null) {
                if (trendsLink instanceof TrendsLinkStrategy) {
                    titleView.setMaxLines(1);
                } else {
                    titleView.setMaxLines(2);
                }
                // This runs after the branch above, so the title ends up limited to 2 lines either
                // way.
                titleView.setMaxLines(2);
                // 展示标题
                if (TextUtils.isEmpty(trends.getContent())) {
                    titleView.setVisibility(View.GONE);
                } else {
                    titleView.setVisibility(View.VISIBLE);
                }
                // Text is set even when the view is hidden; the count view is reused to show the
                // link's title.
                titleView.setText(trends.getContent());
                if (TextUtils.isEmpty(trendsLink.getTitle())) {
                    countView.setVisibility(View.GONE);
                } else {
                    countView.setVisibility(View.VISIBLE);
                }
                countView.setText(trendsLink.getTitle());
                if (hasHeader) {
                    accessIcon.setVisibility(View.VISIBLE);
                    setAccessIcon(accessIcon, trends.getAccess());
                }
                // The link's picture is shown 36dp square in the pic container, which must be an
                // ImageView in the link layout.
                String thumbPicUrl = trendsLink.getPicUrl().getUrlBySize(
                        ScreenUtil.dipToPx(36), ImageUrlBuilder.PicType.GONGLIE);
                ImageUrlBuilder.displayImage((ImageView) picContainer, trendsLink.getPicUrl(), thumbPicUrl,
                        R.drawable.img_default, ScreenUtil.dipToPx(36), ScreenUtil.dipToPx(36));
            }
        }
    }
}
