/*
 * Collects a story's cover, title and description before publishing, and keeps all story state in
 * a StoryPublisher. The publisher is restored from saved state after recreation, otherwise from
 * the intent extras put there by start. Tapping the cover opens StoryCoverActivity. Its result
 * either sets a local image to upload or reuses a listed cover. The publish text copies the
 * trimmed fields into the publisher, disables itself and shows a progress dialog. A
 * StoryPublishedEvent on the main thread closes the screen.
 */
package com.zallarix.ccplayer.servicemodules.story.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.ImageView;

import com.jiajiu.yxdm.R;
import com.zallarix.ccplayer.base.TitleBarActivity;
import com.zallarix.ccplayer.servicemodules.PicUrl;
import com.zallarix.ccplayer.servicemodules.story.StoryPublisher;
import com.zallarix.ccplayer.servicemodules.story.eventbuses.StoryEventFactory;
import com.zallarix.ccplayer.servicemodules.story.models.Role;
import com.zallarix.ccplayer.servicemodules.story.models.StoryWhisper;
import com.zallarix.widget.TitleBar;
import com.zallarix.util.ImageUrlBuilder;
import com.zallarix.util.sendsystem.UploadImageItem;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;

/**
 * The last step of writing a story: its cover, title and description; the title bar's right
 * text publishes it.
 */
public class StoryPublishDetailActivity extends TitleBarActivity {

    /**
     * Request code that onActivityResult checks to tell a cover pick from other results.
     */
    private static final int REQUEST_COVER = 1;

    private StoryPublisher publisher;
    private EditText titleEdit;
    private EditText descEdit;
    private ImageView coverView;

    /**
     * The story lines go under story and the roles under roles; onCreate hands these extras to
     * publisher.restoreState when there is no saved state.
     */
    @SuppressWarnings("unchecked")
    public static void start(Activity activity, ArrayList<StoryWhisper> whispers, ArrayList<Role> roles) {
        Intent intent = new Intent(activity, StoryPublishDetailActivity.class);
        intent.putExtra("story", whispers);
        intent.putExtra("roles", roles);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        publisher = new StoryPublisher(this);
        setContentView(R.layout.activity_story_publish_detail);
        // A saved bundle is used instead of the intent, so state written in onSaveInstanceState
        // replaces the original extras after recreation.
        if (savedInstanceState != null) {
            publisher.restoreState(savedInstanceState);
        } else {
            publisher.restoreState(getIntent().getExtras());
        }
        // Registered here and unregistered in onDestroy, so the published event can finish the
        // screen only while it exists.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void findView() {
        super.findView();
        titleEdit = findViewById(R.id.titleEt);
        descEdit = findViewById(R.id.descEt);
        coverView = findViewById(R.id.coverIv);
    }

    @Override
    protected void bindData() {
        super.bindData();
        mTitleBar.setViewTypes(TitleBar.TitleBarViewType.LEFT_ONE_IMAGE, TitleBar.TitleBarViewType.RIGHT_ONE_NORMAL_TEXT);
        mTitleBar.getRightTv().setText(R.string.publish);
    }

    @Override
    protected void setListener() {
        super.setListener();
        coverView.setOnClickListener(this);
    }

    @Override
    protected void handleOnClick(android.view.View v) {
        super.handleOnClick(v);
        if (v.getId() == R.id.coverIv) {
            StoryCoverActivity.startForResult(this, REQUEST_COVER);
        }
    }

    @Override
    protected void handleRightTextButtonClicked() {
        // Spaces around the title and description are trimmed before they reach the publisher.
        publisher.setTitleAndDesc(titleEdit.getText().toString().trim(), descEdit.getText().toString().trim());
        // The publish text is disabled to block a second tap while publishing runs;
        // setPublishEnabled lets other code enable it again.
        setPublishEnabled(false);
        showProcessingDialog();
        publisher.publish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or missing data leaves the current cover unchanged.
        if (requestCode == REQUEST_COVER && resultCode == RESULT_OK && data != null) {
            String path = data.getStringExtra("portraitPath");
            PicUrl cover = (PicUrl) data.getSerializableExtra("cover");
            // If both are returned, the local path is used and the listed cover is ignored.
            if (path != null) {
                publisher.setCoverImage(new UploadImageItem(0, path));
            } else if (cover != null) {
                publisher.getStoryDetail().setCoverPicUrl(cover);
                // StoryWhisper sends the cover from the upload item; a listed cover is already on the server
                UploadImageItem item = new UploadImageItem(0, cover.getFileSize(), 0, cover.getUrl());
                item.setWidth(cover.getRealWidth());
                item.setHeight(cover.getRealHeight());
                publisher.getStoryDetail().setUploadImageItem(item);
            }
            // Redraws from the publisher's story detail rather than from the returned data.
            refreshView();
        }
    }

    public void setPublishEnabled(boolean enabled) {
        mTitleBar.getRightTv().setEnabled(enabled);
    }

    /** Shows the cover, title and description held by the publisher. */
    public void refreshView() {
        PicUrl cover = publisher.getStoryDetail().getCoverPicUrl();
        // getCoverPicUrl is used without a null check, so the story detail must hold a PicUrl; a
        // cover with no url is not drawn.
        if (coverView != null && cover.getUrl() != null) {
            ImageUrlBuilder.displayImage(coverView, cover, cover.getUrl(), R.drawable.lose_img, 0, 0);
        }
        // Title and description are set only when a title exists, so a description alone is not
        // shown.
        if (titleEdit != null && publisher.getStoryDetail().getTitle() != null) {
            titleEdit.setText(publisher.getStoryDetail().getTitle());
            descEdit.setText(publisher.getStoryDetail().getDesc());
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        publisher.saveState(outState);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(StoryEventFactory.StoryPublishedEvent event) {
        finish();
    }

    @Override
    protected void onDestroy() {
        // Unregistered before the base teardown so no published event reaches a destroyed screen.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
