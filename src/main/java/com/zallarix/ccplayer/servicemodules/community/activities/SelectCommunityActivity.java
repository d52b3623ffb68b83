/*
 * Lets the user choose the community (game) a post goes to and optionally attach tags, then either
 * hands the choice back to the caller or, when story JSON was passed in, creates a story on the
 * server and publishes it as a post. getIntentData fills mSelectGame, mContent, mPostLabelList and
 * mStoryJson from the extras written by startToMe. onCreate links the presenter, list view and
 * model both ways, and findView, bindData and setListener then attach the list view, show the
 * current selection and load the list. Tag editing goes through AddTagActivity with request code
 * 5, and its result replaces mPostLabelList and the tag text. The confirm button runs createStory
 * then sendStoryPost on the story path, or setResult and finish otherwise.
 */
package com.zallarix.ccplayer.servicemodules.community.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.zallarix.ccplayer.api.ApiRequests;
import com.zallarix.ccplayer.api.ApiUrls;
import com.zallarix.ccplayer.app.AppContext;
import com.zallarix.ccplayer.base.TitleBarActivity;
import com.zallarix.ccplayer.cache.AppSettings;
import com.zallarix.ccplayer.servicemodules.PicUrl;
import com.zallarix.ccplayer.servicemodules.community.eventbuses.EBPostSend;
import com.zallarix.ccplayer.servicemodules.community.models.BaseGame;
import com.zallarix.ccplayer.servicemodules.community.models.CommunityList;
import com.zallarix.ccplayer.servicemodules.community.models.PostLabel;
import com.zallarix.ccplayer.servicemodules.community.mvp.IFollowGame;
import com.zallarix.ccplayer.servicemodules.community.mvp.models.SelectCommunityListModel;
import com.zallarix.ccplayer.servicemodules.community.mvp.presenters.ISelectCommunityPresenter;
import com.zallarix.ccplayer.servicemodules.community.mvp.presenters.SelectCommunityPresenter;
import com.zallarix.ccplayer.servicemodules.community.mvp.views.FollowGameListViewImpl;
import com.zallarix.ccplayer.servicemodules.community.mvp.views.IHome;
import com.zallarix.ccplayer.servicemodules.community.widget.EditPostOptionView;
import com.zallarix.ccplayer.servicemodules.config.AppConfigManager;
import com.zallarix.ccplayer.servicemodules.database.SendCacheTable;
import com.zallarix.ccplayer.servicemodules.recommend.model.Recommend;
import com.zallarix.ccplayer.servicemodules.story.eventbuses.StoryEventFactory;
import com.zallarix.ccplayer.servicemodules.story.models.StoryCreatedResult;
import com.zallarix.ccplayer.servicemodules.story.models.StoryDetail;
import com.zallarix.lib.file.FileUtil;
import com.zallarix.util.AppInfoUtil;
import com.zallarix.util.AppLogger;
import com.zallarix.util.cache.AppCache;
import com.zallarix.widget.TitleBar;
import com.zallarix.widget.util.ToastUtil;
import com.jiajiu.yxdm.R;
import com.lzy.okcallback.LzyResponse;
import com.lzy.okcallback.JsonCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Response;
import okhttp3.Call;

/**
 * 发布帖子选择游戏社区界面
 */
@SuppressWarnings("WeakerAccess")
public class SelectCommunityActivity extends TitleBarActivity implements IHome {

    /**
     * 关注游戏列表视图
     */
    protected IFollowGame.IFollowGameView<CommunityList, ISelectCommunityPresenter> mFollowGameView = new FollowGameListViewImpl();

    /**
     * 关注游戏列表数据模型
     */
    protected SelectCommunityListModel mModel = new SelectCommunityListModel();

    /**
     * {@link ISelectCommunityPresenter}
     */
    private ISelectCommunityPresenter mPresenter;

    /**
     * 编辑帖子 选项 视图
     */
    protected EditPostOptionView mEditPostOptionView;

    /**
     * 当前所选的游戏信息
     */
    protected BaseGame mSelectGame;

    /**
     * 帖子标签列表
     */
    private ArrayList<PostLabel> mPostLabelList = new ArrayList<>();

    /**
     * 帖子内容
     */
    private String mContent;

    /**
     * Passes a null story JSON, so the confirm button in the opened screen takes the plain
     * return-result path instead of creating a story.
     */
    public static void startToMe(Context context,
                                 BaseGame game,
                                 String postContent,
                                 ArrayList<PostLabel> postLabelList,
                                 int requestCode) {
        startToMe(context, game, postContent, postLabelList, null, requestCode);
    }

    /**
     * The extra keys here must match those read in getIntentData. The context is cast to Activity
     * for startActivityForResult, so a non-Activity context throws ClassCastException.
     */
    public static void startToMe(Context context,
                                 BaseGame game,
                                 String postContent,
                                 ArrayList<PostLabel> postLabelList,
                                 String storyJson,
                                 int requestCode) {
        Intent intent = new Intent(context, SelectCommunityActivity.class);
        intent.putExtra("game", game);
        intent.putExtra("content", postContent);
        intent.putExtra("postLabelList", postLabelList);
        intent.putExtra("storyJson", storyJson);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    /**
     * 待创建剧本的json
     */
    private String mStoryJson;

    @Override
    protected void getIntentData(Intent intent) {
        super.getIntentData(intent);
        // Null when the caller passed no game; bindData then leaves the confirm button disabled.
        mSelectGame = (BaseGame) intent.getSerializableExtra("game");
        mContent = intent.getStringExtra("content");
        ArrayList<PostLabel> list = (ArrayList<PostLabel>) intent.getSerializableExtra("postLabelList");
        // Keeps the empty default list when the extra is missing, so the tag screen and
        // sendStoryPost start from a list rather than null.
        if (list != null) {
            mPostLabelList = list;
        }
        // A non-empty value switches the confirm button to story creation in
        // handleRightTextButtonClicked.
        mStoryJson = intent.getStringExtra("storyJson");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter gets the view and model, and the view gets the presenter back, so list
        // loading and selection can flow both ways.
        mPresenter = new SelectCommunityPresenter(mFollowGameView, mModel);
        mFollowGameView.setPresenter(mPresenter);
        this.setContentView(R.layout.activity_select_community);
    }

    @Override
    protected void findView() {
        super.findView();
        mFollowGameView.attach(this);
        mFollowGameView.create();
        mFollowGameView.findViews(findViewById(R.id.rootView));
        // Marks the game passed in through the intent as selected in the list; it may be null.
        mFollowGameView.updateSelectedGame(mSelectGame);
        mEditPostOptionView = (EditPostOptionView) findViewById(R.id.editPostOptionView);
        // Shows or hides the red dot on the add-tag option from the per-account setting.
        setAddTagReadPoint();
    }

    @Override
    protected void bindData() {
        super.bindData();
        mTitleBar.setLeftViewType(TitleBar.TitleBarViewType.RIGHT_ONE_NORMAL_TEXT);
        mTitleBar.setTitle(AppInfoUtil.getString2(R.string.send_community));
        mTitleBar.setRightBtnTxt(AppInfoUtil.getString2(R.string.confirm));
        mPresenter.getCommunityList(this, 0);
        // Confirm starts enabled only for a game with a non-zero id; a missing game or id 0 leaves
        // it disabled and gray until updateGameTabBar is called.
        setTitleBarRightTextBtnEnable(mSelectGame != null && mSelectGame.getGId() != 0);
    }

    @Override
    protected void setListener() {
        super.setListener();
        mFollowGameView.setListener();
        mEditPostOptionView.setItemOnClickListener(this);
    }

    @Override
    protected void handleOnClick(View v) {
        super.handleOnClick(v);
        switch (v.getId()) {
            case R.id.addTagView: {
                // Reads the selection from the list view rather than mSelectGame, because the user
                // may have picked another game since the screen opened.
                BaseGame baseGame = mFollowGameView.getSelectedGame();
                if (baseGame == null || baseGame.getGId() == 0) {
                    ToastUtil.show(AppInfoUtil.getString2(R.string.no_select_send_community));
                    return;
                }
                // Request code 5 is the one handleOnActivityResult checks to take back the edited
                // tag list. The red dot is hidden only in the view here; no setting is written.
                AddTagActivity.startToMe(getContext(), baseGame, mPostLabelList, mContent, 5);
                mEditPostOptionView.setAddTagRedPointTvVisible(View.GONE);
                break;
            }
        }
    }

    @Override
    protected void handleRightTextButtonClicked() {
        // On the story path the selection is not checked here; sendStoryPost later reads the
        // selected game from the list view.
        if (!TextUtils.isEmpty(mStoryJson)) {
            createStory();
        } else {
            BaseGame baseGame = mFollowGameView.getSelectedGame();
            if (baseGame == null || baseGame.getGId() == 0) {
                ToastUtil.show(AppInfoUtil.getString2(R.string.no_select_send_community));
                return;
            }
            // Returns the chosen game and the current tag list to the caller that started this
            // screen for a result.
            Intent intent = new Intent();
            intent.putExtra("game", baseGame);
            intent.putExtra("postLabelList", mPostLabelList);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public BaseGame getGame() {
        return null;
    }

    @Override
    public void changeArrowView(boolean down) {

    }

    /**
     * Any game update from the list view enables confirm without checking the game's id.
     */
    @Override
    public void updateGameTabBar(BaseGame game, boolean isForce) {
        setTitleBarRightTextBtnEnable(true);
    }

    @Override
    public Context getContext() {
        return super.getContext();
    }

    /**
     * 设置标题右边“确定”按钮是否可点击：
     * 可点击时文字为黑色，否则为灰色
     */
    public void setTitleBarRightTextBtnEnable(boolean enable) {
        // Changes both the enabled state and the text color; setCanCreate also changes
        // clickability but leaves the color alone.
        mTitleBar.getRightTextBnt().setEnabled(enable);
        mTitleBar.setRightBtnTextColor(AppInfoUtil.getColor(enable ? R.color
                .black : R.color.gray));
    }

    private void setAddTagReadPoint() {
        // The key is the account uid followed by a fixed suffix, so each account has its own flag.
        // For uid 42 the key is "42POST_ADD_TAG_READ_POINT"; if it is unset the default 0 makes
        // the dot visible.
        int pointStatus = AppSettings.getInt(
                AppContext.getInstance().getAccountUid() + "POST_ADD_TAG_READ_POINT", 0
        );
        mEditPostOptionView.setAddTagRedPointTvVisible(pointStatus != 0 ? View.GONE : View.VISIBLE);
    }

    @Override
    protected void handleOnActivityResult(int requestCode, int resultCode, Intent data) {
        super.handleOnActivityResult(requestCode, resultCode, data);
        // 完成添加了标签
        if (requestCode == 5 && resultCode == Activity.RESULT_OK) {
            // If the bundle is missing, the previous list stays. If the bundle lacks
            // "tagNameList", the list becomes null, which the next check and sendStoryPost both
            // handle.
            Bundle bundle = data.getBundleExtra("data");
            if (bundle != null) {
                mPostLabelList = (ArrayList<PostLabel>) bundle.getSerializable("tagNameList");
            }
            if (mPostLabelList == null || mPostLabelList.isEmpty()) {
                mEditPostOptionView.setAddTagText(AppInfoUtil.getString2(R.string.add_tag));
            } else {
                // Joins the tag names with commas, then drops the trailing one: tags A and B give
                // "A,B," and then "A,B". The list is non-empty here, so deleteCharAt always has a
                // character to remove.
                StringBuilder temp = new StringBuilder();
                for (PostLabel tempLabel : mPostLabelList) {
                    temp.append(tempLabel.getName()).append(",");
                }
                temp.deleteCharAt(temp.length() - 1);
                mEditPostOptionView.setAddTagText(temp.toString());
            }
        }
    }

    public void setCanCreate(boolean v) {
        mTitleBar.getRightTextBnt().setEnabled(v);
        mTitleBar.getRightTextBnt().setClickable(v);
    }

    protected void createStory() {
        // Confirm is disabled while the request is pending so it cannot be sent twice; both
        // callbacks turn it back on.
        showProcessingDialog();
        setCanCreate(false);
        ApiRequests.createStory(this, mStoryJson, new JsonCallback<LzyResponse<StoryCreatedResult>>() {
            @Override
            public void onFailure(LzyResponse<StoryCreatedResult> lzyResponse, Call call, Response response) {
                hideProcessingDialog();
                setCanCreate(true);
                // Shows the server's description when a response was parsed.
                if (lzyResponse == null) {
                    ToastUtil.show("");
                } else {
                    ToastUtil.show(lzyResponse.getDesc());
                }
                if (AppLogger.isDebugEnabled()) {
                    AppLogger.debug(getClassSimpleName(), "onFailure");
                }
            }

            @Override
            public void onSuccess(LzyResponse<StoryCreatedResult> result, Call call, Response response) {
                if (AppLogger.isDebugEnabled()) {
                    AppLogger.debug(getClassSimpleName(), "result = " + result.getData());
                }
                hideProcessingDialog();
                setCanCreate(true);

                // The created story's detail is turned into a PicUrl media item that carries the
                // title, description and URL used for the post.
                StoryDetail storyDetail = result.getData().getStoryDetail();
                PicUrl picUrl = StoryDetail.createStory(storyDetail);
                sendStoryPost(picUrl);
            }
        });
    }

    protected void sendStoryPost(PicUrl picUrl) {
        // The html key is the URL's file name without its extension and is embedded in the post
        // content below.
        picUrl.setHtmlKey(FileUtil.getFileNameWithoutExtension(picUrl.getUrl()));
        Recommend recommend = new Recommend();
        recommend.setSId(WebCommunityPublishActivity.generateSId());
        recommend.setType(1);
        recommend.setGZoneType(1);
        recommend.setGame(mFollowGameView.getSelectedGame());
        recommend.setUserInfo(AppContext.getInstance().getAccount());
        recommend.setTitle(picUrl.getTitle());
        // The content is the description, a line break, then a marker around the html key:
        // description "Hi" and URL ending "abc.html" give "Hi<br><!-abc->".
        recommend.setContent(picUrl.getDesc() + "<br><!-" + picUrl.getHtmlKey() + "->");
        recommend.setTime(System.currentTimeMillis());
        List<PicUrl> mediaList = new ArrayList<>();
        mediaList.add(picUrl);
        recommend.setMediaList(mediaList);
        recommend.setCode(1);
        // Each send gets a fresh nonce as its send key.
        recommend.setSendKey(ApiUrls.createRequestNonce());
        recommend.setType(1);
        recommend.setDocType(1);
        recommend.setGZoneType(1);
        // The tag list can be null after a tag-screen result that had no list, hence the check.
        if (mPostLabelList != null) {
            recommend.getTagList().addAll(mPostLabelList);
        }
        recommend.setIsFollow(500);
        recommend.setIsPost(1);
        // The red-packet flag is 1 when integration is enabled in the app config, otherwise 0.
        recommend.setRedPacketSendEnable(AppConfigManager.getInstance().isIntegrationEnabled() ? 1 : 0);
        //添加到缓存
        SendCacheTable.add(recommend.getSId(), recommend.getGId());
        //缓存整个对象
        AppCache.saveRecommend(recommend.getSId(), recommend);
        // The post is recorded in the send cache and stored whole before these events are posted,
        // so listeners can look it up by its sId.
        org.greenrobot.eventbus.EventBus.getDefault().post(EBPostSend.getInstance(recommend));
        org.greenrobot.eventbus.EventBus.getDefault().post(StoryEventFactory.create());
        // Closes without setResult, unlike the plain confirm path.
        finish();
    }
}
