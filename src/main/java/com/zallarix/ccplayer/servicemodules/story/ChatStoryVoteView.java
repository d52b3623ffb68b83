/*
 * Shows a story's vote card (cover, title, author, rank, score and tickets left) and lets a
 * logged-in user with a bound account cast a vote. Each time the window becomes visible, it shows
 * the loading views if no StoryVote is held and requests data for postId. The dataLoading flag
 * stops a second request from starting while one is marked in flight. The request callbacks are
 * constructed with this view, while storyVote, dataLoading, voteButton, bindData and
 * setLoadingState are left package-visible. postId and the loaded StoryVote are kept through state
 * saving, and OkGo requests tagged with this view are cancelled on detach.
 */
package com.zallarix.ccplayer.servicemodules.story;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zallarix.ccplayer.api.ApiRequests;
import com.zallarix.ccplayer.app.AppContext;
import com.zallarix.ccplayer.base.BaseActivity;
import com.zallarix.ccplayer.servicemodules.fans.widgets.StateTextView;
import com.zallarix.ccplayer.servicemodules.login.activities.LoginControlActivity;
import com.zallarix.ccplayer.servicemodules.setting.activities.SettingBindAcctActivity;
import com.zallarix.ccplayer.servicemodules.story.models.StoryVote;
import com.zallarix.lib.showlargeimage.showimage.ScreenUtil;
import com.zallarix.util.AppInfoUtil;
import com.zallarix.util.ImageUrlBuilder;
import com.zallarix.widget.ProgressView;
import com.zallarix.widget.util.ToastUtil;
import com.jiajiu.yxdm.R;
import com.lzy.okcallback.LzyResponse;
import com.lzy.okcallback.JsonCallback;
import com.lzy.okgo.OkGo;

import java.util.Locale;

/**
 * 聊天室投票
 */
public class ChatStoryVoteView extends LinearLayout implements View.OnClickListener {
    private ImageView coverImageView;
    private TextView storyTitleView;
    private TextView authorView;
    private TextView voteNumView;
    private TextView rankView;
    private TextView voteCountView;
    /**
     * Package-visible like storyVote and dataLoading, so classes in this package that are handed
     * this view can use them.
     */
    StateTextView voteButton;
    StoryVote storyVote;
    /**
     * Id of the post being voted on: set by the (Context, int) constructor or restored from saved
     * state, and 0 when neither happened.
     */
    private int postId;
    private ImageView closeView;
    private TextView errorView;
    private View loadingView;
    private ProgressView progressView;
    /**
     * getData only ever sets this flag, so inside this class it stays true after the first request
     * until something else clears it.
     */
    boolean dataLoading = false;

    public ChatStoryVoteView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChatStoryVoteView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Delegates through the attrs constructor, so initView runs before postId is set; initView
     * does not read postId.
     */
    public ChatStoryVoteView(Context context, int postId) {
        this(context, (AttributeSet) null);
        this.postId = postId;
    }

    private void initView(Context context) {
        setOrientation(VERTICAL);
        // Inflates with this view as parent so the layout's children attach directly and the
        // findViewById calls below find them.
        LayoutInflater.from(context).inflate(R.layout.dialog_chat_story_vote, this);
        coverImageView = (ImageView) findViewById(R.id.coverIv);
        storyTitleView = (TextView) findViewById(R.id.storyTitleTv);
        authorView = (TextView) findViewById(R.id.authorTv);
        voteNumView = (TextView) findViewById(R.id.voteNumTv);
        rankView = (TextView) findViewById(R.id.rankTv);
        errorView = (TextView) findViewById(R.id.errorTv);
        voteCountView = (TextView) findViewById(R.id.voteCountTv);
        voteButton = (StateTextView) findViewById(R.id.voteTv);
        closeView = (ImageView) findViewById(R.id.closeIv);
        loadingView = findViewById(R.id.loadingView);
        progressView = (ProgressView) findViewById(R.id.progressView);
        voteButton.setText(context.getString(R.string.vote_a_ticket));

        // Both clicks go to onClick, which dispatches on the view id.
        voteButton.setOnClickListener(this);
        closeView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.voteTv:
                vote();
                break;
            case R.id.closeIv:
                // Only a BaseActivity context can dismiss the dialog; with any other context the
                // close button does nothing.
                if (getContext() instanceof BaseActivity) {
                    ((BaseActivity) getContext()).dismissDialog();
                }
                break;
        }
    }

    private void vote() {
        // No vote is attempted before the StoryVote data has loaded, or while requireLogin returns
        // true.
        if (storyVote == null || LoginControlActivity.requireLogin(getContext())) return;

        // An unbound account cannot vote. Inside a BaseActivity, a confirm dialog offers cancel
        // (DismissDialogClickListener) or binding (BindAccountClickListener); any other context
        // opens the binding screen directly.
        if (!AppContext.getInstance().getAccount().isBind()) {
            if (getContext() instanceof BaseActivity) {
                ((BaseActivity) getContext()).showCommonDialog("提示", AppInfoUtil.getString2(R.string.story_vote_rule), "取消", new DismissDialogClickListener(this),
                        "现在去绑定", new BindAccountClickListener(this));
            } else {
                SettingBindAcctActivity.startByType(getContext(), 1);
            }
            return;
        }

        // Zero or negative leftTickets shows a toast and sends nothing; with 0 tickets left, the
        // request below is never made.
        if (storyVote.getLeftTickets() <= 0) {
            ToastUtil.show(AppInfoUtil.getString2(R.string.story_no_ticket));
            return;
        }

        // The button state is switched to 1 before the request; the vote uses the loaded activity
        // id and this view's postId.
        voteButton.setState(1);
        ApiRequests.voteStory(this, storyVote.getActivityId(), postId, new StoryVoteCallback(this));
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // Becoming visible always triggers a refresh, even when data is already held; any other
        // visibility calls onHidden, which is empty.
        if (visibility == VISIBLE) {
            updateViewState();
        } else {
            onHidden();
        }
    }

    private void updateViewState() {
        // The loading views show only while no data is held, so restored or previously loaded data
        // stays visible during the refresh.
        loadingView.setVisibility(storyVote == null ? VISIBLE : GONE);
        progressView.setVisibility(storyVote == null ? VISIBLE : GONE);
        getData();
    }

    private void onHidden() {
    }

    /**
     * One callback instance is reused for every getData request.
     */
    private JsonCallback<LzyResponse<StoryVote>> dataCallback = new StoryVoteRetryCallback(this);

    private void getData() {
        // Skips the request while the flag is set, so repeated visibility changes cannot stack
        // requests.
        if (dataLoading) {
            return;
        }
        dataLoading = true;
        ApiRequests.getStoryVote(this, postId, dataCallback);
    }

    /**
     * Requires storyVote, its cover and its author to be non-null; each call first hides the
     * loading, progress and error views.
     */
    final void bindData() {
        setLoadingState(1);
        // The cover is requested at 63 x 78 dp, with the default logo as placeholder.
        ImageUrlBuilder.displayImage(coverImageView, storyVote.getCover(), storyVote.getCover().getUrl(), R.drawable.pic_default_logo,
                ScreenUtil.dipToPx(63), ScreenUtil.dipToPx(78));
        // Each label formats a string resource with the default locale; for example, the
        // tickets-left line is filled with storyVote.getLeftTickets().
        authorView.setText(String.format(Locale.getDefault(), AppInfoUtil.getString2(R.string.author), storyVote.getAuthor().getUserName()));
        storyTitleView.setText(storyVote.getTitle());
        rankView.setText(String.format(Locale.getDefault(), AppInfoUtil.getString2(R.string.rank_str), storyVote.getRank()));
        voteNumView.setText(String.format(Locale.getDefault(), AppInfoUtil.getString2(R.string.vote_num), storyVote.getScore()));
        voteCountView.setText(String.format(Locale.getDefault(), AppInfoUtil.getString2(R.string.today_vote_left_count), storyVote.getLeftTickets()));
    }

    // 1: data shown, 2: load error with message
    void setLoadingState(int state, String... errorMsg) {
        // State 2 reads errorMsg[0], so callers must pass a message with it; any state other than
        // 1 or 2 changes nothing.
        switch (state) {
            case 1:
                loadingView.setVisibility(GONE);
                progressView.setVisibility(GONE);
                errorView.setVisibility(GONE);
                break;
            case 2:
                // On error the loading container stays visible to hold the error text, while the
                // progress view is hidden.
                loadingView.setVisibility(VISIBLE);
                progressView.setVisibility(GONE);
                errorView.setVisibility(VISIBLE);
                errorView.setText(errorMsg[0]);
                break;
        }
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        // Wraps the superclass state together with postId and the StoryVote. The StoryVote goes
        // through putSerializable and so must be Serializable; a null StoryVote is stored as null.
        Bundle b = new Bundle();
        b.putParcelable("super_data", super.onSaveInstanceState());
        b.putInt("post_id", this.postId);
        b.putSerializable("data", storyVote);
        return b;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // A non-Bundle state is passed to the superclass unchanged. Otherwise the wrapped
        // superclass state is unwrapped first, and postId defaults to 0 when missing.
        if (state instanceof Bundle) {
            Bundle b = (Bundle) state;
            this.postId = b.getInt("post_id", 0);
            state = b.getParcelable("super_data");
            this.storyVote = (StoryVote) b.getSerializable("data");
        }
        super.onRestoreInstanceState(state);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancels OkGo requests tagged with this view when it leaves the window.
        OkGo.getInstance().cancelTag(this);
        super.onDetachedFromWindow();
    }
}
