/*
 * Shows the first three options of a vote at most, as ranked progress bars. The inner ViewHolder
 * reads the adapter's current Vote to pick the row style and to turn each option into a percentage
 * of the vote total. Because of that, setData replaces mVote together with the list before
 * redrawing. getView inflates each row once and caches its holder in the view tag for recycling.
 */
package com.zallarix.ccplayer.servicemodules.community.adapers;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zallarix.ccplayer.base.BaseListAdapter;
import com.zallarix.ccplayer.servicemodules.community.models.Vote;
import com.zallarix.ccplayer.servicemodules.community.models.VoteItem;
import com.zallarix.lib.showlargeimage.showimage.ScreenUtil;
import com.zallarix.util.ImageUrlBuilder;
import com.zallarix.widget.HorizontalProgressBar;
import com.jiajiu.yxdm.R;

public class VoteProgressAdapter extends BaseListAdapter<VoteItem> {

    /**
     * Inner rather than static so it can read mVote and the size constants of the enclosing
     * adapter.
     */
    public class ViewHolder {

    	public ImageView voteIv;
    	public ImageView orderIv;
        public HorizontalProgressBar voteProgressBar;
        
        public ViewHolder() {
        }

        public void findViews(View itemView) {
        	voteIv = (ImageView) itemView.findViewById(R.id.vote_iv);
        	orderIv = (ImageView) itemView.findViewById(R.id.vote_order_iv);
            voteProgressBar = (HorizontalProgressBar) itemView.findViewById(R.id.vote_progress_bar);
        }

        public void setViewsContent(VoteItem voteItem, int position) {
        	RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) voteIv.getLayoutParams();
        	
        	// Vote type 1 shows the option image at 36dp, cropped to fill, with the medal on a
        	// separate overlay; any other type puts the 17dp medal itself in voteIv and hides the
        	// overlay.
        	if(mVote.getVoteType() == 1){
        		params.width= params.height= IMAGE_ICON_SIZE;
        		voteIv.setScaleType(ImageView.ScaleType.CENTER_CROP);
        		ImageUrlBuilder.displayImage(voteIv, voteItem.getImagePicUrl(), voteItem.getImage(), R.drawable.img_default, ImageUrlBuilder.DEFAULT_AVATAR_SIZE);
        		// Indexing by position stays in range because getCount never exceeds 3, the length
        		// of ORDER_DRAWABLE_IDS.
        		orderIv.setImageResource(ORDER_DRAWABLE_IDS[position]);
        		orderIv.setVisibility(View.VISIBLE);
        	} else {
        		params.width= params.height= IMAGE_ORDER_SIZE;
        		voteIv.setImageResource(ORDER_DRAWABLE_IDS[position]);
        		voteIv.setScaleType(ImageView.ScaleType.FIT_CENTER);
        		orderIv.setVisibility(View.GONE);
        	}
        	voteProgressBar.setText(voteItem.getTitle());
            // The percentage is computed against the whole vote's total count, not just the rows
            // shown.
            voteProgressBar.setProgress(voteItem.getPercent(mVote.getVoteTotalCount()));
      
        }
    }

    private final static int IMAGE_ICON_SIZE = ScreenUtil.dipToPx(36);
    private final static int IMAGE_ORDER_SIZE = ScreenUtil.dipToPx(17);
    /**
     * Gold, silver and bronze for positions 0, 1 and 2.
     */
    private final static int ORDER_DRAWABLE_IDS[] = {R.drawable.gold_medal,R.drawable.silver_medal, R.drawable.bronze_medal};
    
    private Vote mVote;

    public VoteProgressAdapter(Context context, Vote vote) {
        super(context, vote.getVoteItemList());
        this.mVote = vote;
    }

    public void setData(Vote vote){
        // This is a reference comparison: if the adapter already holds the very list the vote
        // returns, clearing it would also empty the source before addAll, so the copy is skipped.
        if (list != vote.getVoteItemList()){
            list.clear();
            list.addAll(vote.getVoteItemList());
        }
        mVote = vote;
    	notifyDataSetChanged();
    }
    
    @Override
    public int getCount() {
        // Caps the rows at three; e.g. five options still give three rows.
        return list.size()<=3?list.size():3;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.vote_progress_list_item, parent,false);
            holder = new ViewHolder();
            holder.findViews(convertView);
            convertView.setTag(holder);
        }
        else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.setViewsContent(getItem(position),position);
        return convertView;
    }
}
