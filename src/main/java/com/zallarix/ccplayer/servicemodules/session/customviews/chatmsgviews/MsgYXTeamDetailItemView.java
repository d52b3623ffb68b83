/*
 * Renders a team notification as a chat bubble beside the avatar, with a title, an optional detail
 * line and key/value rows whose number is fixed by the layout. addContentViews inflates the bubble
 * once and caches its rows. bindExtra fills them from the whisper's YXTeamMsg on each bind.
 * onClick turns a tap on a clickable detail into opening a web page, a post or a trends detail
 * screen.
 */
package com.zallarix.ccplayer.servicemodules.session.customviews.chatmsgviews;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zallarix.ccplayer.servicemodules.community.activities.WebSubjectArticleActivity;
import com.zallarix.ccplayer.servicemodules.me.activities.WebActivity;
import com.zallarix.ccplayer.servicemodules.session.models.YXTeamMsg;
import com.zallarix.ccplayer.servicemodules.trends.activities.TrendsDetailActivity;
import com.zallarix.lib.showlargeimage.showimage.ScreenUtil;
import com.jiajiu.yxdm.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 团队通知消息(带头像)
 */
public class MsgYXTeamDetailItemView extends MsgHeaderItemView {

    private View contentView;

    private TextView titleView;
    private TextView detailView;

    private List<LinearLayout> otherRows = new ArrayList<>(3);

    private int bubblePadding = ScreenUtil.dipToPx(10);

    public MsgYXTeamDetailItemView(Context context) {
        super(context);
    }

    public MsgYXTeamDetailItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void addContentViews() {
        // Guarded so repeated calls reuse the inflated bubble and its cached rows instead of
        // adding another child.
        if(contentView == null) {
            contentView = LayoutInflater.from(getContext()).inflate(R.layout.item_whisper_yxteam_msg, this, false);
            contentView.setId(R.id.id_content);
            addView(contentView);

            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) contentView.getLayoutParams();
            layoutParams.rightMargin = ScreenUtil.dipToPx(20);
            layoutParams.width = LayoutParams.MATCH_PARENT;
            layoutParams.height = LayoutParams.WRAP_CONTENT;
            addHeaderRules(layoutParams);

            titleView = (TextView) contentView.findViewById(R.id.title_tv);
            detailView = (TextView) contentView.findViewById(R.id.show_detail_tv);

            // 首尾子视图之外的每一行都是一个键值对
            LinearLayout rootLayout = (LinearLayout) contentView.findViewById(R.id.root_content);
            int size = rootLayout.getChildCount();
            // Skips the first and last children of root_content, so with five children indexes 1
            // to 3 become three rows. Each row is read later as a key TextView followed by a value
            // TextView.
            for(int i=1; i<size-1; i++) {
                otherRows.add((LinearLayout) rootLayout.getChildAt(i));
            }
        }
    }

    @Override
    protected void layoutContent() {
        super.layoutContent();
        // Set after super.layoutContent() returns, so these width, height, margin and header rules
        // are the last values assigned.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) contentView.getLayoutParams();
        layoutParams.width = LayoutParams.MATCH_PARENT;
        layoutParams.height = LayoutParams.WRAP_CONTENT;
        layoutParams.rightMargin = ScreenUtil.dipToPx(20);
        addHeaderRules(layoutParams);
    }

    @Override
    protected void updateBackground() {
        if(sentByMe) {
            contentView.setBackgroundResource(R.drawable.bubble_my);
        } else {
            contentView.setBackgroundResource(R.drawable.bubble_others);
        }
    }

    @Override
    protected void bindExtra() {
        super.bindExtra();
        if(stateLayout != null) {
            stateLayout.setVisibility(View.GONE);
        }

        // 气泡尖角一侧留出更大的内边距
        if(sentByMe) {
            // With the 10dp base, the tail side gets 17dp (1.7 times, truncated to int). That is
            // the right side for own messages and the left side for others.
            contentView.setPadding(bubblePadding, bubblePadding, (int) (bubblePadding * 1.7f), bubblePadding);

        } else {
            int left = (int) (bubblePadding * 1.7f);
            contentView.setPadding(left, bubblePadding, bubblePadding, bubblePadding);
        }

        YXTeamMsg message = whisper.getYXTeamMsg();

        titleView.setText(message.getTitle());
        String detailText = message.getDetailText();
        // The text is still set when empty, but hiding the view keeps an empty line from taking
        // space.
        if(TextUtils.isEmpty(detailText)) {
            detailView.setVisibility(View.GONE);
        } else {
            detailView.setVisibility(View.VISIBLE);
        }
        detailView.setText(detailText);
        // Only a clickable detail makes this view the bubble's click listener. The listener is
        // cleared otherwise, so a view rebound to a non-clickable message drops an earlier one.
        if(message.isShowDetailTV()) {
            contentView.findViewById(R.id.root_content).setOnClickListener(this);
            detailView.setTextColor(ContextCompat.getColor(getContext(), R.color.url_color));
        } else {
            contentView.findViewById(R.id.root_content).setOnClickListener(null);
            detailView.setTextColor(ContextCompat.getColor(getContext(), R.color.cl_large_text));
        }

        List<YXTeamMsg.OtherDisplayText> displayTexts = message.getOtherDisplayTexts();
        int size = otherRows.size();
        for(int i=0; i<size; i++) {
            LinearLayout tmp = otherRows.get(i);
            // Rows past the number of display texts are hidden, and texts past the number of rows
            // are not shown. For example, three rows with two texts leave the third row gone.
            if(i >= displayTexts.size()) {
                tmp.setVisibility(View.GONE);
            } else {
                tmp.setVisibility(View.VISIBLE);
                TextView keyView = (TextView) tmp.getChildAt(0);
                TextView valueView = (TextView) tmp.getChildAt(1);

                YXTeamMsg.OtherDisplayText displayText = displayTexts.get(i);
                keyView.setText(displayText.key);
                valueView.setText(displayText.value);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Base click handling runs first for every tap; navigation below happens only for a
        // clickable detail tapped on root_content.
        super.onClick(v);

        YXTeamMsg message = whisper.getYXTeamMsg();
        if(message.isShowDetailTV()) {
            switch (v.getId()) {
                case R.id.root_content:
                    YXTeamMsg.Detail detail = message.getDetail();
                    if(detail.isOpenUrl()) {
                        WebActivity.open(getContext(), detail.targetContent);
                    } else if(detail.isSwitchToPost()) {
                        // For posts and circles, targetContent must parse as an int, or
                        // Integer.valueOf throws NumberFormatException. A detail matching none of
                        // the three types does nothing.
                        WebSubjectArticleActivity.startToMe(getContext(), Integer.valueOf(detail.targetContent), 0 , 0, 0);
                    } else if(detail.isSwitchToCircle()) {
                        TrendsDetailActivity.startIfLoggedIn(getContext(), Integer.valueOf(detail.targetContent));
                    }
                    break;
            }
        }
    }
}
