/*
 * Hosts the chat input bar: a text field, voice, emoji and media buttons, and a bottom panel whose
 * height follows the soft keyboard through the inherited AutoHeightLayout. Clicks, touches, the
 * back key and keyboard pop/close callbacks all go through the switchTo* methods. Those methods
 * share the inherited inputType and set it before redrawing icons, so later keyboard callbacks
 * know the current mode. The panel children in footFuncLayout are picked by index: 0 while typing,
 * faceIndex for emoji and mediaIndex for the album. Listeners receive panel changes, picked items,
 * submitted text and the newest album image.
 */
package com.zallarix.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zallarix.ccplayer.base.BaseActivity;
import com.zallarix.ccplayer.servicemodules.config.AppConfigManager;
import com.zallarix.ccplayer.servicemodules.emoji.EmotionManager;
import com.zallarix.ccplayer.servicemodules.login.activities.LoginControlActivity;
import com.zallarix.lib.localalbum.LatestImageLoader;
import com.zallarix.lib.permission.PermissionCallback;
import com.zallarix.lib.permission.PermissionHelper;
import com.zallarix.lib.showlargeimage.showimage.ScreenUtil;
import com.zallarix.util.AppLogger;
import com.zallarix.util.TintUtils;
import com.zallarix.widget.emotionkbd.EmotionKeyBoard;
import com.zallarix.widget.emotionkbd.EmotionsToolBarView;
import com.zallarix.widget.emotionkbd.utils.EmotionTextWatcher;
import com.zallarix.widget.emotionkbd.utils.KeyboardUtils;
import com.zallarix.widget.util.ToastUtil;
import com.jiajiu.yxdm.R;

public class ChatLayout extends AutoHeightLayout implements View.OnClickListener, EmotionsToolBarView.ToolBarCallback
{
    /**
     * Holds the switchable panels; showPanel makes exactly one child visible by its position, so
     * children must be added in the order the index constants expect.
     */
    public LinearLayout footFuncLayout;

    private TextView voiceRecordBtn;

    private ImageView voiceImage;
    
    private Button sendButton;

    private ImageView faceImage;

    /**
     * Position of the emoji panel in footFuncLayout, used by switchToFace.
     */
    public static int faceIndex = 1;

    /**
     * Position of the media panel in footFuncLayout, used by switchToMedia.
     */
    public static int mediaIndex = 2;


    EmotionKeyBoard emotionKeyBoard;
    ImageView toolImageLabel;

    View extraView;
    ImageView extraImage;
    private LatestImageLoader cursorLoader;

    View chatBottomView;

    PasteLsnEditText chatEdit;
    private View lineHorizontal;

    /**
     * Index of the panel last made visible by showPanel; stays -1 until a valid index is shown.
     */
    public int selectedIndex = -1;

    /**
     * Updated on every text change and read by updateToolButtons to choose between the send button
     * and the tool icon.
     */
    boolean hasText = false;

    KeyBoardBarViewListener keyBoardBarListener;

    Context context;
    private boolean multimediaVisible = true;

    /**
     * When true, the voice button only shows a toast and never asks for the record permission.
     */
    private boolean voiceForbidden = false;

    PopupWindow popupWindow;

    public ViewGroup getLyFootFunc()
    {
        return footFuncLayout;
    }

    public void setVoiceForbidden(boolean voiceForbidden)
    {
        this.voiceForbidden = voiceForbidden;
    }

    protected void setLayout(Context context)
    {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_keyboardbar, this);
    }


    public void hideChatBottom()
    {
        chatBottomView.setVisibility(View.GONE);
    }

    /**
     * Inflates the bar into this view before initViews, because initViews looks up every child by
     * id and would get null otherwise.
     */
    public ChatLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.context = context;
        setLayout(context);
        initViews();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        if (AppLogger.isDebugEnabled())
            AppLogger.info(EmotionKeyBoard.class.getSimpleName(), "lh---- h " + h + " old " + oldh);
        super.onSizeChanged(w, h, oldw, oldh);
    }

    private void setSendButtonStyle()
    {
        int normalColor = AppConfigManager.getInstance().getThemeColor();
        int disableColor = AppConfigManager.getInstance().getPrimaryDisabledColor();

        // The pressed state is the theme colour scaled by 1.2, so it stays tied to the configured
        // theme.
        int pressedColor = TintUtils.scaleColor(normalColor, 1.2f);
        int radius = ScreenUtil.dipToPx(4.0f);

        TintUtils.setBackgroundStates(sendButton, radius, normalColor, disableColor,
                pressedColor);
    }

    protected void initViews()
    {
        chatBottomView = findViewById(R.id.chat_bottom);
        emotionKeyBoard = (EmotionKeyBoard) findViewById(R.id.whisper_keyboard);
        footFuncLayout = (LinearLayout) findViewById(R.id.ly_foot_func);
        faceImage = (ImageView) findViewById(R.id.face_image);

        voiceRecordBtn = (TextView) findViewById(R.id.voice_record_btn);
        voiceImage = (ImageView) findViewById(R.id.voice_image);
        toolImageLabel = (ImageView) findViewById(R.id.tool_image_lable);
        sendButton = (Button) findViewById(R.id.send_button);
        setSendButtonStyle();
        chatEdit = (PasteLsnEditText) findViewById(R.id.chat_edit);
        // Two watchers are attached to the same field: this emotion watcher and the one below that
        // tracks hasText.
        chatEdit.addTextChangedListener(new EmotionTextWatcher(getContext(), chatEdit, 20, 5000));

        lineHorizontal = findViewById(R.id.line_horizontal);
        lineHorizontal.setBackgroundColor(AppConfigManager.getInstance().getThemeColor());
        // The emoji keyboard writes picked emoji into this same field.
        emotionKeyBoard.setEditText(chatEdit);

        emotionKeyBoard.setBuilder(EmotionManager.createDefaultKeyboard());

        // Registers the foot panel as the view whose height tracks the keyboard height.
        setAutoHeightLayoutView(footFuncLayout);

        toolImageLabel.setOnClickListener(this);
        faceImage.setOnClickListener(this);
        sendButton.setOnClickListener(this);
        voiceImage.setOnClickListener(this);
        chatEdit.setOnTouchListener(new OnTouchListener()
        {

            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                // Tapping the field returns to typing mode and restores focus, even after voice or
                // panel mode changed focusability.
                if (event.getAction() == MotionEvent.ACTION_UP)
                {
                    switchToTextMode(true);
                    setEditableState(true);
                }
                // Returning false lets the EditText still handle the touch itself, for example to
                // place the cursor.
                return false;
            }
        });

        chatEdit.setOnFocusChangeListener(new OnFocusChangeListener()
        {

            @Override
            public void onFocusChange(View v, boolean hasFocus)
            {
                if (hasFocus)
                    chatEdit.setFocusable(true);
            }
        });

        chatEdit.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                // Runs on each edit, so clearing the last character hides the send button at once.
                hasText = !TextUtils.isEmpty(s);

                updateToolButtons();
            }
            
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
            }

            @Override
            public void afterTextChanged(Editable s)
            {
            }
        });
    }

    public void showTextInput()
    {
        switchToTextMode(true);
    }


    /**
     * Disabling removes both focus flags so the field can't take focus until it is enabled again.
     */
    final void setEditableState(boolean enable)
    {
        if (enable)
        {
            chatEdit.setFocusable(true);
            chatEdit.setFocusableInTouchMode(true);
            chatEdit.requestFocus();
        }
        else
        {
            chatEdit.setFocusable(false);
            chatEdit.setFocusableInTouchMode(false);
        }
    }

    public TextView getVoiceRecordBtn()
    {
        return voiceRecordBtn;
    }

    public PasteLsnEditText getEt_chat()
    {
        return chatEdit;
    }

    /**
     * Voice visible shows the record button and hides the underline; hidden does the reverse.
     */
    public void setVideoVisibility(boolean voiceVisibility)
    {
        if (voiceVisibility)
        {
            voiceRecordBtn.setVisibility(View.VISIBLE);
            lineHorizontal.setVisibility(View.GONE);
        }
        else
        {
            voiceRecordBtn.setVisibility(View.GONE);
            lineHorizontal.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Shows either the media tool icon or the send button, never both.
     */
    public void setMultimediaVisibility(boolean visibility)
    {
        multimediaVisible = visibility;
        if (visibility)
        {
            toolImageLabel.setVisibility(View.VISIBLE);
            sendButton.setVisibility(View.GONE);
        }
        else
        {
            sendButton.setVisibility(View.VISIBLE);
            toolImageLabel.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent keyEvent)
    {
        switch (keyEvent.getKeyCode())
        {
            case KeyEvent.KEYCODE_BACK:
                if (AppLogger.isDebugEnabled() && footFuncLayout != null)
                {
                    AppLogger.debug("HomeActivity", " EmotionsKeyBoard foot height = " + footFuncLayout.getHeight());
                }

                // Only consumes Back when the panel is actually on screen with a height above 0;
                // it then hides the panel, returns to mode 0 and swallows the key. In any other
                // case the BACK case falls through to the default branch and the key is passed on
                // normally.
                if (footFuncLayout != null && footFuncLayout.getVisibility() == View.VISIBLE && footFuncLayout.getHeight() > 0)
                {
                    hideAutoView();
                    switchToNone();
                    return true;
                }
            default:
                return super.dispatchKeyEvent(keyEvent);
        }

    }

    // 输入状态: 0 无, 1 文字, 2 表情, 3 多媒体, 4/5 语音
    @Override
    public void onClick(View v)
    {
        // Every button is blocked until the user is logged in; needLogin decides this and the
        // click is dropped.
        if (LoginControlActivity.needLogin(context))
        {
            return;
        }

        switch (v.getId())
        {
            case R.id.voice_image:
                if (AppLogger.isDebugEnabled())
                    AppLogger.info("", "lh-- type " + inputType);
                if (voiceForbidden)
                {
                    ToastUtil.show("旁白禁止发布语音");
                }
                else
                {
                    // Modes 4 and 5 both count as voice, so a second tap returns to text; from any
                    // other mode, voice is only entered after the permission callback grants
                    // access.
                    if (inputType == 4 || inputType == 5)
                        switchToTextMode(true);
                    else
                    {
                        requestRecordPermission();

                    }
                }
                break;

            case R.id.face_image:
                // The face and tool buttons toggle: a tap in their own mode goes back to text
                // mode.
                if (inputType != 2)
                    switchToFace();
                else
                    switchToTextMode(true);
                break;

            case R.id.tool_image_lable:
                if (inputType != 3)
                {
                    // The album loader is started before switching, so its latest-image callback
                    // can arrive while the media panel is open.
                    openLocalAlbum();
                    switchToMedia();
                }
                else
                    switchToTextMode(true);
                break;

            case R.id.send_button:
                if (keyBoardBarListener != null)
                    keyBoardBarListener.onTextSubmitted(chatEdit.getText().toString());
                break;

        }
    }

    /**
     * Creates the loader and its listener only once, then restarts loader id 0 on every call so
     * the newest image is looked up again. The context must be a FragmentActivity, otherwise the
     * cast throws a ClassCastException.
     */
    protected boolean openLocalAlbum()
    {
        if (cursorLoader == null)
        {
            cursorLoader = new LatestImageLoader(getContext(), System.currentTimeMillis());
            cursorLoader.setListener(new LatestImageLoader.LatestImageListener()
            {
                @Override
                public void onLatestImage(String id, String path)
                {
                    if (selectImageListener != null)
                        selectImageListener.onImageSelected(path);
                }
            });
        }
        FragmentActivity fragmentActivity = (FragmentActivity) getContext();
        fragmentActivity.getSupportLoaderManager().restartLoader(0, null, cursorLoader);
        return true;
    }

    public void setCursorLoader(LatestImageLoader cursorLoader)
    {
        this.cursorLoader = cursorLoader;
    }

    public LatestImageLoader getCursorLoader()
    {
        return cursorLoader;
    }

    /**
     * Closes the loader's cursor but keeps the loader, so a later openLocalAlbum reuses the same
     * instance.
     */
    public void stopCursorLoader()
    {
        if (cursorLoader != null)
        {
            cursorLoader.closeCursor();
        }
    }

    public void addFuncView(View funcView)
    {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        footFuncLayout.addView(funcView, params);
    }

    /**
     * For example, with 3 children and index 1, child 1 becomes visible, children 0 and 2 become
     * GONE and selectedIndex is 1. An index at or past the child count changes nothing but still
     * posts a relayout.
     */
    public void showPanel(int index)
    {

        int childCount = footFuncLayout.getChildCount();
        if (index < childCount)
        {
            for (int i = 0; i < childCount; i++)
            {
                if (i == index)
                {
                    footFuncLayout.getChildAt(i).setVisibility(View.VISIBLE);
                    selectedIndex = i;
                }
                else
                {
                    footFuncLayout.getChildAt(i).setVisibility(View.GONE);
                }
            }
        }

        // The relayout is posted so that it runs after the visibility changes have been applied.
        post(new Runnable()
        {

            @Override
            public void run()
            {
                requestLayout();
            }
        });
    }

    @Override
    public void onKeyBoardPop(final int height)
    {
        super.onKeyBoardPop(height);
        // The listener is told panel 1 and the keyboard height on a later frame; inputType is set
        // to text right away.
        post(new Runnable()
        {

            @Override
            public void run()
            {
                if (keyBoardBarListener != null)
                    keyBoardBarListener.onPanelChanged(1, height);
            }
        });
        if (AppLogger.isDebugEnabled()) Log.i("emotionKey", "lh-- 键盘弹出");
        inputType = 1;
    }

    @Override
    public void onKeyBoardClose(int height)
    {
        super.onKeyBoardClose(height);
        if (AppLogger.isDebugEnabled()) Log.i("emotionKey", "lh-- 键盘关闭");
        // Only text mode drops to mode 0. switchToFace and switchToMedia set inputType before
        // closing the keyboard, so the close that follows them leaves their panel open.
        if (inputType == 1)
            switchToNone();
    }

    @Override
    public void onKeyBoardHeightChanged(int height)
    {
        super.onKeyBoardHeightChanged(height);
        if (AppLogger.isDebugEnabled()) Log.i("emotionKey", "lh-- 键盘高度变化 " + height);
    }

    public void setOnKeyBoardBarViewListener(
            KeyBoardBarViewListener keyBoardBarListener)
    {
        this.keyBoardBarListener = keyBoardBarListener;
        // The same listener is also passed to the emoji keyboard, which reports picks through it.
        emotionKeyBoard.setKeyBoardBarViewListener(keyBoardBarListener);
    }

    ImageSelectListener selectImageListener;

    private Drawable voiceDrawable;

    private Drawable faceEnableDrawable;

    private Drawable faceDisableDrawable;

    private Drawable mediaDrawable;

    private Drawable keybdDrawable;

    @Override
    public void onAutoHeightChanged(int height)
    {
    }

    public void setOnSelectImage(ImageSelectListener listener)
    {
        this.selectImageListener = listener;
    }

    public interface KeyBoardBarViewListener
    {
        void onPanelChanged(int panelId, int height);

        void onItemPicked(Object obj);

        void onTextSubmitted(String text);
    }

    public interface ImageSelectListener
    {
        void onImageSelected(String url);
    }

    public void setEditTextHint(String hint)
    {
        chatEdit.setHint(hint);
    }

    /**
     * The drawable getters below load each icon once from the context and cache it in its field
     * for later calls.
     */
    private Drawable getVoiceDrawable()
    {
        if (this.voiceDrawable == null)
        {
            this.voiceDrawable = ContextCompat.getDrawable(context, R.drawable.chat_voice);
        }
        return this.voiceDrawable;
    }

    private Drawable getKeybdDrawable()
    {
        if (this.keybdDrawable == null)
        {
            this.keybdDrawable = ContextCompat.getDrawable(context, R.drawable.chat_keyboard);
        }
        return this.keybdDrawable;
    }

    private Drawable getMediaDrawable()
    {
        if (this.mediaDrawable == null)
        {
            this.mediaDrawable = ContextCompat.getDrawable(context, R.drawable.chat_add);
        }
        return this.mediaDrawable;
    }

    private Drawable getFaceDisableDrawable()
    {
        if (this.faceDisableDrawable == null)
        {
            this.faceDisableDrawable = ContextCompat.getDrawable(context, R.drawable.chat_expression);
        }
        return this.faceDisableDrawable;
    }

    private Drawable getFaceEnableDrawable()
    {
        if (this.faceEnableDrawable == null)
        {
            this.faceEnableDrawable = ContextCompat.getDrawable(context, R.drawable.chat_expression_);
        }
        return this.faceEnableDrawable;
    }

    /**
     * Text present means send is shown and the tool icon hidden. An empty field shows the tool
     * icon, drawn as the keyboard icon in media mode (3) so that a tap returns to text, and as the
     * add icon in every other mode.
     */
    private void updateToolButtons()
    {
        if (hasText)
        {
            sendButton.setVisibility(View.VISIBLE);

            toolImageLabel.setVisibility(View.GONE);
        }
        else
        {
            sendButton.setVisibility(View.GONE);

            toolImageLabel.setVisibility(View.VISIBLE);

            if (inputType == 3)
                toolImageLabel.setImageDrawable(getKeybdDrawable());
            else
                toolImageLabel.setImageDrawable(getMediaDrawable());
        }

    }

    /**
     * Zeroes the panel height; text mode is also closed to mode 0, while other modes keep their
     * state.
     */
    public void resetAutoHeight()
    {
        setAutoViewHeight(0);
        if (inputType == 1)
            switchToNone();
    }

    public void switchToNone()
    {
        if (AppLogger.isDebugEnabled()) AppLogger.info("showTypeNone", "emotion before mInputType= " + inputType);
        // Does nothing if already in mode 0. Otherwise it restores the text field, the default
        // icons and the tool buttons, then hides the panel.
        if (inputType != 0)
        {
            inputType = 0;
            voiceRecordBtn.setVisibility(View.GONE);
            chatEdit.setVisibility(View.VISIBLE);
            lineHorizontal.setVisibility(View.VISIBLE);
            if (AppLogger.isDebugEnabled()) AppLogger.info("showTypeNone", "emotion after mInputType= " + inputType);
            faceImage.setImageDrawable(getFaceDisableDrawable());
            voiceImage.setImageDrawable(getVoiceDrawable());
            updateToolButtons();
            hideAutoView();
        }
    }

    private void switchToTextMode(boolean keepState)
    {

        if (AppLogger.isDebugEnabled()) AppLogger.info("", "lh---- 从 " + inputType + "  切换到text模式 ");
        // Focus is requested before the mode check, so tapping while already in text mode still
        // refocuses the field.
        chatEdit.setFocusable(true);
        chatEdit.setFocusableInTouchMode(true);
        chatEdit.requestFocus();
        int type = inputType;
        if (type != 1)
        {
            inputType = 1;

            faceImage.setImageDrawable(getFaceDisableDrawable());
            voiceImage.setImageDrawable(getVoiceDrawable());
            voiceRecordBtn.setVisibility(View.GONE);
            chatEdit.setVisibility(View.VISIBLE);
            lineHorizontal.setVisibility(View.VISIBLE);

            chatEdit.setFocusable(true);
            chatEdit.requestFocus();
            // Panel 0 is shown while typing, and the soft keyboard is then opened on the field.
            showPanel(0);

            updateToolButtons();

            KeyboardUtils.openSoftKeyboard(chatEdit);
        }
    }

    private void switchToFace()
    {
        int type = inputType;
        if (type != 2)
        {
            inputType = 2;
            faceImage.setImageDrawable(getFaceEnableDrawable());
            voiceImage.setImageDrawable(getVoiceDrawable());
            voiceRecordBtn.setVisibility(View.GONE);
            chatEdit.setVisibility(View.VISIBLE);
            lineHorizontal.setVisibility(View.VISIBLE);

            // Raises a smaller stored height to the minimum, e.g. 0 becomes minAutoViewHeight, so
            // the panel never opens collapsed before the keyboard height is known.
            if (autoViewHeight < minAutoViewHeight)
                autoViewHeight = minAutoViewHeight;

            showAutoView();

            showPanel(faceIndex);

            updateToolButtons();
            // The keyboard is closed after inputType is already 2, so onKeyBoardClose keeps this
            // panel.
            KeyboardUtils.closeSoftKeyboard(ownerContext);
        }

    }

    public void switchToMedia()
    {
        int type = inputType;
        if (type != 3)
        {
            inputType = 3;
            faceImage.setImageDrawable(getFaceDisableDrawable());
            voiceImage.setImageDrawable(getVoiceDrawable());
            chatEdit.setVisibility(View.VISIBLE);
            voiceRecordBtn.setVisibility(View.GONE);
            lineHorizontal.setVisibility(View.VISIBLE);

            // Same minimum-height clamp as in switchToFace, so the media panel opens with at least
            // the minimum height.
            if (autoViewHeight < minAutoViewHeight)
                autoViewHeight = minAutoViewHeight;

            showAutoView();

            showPanel(mediaIndex);
            updateToolButtons();
            KeyboardUtils.closeSoftKeyboard(ownerContext);
        }
    }

    /**
     * Closes the keyboard first, then swaps the text field for the record button. The voice icon
     * becomes the keyboard icon, so the next tap on it (mode 4) goes back to text.
     */
    final void switchToVoice()
    {
        if (inputType != 4)
        {
            inputType = 4;

            KeyboardUtils.closeSoftKeyboard(ownerContext);

            faceImage.setImageDrawable(getFaceDisableDrawable());

            toolImageLabel.setImageDrawable(getMediaDrawable());
            toolImageLabel.setVisibility(View.VISIBLE);
            chatEdit.setVisibility(View.GONE);
            sendButton.setVisibility(View.GONE);
            lineHorizontal.setVisibility(View.GONE);
            voiceRecordBtn.setVisibility(View.VISIBLE);
            voiceImage.setImageDrawable(getKeybdDrawable());

            hideAutoView();
        }
    }

    /**
     * A denial changes nothing, so the bar stays in its current mode; a grant enters voice mode.
     */
    private PermissionCallback permissionCallback = new PermissionCallback()
    {
        @Override
        public void onPermissionDenied()
        {
        }

        @Override
        public void onPermissionGranted()
        {
            switchToVoice();

        }
    };


    private void requestRecordPermission()
    {

        Context context = getContext();
        // Only a BaseActivity can ask for the permission. Its PermissionHelper is created on first
        // use and stored on the activity for reuse. Any other context goes straight to voice mode.
        if (context instanceof BaseActivity)
        {
            BaseActivity activity = (BaseActivity) context;
            PermissionHelper permissionHelper = activity.getPermissionHelper();
            if (permissionHelper == null)
            {
                permissionHelper = new PermissionHelper(activity);
                activity.setPermissionHelper(permissionHelper);
            }

            permissionHelper.setPermissions(new String[]{"android.permission.RECORD_AUDIO"})
                    .setRationales(new int[]{R.string.rationale_msg_of_audio})
                    .setCallback(permissionCallback).setTarget(this);

            permissionHelper.request();

        }
        else
        {
            permissionCallback.onPermissionGranted();
        }
    }

    public void resetKeyBoard()
    {
        if (emotionKeyBoard != null)
            emotionKeyBoard.reset();
    }

    public boolean isVoiceForbidden()
    {
        return voiceForbidden;
    }

    public void hideFaceButton()
    {
        faceImage.setVisibility(View.GONE);
    }

    public void setVoiceVisibility(int visibilty)
    {
        voiceImage.setVisibility(visibilty);
    }
}
