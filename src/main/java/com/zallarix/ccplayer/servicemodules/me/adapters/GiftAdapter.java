/*
 * Lists game gifts. setGifts, appendGifts and updateGift replace, extend or patch the backing
 * list, and each one that changes the list notifies the view. Each row shows the game icon, game
 * name, gift name, remaining count and a state label whose text and color come from the gift's
 * code, expiry and remainder. Row views are recycled through a holder in the tag, and the icon is
 * reloaded only when the game image string differs from the one last tagged on the image view.
 */
package com.zallarix.ccplayer.servicemodules.me.adapters;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zallarix.ccplayer.base.BaseListAdapter;
import com.zallarix.ccplayer.servicemodules.me.models.GameGift;
import com.zallarix.lib.showlargeimage.showimage.ScreenUtil;
import com.zallarix.util.ImageUrlBuilder;
import com.zallarix.util.ListUtil;
import com.zallarix.widget.HeadImageView;
import com.jiajiu.yxdm.R;

import java.util.List;

/**
 * Gift adpater.
 */
public class GiftAdapter extends BaseListAdapter<GameGift> {
    /**
     * Red marks a claimed gift; gray marks an expired or exhausted gift.
     */
    private int redColor = Color.parseColor("#E52E2E");
    private int grayColor = Color.parseColor("#BBBBBB");

    public GiftAdapter(Context context, List<GameGift> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GiftViewHolder holder = null;
        if (null == convertView) {
            convertView = LayoutInflater.from(context).inflate(R.layout.gift_center_item, null, false);
            holder = new GiftViewHolder();
            holder.bindViews(convertView);
            convertView.setTag(holder);
        } else {
            holder = (GiftViewHolder) convertView.getTag();
        }

        holder.bindPosition(position);
        return convertView;
    }

    public void setGifts(List<GameGift> gifts) {
        // Replaces all contents. gifts must be non-null here, unlike in appendGifts, which returns
        // early on null or empty input without a refresh.
        if (!list.isEmpty()) {
            list.clear();
        }
        list.addAll(gifts);
        notifyDataSetChanged();
    }

    public void appendGifts(List<GameGift> gifts) {
        if (null == gifts || gifts.isEmpty()) {
            return;
        }

        list.addAll(gifts);
        notifyDataSetChanged();
    }

    public void updateGift(GameGift gift) {
        // Finds the entry through GameGift.equals and swaps in the new object. A gift not in the
        // list leaves everything unchanged and skips the refresh.
        int inx = list.indexOf(gift);
        if (-1 == inx) {
            return;
        }

        list.set(inx, gift);
        notifyDataSetChanged();
    }

    public GameGift getGift(int position) {
        return ListUtil.getItem(list, position);
    }

    /**
     * Holder.
     */
    private class GiftViewHolder {
        private HeadImageView gameImage;
        private TextView gameName;
        private TextView giftName;
        private TextView remainder;
        private TextView state;

        public void bindViews(View convertView) {
            gameImage = (HeadImageView) convertView.findViewById(R.id.game_img);
            gameName = (TextView) convertView.findViewById(R.id.game_name);
            giftName = (TextView) convertView.findViewById(R.id.gift_name);
            remainder = (TextView) convertView.findViewById(R.id.gift_remainder);
            state = (TextView) convertView.findViewById(R.id.gift_state);
        }

        public void bindPosition(int position) {
            GameGift gameGift = list.get(position);
            // The tag holds the game image string last loaded into this view, so a recycled row
            // for the same game skips reloading. The comparison uses getGameImg, while loading
            // uses getIconPicUrl and getIconInitUrl.
            String url = (String) gameImage.getTag();
            if (null == url || !url.equals(gameGift.getGameImg())) {
                int width = ScreenUtil.dipToPx(55);
                int height = ScreenUtil.dipToPx(55);
                ImageUrlBuilder.displayImage(gameImage, gameGift.getIconPicUrl(), gameGift.getIconInitUrl(), R.drawable.img_default, width, height);
                gameImage.setTag(gameGift.getGameImg());
            }
            gameName.setText(gameGift.getGameName());
            giftName.setText(gameGift.getName());
            remainder.setText(String.valueOf(gameGift.getRemainder()));

            String stateText = "";
            int color = 0;
            // Checks run in priority order: a gift code or the has-code flag means claimed, then
            // overdue, then none left. For example, a claimed gift with remainder 0 still shows
            // "已领取" in red.
            if (!TextUtils.isEmpty(gameGift.getGiftCode()) || gameGift.getHasGiftCode()) {
                stateText = "已领取";
                color = redColor;
            } else if (gameGift.isOverdue()) {
                stateText = "已过期";
                color = grayColor;
            } else if (gameGift.getRemainder() <= 0) {
                stateText = "已领完";
                color = grayColor;
            }

            state.setText(stateText);
            state.setTextColor(color);
        }
    }
}
