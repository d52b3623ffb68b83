/*
 * Shows gifts as rows, each with a game image, the gift name, its code and a copy button. getView
 * inflates a row once, caches its GiftViewHolder in the view tag and rebinds it for each position;
 * bind reads the gift straight from the shared list. setGifts replaces the contents and addGifts
 * appends to them, and each refreshes the view. Tapping copy goes through
 * CopyGiftCodeClickListener back to the holder, which copies the code only when it is non-empty.
 */
package com.zallarix.ccplayer.servicemodules.me.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.zallarix.ccplayer.base.BaseListAdapter;
import com.zallarix.ccplayer.servicemodules.PicUrl;
import com.zallarix.ccplayer.servicemodules.me.models.GameGift;
import com.zallarix.lib.showlargeimage.showimage.ScreenUtil;
import com.zallarix.util.AppInfoUtil;
import com.zallarix.util.ClipboardUtil;
import com.zallarix.util.ImageUrlBuilder;
import com.zallarix.widget.ScaleImageView;
import com.jiajiu.yxdm.R;

import java.util.List;

/**
 * 我的礼包列表适配器
 */
public class MyGiftAdapter extends BaseListAdapter<GameGift> {

    public MyGiftAdapter(Context context, List<GameGift> gifts) {
        super(context, gifts);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GiftViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.my_gift_item, parent, false);
            holder = new GiftViewHolder();
            holder.bindViews(convertView);
            convertView.setTag(holder);
            // These settings are applied only at inflation, and recycled rows keep them.
            convertView.setFocusable(false);
            convertView.setClickable(false);
        } else {
            holder = (GiftViewHolder) convertView.getTag();
        }
        holder.bind(position);

        return convertView;
    }

    public void setGifts(List<GameGift> gifts) {
        // gifts must be non-null; an empty list still clears the data and refreshes the display.
        if (!list.isEmpty()) {
            list.clear();
        }
        list.addAll(gifts);
        notifyDataSetChanged();
    }

    public void addGifts(List<GameGift> gifts) {
        // Null or empty input is ignored, and then no refresh happens.
        if (gifts != null && !gifts.isEmpty()) {
            list.addAll(gifts);
            notifyDataSetChanged();
        }
    }

    public GameGift getGift(int position) {
        // Throws IndexOutOfBoundsException for a position outside the list.
        return list.get(position);
    }

    class GiftViewHolder {
        public ScaleImageView gameImage;
        public TextView nameView;
        public TextView codeView;
        public Button copyButton;

        private GiftViewHolder() {
        }

        public void bindViews(View convertView) {
            gameImage = (ScaleImageView) convertView.findViewById(R.id.game_img);
            gameImage.setCornerRadius(16);
            nameView = (TextView) convertView.findViewById(R.id.gift_name);
            codeView = (TextView) convertView.findViewById(R.id.gift_code);
            copyButton = (Button) convertView.findViewById(R.id.copy_gift_code_btn);
        }

        public void bind(int position) {
            final GameGift gift = list.get(position);
            PicUrl mPicUrl = new PicUrl(gift.getGameImg());
            // 55 dp in pixels is used both to choose the image URL size and as the display width
            // and height.
            int size = ScreenUtil.dipToPx(55);

            String defaultUrl = mPicUrl.getUrlBySize(size, ImageUrlBuilder.PicType.GONGLIE);
            ImageUrlBuilder.displayImage(gameImage, mPicUrl, defaultUrl, R.drawable.img_default, size, size);
            nameView.setText(gift.getName());
            codeView.setText(gift.getGiftCode());
            // A fresh listener on each bind makes a recycled row copy the gift it now shows.
            copyButton.setOnClickListener(new CopyGiftCodeClickListener(this, gift));
        }

        void copyToClipboard(String giftCode) {
            // A null or empty code is ignored, so nothing is copied.
            if (!TextUtils.isEmpty(giftCode)) {
                ClipboardUtil.copy(context, giftCode, AppInfoUtil.getString2(R.string.msg_copy_gif_code_success));
            }
        }
    }

}
