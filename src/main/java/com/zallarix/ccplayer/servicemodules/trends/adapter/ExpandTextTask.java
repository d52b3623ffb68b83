/*
 * Once the content text has a line count, decides how much of a trends item's text its row shows
 * and whether the full-text toggle appears. It reads and changes the holder's views and trends
 * model. It records the chosen line cap in TrendsAdapter.maxLinesByTrendsId under the trends id.
 */
package com.zallarix.ccplayer.servicemodules.trends.adapter;

import android.view.View;

import com.zallarix.ccplayer.servicemodules.trends.activities.GameTrendsActivity;
import com.zallarix.ccplayer.servicemodules.trends.activities.TrendsActivity;
import com.jiajiu.yxdm.R;

class ExpandTextTask implements Runnable{
    
    final TrendsAdapter.BaseViewHolder holder;
    
    ExpandTextTask(TrendsAdapter.BaseViewHolder holder){
        this.holder = holder;
    }
    
    @Override
    public void run() {
        // This is an exact class match, so subclasses of either activity and every other host get
        // no change.
        if(holder.adapter.context.getClass() == TrendsActivity.class ||
                holder.adapter.context.getClass() == GameTrendsActivity.class){
            int lineCount = holder.contentView.getLineCount();
            // In TrendsActivity, text of 30 lines or more collapses to one line on a whitesmoke
            // background, gets a click handler and is recorded as 1. In GameTrendsActivity the
            // same text takes the 5-line path instead.
            if(lineCount >= 30 && holder.adapter.context.getClass() == TrendsActivity.class){
                holder.trends.setIsTooLong2(true);
                holder.contentView.setBackgroundResource(R.color.whitesmoke);
                holder.contentView.setText(holder.trends.getContentSpannableStringBuilder());
                holder.contentView.setMaxLines(1);
                holder.contentView.setOnClickListener(holder.contentClickListener);
                TrendsAdapter.maxLinesByTrendsId.append(holder.trends.getId(), 1);
            }else{
                holder.contentView.setBackgroundResource(R.drawable.bg_selector_textview);
                if(lineCount > 5){
                    // For example, 8 lines collapse to 5 with the full-text label unless the
                    // reader has already expanded the item. Text of 5 lines or fewer hides the
                    // toggle.
                    if(!holder.trends.isSeeAllContent()){

                        holder.contentView.setMaxLines(5);
                        holder.seeAllContent.setText(R.string.full_text);
                        holder.trends.setIsTooLong(true);
                    }else{
                        holder.contentView.setMaxLines(Integer.MAX_VALUE);
                        holder.seeAllContent.setText("收起");
                    }
                    TrendsAdapter.maxLinesByTrendsId.append(holder.trends.getId(), 5);
                    holder.seeAllContent.setVisibility(View.VISIBLE);
                }else{
                    holder.seeAllContent.setVisibility(View.GONE);
                }
            }
        }
    }
    
}
