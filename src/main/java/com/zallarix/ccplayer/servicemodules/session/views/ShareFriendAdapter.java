/*
 * List adapter that draws recent share contacts as avatar and nickname rows. Its first row is
 * fixed: it hides the avatar and shows a text entry for picking more contacts.
 */
package com.zallarix.ccplayer.servicemodules.session.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zallarix.ccplayer.base.BaseListAdapter;
import com.zallarix.ccplayer.servicemodules.session.models.ShareFriend;
import com.zallarix.widget.AvatarPendantView;
import com.jiajiu.yxdm.R;

import java.util.List;

/**
 * Recent contacts to share with. Row 0 is the entry that opens the full contact picker.
 */
public class ShareFriendAdapter extends BaseListAdapter<ShareFriend> {

    public ShareFriendAdapter(List<ShareFriend> list, Context context) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are reused when given, so each branch sets the avatar's visibility; a recycled
        // first row gets its avatar back.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_share_friend, parent, false);
        }
        AvatarPendantView avatar = (AvatarPendantView) convertView.findViewById(R.id.share_friend_avatar);
        TextView name = (TextView) convertView.findViewById(R.id.share_friend_name);
        // Position 0 always shows the more-contacts label, whatever item sits at index 0, so that
        // item is never drawn as a contact.
        if (position == 0) {
            avatar.setVisibility(View.GONE);
            name.setText("选择更多联系人");
        } else {
            ShareFriend friend = getItem(position);
            avatar.setVisibility(View.VISIBLE);
            avatar.setAvatar(friend.initPicUrl(friend.avatar), friend.vip);
            name.setText(friend.nick);
        }
        return convertView;
    }
}
