/*
 * Binds each User into an item_fans row: fills the user info view, sets up the follow button, and
 * picks the row background from the new-fan flag. The adapter sets itself as each follow button's
 * click listener once per created holder, and handleOnClick forwards those clicks to the listener
 * given to setClickListener. Each bind stores the row's User in the button tag, so the click
 * receiver can read which user was tapped.
 */
package com.zallarix.ccplayer.servicemodules.fans.adapter;

import android.content.Context;
import android.view.View;

import com.adapter.base.list.ListAdapterBase;
import com.adapter.base.list.ViewHolder;
import com.zallarix.ccplayer.app.AppContext;
import com.zallarix.ccplayer.servicemodules.customuserinfoviews.CustomUserInfoView;
import com.zallarix.ccplayer.servicemodules.fans.widgets.StateTextView;
import com.zallarix.ccplayer.servicemodules.login.models.User;
import com.jiajiu.yxdm.R;

import java.util.List;

public class FansAdapter extends ListAdapterBase {
	private View.OnClickListener clickListener;
    public FansAdapter(Context context, List data) {
        super(context, R.layout.item_fans, data);
    }

    @Override
    protected void convert(ViewHolder holder, Object item, int position) {
        bindItem(holder, (User) item, position);
    }

    protected void bindItem(ViewHolder holder, User item, int position) {
    	CustomUserInfoView customUserInfoView = (CustomUserInfoView) holder.getView(R.id.customUserInfoView);

    	customUserInfoView.setUserInfoView(item);

        StateTextView followTv = (StateTextView) holder.getView(R.id.follow_tv);
        followTv.setTextSize(12);
        // The follow button is hidden on the row of the logged-in account itself, since an account
        // cannot follow itself.
        followTv.setVisibility(item.getUid() == AppContext.getInstance().getAccountUid() ? View.GONE : View.VISIBLE);
        // The flag passed is true when the user is not yet followed.
        followTv.setTextWithFlag(item.getDesc(),!item.isFollowed());
        // The tag is reset on every bind, so a recycled button always carries the User of its
        // current row.
        followTv.setTag(item);

        // Both branches set a background because rows are recycled; a single branch would leave
        // the previous row's background on a reused view.
        if(item.isNewFans()) {
            holder.getConvertView().setBackgroundResource(R.drawable.selector_new_fans_bg);
        }else {
            holder.getConvertView().setBackgroundResource(R.drawable.bg_recommend_friend);
        }
    }

    @Override
    public void onViewHolderCreated(ViewHolder holder,View convertView) {
        StateTextView followTv = (StateTextView) holder.getView(R.id.follow_tv);
        // The listener is attached once here rather than on every bind; the per-bind tag tells the
        // receiver which user was tapped.
        followTv.setOnClickListener(this);
    }

    /**
     * Returns the position of the user in the adapter data.
     */
    public int indexOfUser(User user){
        // Returns -1 when the user is not in the data, as List.indexOf does.
        return getData().indexOf(user);
    }

    @Override
    protected void handleOnClick(View v) {
    	// Clicks are dropped until setClickListener has been called.
    	if(clickListener != null){
    		clickListener.onClick(v);
    	}
    }

	/**
	 * Puts the button into state 1 just before a follow toggle request is sent.
	 */
	public void setFollowStyle(StateTextView followTv) {
		followTv.setState(1);
	}


	public void setClickListener(View.OnClickListener clickListener) {
		this.clickListener = clickListener;
	}
}
