/*
 * Draws a vote result: a status icon, a total-count label and one progress row per option, with
 * the rows list, the background and the vote view sized together. initView inflates the layout and
 * keeps its children. setData fills them, rebuilds every row through a VoteProgressAdapter reused
 * across calls, then computes one list height and applies it to all three sized views.
 */
package com.zallarix.ccplayer.servicemodules.community.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zallarix.ccplayer.servicemodules.community.adapers.VoteProgressAdapter;
import com.zallarix.ccplayer.servicemodules.community.models.Vote;
import com.zallarix.lib.showlargeimage.showimage.ScreenUtil;
import com.jiajiu.yxdm.R;

/**
 * 投票进度条
 */
public class VoteProgressChart extends RelativeLayout {
    private VoteProgressAdapter voteProgressAdapter;
    private LinearLayout voteProgressLv;
    private TextView voteCountTv;
    private ImageView statusIv;
    private View bgImg;
    private View voteView;

    public VoteProgressChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public VoteProgressChart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VoteProgressChart(Context context) {
        this(context, null);
    }

    protected void initView() {
        View v = LayoutInflater.from(getContext()).inflate(R.layout.support_progress_bar_layout,(ViewGroup) getParent());
        statusIv = (ImageView) v.findViewById(R.id.status_iv);
        voteCountTv = (TextView)v.findViewById(R.id.vote_count_tv);
        voteProgressLv = (LinearLayout) v.findViewById(R.id.vote_progress_lv);
        bgImg = v.findViewById(R.id.bg_img);
        voteView = v.findViewById(R.id.vote_view);
        addView(v);
    }

    /**
     * vote must be non-null, since its fields are read at once.
     */
    public void setData(Vote vote) {
        // Status 0 shows the finish image; any other value shows the doing image.
        statusIv.setImageResource(vote.getStatus() == 0 ? R.drawable.finish:R.drawable.doing);
        // The label puts the total vote count between two fixed characters.
        String voteCountDescription = "\u5171" + vote.getVoteTotalCount() + "\u7968";
        voteCountTv.setText(voteCountDescription);
        // The adapter is created on the first call and given the new vote on later calls.
        if(voteProgressAdapter == null) {
            voteProgressAdapter = new VoteProgressAdapter(getContext(),vote);
        }else {
            voteProgressAdapter.setData(vote);
        }
        // Rows are built again from scratch on each call, with no recycled views.
        voteProgressLv.removeAllViews();
        for (int i = 0; i < voteProgressAdapter.getCount(); i++) {
            voteProgressLv.addView(voteProgressAdapter.getView(i, null, null));
        }
        //设置listView高度
        RelativeLayout.LayoutParams lpList = (LayoutParams) voteProgressLv.getLayoutParams();
        // Row height is 25dp for vote type 0 and 35dp for any other type. Total = rows × row
        // height + 20dp padding + 5dp between rows. For example, type 0 with 3 options gives 75 +
        // 20 + 10 = 105dp; zero options give 20 − 5 = 15dp.
        int height = vote.getVoteType() == 0 ? ScreenUtil.dipToPx(25.0F) : ScreenUtil.dipToPx(35.0F);
        int vPadding = ScreenUtil.dipToPx(20.0F);
        lpList.height = height * voteProgressAdapter.getCount() + vPadding + ScreenUtil.dipToPx(5.0F) * (voteProgressAdapter.getCount() - 1);
        voteProgressLv.setLayoutParams(lpList);
        //设置背景图高度
        RelativeLayout.LayoutParams lpBg = (LayoutParams) bgImg.getLayoutParams();
        lpBg.height = lpList.height;
        // The background keeps a width of 0.8 times its height; for example, 105dp tall gives 84dp
        // wide.
        lpBg.width = (int)(lpBg.height * 0.8);
        bgImg.setLayoutParams(lpBg);
        //设置投票view的高度
        RelativeLayout.LayoutParams lpVoteView = (LayoutParams)voteView.getLayoutParams();
        // The vote view takes the same height as the list, so the three sized views line up.
        lpVoteView.height = lpList.height;
        voteView.setLayoutParams(lpVoteView);
    }

}
