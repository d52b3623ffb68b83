/*
 * Chat row for a location message. It shows a fixed 204x108dp picture as the content view, with a
 * single-line address strip along the picture's bottom, placed beside the avatar by the inherited
 * header layout. refresh creates both views through addContentViews, then bind writes the
 * location's desc into the strip through bindExtra, so bindExtra needs an earlier refresh. Tapping
 * the picture opens the place details screen with the location's latitude, longitude and
 * description.
 */
package com.zallarix.ccplayer.servicemodules.session.customviews.chatmsgviews;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zallarix.ccplayer.servicemodules.session.activities.BaseWhisperActivity;
import com.zallarix.ccplayer.servicemodules.session.activities.PlaceInfoActivity;
import com.zallarix.ccplayer.servicemodules.session.models.Whisper;
import com.zallarix.lib.showlargeimage.showimage.ScreenUtil;
import com.zallarix.widget.ScaleImageView;
import com.jiajiu.yxdm.R;

public class MsgLocationItemView extends MsgHeaderItemView {
    private ScaleImageView imageView;
    private TextView addressView;

    public MsgLocationItemView(Context context) {
        super(context);
    }

    public MsgLocationItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Both views are built here so they exist before the parent adds the state view and runs
     * layoutContent; each builder runs only once.
     */
    @Override
    protected void addContentViews() {
        createImageView();
        createAddressView();
    }

    @Override
    public void bindExtra() {
        addressView.setText(whisper.getLocation().desc);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        // Only the picture, which has id_content, is handled here; header and name taps are
        // already handled by super.onClick. startPresenter is called on the activity before the
        // place screen starts.
        if (id == R.id.id_content) {
            BaseWhisperActivity activity = (BaseWhisperActivity) getContext();
            activity.startPresenter();
            final Whisper.LocationMsg location = whisper.getLocation();
            activity.startActivity(PlaceInfoActivity.createIntent(activity, location.lat, location
                    .lon, location.desc));
        }
    }

    @Override
    protected void layoutContent() {
        super.layoutContent();
        final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imageView
                .getLayoutParams();
        // The picture sits beside the avatar on the side chosen by sentByMe, and below the name for
        // story whispers.
        addHeaderRules(layoutParams);
    }

    /**
     * The picture itself serves as the bubble, so the sent or received look is set by swapping its
     * image rather than a background.
     */
    @Override
    protected void updateBackground() {
        if (sentByMe) {
            imageView.setImageResource(R.drawable.chat_mrwz_img_my);
        } else {
            imageView.setImageResource(R.drawable.chat_mrwz_img_others);
        }
    }

    /**
     * Built once, both clickable and long-clickable. Its id id_content is what canLongClick,
     * addHeaderRules and the state view rules look for.
     */
    private void createImageView() {
        if (imageView == null) {
            imageView = new ScaleImageView(getContext());
            imageView.setId(R.id.id_content);
            imageView.setOnClickListener(this);
            imageView.setOnLongClickListener(this);
            imageView.setCornerRadius(0f);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ScreenUtil
                    .dipToPx(204), ScreenUtil.dipToPx(108));
            addView(imageView, layoutParams);
        }
    }

    /**
     * The 26dp strip is aligned to the picture's bottom, left and right edges, with a 7dp margin
     * on one side, and long addresses are cut with an ellipsis at the end.
     */
    private void createAddressView() {
        if (addressView == null) {
            addressView = new TextView(getContext());
            addressView.setId(R.id.id_textview);
            addressView.setTextColor(ContextCompat.getColor(getContext(), R.color.pure_white));
            addressView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtil.dipToPx(12));
            addressView.setBackgroundResource(R.drawable.wz_mcbj);
            addressView.setAlpha(0.6f);
            addressView.setGravity(Gravity.CENTER_VERTICAL);
            addressView.setSingleLine(true);
            addressView.setEllipsize(TextUtils.TruncateAt.END);
            addressView.setPadding(ScreenUtil.dipToPx(10), 0, ScreenUtil.dipToPx(10), 0);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ScreenUtil
                    .dipToPx(197), ScreenUtil.dipToPx(26));
            layoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.id_content);
            layoutParams.addRule(RelativeLayout.ALIGN_LEFT, R.id.id_content);
            layoutParams.addRule(RelativeLayout.ALIGN_RIGHT, R.id.id_content);
            // sentByMe is read when the view is created, so a reused view keeps the margin side of
            // its first bind.
            if (sentByMe) {
                layoutParams.leftMargin = 0;
                layoutParams.rightMargin = ScreenUtil.dipToPx(7);
            } else {
                layoutParams.leftMargin = ScreenUtil.dipToPx(7);
                layoutParams.rightMargin = 0;
            }
            addView(addressView, layoutParams);
        }
    }
}
