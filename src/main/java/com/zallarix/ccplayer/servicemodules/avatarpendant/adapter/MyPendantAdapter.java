/*
 * Lists the pendants the user owns. getView reuses recycled rows and keeps a view holder in each
 * row's tag. bind draws each entry: an id of zero or less shows the account avatar, and any other
 * id shows the pendant image. Each bound row gets a MyPendantClickListener, which reports the id
 * to the listener and records the clicked pendant as selectedPendant. selectedPendant is also set
 * whenever a bound item is flagged selected, so it follows the last such row drawn or clicked, and
 * clearSelection resets it.
 */
package com.zallarix.ccplayer.servicemodules.avatarpendant.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zallarix.ccplayer.app.AppContext;
import com.zallarix.ccplayer.base.BaseListAdapter;
import com.zallarix.ccplayer.servicemodules.avatarpendant.models.AvatarPendant;
import com.zallarix.ccplayer.servicemodules.avatarpendant.models.MyPendant;
import com.zallarix.widget.AvatarPendantView;
import com.jiajiu.yxdm.R;

import java.util.List;

/**
 * "我的"头像挂件的适配器
 */
public class MyPendantAdapter extends BaseListAdapter<MyPendant> {
    /**
     * Written by bind and by MyPendantClickListener, which can reach it because the field is
     * package-private. Only rows that have been drawn or clicked can set it.
     */
    MyPendant selectedPendant;
    /**
     * May be null. The click listener checks for null before calling it.
     */
    OnMyPendantChosenListener listener;

    public MyPendantAdapter(Context context, List<MyPendant> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MyPendantViewHolder viewHolder;
        // A layout is inflated only when there is no recycled row. A reused row already carries
        // its holder in its tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_choose_avatar_pendant, parent, false);
            viewHolder = new MyPendantViewHolder();
            viewHolder.bindViews(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (MyPendantViewHolder) convertView.getTag();
        }
        // A null entry makes bind do nothing, so a recycled row keeps the content it showed
        // before.
        viewHolder.bind(list.get(position));
        return convertView;
    }

    public MyPendant getSelectedPendant() {
        return selectedPendant;
    }

    /**
     * Drops only the reference. The items' isSelected flags and the row backgrounds stay as they
     * are.
     */
    public void clearSelection() {
        selectedPendant = null;
    }

    public interface OnMyPendantChosenListener {
        /**
         * Receives the id, so an id of zero or less means the account-avatar row was chosen.
         */
        void onPendantChosen(int id);
    }

    public void setOnPendantChosenListener(OnMyPendantChosenListener listener) {
        this.listener = listener;
    }

    class MyPendantViewHolder {
        private View itemView;
        private AvatarPendantView headView;
        private TextView nameView;

        private MyPendantViewHolder() {}

        private void bindViews(View itemView) {
            this.itemView = itemView;
            headView = (AvatarPendantView) itemView.findViewById(R.id.headIv);
            nameView = (TextView) itemView.findViewById(R.id.nameTv);
        }

        private void bind(final MyPendant pendant) {
            if (pendant != null) {
                AvatarPendant avatarPendant = new AvatarPendant();
                // id 不大于 0 时显示账号头像
                if (pendant.getId() <= 0) {
                    // The URL is set only when it is non-empty. Otherwise AvatarPendant keeps its
                    // default URL.
                    if (!TextUtils.isEmpty(AppContext.getInstance().getAccount().getAvatar())) {
                        avatarPendant.setAvatarUrl(AppContext.getInstance().getAccount().getAvatar());
                    }
                    headView.setAvatarPendant(avatarPendant, true, 0, false);
                } else {
                    if (!TextUtils.isEmpty(pendant.getImageUrl())) {
                        avatarPendant.setPendantUrl(pendant.getImageUrl());
                    }
                    headView.setAvatarPendant(avatarPendant, false, 0, true);
                }
                nameView.setText(pendant.getTitle());
                // A new listener is made on every bind, so a recycled row reports the pendant it
                // shows now and not the one it showed before.
                itemView.setOnClickListener(new MyPendantClickListener(MyPendantAdapter.this, this, pendant));
                // The background is set on every bind, so a recycled row does not keep the
                // previous row's highlight.
                itemView.setBackgroundResource(pendant.isSelected() ? R.drawable.bg_pendant : R.color.white);
                if (pendant.isSelected()) {
                    selectedPendant = pendant;
                }
            }
        }
    }
}
