/*
 * Handles a tap on an emotion cell for the keyboard: it first notifies the keyboard's
 * selectListener, then edits the keyboard's editText by emotion type. Type 1 acts as a backspace,
 * and type 2 goes to the emotion adapter and is sent at once. Any other type is inserted at the
 * cursor as its text, drawn as an 18dp image span when the tapped ImageView holds a bitmap. Tool
 * button changes are forwarded to the keyboard's tool bar.
 */
package com.zallarix.widget.emotionkbd;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.KeyEvent;
import android.widget.ImageView;

import com.zallarix.ccplayer.servicemodules.emoji.Emotion;
import com.zallarix.ccplayer.servicemodules.session.models.Whisper;
import com.zallarix.lib.showlargeimage.showimage.ScreenUtil;
import com.zallarix.util.AppLogger;
import com.zallarix.util.JsonUtil;
import com.zallarix.widget.emotionkbd.callback.OnEmotionClickListener;

class EmotionSelectListener implements OnEmotionClickListener{
        final EmotionKeyBoard keyboard;

    EmotionSelectListener(EmotionKeyBoard keyboard){
            this.keyboard = keyboard;
        }

    public void onEmotionSelected(ImageView imageView, Emotion data)
        {
        try
        {
            if (keyboard.selectListener != null) {
                keyboard.selectListener.selectEmotions(data);
            }
            // Type 1 also gets delEmotions, after selectEmotions has already run for it.
            if ((data.getType() == 1L) && (keyboard.selectListener != null)) {
                keyboard.selectListener.delEmotions();
            }
            // With no editText only the listener callbacks run.
            if (keyboard.editText != null)
            {
                keyboard.editText.setFocusable(true);
                keyboard.editText.setFocusableInTouchMode(true);
                keyboard.editText.requestFocus();

                if (data.getType() == 1L)
                {
                    // Action 0 is ACTION_DOWN, so the field handles this like a pressed Delete key
                    // at the cursor.
                    KeyEvent keyEvent = new KeyEvent(0,KeyEvent.KEYCODE_DEL);
                    keyboard.editText.onKeyDown(KeyEvent.KEYCODE_DEL, keyEvent);
                    return;
                }
                if (data.getType() == 2L)
                {
                    // An item with this name whose text is not already a JSON object gets a
                    // package name and a Whisper built from it before being sent.
                    if ((data.getName().equals("wanxiong")) && (JsonUtil.parseJsonType(data.getText()) != JsonUtil.JSON_TYPE.JSON_TYPE_OBJECT))
                    {
                        data.setPackageName("com.dy.bear");
                        data.setWhisper(Whisper.createBigEmotion(data));
                    }
                    keyboard.emotionAdapter.selectBigEmotion(data);
                    keyboard.emotionAdapter.sendEmotion(0, 0);
                    return;
                }
                // The cast needs a BitmapDrawable; any other drawable type throws and ends in the
                // catch below.
                BitmapDrawable bitmapDrawable = (BitmapDrawable)imageView.getDrawable();
                if (bitmapDrawable != null)
                {
                    Drawable drawable = new BitmapDrawable(keyboard.getResources(), bitmapDrawable.getBitmap());
                    drawable.setBounds(0, 0, ScreenUtil.dipToPx(18.0F), ScreenUtil.dipToPx(18.0F));
                    ImageSpan imageSpan = new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM);
                    SpannableString spannableString = new SpannableString(data.getText());
                    // Text typed at either edge stays outside the span.
                    spannableString.setSpan(imageSpan, 0, data.getText().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    int i = keyboard.editText.getSelectionStart();
                    Editable editable = keyboard.editText.getEditableText();
                    // A negative selection start appends at the end, and one past the text length
                    // inserts at the end; otherwise the span goes in at the cursor.
                    if (i < 0)
                    {
                        editable.append(spannableString);
                        return;
                    }
                    if (i > editable.length())
                    {
                        editable.insert(editable.length(), spannableString);
                        return;
                    }
                    editable.insert(i, spannableString);
                    return;
                }
                // Without a bitmap the raw text is inserted with the same cursor rules.
                int i = keyboard.editText.getSelectionStart();
                Editable editable = keyboard.editText.getEditableText();
                if (i < 0)
                {
                    editable.append(data.getText());
                    return;
                }
                if (i > editable.length())
                {
                    editable.insert(editable.length(), data.getText());
                    return;
                }
                editable.insert(i, data.getText());
            }
        }
        catch (Throwable throwable)
        {
            // Every failure is swallowed, and logged with its stack only when logging is enabled.
            if (AppLogger.isLogEnabled()) {
                AppLogger.debugWithStack("HomeActivity", throwable);
            }
        }
    }

    /**
     * Receives a group index and highlights that tool bar button.
     */
    public void onToolBtnSelected(int data)
    {
        keyboard.toolBarView.setToolBtnSelect(data);
    }
}
