/*
 * Chat title bar: it replaces the base title view with a layout that holds the title text plus a
 * mute icon and an ear icon. initTitleView builds and tints these views once, and
 * setIconVisibility and setEarImageViewVisibility then show or hide the icons from integer status
 * codes.
 */
package com.zallarix.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zallarix.ccplayer.servicemodules.config.AppConfigManager;
import com.zallarix.lib.showlargeimage.showimage.ScreenUtil;
import com.zallarix.util.AppInfoUtil;
import com.zallarix.util.TintUtils;
import com.jiajiu.yxdm.R;

public class ChatTitleBar extends TitleBar {

    private View muteIcon;
    private View earIcon;

    public ChatTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChatTitleBar(Context context) {
        super(context);
    }

    @Override
    protected void initTitleView() {
        // The title view is built only once; later calls keep the existing one.
        if (titleView == null) {
            titleView = LayoutInflater.from(getContext()).inflate(R.layout.title_bar_chat_rightview, null);
            titleView.setId(R.id.id_titleBar_title_view);

            ViewGroup viewGroup = (ViewGroup) titleView;
            // Relies on the layout's child order: title text first, then the mute icon, then the
            // ear icon.
            titleTv = (TextView) viewGroup.getChildAt(0);
            muteIcon = viewGroup.getChildAt(1);
            earIcon = viewGroup.getChildAt(2);
            titleView.setPadding(0, 0, ScreenUtil.dipToPx(13.0f), 0);
            titleTv.setTextColor(AppConfigManager.getInstance().getTitleBarTextColor());
            // Both icons are tinted with the configured title-bar icon colour, with text_grey
            // passed as the last tint colour.
            TintUtils.setImageTint(getContext(), (ImageView) muteIcon, R.drawable.top_icon_jingyin, AppConfigManager.getInstance().getTitleBarIconColor(), null, null, AppInfoUtil.getColor(R.color.text_grey));
            TintUtils.setImageTint(getContext(), (ImageView) earIcon, R.drawable.top_icon_ear, AppConfigManager.getInstance().getTitleBarIconColor(), null, null, AppInfoUtil.getColor(R.color.text_grey));
        }
    }

    @Override
    protected void setupRightViews(TitleBarViewType titleBarViewType) {
        super.setupRightViews(titleBarViewType);
    }

    public void setIconVisibility(int smallBlackComm, int wholePeopleVoice) {
        // The mute icon shows only for the value 1; any other value hides it.
        if (smallBlackComm == 1) {
            muteIcon.setVisibility(VISIBLE);
        } else {
            muteIcon.setVisibility(GONE);
        }
        setEarImageViewVisibility(wholePeopleVoice);
    }

    public void setEarImageViewVisibility(int wholePeopleVoice) {
        // The ear icon shows only for the value 2; for example 0 or 1 hides it.
        if (wholePeopleVoice == 2) {
            earIcon.setVisibility(VISIBLE);
        } else {
            earIcon.setVisibility(GONE);
        }
    }


}
