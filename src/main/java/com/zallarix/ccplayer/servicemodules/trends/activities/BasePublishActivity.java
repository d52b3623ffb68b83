/*
 * Shared screen logic for writing and sending a post that combines text, picked images, an emotion
 * keyboard, a linked game and a visibility choice. findView binds the views and passes the launch
 * intent to the subclass. bindData builds the SendPicManager for the photo grid, and setListener
 * wires clicks, text watching and keyboard-resize handling. Subclasses supply publishContent,
 * getImageLimit, canPublish and handleIntent. canPublish sets whether the send button is enabled,
 * through onDelete, which runs after setup, after every activity result and as the
 * PicDeleteListener callback. The emotionShown flag is shared by the click handler and the
 * back-key logic.
 */
package com.zallarix.ccplayer.servicemodules.trends.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zallarix.ccplayer.app.AppContext;
import com.zallarix.ccplayer.base.TitleBarActivity;
import com.zallarix.ccplayer.cache.UserSettings;
import com.zallarix.ccplayer.servicemodules.emoji.EmotionManager;
import com.zallarix.ccplayer.servicemodules.login.models.Account;
import com.zallarix.ccplayer.servicemodules.photowall.activities.PhotoWallPublishActivity;
import com.zallarix.ccplayer.servicemodules.trends.customviews.SendPicGridView;
import com.zallarix.ccplayer.servicemodules.trends.customviews.SendPicManager;
import com.zallarix.lib.showlargeimage.showimage.ScreenUtil;
import com.zallarix.util.ActivityUtil;
import com.zallarix.util.AppInfoUtil;
import com.zallarix.util.AppLogger;
import com.zallarix.widget.ResizeLayout;
import com.zallarix.widget.TitleBar;
import com.zallarix.widget.popmenu.PopMenuItem;
import com.zallarix.widget.popmenu.PopMenuWindow;
import com.zallarix.widget.emotionkbd.EmotionKeyBoard;
import com.jiajiu.yxdm.R;
import com.zallarix.lib.showlargeimage.decode.ImageUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 发布动态/照片基类
 */

public abstract class BasePublishActivity extends TitleBarActivity implements SendPicManager.PicDeleteListener {

    // 好友在看/陌生人在看
    private final int PLEVEL_OPEN = 1;

    // 仅好友在看
    private final int PLEVEL_FRIEND = 2;

    // 私密
    private final int PLEVEL_PRIVATE = 3;

    protected View lineView;

    protected View moreLayout;

    protected TextView linkContentView;

    protected TextView limitTextView;

    protected EditText contentEditText;

    protected SendPicGridView photoGrid;

    protected ImageView emotionImageView;

    protected ImageView linkButtonView;

    protected ImageView linkIconView;

    protected ImageView earthImageView;

    protected EmotionKeyBoard emotionKeyBoard;

    protected View limitLayout;

    protected View linkLayout;

    /**
     * True while the emotion panel is meant to replace the soft keyboard; it also decides whether
     * back closes the panel or leaves the screen.
     */
    protected boolean emotionShown = false;

    /**
     * Set only when request code 101 comes back with RESULT_OK; nothing in this class clears it.
     */
    protected boolean shouldRefresh = false;

    /**
     * Read once when the activity object is constructed, so this instance does not see a later
     * account change.
     */
    protected Account account = AppContext.getInstance().getAccount();

    protected ResizeLayout resizeLayout;

    /**
     * Created in bindData, so it is null before that; every use in this class checks it for null
     * first.
     */
    protected SendPicManager publishHelper;

    /**
     * Starts at 0 when the circle-validate setting is 1 and at 3 otherwise; setPrivacyLevel shows
     * both 0 and 3 as the open level.
     */
    protected int privacyLevel = UserSettings.getCircleValidate() == 1 ? 0 : 3;

    /**
     * Built on the first showTopMenu call and reused after that.
     */
    PopMenuWindow popupMenu;

    protected boolean showPhotos = true;

    protected boolean extraFlag = false;

    /**
     * When true, onCreate opens the image picker at once, but only if publishHelper already exists
     * by then.
     */
    protected boolean pickImageOnStart = false;

    /**
     * Captured only when the popup menu is first built, as whether the circle-validate setting
     * equals 0.
     */
    boolean isOpenPrivacy;

    /**
     * 发布内容
     */
    protected abstract void publishContent(String content);

    /**
     * 获取最大选取图片数
     */
    protected abstract int getImageLimit();

    /**
     * 是否可以发布
     */
    public abstract boolean canPublish();

    /**
     * 处理传递过来的数据
     */
    protected abstract void handleIntent(Intent intent);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Adjust-resize makes the root ResizeLayout change size when the soft keyboard opens;
        // setListener attaches PublishKeyboardListener to those size changes.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setContentView(R.layout.activity_game_hub_publish);
        if (pickImageOnStart) {
            if (null != publishHelper) {
                // The picker asks only for the remaining slots: with a limit of 9 and getLastIndex
                // returning 3, it may pick 6 more. The current pics are passed in, and a flag
                // tells whether this is the photo-wall publisher.
                Intent intent = SelectImageActivity.createIntent(this, getImageLimit() - publishHelper.getLastIndex(), true, this instanceof PhotoWallPublishActivity, publishHelper.getPics());
                // Request code 2; the picked images reach publishHelper through
                // handleOnActivityResult.
                startActivityForResult(intent, 2);
                overridePendingTransition(R.anim.slide_bottom_in, 0);
            }
        }
        if (null != publishHelper) {
            // Pairs with saveState in handleOnSaveInstanceState, so picked images survive a
            // recreation.
            publishHelper.restoreState(savedInstanceState);
        }
    }

    @Override
    protected void handleOnSaveInstanceState(Bundle outState) {
        super.handleOnSaveInstanceState(outState);
        if (null != publishHelper) {
            publishHelper.saveState(outState);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Leaving the screen closes both input surfaces, so neither is still open on return.
        ActivityUtil.hideKeyboard((View) contentEditText);
        emotionKeyBoard.setVisibility(View.GONE);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void findView() {
        super.findView();
        mTitleBar.setLeftViewType(TitleBar.TitleBarViewType.RIGHT_ONE_NORMAL_TEXT);
        linkContentView = (TextView) findViewById(R.id.tv_link_content);
        limitTextView = (TextView) findViewById(R.id.limit_tv);
        contentEditText = (EditText) findViewById(R.id.et_content);
        photoGrid = (SendPicGridView) findViewById(R.id.gv_photo);
        emotionImageView = (ImageView) findViewById(R.id.publish_emotion_iv);
        linkButtonView = (ImageView) findViewById(R.id.publish_link_iv);
        linkIconView = (ImageView) findViewById(R.id.iv_link_icon);
        earthImageView = (ImageView) findViewById(R.id.earth_iv);
        emotionKeyBoard = (EmotionKeyBoard) findViewById(R.id.ly_emotion);
        limitLayout = findViewById(R.id.limit_ly);
        moreLayout = findViewById(R.id.ly_more);
        resizeLayout = (ResizeLayout) findViewById(R.id.root);
        lineView = findViewById(R.id.line);
        linkLayout = findViewById(R.id.content_link_ly);
        // The subclass reads its launch extras only after every view is found, so it can fill them
        // in.
        handleIntent(getIntent());
    }

    @Override
    protected void bindData() {
        super.bindData();
        mTitleBar.getRightTextBnt().setText(R.string.send);
        emotionKeyBoard.setBuilder(EmotionManager.createKeyboard(new String[]{"baozi", "emotion"}));
        emotionKeyBoard.setEditText(contentEditText);
        // Must come after findView, because it takes photoGrid and contentEditText; this is the
        // only place publishHelper is created.
        publishHelper = new SendPicManager(BasePublishActivity.this, photoGrid, contentEditText, getImageLimit());
        if (!showPhotos) {
            photoGrid.setVisibility(View.GONE);
        }
        // Sets the send button's first enabled state from canPublish.
        onDelete();
    }

    @Override
    protected void handleRightTextButtonClicked() {
        super.handleRightTextButtonClicked();
        // Nothing is published whenever checkUserPan returns true.
        if (!checkUserPan()) {
            String content = contentEditText.getText().toString().trim();
            // The content is trimmed and its blank-line runs collapsed before it is published.
            publishContent(ImageUtils.collapseBlankLines(content));
        }
    }

    @Override
    protected void setListener() {
        super.setListener();
        emotionImageView.setOnClickListener(this);
        linkButtonView.setOnClickListener(this);
        limitLayout.setOnClickListener(this);
        contentEditText.setOnClickListener(this);
        contentEditText.addTextChangedListener(new PublishTextWatcher(this, BasePublishActivity.this
                , 2000, 2000));
        resizeLayout.setOnResizeListener(new PublishKeyboardListener(this));
        resizeLayout.setOnTouchListener(new HideKeyboardOnTouchListener(this));
        contentEditText.setOnTouchListener(new SwipeDownHideKeyboardListener(BasePublishActivity.this));
    }

    @Override
    protected void handleOnClick(View v) {
        super.handleOnClick(v);
        switch (v.getId()) {
            case R.id.limit_ly:
                // Hides the keyboard before the privacy menu drops down under the earth icon.
                ActivityUtil.hideKeyboard(BasePublishActivity.this);
                showTopMenu(earthImageView);
                break;
            case R.id.publish_link_iv:
                // Picking a game first closes the emotion panel, the more panel, the divider and
                // the keyboard. It then opens SelectGameActivity under request code 4.
                emotionShown = false;
                emotionImageView.setImageResource(R.drawable.game_bq);
                emotionKeyBoard.setVisibility(View.INVISIBLE);
                moreLayout.setVisibility(View.INVISIBLE);
                lineView.setVisibility(View.INVISIBLE);
                ActivityUtil.hideKeyboard(BasePublishActivity.this);
                Intent intent = new Intent(BasePublishActivity.this, SelectGameActivity.class);
                startActivityForResult(intent, 4);
                overridePendingTransition(R.anim.slide_bottom_in, 0);
                break;
            case R.id.et_content:
                // Tapping into the text resets the emotion toggle, because the soft keyboard takes
                // over.
                emotionImageView.setImageResource(R.drawable.game_bq);
                emotionShown = false;
                break;
            case R.id.publish_emotion_iv:
                // On the first tap this swaps the icon and only hides the soft keyboard; the
                // emotion board is not made visible here. The second tap hides the board and
                // reopens the keyboard on the text field.
                if (!emotionShown) {
                    emotionShown = true;
                    emotionImageView.setImageResource(R.drawable.game_jp);
                    ActivityUtil.hideKeyboard((View) contentEditText);
                } else {
                    emotionShown = false;
                    emotionImageView.setImageResource(R.drawable.game_bq);
                    emotionKeyBoard.setVisibility(View.INVISIBLE);
                    ActivityUtil.showKeyboardForView((View) contentEditText);
                }
                break;
            default:
                break;
        }
    }

    public void showTopMenu(View view) {
        // The menu is built only once, so isOpenPrivacy is read only on the first display.
        if (popupMenu == null) {
            isOpenPrivacy = UserSettings.getCircleValidate() == 0;
            List<PopMenuItem> menuItems = new ArrayList<PopMenuItem>();
            // Item ids 1, 2 and 3 stand for open, friends and private; PublishMenuItemListener
            // receives the item that was chosen.
            menuItems.add(new PopMenuItem(1, AppInfoUtil.getString(R.string.privacy_level_open), AppInfoUtil
                    .getString(R.string.all_users_can_see), ContextCompat.getDrawable(this, R.drawable.authority_icon),0));
            menuItems.add(new PopMenuItem(2, AppInfoUtil.getString(R.string.privacy_level_friends), AppInfoUtil
                    .getString(R.string.all_friends_can_see), ContextCompat.getDrawable(this, R.drawable.dongtai_quanxian_haoyou),0));
            menuItems.add(new PopMenuItem(3, AppInfoUtil.getString(R.string.privacy_level_private), AppInfoUtil
                    .getString(R.string.only_you_can_see), ContextCompat.getDrawable(this, R.drawable.dongtai_quanxian_simi),0));

            popupMenu = new PopMenuWindow(this, 1);
            popupMenu.setAlignMode(2);
            popupMenu.setMenuItems(menuItems);
        }
        // The listener is replaced on every show, even though the menu itself is reused.
        popupMenu.setOnMenuItemClickListener(new PublishMenuItemListener(this));
        // The negative 16dp y offset pulls the drop-down up so it overlaps the anchor.
        popupMenu.showAsDropDown(view, 0, -ScreenUtil.dipToPx(16.0F));
    }

    @Override
    public void onDelete() {
        TextView textView = mTitleBar.getRightTv();
        // The send text's enabled state and its colour come from the same canPublish result; a
        // false result disables it and passes false to getThemeColor.
        boolean isAllowPost = canPublish();
        textView.setEnabled(isAllowPost);
        textView.setTextColor(AppInfoUtil.getThemeColor(isAllowPost));
    }

    @Override
    public void handleOnActivityResult(int requestCode, int resultCode, Intent data) {
        AppLogger.info("onActivityResult", "request= " + requestCode + " result= " + resultCode);
        // Only request 101 with RESULT_OK flags a refresh; every result, including requests 2 and
        // 4, is still passed to publishHelper.
        if (requestCode == 101 && resultCode == RESULT_OK) {
            shouldRefresh = true;
        }
        if (null != publishHelper) {
            publishHelper.onActivityResult(requestCode, resultCode, data);
        }
        // The result may have changed the picked images, so the send button state is checked
        // again.
        onDelete();
    }

    /**
     * Maps the level to a label and icon: 0 and 3 show the open label with authority_icon, 1 shows
     * friends and 2 shows private. Any other value is stored but leaves the views unchanged.
     */
    void setPrivacyLevel(int privacyLevel) {
        this.privacyLevel = privacyLevel;
        switch (this.privacyLevel) {
            case 0:
            case 3:
                limitTextView.setText(R.string.privacy_level_open);
                earthImageView.setImageResource(R.drawable.authority_icon);
                break;
            case 1:
                limitTextView.setText(R.string.privacy_level_friends);
                earthImageView.setImageResource(R.drawable.authority_icon_);
                break;
            case 2:
                limitTextView.setText(R.string.privacy_level_private);
                earthImageView.setImageResource(R.drawable.authority_icon_);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        if (null != publishHelper) {
            // Stops whatever publishHelper is watching before the activity goes away.
            publishHelper.stopWatchingAll();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        if (shouldExit()) {
            super.onBackPressed();
        }
    }

    /**
     * If the emotion panel is up, the first back press only closes it, along with the more panel
     * and the divider, and returns false. A back press with the panel closed returns true and lets
     * the screen exit.
     */
    protected boolean shouldExit() {
        boolean result = false;
        if (emotionShown) {
            emotionShown = false;
            emotionImageView.setImageResource(R.drawable.game_bq);
            emotionKeyBoard.setVisibility(View.INVISIBLE);
            moreLayout.setVisibility(View.INVISIBLE);
            lineView.setVisibility(View.INVISIBLE);
        } else {
            result = true;
        }
        return result;
    }
}
