/*
 * Expandable list adapter that shows games grouped under string keys. Each child row shows the
 * game's icon at 46dp and its name. A tap on a row passes its game to the hosting Context, which
 * must implement OnGameSelectedListener.
 */
package com.zallarix.ccplayer.servicemodules.home.a;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zallarix.ccplayer.base.ExpandableGroupAdapter;
import com.zallarix.ccplayer.servicemodules.OnGameSelectedListener;
import com.zallarix.ccplayer.servicemodules.PicUrl;
import com.zallarix.ccplayer.servicemodules.community.models.BaseGame;
import com.zallarix.lib.showlargeimage.showimage.ScreenUtil;
import com.zallarix.util.ImageUrlBuilder;
import com.zallarix.widget.HeadImageView;
import com.jiajiu.yxdm.R;

import java.util.List;
import java.util.Map;

public class SelectGameAdapter extends ExpandableGroupAdapter<BaseGame> {
    private LayoutInflater inflater;

    OnGameSelectedListener listener;

    public SelectGameAdapter(Context context, List<String> groups, Map<String, List<BaseGame>> children) {
        super(context, groups, children);
        this.inflater = LayoutInflater.from(context);
        // Throws ClassCastException when the Context does not implement OnGameSelectedListener.
        this.listener = (OnGameSelectedListener) context;
    }

    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder holder;
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.item_select_game, parent, false);
            holder = new ChildViewHolder();
            holder.icon = (HeadImageView) convertView.findViewById(R.id.select_game_head_iv);
            holder.nameText = (TextView) convertView.findViewById(R.id.select_game_name_tv);
            holder.bottomLine = convertView.findViewById(R.id.bottom_line);
            // The holder is stored under the layout resource id as the tag key, and the recycled
            // branch reads it back with that same key.
            convertView.setTag(R.layout.item_select_game, holder);
        } else {
            holder = (ChildViewHolder) convertView.getTag(R.layout.item_select_game);
        }

        BaseGame game = (BaseGame) this.getChild(groupPosition, childPosition);
        // When getChild returns null, the views are not updated, so a recycled row keeps its
        // earlier icon and name.
        if (game != null) {
            PicUrl iconPicUrl = ((BaseGame) this.getChild(groupPosition, childPosition)).getGIconPicUrl();
            ImageUrlBuilder.displayImage(holder.icon, iconPicUrl,
                    iconPicUrl.getUrlBySize(ScreenUtil.dipToPx(46),
                            ImageUrlBuilder.PicType.GONGLIE),
                    R.drawable.img_default,
                    ScreenUtil.dipToPx(46),
                    ScreenUtil.dipToPx(46));

            holder.nameText.setText(game.getGName());
        }

        // A new listener is attached on every bind, so a recycled row always reports the game it
        // currently shows, which may be null.
        convertView.setOnClickListener(new GameClickListener(this, game));
        return convertView;
    }

    private class ChildViewHolder {
        HeadImageView icon;

        TextView nameText;

        View bottomLine;
    }
}
