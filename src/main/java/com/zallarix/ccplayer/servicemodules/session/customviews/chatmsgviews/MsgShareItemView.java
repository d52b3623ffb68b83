/*
 * Shows a shared-content chat message as a fixed-width card with an icon, a title and a content
 * line. addContentViews inflates the card once. bindExtra fills it from the message's ShareMsg and
 * pads it on the bubble's pointed side. A click on the card or on its content text opens the
 * shared item, either as an article screen for share type 2 or as a web page for every other type.
 */
package com.zallarix.ccplayer.servicemodules.session.customviews.chatmsgviews;

import android.content.Context;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zallarix.ccplayer.servicemodules.community.activities.WebSubjectArticleActivity;
import com.zallarix.ccplayer.servicemodules.emoji.EmotionManager;
import com.zallarix.ccplayer.servicemodules.me.activities.WebActivity;
import com.zallarix.ccplayer.servicemodules.session.activities.BaseWhisperActivity;
import com.zallarix.ccplayer.servicemodules.shares.ShareMsg;
import com.zallarix.lib.showlargeimage.showimage.DisplayUtil;
import com.zallarix.util.ImageUrlBuilder;
import com.zallarix.util.ImageUrlBuilder.PicType;
import com.zallarix.widget.ScaleImageView;
import com.jiajiu.yxdm.R;

public class MsgShareItemView extends MsgHeaderItemView {
    private RelativeLayout contentLayout;
    private ScaleImageView headImage;
    private TextView titleView;
    private TextView contentView;
    /**
     * Icon size in pixels, fixed when the view is constructed and used both for the image request
     * and for the display size.
     */
    private int headSize = DisplayUtil.dipToPx(52);

    public MsgShareItemView(Context context) {
        super(context);
    }

    public MsgShareItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void addContentViews() {
        if (contentLayout == null) {
            contentLayout = (RelativeLayout) LayoutInflater.from(getContext())
                    .inflate(R.layout.item_whisper_share, this, false);
            contentLayout.setId(R.id.id_content);
            contentLayout.setOnClickListener(this);
            contentLayout.setOnLongClickListener(this);
            addView(contentLayout);

            LayoutParams params = (LayoutParams) contentLayout.getLayoutParams();
            // The card is always 224dp wide, whatever the text length.
            params.width = DisplayUtil.dipToPx(224);

            headImage = (ScaleImageView) contentLayout.findViewById(R.id.share_head_iv);
            headImage.setCornerRadius(DisplayUtil.dipToPxFloat(4));
            titleView = (TextView) contentLayout.findViewById(R.id.share_title_tv);
            contentView = (TextView) contentLayout.findViewById(R.id.share_content_tv);
            contentView.setMovementMethod(LinkMovementMethod.getInstance());
            // The content text gets its own click listener, so onClick must accept its id as well
            // as the card's.
            contentView.setOnClickListener(this);
        }
    }

    @Override
    public void bindExtra() {
        int smallPadding = DisplayUtil.dipToPx(10);
        int largePadding = DisplayUtil.dipToPx(17.5f);

        // The wider 17.5dp padding sits on the side where the bubble points: right for sent
        // messages, left for received ones.
        if (sentByMe) {
            contentLayout.setPadding(smallPadding, smallPadding, largePadding, smallPadding);
        } else {
            contentLayout.setPadding(largePadding, smallPadding, smallPadding, smallPadding);
        }

        ShareMsg shareMsg = whisper.getShareMsg();

        // With no content, the title is moved into the content view and the title view is hidden,
        // so the single line still shows.
        if (TextUtils.isEmpty(shareMsg.content)) {
            titleView.setVisibility(View.GONE);
            contentView.setText(EmotionManager.buildSpannableDefault(shareMsg.title, true));
        } else {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(EmotionManager.buildSpannableDefault(shareMsg.title, true));
            contentView.setText(EmotionManager.buildSpannableDefault(shareMsg.content, true));
        }

        // Share type 5 falls back to a different placeholder icon from all other types.
        int defaultIcon = shareMsg.type == 5 ? R.drawable.found_cover_bg : R.drawable.img_default;

        ImageUrlBuilder.displayImage(headImage, shareMsg.getIconUrl(),
                shareMsg.getIconUrl().getUrlBySize(headSize, PicType.HEADER), defaultIcon, headSize, headSize);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();

        if (id == contentLayout.getId() || id == contentView.getId()) {
            BaseWhisperActivity whisperActivity = (BaseWhisperActivity) getContext();
            // The cast requires the host context to be a BaseWhisperActivity.
            whisperActivity.startPresenter();

            ShareMsg shareMsg = whisper.getShareMsg();

            switch (shareMsg.type) {
                case 2:
                    // Only the share's typeId is passed; the three trailing arguments are always
                    // 0.
                    WebSubjectArticleActivity.startToMe(whisperActivity, shareMsg.typeId,0,0,0);
                    break;

                default:
                    WebActivity.open(whisperActivity, shareMsg.url, shareMsg.title);
                    break;
            }
        }
    }

    @Override
    protected void layoutContent() {
        super.layoutContent();

        RelativeLayout.LayoutParams layoutParams = (LayoutParams) contentLayout.getLayoutParams();
        addHeaderRules(layoutParams);
    }

    @Override
    protected void updateBackground() {
        if (sentByMe) {
            contentLayout.setBackgroundResource(R.drawable.bubble_my_mp);
        } else {
            contentLayout.setBackgroundResource(R.drawable.bubble_others);
        }
    }
}
