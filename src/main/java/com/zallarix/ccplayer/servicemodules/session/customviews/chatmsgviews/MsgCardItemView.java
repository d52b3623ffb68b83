/*
 * Shows a shared user card, with an avatar and pendant, a nickname and an account, inside a
 * fixed-width bubble, and opens that user's profile when tapped. addContentViews inflates the card
 * once, and bindExtra fills it from the bound message's CardMsg and sets padding by direction.
 * updateBackground picks the bubble drawable by sender, and layoutContent positions the card
 * through the header rules. bindExtra and onClick read whisper, so both depend on a message having
 * been bound first.
 */
package com.zallarix.ccplayer.servicemodules.session.customviews.chatmsgviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zallarix.ccplayer.servicemodules.PicUrl;
import com.zallarix.ccplayer.servicemodules.session.activities.BaseWhisperActivity;
import com.zallarix.ccplayer.servicemodules.session.models.Whisper;
import com.zallarix.ccplayer.servicemodules.visituserdetail.views.VisitUserDetailActivity;
import com.zallarix.lib.showlargeimage.showimage.ScreenUtil;
import com.zallarix.widget.AvatarPendantView;
import com.jiajiu.yxdm.R;

public class MsgCardItemView extends MsgHeaderItemView {

    private RelativeLayout cardLayout;
    private TextView nickView;
    private TextView accountView;
    private AvatarPendantView avatarView2;
    private int avatarSize = ScreenUtil.dipToPx(36f);

    public MsgCardItemView(Context context) {
        super(context);
    }

    public MsgCardItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void addContentViews() {
        // Guarded so repeated calls reuse the same inflated card; its child views are looked up
        // once here and kept in fields.
        if (cardLayout == null) {
            cardLayout = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.item_whisper_card, this, false);
            cardLayout.setId(R.id.id_content);
            // Both listeners are this view, and onClick matches on id_content, the id given to the
            // card here.
            cardLayout.setOnClickListener(this);
            cardLayout.setOnLongClickListener(this);
            addView(cardLayout);
            LayoutParams params = (LayoutParams) cardLayout.getLayoutParams();
            // Width fixed at 204 dp; the height keeps the value from the inflated layout.
            params.width = ScreenUtil.dipToPx(204f);
            avatarView2 = (AvatarPendantView) cardLayout.findViewById(R.id.card_image);
            nickView = (TextView) cardLayout.findViewById(R.id.card_nick);
            accountView = (TextView) cardLayout.findViewById(R.id.card_card);
        }
    }

    @Override
    public void bindExtra() {
        int padding = ScreenUtil.dipToPx(10f);
        int rightPadding = ScreenUtil.dipToPx(17.5f);
        // Own messages get 10 dp left and 17.5 dp right, and others get 17.5 dp left and 10 dp
        // right, so the rightPadding value lands on the left for received cards. Top and bottom
        // are always 10 dp.
        if (sentByMe) {
            cardLayout.setPadding(padding, padding, rightPadding, padding);
        } else {
            cardLayout.setPadding(rightPadding, padding, padding, padding);
        }
        Whisper.CardMsg cardMsg = whisper.getCardMsg();
        nickView.setText(cardMsg.nick);
        accountView.setText(cardMsg.yxaccount);

        PicUrl pendantUrl = cardMsg.getPendantPicUrl();
        // The pendant URL comes from the card data alongside the avatar URL; the remaining
        // arguments are fixed for every card.
        avatarView2.showAvatar(cardMsg.picUrl, pendantUrl, true, 0, true);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.id_content) {
            // The cast requires that this view was created with a BaseWhisperActivity as its
            // context; any other context throws ClassCastException. cardMsg.picUrl must also be
            // non-null for getUrl below.
            BaseWhisperActivity baseActivity = ((BaseWhisperActivity) getContext());
            baseActivity.startPresenter();
            Whisper.CardMsg cardMsg = whisper.getCardMsg();
            VisitUserDetailActivity.startWithProfile(baseActivity, cardMsg.uid, cardMsg.nick, cardMsg.picUrl.getUrl());
        }
    }

    @Override
    protected void layoutContent() {
        // Runs the superclass layout first, then passes the card's params to addHeaderRules.
        super.layoutContent();
        LayoutParams params = (LayoutParams) cardLayout.getLayoutParams();
        addHeaderRules(params);
    }

    @Override
    protected void updateBackground() {
        // The bubble drawable follows the sender: bubble_my_mp for own messages and bubble_others
        // otherwise.
        if (sentByMe) {
            cardLayout.setBackgroundResource(R.drawable.bubble_my_mp);
        } else {
            cardLayout.setBackgroundResource(R.drawable.bubble_others);
        }
    }
}
