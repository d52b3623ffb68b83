/*
 * Supplies grid cells for a list of heroes, sized so that three fit across the screen. getView
 * inflates a cell once, keeps a HeroViewHolder in its tag, and rebinds that holder for each
 * position. Binding fills the image, the name, a type badge from the first topic tag, a colored
 * tag label, an update-time or intro line, and the order views. The constructor's tagId and
 * listType steer which tag and which text are chosen.
 */
package com.zallarix.ccplayer.servicemodules.allheroes.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zallarix.ccplayer.base.BaseListAdapter;
import com.zallarix.ccplayer.servicemodules.allheroes.model.Hero;
import com.zallarix.ccplayer.servicemodules.allheroes.model.HeroTag;
import com.zallarix.lib.showlargeimage.showimage.ScreenUtil;
import com.zallarix.util.AppLogger;
import com.zallarix.util.ImageUrlBuilder;
import com.zallarix.util.TimeUtils;
import com.zallarix.util.TintUtils;
import com.jiajiu.yxdm.R;

import java.util.List;

public class HeroAdapter extends BaseListAdapter<Hero> {

    /**
     * The 44 dp is subtracted before splitting the width into three columns. For example, a 1080
     * px screen at density 3 gives (1080 - 132) / 3 = 316 px.
     */
    private static int itemWidth = (ScreenUtil.getScreenWidth() - ScreenUtil.dp2px(44.0F)) / 3;
    /**
     * Keeps a 22:30 width-to-height ratio using integer math: 316 * 30 / 22 = 9480 / 22 = 430 px.
     */
    private static int itemHeight = itemWidth * 30 / 22;

    /**
     * The tag id that bindTags prefers for the label when listType is positive.
     */
    private int tagId;

    /**
     * Selects the binding modes. A value above 0 enables the tagId lookup in bindTags, and -3 lets
     * a hero's intro replace the update-time line.
     */
    private int listType;

    public HeroAdapter(Context context, List<Hero> list,int tagId,int listType) {
        super(context, list);
        this.tagId = tagId;
        this.listType = listType;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HeroViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_hero, parent, false);
            // The width is applied only when a cell is first inflated; recycled cells keep the
            // width set at that step.
            ViewGroup.LayoutParams layoutParams = convertView.getLayoutParams();
            layoutParams.width = itemWidth;
            convertView.setLayoutParams(layoutParams);
            holder = new HeroViewHolder();
            holder.bindViews(convertView);
            convertView.setTag(holder);
        } else {
            holder = (HeroViewHolder) convertView.getTag();
        }
        holder.bind(list.get(position));
        return convertView;
    }

    private class HeroViewHolder {
        private ImageView image;
        private TextView typeText;
        private ImageView typeRectangle;
        private TextView nameText;
        private TextView updateTimeText;
        private TextView tagText;
        private ImageView cornerImage;
        private TextView orderText;

        private void bindViews(View convertView) {
            image = (ImageView) convertView.findViewById(R.id.hero_iv);
            typeText = (TextView) convertView.findViewById(R.id.hero_type_tv);
            typeRectangle = (ImageView) convertView.findViewById(R.id.hero_type_rectangle_iv);
            nameText = (TextView) convertView.findViewById(R.id.hero_tv);
            updateTimeText = (TextView) convertView.findViewById(R.id.update_time_tv);
            tagText = (TextView) convertView.findViewById(R.id.tag_tv);
            cornerImage = (ImageView) convertView.findViewById(R.id.order_corner_iv);
            orderText = (TextView) convertView.findViewById(R.id.order_tv);

            // Only the image gets the computed height; the cell width is set in getView.
            ViewGroup.LayoutParams layoutParams = image.getLayoutParams();
            layoutParams.height = itemHeight;
            image.setLayoutParams(layoutParams);
        }

        public void bind(Hero hero) {
            ImageUrlBuilder.displayImage(image, hero.getTopicImgPicUrl(), hero.getTopicImgUrl(), R.drawable.lose_img, itemWidth, itemHeight);
            nameText.setText(hero.getName());
            bindTags(hero);
            bindTypeTag(hero);
            bindUpdateTime(hero);
            bindOrder(hero);
        }

        public void bindTypeTag(Hero hero) {
            // An empty topic tag list hides both badge views, which also hides a badge left
            // visible by a recycled cell.
            if (hero == null || hero.getTopicTagList().isEmpty()){
                typeText.setVisibility(View.GONE);
                typeRectangle.setVisibility(View.GONE);
                return;
            } else {
                typeText.setVisibility(View.VISIBLE);
                typeRectangle.setVisibility(View.VISIBLE);
            }
            // Only the first topic tag is shown. Its color string, such as "#FF8800", goes through
            // Color.parseColor. An unparseable string throws IllegalArgumentException, which is
            // caught here so the name still shows.
            HeroTag tag = hero.getTopicTagList().get(0);
            typeText.setText(tag.getName());
            try {
                int color = Color.parseColor(tag.getColor());
                typeText.setBackgroundColor(color);
                TintUtils.setImageTint(context, typeRectangle, R.drawable.shape_rectangle, color, null, null, null);
            } catch (IllegalArgumentException e) {
                AppLogger.debugWithStack("HomeActivity", e);
            }
        }

        public void bindTags(Hero hero) {
            if (hero == null || hero.getHeroTagList().isEmpty()){
                tagText.setVisibility(View.GONE);
                return;
            } else {
                tagText.setVisibility(View.VISIBLE);
            }
            HeroTag tag = null;
            // With listType 0 or below, or when no tag's id equals tagId, the first hero tag is
            // used. For example, tagId 7 with tags whose ids are 3 and 7 selects the second tag.
            if (listType > 0) {
                for (int i = 0, size = hero.getHeroTagList().size(); i < size; i++) {
                    if (hero.getHeroTagList().get(i).getId() == tagId) {
                        tag = hero.getHeroTagList().get(i);
                        break;
                    }
                }
            }
            if (tag == null) {
                tag = hero.getHeroTagList().get(0);
            }
            int radius = ScreenUtil.dp2px(2.0F);
            GradientDrawable drawable = new GradientDrawable();
            drawable.setCornerRadius(radius);
            try {
                int color = Color.parseColor(tag.getColor());
                drawable.setColor(color);
            } catch (IllegalArgumentException e) {
                AppLogger.debugWithStack("HomeActivity", e);
            }
            // The rounded background is registered only for the unselected state, so a selected
            // label matches no state and draws no background.
            StateListDrawable stateListDrawable = new StateListDrawable();
            stateListDrawable.addState(new int[]{-android.R.attr.state_selected}, drawable);
            tagText.setBackground(stateListDrawable);
            tagText.setText(tag.getName());
        }

        public void bindUpdateTime(Hero hero) {
            // With listType -3, a non-empty intro replaces the update-time line.
            if (listType == -3) {
                if (TextUtils.isEmpty(hero.getIntro())) {
                    // getUpdateTime is divided by 1000 and truncated to int before formatting, so
                    // 90500 becomes 90; the appended text reads "updated".
                    updateTimeText.setText(TimeUtils.formatElapsedAgo((int)(hero.getUpdateTime() / 1000)) + "更新");
                } else {
                    updateTimeText.setText(hero.getIntro());
                }
            } else {
                updateTimeText.setText(TimeUtils.formatElapsedAgo((int)(hero.getUpdateTime() / 1000)) + "更新");
            }
        }

        /**
         * Both order views are hidden on every path; only with listType -3 and a non-empty top
         * value is the order text also set.
         */
        public void bindOrder(Hero hero) {
            if (listType == -3) {
                if (TextUtils.isEmpty(hero.getTop())) {
                    orderText.setVisibility(View.GONE);
                    cornerImage.setVisibility(View.GONE);
                } else {
                    orderText.setText(hero.getTop());
                    orderText.setVisibility(View.GONE);
                    cornerImage.setVisibility(View.GONE);
                }
            } else {
                orderText.setVisibility(View.GONE);
                cornerImage.setVisibility(View.GONE);
            }
        }
    }
}
