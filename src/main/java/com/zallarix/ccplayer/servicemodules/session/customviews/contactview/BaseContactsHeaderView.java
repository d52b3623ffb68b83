/*
 * Builds the top of the contacts list with two fixed entries, group chat and chat room, each an
 * icon and label in the same row layout. The constructor inflates and wires both entries. onClick
 * is empty here, so subclasses decide what a tap does. setViewLayoutParams resizes the entry
 * icons.
 */
package com.zallarix.ccplayer.servicemodules.session.customviews.contactview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zallarix.lib.showlargeimage.showimage.ScreenUtil;
import com.zallarix.widget.HeadImageView;
import com.jiajiu.yxdm.R;

/**
 * 通讯录头部: 群聊与聊天室入口
 */
public class BaseContactsHeaderView extends LinearLayout implements View.OnClickListener {

    private int openFrom;

    protected View headerView;

    protected View groupHeadView;
    protected View roomHeadView;

    public BaseContactsHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Runs from the constructor, so an override of initViews or inflateLayout sees subclass
        // fields not yet initialized.
        initViews(context);
    }

    protected void initViews(Context context) {
        setOrientation(VERTICAL);

        View view = inflateLayout(context);
        View groupView = view.findViewById(R.id.group_view);
        groupHeadView = groupView.findViewById(R.id.headRl);
        ((HeadImageView) groupView.findViewById(R.id.imageview)).setImageResource(R.drawable.contact_list_group);
        ((TextView) groupView.findViewById(R.id.textview)).setText(R.string.group_chat);

        View roomView = view.findViewById(R.id.group_room_view);
        roomHeadView = roomView.findViewById(R.id.headRl);
        ((HeadImageView) roomView.findViewById(R.id.imageview)).setImageResource(R.drawable.contact_list_chat);
        ((TextView) roomView.findViewById(R.id.textview)).setText(R.string.chat_room);

        groupView.setOnClickListener(this);
        roomView.setOnClickListener(this);

    }

    protected View inflateLayout(Context context) {
        // Inflating with this as root attaches the layout and returns this view, so the lookups in
        // initViews search the whole header.
        return LayoutInflater.from(context).inflate(R.layout.base_contacts_header_view, this);
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * 设置打开通信录的来源
     */
    public void setOpenFrom(int openFrom) {
        this.openFrom = openFrom;
    }

    /**
     * The square side is 45dp, or 1.25 times that when largeHead is true. At a density of 1 that
     * gives 45 or 56 pixels (56.25 truncated).
     */
    public void setViewLayoutParams(boolean largeHead) {
        int viewWidth = ScreenUtil.dipToPx(45);
        int largeWidth = (int) (viewWidth * 1.25f);

        if (groupHeadView != null) {
            groupHeadView.getLayoutParams().width = largeHead ? largeWidth : viewWidth;
            groupHeadView.getLayoutParams().height = largeHead ? largeWidth : viewWidth;

        }
        if (roomHeadView != null) {
            roomHeadView.getLayoutParams().width = largeHead ? largeWidth : viewWidth;
            roomHeadView.getLayoutParams().height = largeHead ? largeWidth : viewWidth;
        }

        // headerView is not assigned in this class, and the null checks skip any view a subclass
        // has not set.
        if (headerView != null) {
            headerView.getLayoutParams().width = largeHead ? largeWidth : viewWidth;
            headerView.getLayoutParams().height = largeHead ? largeWidth : viewWidth;
        }
    }
}
