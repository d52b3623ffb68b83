/*
 * List adapter for followed games. Each row shows the game's name and an icon sized at 57dp, and
 * rows are recycled through a ViewHolder stored in the view's tag. getView inflates or reuses the
 * row, then binds it to the game at that position in the inherited list.
 */
package com.zallarix.ccplayer.servicemodules.home.a;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zallarix.ccplayer.base.BaseListAdapter;
import com.zallarix.ccplayer.servicemodules.PicUrl;
import com.zallarix.ccplayer.servicemodules.community.models.BaseGame;
import com.zallarix.lib.showlargeimage.showimage.ScreenUtil;
import com.zallarix.util.ImageUrlBuilder;
import com.zallarix.widget.HeadImageView;
import com.jiajiu.yxdm.R;

import java.util.List;

public class FollowedGameAdapter extends BaseListAdapter<BaseGame> {
    private LayoutInflater inflater;

    public FollowedGameAdapter(Context context, List<BaseGame> games) {
        super(context, games);
        this.inflater = LayoutInflater.from(context);
    }

    public int getCount() {
        return this.list != null ? this.list.size() : 10;
    }

    /**
     * The item id is simply the row position, so it does not stay tied to a game when the list
     * order changes.
     */
    public long getItemId(int position) {
        return (long) position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // Because the root is null, the item layout's own layout_ parameters from its root
            // element are not applied when it is inflated.
            convertView = this.inflater.inflate(R.layout.item_followed_games, (ViewGroup) null);
            holder.bindViews(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.bind(position);
        return convertView;
    }

    private class ViewHolder {
        HeadImageView icon;

        TextView nameText;
        void bindViews(View view) {
            this.icon = (HeadImageView) view.findViewById(R.id.iv);
            this.nameText = (TextView) view.findViewById(R.id.tv_name);
        }

        /**
         * The same 57dp value is used to request the icon URL size and as the display size; for
         * example, it becomes 114px at a density of 2.
         */
        void bind(int position) {
            BaseGame game = FollowedGameAdapter.this.list.get(position);
            this.nameText.setText(game.getGName());
            PicUrl iconPicUrl = game.getGIconPicUrl();
            String iconUrl = iconPicUrl.getUrlBySize(ScreenUtil.dipToPx(57), ImageUrlBuilder.PicType.GONGLIE);
            ImageUrlBuilder.displayImage(this.icon, iconPicUrl, iconUrl, R.drawable.img_default,ScreenUtil.dipToPx(57), ScreenUtil.dipToPx(57));
        }
    }
}
