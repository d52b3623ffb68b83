/*
 * Collects a cover image, a name, an intro and a category for a new community, and sends them
 * through the send dispatcher. The category grid is filled from a request made in bindData. The
 * first category is selected when the list arrives, and mSelectIndex tracks the choice together
 * with each category's selected flag. Tapping the title bar's right button checks the form, packs
 * the fields into a Game with an optional cover upload, shows a progress dialog and waits for
 * CreateCommunityListener. On success it posts EBCommunityCreate and closes; on failure it shows
 * the message.
 */
package com.zallarix.ccplayer.servicemodules.community.activities;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;

import com.lzy.okcallback.JsonCallback;
import com.lzy.okcallback.LzyResponse;
import com.zallarix.ccplayer.api.ApiRequests;
import com.zallarix.ccplayer.base.TitleBarActivity;
import com.zallarix.ccplayer.servicemodules.community.adapers.CommunityCategoryAdapter;
import com.zallarix.ccplayer.servicemodules.community.eventbuses.EBCommunityCreate;
import com.zallarix.ccplayer.servicemodules.community.models.Game;
import com.zallarix.ccplayer.servicemodules.community.mvp.models.CommunityInfo;
import com.zallarix.ccplayer.servicemodules.home.models.YXCategory;
import com.zallarix.util.AppInfoUtil;
import com.zallarix.ccplayer.servicemodules.PicUrl;
import com.zallarix.lib.showlargeimage.showimage.ScreenUtil;
import com.zallarix.util.ImageUrlBuilder;
import com.zallarix.util.PhotoPickerUtil;
import com.zallarix.util.sendsystem.SendCallback;
import com.zallarix.util.sendsystem.SendDispatcher;
import com.zallarix.util.sendsystem.UploadImageItem;
import com.zallarix.widget.util.ToastUtil;
import com.jiajiu.yxdm.R;

import org.greenrobot.eventbus.EventBus;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 创建社区：封面、名称、简介和一个社区分类，发送后社区进入审核。EditCommunityActivity 用同一个界面编辑社区。
 */
public class CreateCommunityActivity extends TitleBarActivity {

    protected ImageView mCoverIv;
    protected EditText mCommunityNameEditText;
    protected EditText mCommunityIntroEditText;
    protected GridView mCommunityTypeGv;
    /**
     * Local path or uri string of the picked cover. It is null until a cover is picked, and then
     * no image is uploaded.
     */
    protected String mCoverPath;
    protected List<YXCategory> mCommunityTypeList = new ArrayList<>();
    /**
     * Index into mCommunityTypeList of the chosen type. It starts at 0 and can only be used while
     * it is smaller than the list size, which isCommitValid checks.
     */
    protected int mSelectIndex;
    protected CommunityCategoryAdapter mCommunityCategoryAdapter;

    public static void startToMe(Context context) {
        context.startActivity(new Intent(context, CreateCommunityActivity.class));
    }

    @Override
    protected void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_community);
    }

    @Override
    protected void findView() {
        super.findView();
        mCoverIv = (ImageView) findViewById(R.id.coverIv);
        mCommunityNameEditText = (EditText) findViewById(R.id.communityNameEt);
        mCommunityIntroEditText = (EditText) findViewById(R.id.communityIntroEt);
        mCommunityTypeGv = (GridView) findViewById(R.id.communityTypeGv);
    }

    @Override
    protected void bindData() {
        super.bindData();
        setTitleBarTitle(AppInfoUtil.getString2(R.string.create_community));
        // The right button acts as the send button; its click is handled in
        // handleRightTextButtonClicked.
        mTitleBar.setRightBtnTxt(AppInfoUtil.getString2(R.string.create));
        // The adapter shares mCommunityTypeList, so handleGetCommunityTypeSuccess fills that same
        // list in place.
        mCommunityCategoryAdapter = new CommunityCategoryAdapter(this, mCommunityTypeList, 0);
        mCommunityTypeGv.setAdapter(mCommunityCategoryAdapter);
        // The categories arrive asynchronously. Until they do, the list is empty and isCommitValid
        // blocks sending.
        ApiRequests.getCommunityInfo(getOkGoTag(), 1, new JsonCallback<LzyResponse<CommunityInfo>>() {
            @Override
            public void onSuccess(LzyResponse<CommunityInfo> response, Call call, Response rawResponse) {
                handleGetCommunityTypeSuccess(response.getData().getCategories());
            }

            @Override
            public void onFailure(LzyResponse<CommunityInfo> response, Call call, Response rawResponse) {
                ToastUtil.show(ApiRequests.getResponseDesc(response));
            }
        });
    }

    @Override
    protected void setListener() {
        super.setListener();
        mCoverIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PhotoPickerUtil.pickPhotoFromActivity(CreateCommunityActivity.this, 0);
            }
        });
        mCommunityTypeGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectType(position);
            }
        });
    }

    @Override
    protected void handleOnActivityResult(int requestCode, int resultCode, Intent data) {
        super.handleOnActivityResult(requestCode, resultCode, data);
        // Only a successful result that carries a data uri sets the cover. A cancelled pick keeps
        // the previous cover.
        if (requestCode == 100 && resultCode == RESULT_OK && data != null && data.getData() != null) {
            Uri uri = data.getData();
            setCoverImage("file".equals(uri.getScheme()) ? uri.getPath() : uri.toString());
        }
    }

    /**
     * Remembers the path for upload and previews it in a 70dp square, with the default drawable as
     * fallback.
     */
    protected void setCoverImage(String path) {
        mCoverPath = path;
        ImageUrlBuilder.displayImage(mCoverIv, PicUrl.newPicUrl(path), path, R.drawable.img_default,
                ScreenUtil.dipToPx(70.0F), ScreenUtil.dipToPx(70.0F));
    }

    /**
     * Marks only the item at position as selected and clears the rest, so only one choice is
     * shown. A position outside the list clears every flag but is still stored in mSelectIndex.
     */
    final void selectType(int position) {
        for (int i = 0; i < mCommunityTypeList.size(); i++) {
            mCommunityTypeList.get(i).setSelected(i == position);
        }
        mSelectIndex = position;
        mCommunityCategoryAdapter.notifyDataSetChanged();
    }

    /**
     * Shows the community types; the first one is selected until the user picks another.
     */
    public void handleGetCommunityTypeSuccess(List<YXCategory> typeList) {
        // Clears first, so a repeated response does not duplicate categories. A null list leaves
        // the grid empty with nothing selected.
        mCommunityTypeList.clear();
        if (typeList != null) {
            mCommunityTypeList.addAll(typeList);
        }
        if (!mCommunityTypeList.isEmpty()) {
            selectType(0);
        }
    }

    /**
     * A name, an intro and a loaded type list are needed to send.
     */
    protected boolean isCommitValid() {
        // Both texts are trimmed, so whitespace alone counts as empty. With an empty type list,
        // mSelectIndex 0 is not below size 0, so the form stays invalid.
        return !TextUtils.isEmpty(mCommunityNameEditText.getText().toString().trim())
                && !TextUtils.isEmpty(mCommunityIntroEditText.getText().toString().trim())
                && mSelectIndex < mCommunityTypeList.size();
    }

    @Override
    protected void handleRightTextButtonClicked() {
        // An invalid form is ignored without any message to the user.
        if (!isCommitValid()) {
            return;
        }
        Game game = new Game();
        game.setGName(mCommunityNameEditText.getText().toString().trim());
        game.setGIntro(mCommunityIntroEditText.getText().toString().trim());
        game.setGTypeId(mCommunityTypeList.get(mSelectIndex).getId());
        List<UploadImageItem> uploadImageItems = null;
        // Without a cover, the upload list stays null rather than empty.
        if (!TextUtils.isEmpty(mCoverPath)) {
            uploadImageItems = new ArrayList<>();
            UploadImageItem cover = new UploadImageItem(0, 0L, 0L, mCoverPath);
            cover.setOrigin(1);
            cover.initCacheKey();
            uploadImageItems.add(cover);
        }
        // The dialog stays up until one of the listener callbacks hides it.
        showProcessingDialog();
        // Update flag 0: the send system creates the community with its type.
        SendDispatcher.sendGameComment(game, uploadImageItems, new CreateCommunityListener(this));
    }

    /**
     * Sets the returned game's audit state to 2 before broadcasting it, so subscribers receive it
     * in that state. The screen then closes.
     */
    void handleCreateCommunitySuccess(Game game) {
        hideProcessingDialog();
        game.setAuditState(2);
        EventBus.getDefault().post(new EBCommunityCreate(game));
        finish();
    }

    void handleCreateCommunityFail(String message) {
        hideProcessingDialog();
        ToastUtil.show(message);
    }

    /**
     * Holds the activity weakly, so a pending send does not keep a closed activity alive.
     * Callbacks that arrive after the activity is collected are dropped.
     */
    private static class CreateCommunityListener implements SendCallback<Game> {
        final WeakReference<CreateCommunityActivity> ref;

        CreateCommunityListener(CreateCommunityActivity activity) {
            ref = new WeakReference<>(activity);
        }

        @Override
        public void onSuccess(Game dataObject, List<UploadImageItem> uploadImageItem, String repostTxt, String gid) {
            if (ref.get() != null) {
                ref.get().handleCreateCommunitySuccess(dataObject);
            }
        }

        @Override
        public void onFailure(int errorType, Game dataObject, String message) {
            if (ref.get() != null) {
                ref.get().handleCreateCommunityFail(message);
            }
        }
    }
}
