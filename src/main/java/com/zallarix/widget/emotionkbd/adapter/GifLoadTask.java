/*
 * Fills the adapter's bitmapCache with one still frame per type 2 emotion: imageName is looked up
 * as a drawable resource and decoded as a GIF. Its current frame is stored under the item's key
 * before the GifDrawable is recycled. Other types are skipped.
 */
package com.zallarix.widget.emotionkbd.adapter;

import android.graphics.Bitmap;

import com.zallarix.ccplayer.app.AppContext;
import com.zallarix.ccplayer.servicemodules.emoji.Emotion;
import com.zallarix.util.AppLogger;

import java.util.List;

import pl.droidsonroids.gif.GifDrawable;

class GifLoadTask implements Runnable
{
    final EmotionAdapter adapter;
    final List emotions;

    GifLoadTask(EmotionAdapter adapter,List emotions)
    {
        this.adapter = adapter;
        this.emotions = emotions;
    }

    public void run()
    {
        List emotionList = this.emotions;
        int size = emotionList.size();
        for (int i = 0; i < size; ++i)
        {
            Emotion emotion = (Emotion)emotionList.get(i);
            if (emotion.getType() != 2L)
            {
                continue;
            }
            // A failing item is skipped, logged only when debug logging is on, and the loop goes
            // on.
            try
            {
                int value = AppContext.getInstance().getResources().getIdentifier(emotion.getImageName(), "drawable", AppContext.getInstance().getPackageName());
                GifDrawable gifDrawable = GifDrawable.createFromResource(AppContext.getInstance().getResources(), value);
                if (gifDrawable != null)
                {
                    Bitmap bitmap = gifDrawable.getCurrentFrame();
                    // A repeated key overwrites the earlier frame.
                    this.adapter.bitmapCache.put(emotion.getKey(), bitmap);
                    gifDrawable.recycle();
                }
            }
            catch (Throwable throwable)
            {
                if (!AppLogger.isDebugEnabled()) {
                    continue;
                }
                AppLogger.debug(EmotionAdapter.class.getSimpleName(), throwable);
            }
        }
    }
}
