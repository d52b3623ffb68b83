/*
 * Binds each PostMsg into an item_message row and routes taps on the nickname, avatar and
 * source-post views. convert fills in the sender header, title, relative time, optional body,
 * source title and module tag. It also stores the message as a view tag keyed by each clickable
 * view's own id. onViewHolderCreated wires those views to this adapter once per holder, and
 * handleOnClick reads the tag back with the clicked view's id to find the tapped message.
 */
package com.zallarix.ccplayer.servicemodules.community.adapers;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.adapter.base.list.ListAdapterBase;
import com.adapter.base.list.ViewHolder;
import com.zallarix.ccplayer.servicemodules.community.models.PostMsg;
import com.zallarix.ccplayer.servicemodules.customuserinfoviews.CustomUserInfoView;
import com.zallarix.ccplayer.servicemodules.me.activities.WebActivity;
import com.zallarix.ccplayer.servicemodules.visituserdetail.views.VisitUserDetailActivity;
import com.zallarix.util.AppLogger;
import com.zallarix.util.TimeUtils;
import com.zallarix.widget.AvatarPendantView;
import com.jiajiu.yxdm.R;

import java.util.List;

/**
 * 消息列表.
 */
public class MessageListAdapter extends ListAdapterBase<PostMsg> {

    /**
     * Display mode from the constructor; only mode 1 may show the message body, and any other
     * value always hides it.
     */
    private int mType;

    public MessageListAdapter(Context context, List<PostMsg> datas, int type) {
        super(context, R.layout.item_message, datas);
        this.mType = type;
    }

    @Override
    protected void convert(ViewHolder helper, PostMsg item, int position) {
        // The first row has no divider, so dividers only separate a row from the one above it.
        helper.setVisibility(R.id.divider, position == 0 ? View.GONE : View.VISIBLE);
        ((AvatarPendantView)helper.getView(R.id.head_view)).setData(item.getUser());
        TextView tvNick = (TextView) helper.getView(R.id.tv_nick);
        ImageView imSex = (ImageView) helper.getView(R.id.userSexIv);
        CustomUserInfoView.applyTitleAndSex(tvNick, item.getUser().getUserName(),
        		ContextCompat.getColor(getContext(), R.color.game_hub_blue), R.drawable.custom_user_info_title_red,
                item.getUser().getPlusV(), R.drawable.custom_user_info_title_light_blue, imSex, item.getUser().getSex());
        
        helper.setText(R.id.tipsTv,item.getTitle());
        helper.setText(R.id.timeTv,TimeUtils.formatRelativeTime(item.getExt().getTime()));
        // In mode 1 an empty or null body hides the view rather than leaving a blank gap.
        if (mType == 1)helper.setVisibility(R.id.contentTv, TextUtils.isEmpty(item.getContent())?View.GONE:View.VISIBLE);
        else helper.setVisibility(R.id.contentTv, View.GONE);

        helper.setText(R.id.contentTv,item.getContent());
        // Source and tag views collapse when their text is empty, so rows without a linked post or
        // module stay compact.
        helper.setVisibility(R.id.postTv, TextUtils.isEmpty(item.getExt().getSource().getTitle())?View.GONE:View.VISIBLE);
        helper.setText(R.id.postTv,item.getExt().getSource().getTitle());
        helper.setVisibility(R.id.tagTv, TextUtils.isEmpty(item.getExt().getModules().getText())?View.GONE:View.VISIBLE);
        helper.setText(R.id.tagTv,item.getExt().getModules().getText());

        // The tag key equals the view id so handleOnClick can fetch the message with
        // v.getTag(v.getId()) whichever view fired.
        helper.setTag(R.id.tv_nick,R.id.tv_nick,item);
        helper.setTag(R.id.avatarIv,R.id.avatarIv,item);
        helper.setTag(R.id.postTv,R.id.postTv,item);
    }

    @Override
    public void onViewHolderCreated(ViewHolder holder, View convertView) {
    	super.onViewHolderCreated(holder, convertView);
        // Listeners are attached once per created holder, not on every bind; the per-row data
        // reaches them through the tags set in convert.
        holder.setOnClickListener(R.id.tv_nick, this);
        ((AvatarPendantView)holder.getView(R.id.head_view)).setOnAvatarClickListener(this);
        holder.setOnClickListener(R.id.postTv, this);
    }

    @Override
    protected void handleOnClick(View v) {
    	// Any exception while resolving or opening the target is swallowed and logged with its
    	// stack only when debug logging is on, so one bad row does not crash the list.
    	try {
    		 PostMsg msg = (PostMsg)v.getTag(v.getId());
	        switch (v.getId()) {
	            // Nickname and avatar both lead to the author's detail page.
	            case R.id.tv_nick:
	            case R.id.avatarIv:
	
	                // 进入用户
	                VisitUserDetailActivity.start(context, msg.getUser().getUid());
	                break;
	            case R.id.postTv:
	            	WebActivity.open(context, msg.getExt().getSource().getUrl());
	                break;
	
	        }
    	} catch (Exception e){
    		if(AppLogger.isDebugEnabled()) AppLogger.debugWithStack("MessageListAdapter", e);
    	}
       
    }

}
