package com.zallarix.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jiajiu.yxdm.R;
import com.zallarix.ccplayer.servicemodules.login.models.User;

/**
 * The head of a user's page: a zoomable background image (R.id.zoom_view) with the user's avatar,
 * name and declaration over it. A tap on the avatar goes to the click listener.
 */
public class NewUserHeadView extends FrameLayout {

    private final AvatarPendantView avatarView;
    private final TextView nameView;
    private final TextView manifestoView;

    public NewUserHeadView(Context context) {
        this(context, null);
    }

    public NewUserHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        ImageView zoomView = new ImageView(context);
        zoomView.setId(R.id.zoom_view);
        zoomView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        zoomView.setBackgroundColor(0xFF23B36F);
        addView(zoomView, new LayoutParams(LayoutParams.MATCH_PARENT, (int) (220 * density)));
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        column.setGravity(Gravity.CENTER_HORIZONTAL);
        avatarView = new AvatarPendantView(context);
        avatarView.setId(R.id.userHeadIv);
        avatarView.setSize((int) (70 * density));
        column.addView(avatarView);
        nameView = new TextView(context);
        nameView.setTextColor(Color.WHITE);
        nameView.setTextSize(16);
        column.addView(nameView);
        manifestoView = new TextView(context);
        manifestoView.setTextColor(Color.WHITE);
        column.addView(manifestoView);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        lp.bottomMargin = (int) (20 * density);
        addView(column, lp);
    }

    public void bindUser(User user) {
        avatarView.setData(user);
        nameView.setText(user.getUserName());
        manifestoView.setText(user.getManifesto());
    }

    public void setClick(View.OnClickListener listener) {
        avatarView.setOnClickListener(listener);
    }
}
