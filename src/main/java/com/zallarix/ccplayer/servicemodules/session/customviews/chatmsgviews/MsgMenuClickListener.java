/*
 * Routes a tap on a message's pop-up menu back to the owning MsgHeaderItemView by matching the
 * tapped row's label against localized strings.
 */
package com.zallarix.ccplayer.servicemodules.session.customviews.chatmsgviews;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.zallarix.util.AppInfoUtil;
import com.jiajiu.yxdm.R;

/**
 * 信息菜单点击监听器
 */
class MsgMenuClickListener implements AdapterView.OnItemClickListener {

    final MsgHeaderItemView owner;

    MsgMenuClickListener(MsgHeaderItemView owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id) {
        // The row view must be a TextView, and its label, not its position, picks the action. Any
        // label that matches none of the four strings falls through to onCancelWhisper.
        String str = ((TextView) view).getText().toString();
        if (str.equals(AppInfoUtil.getString2(R.string.relay))) {
            owner.onRelayWhisper();
        } else if (str.equals(AppInfoUtil.getString2(R.string.copy))) {
            owner.onCopyWhisper();
        } else if (str.equals(AppInfoUtil.getString2(R.string.delete))) {
            owner.onDeleteWhisper();
        } else if (str.equals(AppInfoUtil.getString2(R.string.edit))) {
            owner.onEditWhisper();
        } else {
            owner.onCancelWhisper();
        }
    }
}
