/*
 * Callbacks for a tapped emotion with its cell image, and for selecting the tool button of a group
 * index.
 */
package com.zallarix.widget.emotionkbd.callback;

import android.widget.ImageView;

import com.zallarix.ccplayer.servicemodules.emoji.Emotion;

public  interface OnEmotionClickListener
{
    public abstract void onEmotionSelected(ImageView imageView, Emotion emotion);

    public abstract void onToolBtnSelected(int index);
}
