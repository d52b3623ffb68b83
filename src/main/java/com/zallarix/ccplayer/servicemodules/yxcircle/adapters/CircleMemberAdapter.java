/*
 * getView picks a picture, title and subtitle by item kind. CreateYouXinCircleMemberData gives a
 * name and intro; CircleMemberData gives a nickname, no subtitle and an owner flag; any other
 * ISearchItemModel gives its own image, title and sub text. The title passes through mark, which
 * colours the first case-insensitive match of keyword. setKeyword and setItemListener change what
 * rows bound afterwards show.
 */
package com.zallarix.ccplayer.servicemodules.yxcircle.adapters;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zallarix.ccplayer.base.BaseListAdapter;
import com.zallarix.ccplayer.servicemodules.PicUrl;
import com.zallarix.ccplayer.servicemodules.search.models.ISearchItemModel;
import com.zallarix.ccplayer.servicemodules.yxcircle.models.CircleMemberData;
import com.zallarix.ccplayer.servicemodules.yxcircle.models.CreateYouXinCircleMemberData;
import com.zallarix.util.AppInfoUtil;
import com.zallarix.util.ImageUrlBuilder;
import com.jiajiu.yxdm.R;

import java.util.List;

/**
 * Rows of circles, circle members or other search items: picture, name with the search key
 * marked, and a line below (a circle's intro). With an item listener set, each row but the
 * owner's shows a gag button.
 */
public class CircleMemberAdapter<T extends ISearchItemModel> extends BaseListAdapter<T> {

    /** Receives the gag button's clicks by row position. */
    public interface OnItemListener {
        void onGagClick(int position);
    }

    private String keyword;
    private OnItemListener itemListener;

    public CircleMemberAdapter(Context context, List<T> list) {
        super(context, list);
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setItemListener(OnItemListener itemListener) {
        this.itemListener = itemListener;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Recycled rows are reused, and the views are looked up again on every call.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_circle_member, parent, false);
        }
        T item = getItem(position);
        ImageView avatar = (ImageView) convertView.findViewById(R.id.iv_avatar);
        TextView name = (TextView) convertView.findViewById(R.id.tv_name);
        TextView sub = (TextView) convertView.findViewById(R.id.tv_sub);
        View gag = convertView.findViewById(R.id.tv_gag);

        PicUrl pic;
        String title;
        String subtitle;
        // Only CircleMemberData rows can be owners, so rows of other kinds always show the gag
        // button when a listener is set.
        boolean owner = false;
        if (item instanceof CreateYouXinCircleMemberData) {
            CreateYouXinCircleMemberData circle = (CreateYouXinCircleMemberData) item;
            pic = circle.getPicUrl();
            title = circle.getName();
            subtitle = circle.getIntro();
        } else if (item instanceof CircleMemberData) {
            CircleMemberData member = (CircleMemberData) item;
            pic = member.getPicUrl();
            title = member.getNickName();
            subtitle = null;
            owner = member.getIsOwner();
        } else {
            pic = item.getImageUrl();
            title = item.getTitleText();
            subtitle = item.getSubText();
        }
        // A null picture passes a null address along with the default avatar resource.
        ImageUrlBuilder.displayImage(avatar, pic, pic == null ? null : pic.getUrl(), R.drawable.icon_default_avatar_110, 110, 110);
        name.setText(mark(title));
        sub.setText(subtitle);
        // An empty or null subtitle hides the line, so the row keeps no blank gap.
        sub.setVisibility(TextUtils.isEmpty(subtitle) ? View.GONE : View.VISIBLE);
        gag.setVisibility(itemListener != null && !owner ? View.VISIBLE : View.GONE);
        // A new listener is set on each bind, so a recycled row reports its current position.
        // itemListener is read at click time, so clearing it later stops the callback.
        gag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemListener != null) {
                    itemListener.onGagClick(position);
                }
            }
        });
        return convertView;
    }

    private CharSequence mark(String text) {
        // Null text or an empty keyword returns the text unmarked.
        if (text == null || TextUtils.isEmpty(keyword)) {
            return text;
        }
        // For example, text "Game Hub" with keyword "hub" matches at 5, so the span runs from 5 to
        // 8 (end exclusive). Only the first match is marked, and no match returns plain text.
        int start = text.toLowerCase().indexOf(keyword.toLowerCase());
        if (start < 0) {
            return text;
        }
        SpannableString s = new SpannableString(text);
        s.setSpan(new ForegroundColorSpan(AppInfoUtil.getColor(R.color.game_hub_blue)), start, start + keyword.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return s;
    }
}
