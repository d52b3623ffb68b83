/*
 * Builds a vertical comment bar: a row with a text field, an emotion button, a tool image and a
 * send button, and under it a 220dp emotion panel that starts hidden. The emotion button toggles
 * the panel's visibility, and the send button passes the trimmed text to the listener if one is
 * set. The panel gets the same field, and drafts, hints and the length limit all work on that
 * field.
 */
package com.zallarix.widget;

import android.content.Context;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jiajiu.yxdm.R;
import com.zallarix.ccplayer.servicemodules.community.models.Draft;
import com.zallarix.widget.emotionkbd.EmotionKeyBoard;

/**
 * A comment bar: a text field, an emotion button that opens the emotion panel under the bar, a
 * tool image and a send button that hands the text to the listener.
 */
public class ChatKeyBoard extends LinearLayout {

    public interface ChatKeyBoardListener {
        void send(String content);

        void addPhotoFromCamera();

        void addPhotoFromAlbum();

        void deletePhoto(String filePath);

        void showPreviewPhoto(View imagePreview, int position);

        void addAtFriends();
    }

    private final EditText editText;
    private final ImageView toolImage;
    private final EmotionKeyBoard emotionPanel;
    private ChatKeyBoardListener sendListener;

    public ChatKeyBoard(Context context) {
        this(context, null);
    }

    public ChatKeyBoard(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        editText = new EditText(context);
        bar.addView(editText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        // Both the emotion button and the tool image are 36dp squares; the tool image has no image
        // or click handler set here.
        ImageView emotionButton = new ImageView(context);
        emotionButton.setImageResource(R.drawable.icon_biaoqing);
        bar.addView(emotionButton, new LayoutParams(dp(36), dp(36)));
        toolImage = new ImageView(context);
        bar.addView(toolImage, new LayoutParams(dp(36), dp(36)));
        Button sendButton = new Button(context);
        sendButton.setText(R.string.send);
        bar.addView(sendButton);
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        emotionPanel = new EmotionKeyBoard(context);
        // Gives the panel the same field the send button reads.
        emotionPanel.setEditText(editText);
        emotionPanel.setVisibility(GONE);
        // The panel is added under the bar, so showing it pushes the layout's height up by 220dp.
        addView(emotionPanel, new LayoutParams(LayoutParams.MATCH_PARENT, dp(220)));
        emotionButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles: a visible panel is hidden, a hidden one shown.
                emotionPanel.setVisibility(emotionPanel.getVisibility() == VISIBLE ? GONE : VISIBLE);
            }
        });
        sendButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sendListener != null) {
                    // Sends the trimmed text, which may be empty; the field is not cleared here.
                    sendListener.send(getContentText());
                }
            }
        });
    }

    /**
     * Converts dp to pixels and truncates, e.g. 36dp at density 2.75 gives 99px.
     */
    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density);
    }

    public void setSendListener(ChatKeyBoardListener listener) {
        sendListener = listener;
    }

    public void setToolImageVisible(int visibility) {
        toolImage.setVisibility(visibility);
    }

    public void setMaxTextNumber(int max) {
        // Replaces every earlier filter on the field with this length limit.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(max)});
    }

    public void setHint(String hint) {
        editText.setHint(hint);
    }

    public EditText getEditText() {
        return editText;
    }

    public String getContentText() {
        return editText.getText().toString().trim();
    }

    public void clearInput() {
        editText.setText("");
    }

    /** Shows the draft's text for editing on. */
    public void setView(Draft draft) {
        // A null draft empties the field.
        editText.setText(draft != null ? draft.getContent() : "");
        // Puts the cursor after the draft's text so typing continues it.
        editText.setSelection(editText.length());
    }

    public void hideEmojiPanel() {
        emotionPanel.setVisibility(GONE);
    }

    public void hidePanels() {
        hideEmojiPanel();
    }
}
