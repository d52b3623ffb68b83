/*
 * Displays pinned posts in two parts: the first two items in an always-visible list and the rest
 * in a second list inside an ExpandableLayout. setData splits the data, creates each
 * TopPostAdapter on first need and reuses it on later calls. The spread-row delegate of each
 * adapter expands or collapses the hidden part, records the state in mSpreadStatus and sets the
 * adapters again so TopPostListView rebuilds their rows. The divider setters let the host show or
 * hide the edge dividers.
 */
package com.zallarix.ccplayer.servicemodules.community.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.zallarix.ccplayer.servicemodules.community.adapers.TopPostAdapter;
import com.zallarix.ccplayer.servicemodules.recommend.model.BaseRecommend;
import com.zallarix.util.expandablelayout.ExpandableLayout;
import com.jiajiu.yxdm.R;

import java.util.List;

/**
 * 置顶帖view
 */
public class TopPostView extends LinearLayout {

    /**
     * Number of posts shown before expanding; any further posts go into the expandable list.
     */
    private static final int SHOW_TOP_POST_COUNT = 2;

    TopPostListView mTopPostLv;
    TopPostListView mHideTopPostLv;
    ExpandableLayout mExpandableLayout;
    View mMiddleDivider;
    private View mStartDivider;
    private View mEndDivider;

    TopPostAdapter mTopPostAdapter;
    TopPostAdapter mHideTopPostsAdapter;
    /**
     * Read when data is refreshed, so that while the view is expanded (1) the visible list keeps
     * its spread row hidden.
     */
    int mSpreadStatus;//0表示查看全部,1表示收起


    public TopPostView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TopPostView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public TopPostView(Context context) {
        super(context);
        init();
    }

    protected void init() {
        setOrientation(VERTICAL);
        View.inflate(getContext(), R.layout.view_top_post, this);
        mTopPostLv = (TopPostListView) findViewById(R.id.topPostListView);
        mMiddleDivider = findViewById(R.id.middleDivider);
        mExpandableLayout = (ExpandableLayout) findViewById(R.id.expandableLayout);
        mHideTopPostLv = (TopPostListView) findViewById(R.id.hideTopPostListView);
        mStartDivider = findViewById(R.id.startDivider);
        mEndDivider = findViewById(R.id.endDivider);
        // The end divider starts hidden, and setData hides it again on empty data; only
        // setEndDividerVisible shows it.
        mEndDivider.setVisibility(GONE);
    }

    /**
     * Null or empty data hides the whole view. For example, five posts put items 0 and 1 in the
     * visible list and items 2 to 4 in the hidden list, with the spread row shown; two posts hide
     * the expandable layout and the spread row.
     */
    public void setData(List<BaseRecommend> data) {
        if(data != null && !data.isEmpty()) {
            setVisibility(VISIBLE);
            //设置隐藏数据
            if(data.size() > SHOW_TOP_POST_COUNT) {
                // If every earlier call had two or fewer posts, the hidden adapter does not exist
                // yet and is created here with type 1.
                List<BaseRecommend> subPosts = data.subList(SHOW_TOP_POST_COUNT,data.size());
                if(mHideTopPostsAdapter == null) {
                    mHideTopPostsAdapter = new TopPostAdapter(getContext(),subPosts, 1);
                    mHideTopPostLv.setAdapter(mHideTopPostsAdapter);
                    mHideTopPostsAdapter.setSpreadLyDelegate(new TopPostAdapter.SpreadLyDelegate() {
                        @Override
                        public void onClick() {
                            // Collapse path: the visible list's spread row is shown again, and
                            // that list is rebuilt so the change appears.
                            if(mTopPostAdapter != null) {
                                mTopPostAdapter.setSpreadLyVisible(VISIBLE);
                                mTopPostLv.setAdapter(mTopPostAdapter);
                            }
                            mSpreadStatus = 0;
                            mExpandableLayout.collapse();
                            mMiddleDivider.setVisibility(View.GONE);
                            mHideTopPostLv.setAdapter(mHideTopPostsAdapter);
                        }
                    });
                }else  {
                     mHideTopPostsAdapter.setData(subPosts);
                    mHideTopPostLv.setAdapter(mHideTopPostsAdapter);
                }
                mExpandableLayout.setVisibility(View.VISIBLE);
            }else {
                mExpandableLayout.setVisibility(View.GONE);
            }
            //设置显示数据
            List<BaseRecommend> showPosts = data.subList(0, Math.min(data.size(), SHOW_TOP_POST_COUNT));
            // Math.min keeps subList in range when there are fewer than two posts; for example,
            // one post gives subList(0, 1).
            if(mTopPostAdapter == null) {
                mTopPostAdapter = new TopPostAdapter(getContext(), showPosts, 0);
                // On first build, the spread row is shown only when there are more than two posts.
                mTopPostAdapter.setSpreadLyVisible(data.size() > SHOW_TOP_POST_COUNT ? VISIBLE:GONE);
                mTopPostLv.setAdapter(mTopPostAdapter);
                mTopPostAdapter.setSpreadLyDelegate(new TopPostAdapter.SpreadLyDelegate() {
                    @Override
                    public void onClick() {
                        // The hidden adapter is still null if no call so far had more than two
                        // posts, hence the check.
                        if(mHideTopPostsAdapter != null) {
                            mHideTopPostsAdapter.setSpreadLyVisible(VISIBLE);
                            mHideTopPostLv.setAdapter(mHideTopPostsAdapter);
                        }
                        mSpreadStatus = 1;
                        mExpandableLayout.expand();
                        mMiddleDivider.setVisibility(View.VISIBLE);
                        mTopPostLv.setAdapter(mTopPostAdapter);
                    }
                });
            }else {
                mTopPostAdapter.setData(showPosts);
                // On refresh, the spread row also stays hidden while the view is expanded.
                mTopPostAdapter.setSpreadLyVisible(data.size() > SHOW_TOP_POST_COUNT && mSpreadStatus == 0? VISIBLE:GONE);
                mTopPostLv.setAdapter(mTopPostAdapter);
            }
            mTopPostLv.setVisibility(View.VISIBLE);


        }else {
            // The end divider is hidden along with the whole view.
            mEndDivider.setVisibility(GONE);
            setVisibility(GONE);
        }
    }

    public void setStartDividerVisible(int visible) {
        mStartDivider.setVisibility(visible);
    }

    public void setEndDividerVisible(int visible) {
        mEndDivider.setVisibility(visible);
    }

}
