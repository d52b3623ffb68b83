/*
 * Lets the user type an external video link inside AddVideoActivity and hands it on when the
 * host's complete button is pressed. The game and any earlier link travel in the fragment
 * arguments set by createFragment. The view is a single EditText, and each text change enables or
 * disables the host's complete button. handleCompleteBtn wraps the link in an AttachImageItem and
 * either returns it as an activity result for an edit, or opens the publish screen for a new post;
 * in both cases it then finishes the host.
 */
package com.zallarix.ccplayer.servicemodules.community.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.zallarix.ccplayer.servicemodules.community.activities.AddVideoActivity;
import com.zallarix.ccplayer.servicemodules.community.activities.WebCommunityPublishActivity;
import com.zallarix.ccplayer.servicemodules.community.models.BaseGame;
import com.zallarix.lib.localalbum.AttachImageItem;

import java.util.ArrayList;

/**
 * 挂载视频第一页：输入外链视频地址。有地址时“完成”可用；完成时新帖带着该链接打开发帖页，
 * 编辑已有视频时把链接按 editVideoKey 交回发帖页。
 */
public class InsertExternalVideoLinkFragment extends Fragment {

    private BaseGame mGame;
    private EditText mLinkEditText;

    /**
     * State goes into arguments so it survives the fragment being re-created. A null linkUrl
     * leaves the field empty.
     */
    public static InsertExternalVideoLinkFragment createFragment(BaseGame game, String linkUrl) {
        InsertExternalVideoLinkFragment fragment = new InsertExternalVideoLinkFragment();
        Bundle args = new Bundle();
        args.putSerializable("game", game);
        args.putString("linkUrl", linkUrl);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mGame = (BaseGame) getArguments().getSerializable("game");
        mLinkEditText = new EditText(inflater.getContext());
        mLinkEditText.setHint("粘贴视频链接");
        // The initial text is set before the watcher is attached, so setting it does not call
        // updateCompleteBtn.
        mLinkEditText.setText(getArguments().getString("linkUrl"));
        mLinkEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateCompleteBtn();
            }
        });
        return mLinkEditText;
    }

    /**
     * Returns an empty string before the view exists, so updateCompleteBtn and handleCompleteBtn
     * treat a missing view like an empty link.
     */
    private String getLink() {
        return mLinkEditText == null ? "" : mLinkEditText.getText().toString().trim();
    }

    public void updateCompleteBtn() {
        // When the host is not an AddVideoActivity, the call does nothing.
        if (getActivity() instanceof AddVideoActivity) {
            ((AddVideoActivity) getActivity()).setCompleteBtnEnable(!TextUtils.isEmpty(getLink()),
                    AddVideoActivity.S_INSERT_EXTERNAL_VIDEO_LINK_PAGE);
        }
    }

    /**
     * @param isEdit       true when an existing video of the post is replaced
     * @param editVideoKey the html key of the video being replaced
     * @param linkUrl      the link the video had before
     * @param ext          the bundle the publish screen passed in, updated with the new link
     */
    public void handleCompleteBtn(boolean isEdit, String editVideoKey, String linkUrl, Bundle ext) {
        String link = getLink();
        Activity activity = getActivity();
        // With an empty link or a detached fragment, nothing happens and the host stays open.
        if (TextUtils.isEmpty(link) || activity == null) {
            return;
        }
        AttachImageItem item = new AttachImageItem();
        // The link is stored as the item's image path, which is the only field set on it.
        item.setImagePath(link);
        ArrayList<AttachImageItem> items = new ArrayList<>(1);
        items.add(item);
        // For an edit, the updated ext bundle, the item list and the replaced key go back to the
        // caller as RESULT_OK. For a new post, the publish screen opens with a fresh params bundle
        // for this page, and no result is set.
        if (isEdit) {
            AddVideoActivity.updateIntentParams(ext, AddVideoActivity.S_INSERT_EXTERNAL_VIDEO_LINK_PAGE, link, null);
            Intent data = new Intent();
            data.putExtra("attachImageItems", items);
            data.putExtra("editVideoKey", editVideoKey);
            data.putExtra("ext", ext);
            activity.setResult(Activity.RESULT_OK, data);
        } else {
            WebCommunityPublishActivity.startToMe(activity, mGame, items, false,
                    AddVideoActivity.packAgeIntentParams(AddVideoActivity.S_INSERT_EXTERNAL_VIDEO_LINK_PAGE, link, null));
        }
        // Both paths end by closing the host activity.
        activity.finish();
    }
}
