package com.zallarix.ccplayer.servicemodules.photowall.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zallarix.ccplayer.base.BaseListAdapter;
import com.zallarix.ccplayer.servicemodules.photowall.models.PwComment;
import com.jiajiu.yxdm.R;

import java.util.List;

/**
 * The comments under a photo wall picture.
 */
public class CommentAdapter extends BaseListAdapter<PwComment> {

    /**
     * What a row hands on: a tap on its reply text, and a long press on the row.
     */
    public interface CommentActionListener {
        void onReply(int position, View view);

        void showCommentMenu(PwComment comment);
    }

    /**
     * May be null until setReplyListener is called.
     */
    CommentActionListener clickListener;
    /** The list the rows live in; its context opens the writer's page. */
    View contextView;

    public CommentAdapter(Context context, List<PwComment> comments) {
        super(context, comments);
    }

    public void setReplyListener(CommentActionListener listener) {
        this.clickListener = listener;
    }

    public PwComment getComment(int position) {
        return getItem(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Kept from every call: the list the rows live in.
        contextView = parent;
        CommentHost host;
        // Recycled rows reuse the CommentHost in their tag, so views are looked up once per row.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_pw_comment, parent, false);
            host = new CommentHost(this, convertView);
            convertView.setTag(host);
        } else {
            host = (CommentHost) convertView.getTag();
        }
        // Bound on every call, since a recycled row shows another comment.
        host.bind(convertView, getItem(position), position);
        return convertView;
    }
}
