/*
 * Forwards a tap on an emotion cell to the adapter's listener at click time, together with the
 * cell's item_iv_face ImageView, whose drawable the listener may reuse. Nothing happens while no
 * listener is set.
 */
package com.zallarix.widget.emotionkbd.adapter;

import android.view.View;
import android.widget.ImageView;

import com.zallarix.ccplayer.servicemodules.emoji.Emotion;
import com.jiajiu.yxdm.R;

class EmotionClickListener implements View.OnClickListener
{
    final EmotionAdapter adapter;
    final Emotion emotion;

    EmotionClickListener(EmotionAdapter adapter,Emotion emotion)
    {
        this.adapter = adapter;
        this.emotion = emotion;
    }

    public void onClick(View data)
    {
        if (adapter.listener != null)
        {
            ImageView imageView = (ImageView)data.findViewById(R.id.item_iv_face);
            this.adapter.listener.onEmotionSelected(imageView, emotion);
        }
    }
}
