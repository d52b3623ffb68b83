/*
 * Binds red-envelope record rows (title, content text and an avatar with pendant) into a list, and
 * opens a user's profile when the name or avatar in a row is tapped. Click listeners are attached
 * once per created view holder in onViewHolderCreated. bindRecord then runs for every bound row
 * and stores that row's User as a view tag keyed by the view's own id. handleOnClick reads that
 * tag back, so a tap on a recycled row follows the most recent bind.
 */
package com.zallarix.ccplayer.servicemodules.redenvelopes.adapter;

import android.content.Context;
import android.view.View;

import com.adapter.base.list.ListAdapterBase;
import com.adapter.base.list.ViewHolder;
import com.zallarix.ccplayer.servicemodules.login.models.User;
import com.zallarix.ccplayer.servicemodules.redenvelopes.models.RedEnvelopesRecordList;
import com.zallarix.ccplayer.servicemodules.visituserdetail.views.VisitUserDetailActivity;
import com.zallarix.widget.AvatarPendantView;
import com.jiajiu.yxdm.R;

import java.util.List;

public class RedEnvelopesRecordAdapter extends ListAdapterBase<RedEnvelopesRecordList.RedEnvelopesRecord> {

    public RedEnvelopesRecordAdapter(Context context, int resLayoutId,
                                     List<RedEnvelopesRecordList.RedEnvelopesRecord> data) {
        super(context, resLayoutId, data);
    }

    @Override
    protected void convert(ViewHolder hldr, RedEnvelopesRecordList.RedEnvelopesRecord redEnvelopesRecord, int position) {
        bindRecord(hldr, redEnvelopesRecord, position);
    }

    @Override
    public void onViewHolderCreated(ViewHolder holder, View convertView) {
        // The adapter itself is the listener, and clicks reach handleOnClick, which dispatches on
        // the view id.
        holder.setOnClickListener(R.id.nameTv, this);
        AvatarPendantView avatarView = (AvatarPendantView) holder.getView(R.id.headIv);
        avatarView.setPendantEnabled(true);
        avatarView.setOnClickListener(this);
    }

    protected void bindRecord(ViewHolder holder, RedEnvelopesRecordList.RedEnvelopesRecord redEnvelopesRecord, int position) {
        holder.setText(R.id.nameTv, redEnvelopesRecord.getTitle());
        holder.setText(R.id.contentTv, redEnvelopesRecord.getContent());
        AvatarPendantView avatarPendantView = (AvatarPendantView) holder.getView(R.id.headIv);
        avatarPendantView.setData(redEnvelopesRecord.getUser());
        // The tag key equals the view id so handleOnClick can fetch it with v.getTag(v.getId()).
        // The name and the avatar carry the same User.
        holder.setTag(R.id.nameTv, R.id.nameTv, redEnvelopesRecord.getUser());
        holder.setTag(R.id.headIv, R.id.headIv, redEnvelopesRecord.getUser());
    }

    @Override
    protected void handleOnClick(View v) {
        switch (v.getId()) {
            case R.id.nameTv:
            case R.id.headIv: {
                Object obj = v.getTag(v.getId());
                // The instanceof check skips a view whose tag is null or holds anything other than
                // a User.
                if (obj instanceof User) {
                    User user = (User) obj;
                    VisitUserDetailActivity.startWithProfile(mContext, user.getUid(), user.getUserName(),
                            user.getAvatar());
                }
                break;
            }
        }
    }

}
