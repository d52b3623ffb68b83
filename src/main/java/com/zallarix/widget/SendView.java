/*
 * Builds a vertical layout in code: a bar holding the edit field, an emotion toggle and a send
 * button, above a 220dp emotion panel that starts hidden. The toggle hides the keyboard or the
 * panel before showing the other. hideInput closes both and notifies the hide listener. init
 * stores the activity that hideKeyboard uses for the focused window, and the two-argument form
 * also watches the decor's global layout to report the keyboard coming and going. The send
 * listener reads the trimmed text through getSendText.
 */
package com.zallarix.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jiajiu.yxdm.R;
import com.zallarix.ccplayer.servicemodules.emoji.EmotionManager;
import com.zallarix.widget.emotionkbd.EmotionKeyBoard;
import com.zallarix.widget.emotionkbd.utils.EmotionTextWatcher;

import cn.dreamtobe.kpswitch.util.KeyboardUtil;

/**
 * The reply bar at the bottom of a screen: a text field, an emotion button that swaps the soft
 * keyboard for the emotion panel, and a send button whose listener reads {@link #getSendText()}.
 * Hiding the input tells the hide listener, which keeps the unsent text.
 */
public class SendView extends LinearLayout {

    public interface OnHideListener {
        void onHide();
    }

    private final EditText editText;
    private final Button sendButton;
    private final EmotionKeyBoard emotionPanel;
    /**
     * Optional; without it, hideKeyboard falls back to the edit field's window token.
     */
    private Activity activity;
    private OnHideListener onHideListener;

    public SendView(Context context) {
        this(context, null);
    }

    public SendView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundResource(R.color.white);
        float density = getResources().getDisplayMetrics().density;
        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        editText = new EditText(context);
        bar.addView(editText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        ImageView emotionButton = new ImageView(context);
        emotionButton.setImageResource(R.drawable.icon_biaoqing);
        bar.addView(emotionButton, new LayoutParams((int) (36 * density), (int) (36 * density)));
        sendButton = new Button(context);
        sendButton.setText(R.string.send);
        bar.addView(sendButton);
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        emotionPanel = new EmotionKeyBoard(context);
        emotionPanel.setEditText(editText);
        // The panel writes into the edit field and shows a keyboard built from two emotion set
        // names.
        emotionPanel.setBuilder(EmotionManager.createKeyboard(new String[]{"baozi", "emotion"}));
        emotionPanel.setVisibility(GONE);
        addView(emotionPanel, new LayoutParams(LayoutParams.MATCH_PARENT, (int) (220 * density)));
        emotionButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // If the panel is open, it closes and the keyboard returns; otherwise the keyboard
                // is hidden first and the panel shows in its place.
                if (emotionPanel.getVisibility() == VISIBLE) {
                    emotionPanel.setVisibility(GONE);
                    showKeyboard();
                } else {
                    hideKeyboard();
                    emotionPanel.setVisibility(VISIBLE);
                }
            }
        });
    }

    public void init(Activity activity) {
        this.activity = activity;
    }

    /** As init(activity); the listener hears the soft keyboard come and go. */
    public void init(Activity activity, final KeyboardUtil.OnKeyboardShowingListener listener) {
        init(activity);
        final View decor = activity.getWindow().getDecorView();
        decor.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            // A Boolean rather than a boolean, so null marks the first layout pass, which records
            // the state without notifying.
            private Boolean showing;

            @Override
            public void onGlobalLayout() {
                Rect visible = new Rect();
                decor.getWindowVisibleDisplayFrame(visible);
                // The keyboard counts as showing when more than a quarter of the decor height lies
                // below the visible frame: with a 2000 px decor and a visible bottom of 1200, 800
                // > 500, so it is showing.
                boolean nowShowing = decor.getHeight() - visible.bottom > decor.getHeight() / 4;
                // Notifies only on a change, so repeated layout passes with the same state stay
                // silent.
                if (showing == null || showing != nowShowing) {
                    boolean first = showing == null;
                    showing = nowShowing;
                    if (!first) {
                        listener.onKeyboardShowing(nowShowing);
                    }
                }
            }
        });
    }

    public void bindActivity(Activity activity) {
        init(activity);
    }

    public void attachActivity(Activity activity) {
        init(activity);
    }

    public void setSendListenter(OnClickListener listener) {
        sendButton.setOnClickListener(listener);
    }

    public void setOnDismissListener(OnHideListener listener) {
        onHideListener = listener;
    }

    /** At most maxLength characters and maxEmotions emotions. */
    public void setLimit(int maxLength, int maxEmotions) {
        // Each call adds another watcher and earlier ones stay, so calling twice applies both sets
        // of limits.
        editText.addTextChangedListener(new EmotionTextWatcher(getContext(), editText, maxEmotions, maxLength));
    }

    public void setHintAndText(String hint, String text) {
        editText.setHint(hint);
        editText.setText(text);
        // The cursor moves to the end of the preset text, so typing continues after it.
        editText.setSelection(editText.length());
    }

    public void setHintAndContent(String hint, String content) {
        setHintAndText(hint, content);
    }

    public String getSendText() {
        // Trimmed, so text of only spaces gives an empty string that the send listener can reject.
        return editText.getText().toString().trim();
    }

    public void clear() {
        editText.setText("");
    }

    public void showKeyboard() {
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // The field takes focus first, so the keyboard opens for it.
            imm.showSoftInput(editText, 0);
        }
    }

    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Uses the window token of the activity's focused view; without an activity or a
            // focused view, it falls back to the field's own token.
            View focus = activity != null ? activity.getCurrentFocus() : null;
            imm.hideSoftInputFromWindow(focus != null ? focus.getWindowToken() : editText.getWindowToken(), 0);
        }
    }

    /** Opens the bar for typing. */
    public void showInput() {
        setVisibility(VISIBLE);
        showKeyboard();
    }

    /** Closes keyboard and panel and tells the hide listener. */
    public void hideInput() {
        hideKeyboard();
        // The panel is hidden as well, so the next showInput starts from the keyboard, not the
        // panel.
        resetPanel();
        if (onHideListener != null) {
            onHideListener.onHide();
        }
    }

    public void resetPanel() {
        emotionPanel.setVisibility(GONE);
    }

    /** A back press first closes the emotion panel; true when it did. */
    public boolean consumeBackPress() {
        // Returns true only when the panel was open and is now closed; otherwise the caller
        // handles the back press as usual.
        if (emotionPanel.getVisibility() == VISIBLE) {
            resetPanel();
            return true;
        }
        return false;
    }
}
