/*
 * Switches a trends row between its 5-line collapsed text and the full text, with a matching
 * label. It stores the new state on the trends model, where ExpandTextTask reads the same flag.
 */
package com.zallarix.ccplayer.servicemodules.trends.adapter;

import android.view.View;

import com.jiajiu.yxdm.R;

class SeeAllToggleListener implements View.OnClickListener {

  final TrendsAdapter.BaseViewHolder holder;

  SeeAllToggleListener(TrendsAdapter.BaseViewHolder holder) {
    this.holder = holder;
  }

  @Override
  public void onClick(View v) {
    boolean seeAll = holder.trends.isSeeAllContent();
    if (seeAll) {
      holder.contentView.setMaxLines(5);
      holder.seeAllContent.setText(R.string.full_text);
    } else {
      holder.contentView.setMaxLines(Integer.MAX_VALUE);
      holder.seeAllContent.setText("收起");
    }
    // The flag is flipped after the views change: an item that was collapsed ends with see-all
    // true and unlimited lines.
    holder.trends.setSeeAllContent(!seeAll);
  }

}
