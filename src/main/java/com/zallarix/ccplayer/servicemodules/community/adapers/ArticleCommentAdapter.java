/*
 * Builds rows for a post's comment list. getView inflates item_artical_comment only when no view
 * is recycled and keeps a Holder in the view's tag; every call rebinds data and then listeners for
 * the current position. The Holder fills in the comment text, a reply block shown only when the
 * comment targets another user, the source post title and thumbnail, the time and the like count.
 * A task posted after layout decides whether the comment is cut to five lines with an "all" link,
 * and the item's seeAll flag keeps that choice across rebinds. Clicks and long clicks go to the
 * OnClickCallBack set with setOnClickCallBack.
 */
package com.zallarix.ccplayer.servicemodules.community.adapers;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zallarix.ccplayer.base.BaseListAdapter;
import com.zallarix.ccplayer.servicemodules.community.models.CommentList;
import com.zallarix.lib.showlargeimage.showimage.ScreenUtil;
import com.zallarix.util.AppInfoUtil;
import com.zallarix.util.ImageUrlBuilder;
import com.zallarix.util.TimeUtils;
import com.zallarix.widget.text.MTextView;
import com.jiajiu.yxdm.R;

import java.util.List;

/**
 * 帖子评论列表
 */
public class ArticleCommentAdapter extends BaseListAdapter<CommentList.Comment> {
    /**
     * Receives all row clicks. While it is null, clicks do nothing and long clicks are still
     * consumed.
     */
    OnClickCallBack mCallBack;

    public void setOnClickCallBack(OnClickCallBack mCallBack)
    {
        this.mCallBack = mCallBack;
    }
    /**
     * onClick gets the tapped view (comment, reply, source block or like area) and its comment, so
     * the receiver tells the target apart by the view's id.
     */
    public interface OnClickCallBack{
        void onClick(View view,CommentList.Comment comment);

        /**
         * s and i come from the pressed text: for comment_tv they are the comment's content and
         * fromUid, for the reply view the toContent and toUid.
         */
        void onLongClick(View view,CommentList.Comment comment, String s, int i);
    }
    LayoutInflater mLayoutInflater;
    public ArticleCommentAdapter(Context context, List<CommentList.Comment> list) {
        super(context, list);
        mLayoutInflater=LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row already carries its Holder, so the findViewById lookups and the one-time
        // reply setup run once per inflated view.
        Holder holder;
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.item_artical_comment, parent, false);
            holder = new Holder();
            holder.findView(convertView);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        // bindData and setListener each fetch the item again with getItem(position), so a null
        // item leaves the row's old text and listeners in place.
        holder.bindData(position);
        holder.setListener(position);
        return convertView;
    }




    class Holder {
        TextView mCommentTv, mAllTv;
        private MTextView mToCommentTv;
        private TextView mArtTv, mZanTv, mTimeTv;
        private ImageView mArtIv, mZanIv;
        private View mZanView, mArticalView;

        public void findView(View view) {
            mCommentTv = (TextView) view.findViewById(R.id.comment_tv);
            mToCommentTv = (MTextView) view.findViewById(R.id.to_comment_tv);
            mArticalView = view.findViewById(R.id.arical_ly);
            mArtTv = (TextView) view.findViewById(R.id.artical_tv);
            mArtIv = (ImageView) view.findViewById(R.id.artical_iv);
            mTimeTv = (TextView) view.findViewById(R.id.time_tv);
            mZanTv = (TextView) view.findViewById(R.id.zan_tv);
            mZanIv = (ImageView) view.findViewById(R.id.zan_iv);
            mAllTv = (TextView) view.findViewById(R.id.all_tv);
            mZanView = view.findViewById(R.id.zan_view);

            // The reply view is set up once here because these settings don't depend on the item:
            // five lines at most, cut with a trailing ellipsis, drawn on bg_article_comment.
            mToCommentTv.setMovementMethod(mToCommentTv.movementMethod);
            mToCommentTv.setBgId(R.drawable.bg_article_comment);
            mToCommentTv.setMaxLines(5);
            mToCommentTv.setEllipsize(android.text.TextUtils.TruncateAt.END);
        }

        public void bindData(int position) {
            final CommentList.Comment item = getItem(position);
            if (item != null) {
                mCommentTv.setText(item.getSpannableString());
                // A toUid of 0 means the comment answers no one, so the reply block is hidden. Any
                // other value shows it, with text built from the inflater's context.
                if (item.getToUid() == 0) {
                    mToCommentTv.setVisibility(View.GONE);
                } else {
                    mToCommentTv.setVisibility(View.VISIBLE);
                    mToCommentTv.setMText(item.getToSpannableString(mLayoutInflater.getContext()));
                }
                mArtTv.setText(item.getSourceTitle());
                // A null picture URL hides the thumbnail. Otherwise the image is requested at 84
                // by 56 dp with img_default as the placeholder.
                if (item.getSourcePicUrl() == null) {
                    mArtIv.setVisibility(View.GONE);
                } else {
                    mArtIv.setVisibility(View.VISIBLE);
                    ImageUrlBuilder.displayImage(mArtIv, item.getSourcePicUrl(),
                            item.getSourcePicUrl().getUrl(), R.drawable.img_default
                            , ScreenUtil.dipToPx(84.0F), ScreenUtil.dipToPx(56.0F));
                }
                mTimeTv.setText(TimeUtils.formatDateTime(item.getCreateTime()));
                mZanTv.setText(String.valueOf(item.getFavorCount()));
                mZanIv.setImageResource(item.isFavor() ? R.drawable.icon_zan_p : R.drawable.icon_zan);
                // Posting defers the check until the text view has been laid out, so getLineCount
                // and getLayout describe the new text. A line count of 0 gives -1 as the last
                // index, which skips the getLayout call.
                mCommentTv.post(new Runnable() {
                    @Override
                    public void run() {
                        int count = mCommentTv.getLineCount();
                        int lastYxdmLine = count - 1;
                        boolean isEllipsized = false;
                        if (lastYxdmLine >= 0 && mCommentTv.getLayout().getEllipsisCount(lastYxdmLine) > 0) {
                            isEllipsized = true;
                        }
                        // For a folded comment, "all" is shown if the last line reports ellipsized
                        // characters or more than five lines were laid out. For example, a
                        // recycled view that had unlimited lines may lay out 7 lines, so count > 5
                        // shows the link.
                        if (!item.isSeeAll()) {
                            mCommentTv.setMaxLines(5);
                            if (isEllipsized || (count > 5)) {
                                mAllTv.setVisibility(View.VISIBLE);
                            } else {
                                mAllTv.setVisibility(View.GONE);
                            }
                        } else {
                            // An expanded comment gets unlimited lines and no link, so it stays
                            // open after the row scrolls away and is rebound.
                            mAllTv.setVisibility(View.GONE);
                            mCommentTv.setMaxLines(Integer.MAX_VALUE);
                        }
                    }
                });
                // This runs after the thumbnail block, so a deleted source (sourceDelete 1) always
                // ends with the deleted-article text and a hidden thumbnail. Any other value shows
                // the thumbnail whenever a picture URL exists.
                if(item.getSourceDelete()==1){
                    mArtTv.setText(AppInfoUtil.getString2(R.string.article_deleted));
                    mArtIv.setVisibility(View.GONE);
                }else if (item.getSourcePicUrl() != null) {
                    mArtIv.setVisibility(View.VISIBLE);
                }
            }
        }

        public void setListener(int position) {
              // The listeners capture this item and are replaced on every getView call, so a
              // recycled row always reports its current comment.
              final CommentList.Comment item = getItem(position);
            if(item!=null) {
                mAllTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switch (v.getId()) {
                            case R.id.all_tv:
                                // The flag is stored on the model item, not the view, so the
                                // posted check keeps the full text when the row is rebound.
                                item.setSeeAll(true);
                                mAllTv.setVisibility(View.GONE);
                                mCommentTv.setMaxLines(Integer.MAX_VALUE);
                                break;
                        }
                    }
                });
                // One listener serves the comment, reply, source block and like area.
                View.OnClickListener onClickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(mCallBack!=null){
                              mCallBack.onClick(v,item);
                        }
                    }
                };
                View.OnLongClickListener onLongClickListener=new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        if(mCallBack!=null){
                                // The pressed view's id picks the author's uid and content for the
                                // comment text, and the target's uid and content for the reply
                                // text.
                                int uid=v.getId() == R.id.comment_tv ? item.getFromUid() : item.getToUid();
                            String content=v.getId() == R.id.comment_tv ? item.getContent() : item.getToContent();
                            mCallBack.onLongClick(v,item,content,uid);
                        }
                        // Returning true consumes the long press even with no callback, so no
                        // click fires after it.
                        return true;
                    }
                };
                mCommentTv.setOnClickListener(onClickListener);
                mToCommentTv.setOnClickListener(onClickListener);

                mArticalView.setOnClickListener(onClickListener);
                mZanView.setOnClickListener(onClickListener);


                mToCommentTv.setOnLongClickListener(onLongClickListener);
                mCommentTv.setOnLongClickListener(onLongClickListener);
            }

        }
    }

}
