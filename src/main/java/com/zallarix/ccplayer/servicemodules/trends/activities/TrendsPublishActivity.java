/*
 * Publishes a trends post, which may carry one shared link built from intent extras. handleIntent
 * reads the extras and, for share types 2 to 6, builds one TrendsLink and shows its preview.
 * publish then builds a Trends record, stores it in GameHubTrendsTable, and either hands it back
 * to the caller or passes it to SendDispatcher. The send result arrives on the main thread as a
 * TrendsSendResultEvent through EventBus, which is registered in onCreate and unregistered in
 * onDestroy. The isPublishing flag blocks a second publish until a failure clears it.
 */
package com.zallarix.ccplayer.servicemodules.trends.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;

import com.zallarix.ccplayer.api.ApiUrls;
import com.zallarix.ccplayer.app.AppContext;
import com.zallarix.ccplayer.servicemodules.PicUrl;
import com.zallarix.ccplayer.servicemodules.database.GameHubTrendsTable;
import com.zallarix.ccplayer.servicemodules.shares.ShareMsg;
import com.zallarix.ccplayer.servicemodules.trends.eventbuses.EBPublishTrends;
import com.zallarix.ccplayer.servicemodules.trends.eventbuses.TrendsSendResultEvent;
import com.zallarix.ccplayer.servicemodules.trends.models.Trends;
import com.zallarix.ccplayer.servicemodules.trends.models.TrendsLink;
import com.zallarix.ccplayer.servicemodules.trends.models.TrendsLinkArticle;
import com.zallarix.ccplayer.servicemodules.trends.models.TrendsLinkGame;
import com.zallarix.ccplayer.servicemodules.trends.models.TrendsLinkPost;
import com.zallarix.ccplayer.servicemodules.trends.models.TrendsLinkStrategy;
import com.zallarix.ccplayer.servicemodules.trends.models.TrendsLinkVideo;
import com.zallarix.ccplayer.servicemodules.trends.models.TrendsLinkYXCircle;
import com.zallarix.ccplayer.servicemodules.userbehavior.AnalyticsTask;
import com.zallarix.lib.network.api.NetworkUtils;
import com.zallarix.lib.showlargeimage.showimage.ScreenUtil;
import com.zallarix.util.ActivityUtil;
import com.zallarix.util.AppInfoUtil;
import com.zallarix.util.AppLogger;
import com.zallarix.util.ImageUrlBuilder;
import com.zallarix.util.sendsystem.SendDispatcher;
import com.zallarix.widget.util.ToastUtil;
import com.jiajiu.yxdm.R;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TrendsPublishActivity extends BasePublishActivity {

    /**
     * The field starts at 0, but handleIntent overwrites it with the "type" extra, which defaults
     * to 1. The value selects both the link handleIntent builds and the checks canPublish applies.
     */
    private int shareType = 0;                 //0：正常状态下的发布    2：官方帖子分享到游戏圈  3：游戏攻略发送到游戏圈
    /**
     * When set, publish returns the stored record to the caller through setResult instead of
     * sending it, and send results are ignored.
     */
    protected boolean fromMySpace = false;
    /**
     * Holds the share link from handleIntent plus game links added from the game picker, and is
     * attached to each published record.
     */
    protected ArrayList<TrendsLink> links = new ArrayList<>();
    /**
     * publish copies this flag into the record and then clears it; onSendFailure sets it again for
     * a retry.
     */
    private boolean hasShareLink = false;
    /**
     * Restored from the "isFromShareHelper" extra; a successful send reports it for analytics.
     */
    private ShareMsg shareMsg;

    /**
     * Stores the basic share fields under the keys handleIntent reads; shareDesc goes under
     * "brief".
     */
    public static Intent createIntent(Context context, int type, int gameId, int shareId, String shareTitle,
                                      String shareIcon,Boolean canSendImage,String shareDesc) {
        Intent intent = new Intent(context, TrendsPublishActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("gameId", gameId);
        intent.putExtra("shareId", shareId);
        intent.putExtra("shareTitle", shareTitle);
        intent.putExtra("shareIcon", shareIcon);
        intent.putExtra("canSendImage", canSendImage);
        intent.putExtra("brief", shareDesc);
        return intent;
    }

    /**
     * Builds the intent from a ShareMsg with image sending turned off. It also stores the whole
     * message so handleIntent can restore it into shareMsg, and stores the play link that only the
     * type 5 branch reads.
     */
    public static Intent createIntentFromShare(Context context, int type, int collectId, ShareMsg msg){
       Intent intent = createIntentWithUrl(context, type, msg.gId, msg.typeId, msg.title, msg.icon, false, msg.content, msg.url, collectId);
        intent.putExtra("playLink", msg.mPlayLink);
        intent.putExtra("isFromShareHelper", (Parcelable) msg);
        return intent;
    }

    /**
     * Adds the share url and, under "collectId", the extra id to the basic intent.
     */
    public static Intent createIntentWithUrl(Context context, int type, int gameId, int shareId, String shareTitle,
                                             String shareIcon,Boolean canSendImage,String shareDesc,String shareUrl,int otherShareId) {
        Intent intent = createIntent(context,type,gameId,shareId,shareTitle,shareIcon,canSendImage,shareDesc);
        intent.putExtra("url", shareUrl);
        intent.putExtra("collectId", otherShareId);
        return intent;
    }

    /**
     * Each share type from 2 to 6 adds exactly one link, shows the link preview with a 36 dp icon,
     * and sets hasShareLink. Types 0 and 1, and any other value, add no link.
     */
    @Override
    protected void handleIntent(Intent intent) {
        fromMySpace = intent.getBooleanExtra("fromMySpace", false);
        shareType = intent.getIntExtra("type", 1);
        // Defaults to true, but intents built by createIntentFromShare pass false.
        showPhotos = intent.getBooleanExtra("canSendImage", true);
        pickImageOnStart = intent.getBooleanExtra("selectPhoto", false);
        if (shareType == 3) {
            TrendsLinkStrategy strategy = new TrendsLinkStrategy();
            strategy.setType(TrendsLink.TYPE_STRATEGY);
            strategy.setGameId(intent.getIntExtra("gameId", 0));
            strategy.setStrategyId(intent.getIntExtra("shareId", 0));
            strategy.setStrategyTitle(intent.getStringExtra("shareTitle"));
            strategy.setStrategyIcon(new PicUrl(intent.getStringExtra("shareIcon")));
            strategy.setBrief(intent.getStringExtra("brief"));
            strategy.setUrl(intent.getStringExtra("url"));
            links.add(strategy);

            linkLayout.setVisibility(View.VISIBLE);
            ImageUrlBuilder.displayImage(linkIconView, strategy.getStrategyIcon(), strategy.getStrategyIcon().getUrlBySize(ScreenUtil.dpToPx(36.0F), ImageUrlBuilder.PicType.GONGLIE), R.drawable.img_default, ScreenUtil.dpToPx(36.0F), ScreenUtil.dpToPx(36.0F));
            linkContentView.setText(strategy.getStrategyTitle());
            hasShareLink = true;
        }else if(shareType == 2){
            TrendsLinkPost post = new TrendsLinkPost();
            post.setType(TrendsLink.TYPE_POST);
            post.setGameId(intent.getIntExtra("gameId", 0));
            post.setPostId(intent.getIntExtra("shareId", 0));
            post.setPostTitle(intent.getStringExtra("shareTitle"));
            post.setGameIcon(new PicUrl(intent.getStringExtra("shareIcon")));
            post.setUrl(intent.getStringExtra("url"));
            links.add(post);

            linkLayout.setVisibility(View.VISIBLE);
            ImageUrlBuilder.displayImage(linkIconView, post.getGameIcon(), post.getGameIcon().getUrlBySize(ScreenUtil.dpToPx(36.0F), ImageUrlBuilder.PicType.GONGLIE), R.drawable.img_default, ScreenUtil.dpToPx(36.0F), ScreenUtil.dpToPx(36.0F));
            linkContentView.setText(post.getPostTitle());
            hasShareLink = true;
        }else if (shareType == 4){
            TrendsLinkArticle article = new TrendsLinkArticle();
            article.setType(TrendsLink.TYPE_ARTICAL);
            article.setId(intent.getIntExtra("shareId",0));
            article.setTitle(intent.getStringExtra("shareTitle"));
            article.setPicUrl(new PicUrl(intent.getStringExtra("shareIcon")));
            article.setUrl(intent.getStringExtra("url"));
            links.add(article);

            linkContentView.setText(article.getTitle());
            ImageUrlBuilder.displayImage(linkIconView, article.getPicUrl(), article.getPicUrl().getUrlBySize(ScreenUtil.dpToPx(36.0F), ImageUrlBuilder.PicType.GONGLIE), R.drawable.img_default, ScreenUtil.dpToPx(36.0F), ScreenUtil.dpToPx(36.0F));
            linkLayout.setVisibility(View.VISIBLE);
            hasShareLink = true;
        }else if(shareType == 5){
            // Video links get no game id or item id; their play link comes from the "playLink"
            // extra.
            TrendsLinkVideo video = new TrendsLinkVideo();
            video.setType(TrendsLink.TYPE_VIDEO);
            video.setVideoTitle(intent.getStringExtra("shareTitle"));
            video.setVideoIcon(new PicUrl(intent.getStringExtra("shareIcon")));
            video.setUrl(intent.getStringExtra("url"));
            video.setPlayLink(intent.getStringExtra("playLink"));
            links.add(video);

            linkContentView.setText(video.getTitle());
            ImageUrlBuilder.displayImage(linkIconView, video.getPicUrl(), video.getPicUrl().getUrlBySize(ScreenUtil.dpToPx(36.0F), ImageUrlBuilder.PicType.GONGLIE), R.drawable.img_default, ScreenUtil.dpToPx(36.0F), ScreenUtil.dpToPx(36.0F));
            linkLayout.setVisibility(View.VISIBLE);
            hasShareLink = true;
        }else if(shareType == 6) {
            TrendsLinkYXCircle circle = new TrendsLinkYXCircle();
            circle.setType(TrendsLink.TYPE_YX_CIRCLE);
            circle.setGameId(intent.getIntExtra("gameId", 0));
            circle.setGameTitle(intent.getStringExtra("shareTitle"));
            circle.setIcon(intent.getStringExtra("shareIcon"));
            // The circle keeps the raw icon string and also a PicUrl built from it, and its
            // preview uses found_cover_bg instead of img_default as the fallback drawable.
            circle.setIconPicUrl(new PicUrl(circle.getIcon()));
            circle.setUrl(intent.getStringExtra("url"));
            circle.setText(intent.getStringExtra("brief"));
            links.add(circle);

            linkContentView.setText(circle.getTitle());
            ImageUrlBuilder.displayImage(linkIconView, circle.getPicUrl(),
                    circle.getPicUrl().getUrlBySize(ScreenUtil.dpToPx(36.0F), ImageUrlBuilder.PicType.GONGLIE),
                    R.drawable.found_cover_bg, ScreenUtil.dpToPx(36.0F), ScreenUtil.dpToPx(36.0F));
            linkLayout.setVisibility(View.VISIBLE);
            hasShareLink = true;
        }
        // Stays null when the intent has no "isFromShareHelper" extra.
        shareMsg=intent.getParcelableExtra("isFromShareHelper");
    }

    @Override
    protected void publishContent(String content)  {
        publish(content);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here lets onEventMainThread receive send results; onDestroy undoes it.
        EventBus.getDefault().register(this);
    }

    @Override
    protected int getImageLimit() {
        return 9;
    }

    @Override
    protected void handleOnSaveInstanceState(Bundle outState) {
        super.handleOnSaveInstanceState(outState);
        // publishHelper can be null, so picture state is saved only when it exists.
        if (publishHelper != null) {
            publishHelper.saveState(outState);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Leaving the screen hides both the system keyboard and the emotion panel.
        ActivityUtil.hideKeyboard(contentEditText);
        emotionKeyBoard.setVisibility(View.GONE);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void bindData() {
        // Only a plain post (type 0) restores the account's saved draft text. draftTask runs on
        // the app executor only when that draft is non-empty, and before super.bindData.
        if (shareType == 0) {
            if (!TextUtils.isEmpty(account.getTrendsContent())) {
                contentEditText.setText(account.getTrendsContent());
                AppContext.getInstance().executeTask(draftTask);
            }
        }
        super.bindData();
    }

    @Override
    public boolean canPublish() {
        // Type 0 needs text that is not blank after trimming, so whitespace alone fails. Type 1
        // needs a publishHelper with a nonzero last index. Any other type can always be published.
        boolean result = true;
        if (shareType == 0) {          //正常状态下的发帖
            if (contentEditText.getText().toString().trim().isEmpty()) {
                result = false;
            }
        }
        else if (shareType == 1) {
            if (publishHelper == null || publishHelper.getLastIndex() == 0) {         //用户没有选择图片
                result = false;
            }
        }
        return result;
    }

    @Override
    protected boolean shouldExit() {
        // When the base class allows exit, non-empty text opens a save-draft dialog and exit waits
        // for it; CloseClickListener handles not saving and SaveDraftClickListener saves the text.
        if(super.shouldExit()){
            String content = contentEditText.getText().toString();
            if (content.length() > 0) {
                showCommonDialog(AppInfoUtil.getString(R.string.ask_save_draft), null,
                        AppInfoUtil.getString(R.string.not_save), new CloseClickListener(this), AppInfoUtil.getString(R.string.save),
                        new SaveDraftClickListener(this, content));
                return false;
            }
            // Reached only with empty text, so this dialog appears when pictures were picked
            // without text. Exit proceeds at once only when there are neither text nor pictures.
            if (content.length() > 0 || (publishHelper != null && publishHelper.getLastIndex() > 0)) {
                showCommonDialog(AppInfoUtil.getString(R.string.ask_exist_edit), new BackClickListener(this));
                return false;
            } else {
                return true;
            }
        }
        // When the base class returns false, this still returns true without showing a dialog.
        return true;
    }

    /**
     * Guards publish against double submission. Only onSendFailure resets it; the success and
     * fromMySpace paths finish the screen.
     */
    protected boolean isPublishing = false;

    private void publish(String content) {
        if (isPublishing) return;
        isPublishing = true;
        Trends trends = new Trends();
        long time = System.currentTimeMillis();
        trends.setUserInfo(account);
        // The id is the current time narrowed to int, which keeps its low 32 bits; onSendSuccess
        // replaces it with the server id.
        trends.setId((int) time);
        trends.setUid(account.getUid());
        trends.setNickname(account.getNickname());
        trends.setAvatar(new PicUrl(account.getAvatar()));
        trends.setTime(time);
        trends.setContent(content);
        // Starts as shareType and becomes 1 below when pictures are attached.
        trends.setTrendsType(shareType);
        trends.setAccess(privacyLevel);
        trends.setSex(account.getSex());
        trends.setIsPlusV(account.getPlusV());
        // getPictures() must return an ArrayList, since the code casts it and adds to it.
        if (publishHelper != null && publishHelper.getLastIndex() > 0) {
            ArrayList photos = publishHelper.getPics();
            // For example, when getPics returns four entries, len is 3 and indices 0 to 2 are
            // copied.
            for (int i = 0, len = photos.size() - 1; i < len; i++) {   // the last entry is left out
                ((ArrayList) trends.getPictures()).add(photos.get(i));
            }
            trends.setTrendsType(1);         //图片组发文
        }
        if (AppLogger.isDebugEnabled()) {
            AppLogger.debug("publishTrends", "picture count= " + trends.getPictures().size());
        }
        // The record starts as posting; onSendSuccess moves it to STATE_NORMAL and onSendFailure
        // to STATE_POST_FAIL.
        trends.setSendStatus(Trends.STATE_POSTING);
        trends.setIsFriend(1);
        trends.setLinks(links);
        trends.setSendKey(ApiUrls.createRequestNonce());
        // Clearing the flag after copying means the next record built here is marked as a share
        // only if onSendFailure has restored it.
        trends.setIsShare(hasShareLink);
        hasShareLink = false;
        // The record is stored locally before any send, so it is in GameHubTrendsTable whether it
        // is later sent or returned to the caller.
        GameHubTrendsTable.insert(trends);
        // In this branch the caller receives the record as the "data" extra, nothing is sent, and
        // isPublishing stays set until the screen finishes.
        if (fromMySpace){
            Intent data = new Intent();
            data.putExtra("data", trends);
            setResult(RESULT_OK, data);
            finish();
        }
        else {
            showProcessingDialog(AppInfoUtil.getString(R.string.sharing));
            SendDispatcher.sendTrends(trends,null);
        }
    }

    /**
     * Delivered on the main thread, so dialogs and toasts can be used directly. Results are
     * ignored when fromMySpace is set, because that path never sends.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TrendsSendResultEvent event)  {
        if (fromMySpace) return;
        if (event.isSuccess()) {
            onSendSuccess(event.getOriginTrends(), event.getResultTrends());                 //本地数据表中的trends     发送成功后服务器的trends
        }else {
            onSendFailure(event.getOriginTrends());
        }
    }

    /**
     * Copies the server's pictures, time and id onto the local record, marks it sent, broadcasts
     * it and closes the screen.
     */
    private void onSendSuccess(Trends localTrends, Trends onlineTrends) {
        localTrends.updatePictures(onlineTrends.getPictures());
        localTrends.setTime(onlineTrends.getTime());
        localTrends.setSendStatus(Trends.STATE_NORMAL);
        localTrends.setId(onlineTrends.getId());
        // Success and failure post the same event type with the same first argument; only the
        // record's send status differs.
        EBPublishTrends pt = EBPublishTrends.getInstance(2, localTrends);
        EventBus.getDefault().post(pt);
        hideProcessingDialog();
        // Analytics are reported only for shares started from a ShareMsg, with action set to 5.
        if(shareMsg!=null){
            shareMsg.action=5;
            AnalyticsTask.analyticsShareTask(shareMsg);
        }
        ToastUtil.showToast(this, "\u5206\u4eab\u6210\u529f");
        finish();
    }

    /**
     * Marks the local record as failed and re-enables publishing so the user can retry.
     */
    private void onSendFailure(Trends localTrends)  {
        localTrends.setSendStatus(Trends.STATE_POST_FAIL);
        EBPublishTrends pt = EBPublishTrends.getInstance(2, localTrends);
        EventBus.getDefault().post(pt);
        // Clearing the flag allows another publish. hasShareLink becomes true exactly for types 2
        // to 6, the types that built a link in handleIntent.
        isPublishing = false;
        hasShareLink = shareType >= 2 && shareType <= 6;
        hideProcessingDialog();
        // Without a network the network error text is shown; otherwise a generic failure toast is
        // shown.
        if (!NetworkUtils.isNetworkAvailable()) {
            ToastUtil.showMessage(AppInfoUtil.getString(R.string.net_error_tips));
        } else {
            ToastUtil.showToast(this, "\u5206\u4eab\u5931\u8d25");
        }
    }

    @Override
    public void handleOnActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 4 with RESULT_OK carries a picked game as the "gameId" and "gameName"
        // extras.
        if (requestCode == 4 && resultCode == RESULT_OK) {
            int gameId = data.getIntExtra("gameId", 0);
            String gameName = data.getStringExtra("gameName");
            String text = "#" + gameName + "#";
            int cursorPosition = contentEditText.getSelectionStart();
            Editable editable = contentEditText.getText();
            // A negative selection start means there is no cursor, so the tag is appended.
            // Otherwise it is inserted at the cursor; for example, "Foo" at position 3 of "abcdef"
            // gives "abc#Foo#def".
            if (cursorPosition < 0) editable.append(text);
            else editable.insert(cursorPosition, text);

            TrendsLinkGame game = new TrendsLinkGame();
            game.setType(TrendsLink.TYPE_GAME);
            game.setText(gameName);
            game.setGameId(gameId);
            // contains relies on TrendsLinkGame's equality, so whether a re-picked game is skipped
            // depends on that definition. The tag text is inserted either way.
            if(!links.contains(game)){
                links.add(game);
            }
        }

        // The base handler runs for every result, including the game pick handled above.
        super.handleOnActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The check ensures unregister is called only for a registered subscriber.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Runs from bindData once a saved draft has been loaded into the editor.
     */
    private Runnable draftTask = new ClearDraftTask(this);

    @Override
    public String getAnalyticsTitle() {
        return AppInfoUtil.getString(R.string.trends_publish_page);
    }
}
