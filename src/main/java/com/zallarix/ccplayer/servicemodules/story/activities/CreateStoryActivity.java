/*
 * A chat-style story editor built on BaseWhisperActivity, with StoryChatHelper as its presenter.
 * Message fetching, view setup and title-bar updates are left empty, so no earlier messages are
 * loaded. The title bar shows an image on the left and a publish text on the right. The publish
 * text's enabled state follows the presenter's message list through onStoryChanged, and tapping it
 * calls publishStory. A StoryPublishedEvent on the main thread finishes the screen.
 */
package com.zallarix.ccplayer.servicemodules.story.activities;

import android.content.Context;
import android.content.Intent;

import com.zallarix.ccplayer.servicemodules.session.activities.BaseWhisperActivity;
import com.zallarix.ccplayer.servicemodules.session.chat.ChatHelper;
import com.zallarix.ccplayer.servicemodules.story.StoryChatHelper;
import com.zallarix.ccplayer.servicemodules.story.eventbuses.StoryEventFactory;
import com.zallarix.widget.TitleBar;
import com.jiajiu.yxdm.R;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Writes a story as a chat between roles; nothing is loaded or sent until the story is published
 * from the title bar's right text.
 */
public class CreateStoryActivity extends BaseWhisperActivity {

    public static void start(Context context) {
        context.startActivity(new Intent(context, CreateStoryActivity.class));
    }

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_create_story);
    }

    @Override
    protected ChatHelper createPresenter() {
        // handleRightTextButtonClicked casts the presenter to StoryChatHelper, so this must keep
        // returning that type.
        return new StoryChatHelper(this);
    }

    @Override
    protected void fetchMessages(int pageSize, long startTime, long endTime, boolean queryDbFirst) {
    }

    @Override
    public void updateTitleBar() {
    }

    @Override
    protected void updateHeader() {
        mTitleBar.setViewTypes(TitleBar.TitleBarViewType.LEFT_ONE_IMAGE, TitleBar.TitleBarViewType.RIGHT_ONE_NORMAL_TEXT);
        mTitleBar.getRightTv().setText(R.string.publish);
        // Runs after the right text is set up, so publish starts disabled while the message list
        // is empty.
        onStoryChanged();
    }

    @Override
    protected void setupViews() {
    }

    @Override
    public void onTitleUpdated(String title) {
        setTitleBarTitle(title);
    }

    @Override
    protected void handleRightTextButtonClicked() {
        ((StoryChatHelper) presenter).publishStory();
    }

    /** Publishing is offered once the story has a line. */
    public void onStoryChanged() {
        // An empty message list disables publishing; one or more messages enable it.
        mTitleBar.getRightTv().setEnabled(!presenter.getMessageList().isEmpty());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(StoryEventFactory.StoryPublishedEvent event) {
        finish();
    }
}
