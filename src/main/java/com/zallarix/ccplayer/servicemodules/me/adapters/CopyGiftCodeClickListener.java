/*
 * Keeps the holder and gift captured at bind time and, on tap, asks that holder to copy this
 * gift's code to the clipboard.
 */
package com.zallarix.ccplayer.servicemodules.me.adapters;

import android.view.View;

import com.zallarix.ccplayer.servicemodules.me.models.GameGift;

class CopyGiftCodeClickListener implements View.OnClickListener {
    final MyGiftAdapter.GiftViewHolder holder;
    final GameGift gift;

    CopyGiftCodeClickListener(MyGiftAdapter.GiftViewHolder giftViewHolder, GameGift gameGift) {
        holder = giftViewHolder;
        gift = gameGift;
    }

    @Override
    public void onClick(View v) {
        holder.copyToClipboard(gift.getGiftCode());
    }
}
