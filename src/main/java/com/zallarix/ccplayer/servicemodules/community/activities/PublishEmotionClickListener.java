/*
 * Bridges the emotion keyboard to the web editor. Picking an emotion runs the script Html5Helper
 * builds from its text, and the keyboard's delete key runs a fixed delete script.
 */
package com.zallarix.ccplayer.servicemodules.community.activities;

import com.zallarix.ccplayer.servicemodules.emoji.Emotion;
import com.zallarix.ccplayer.servicemodules.html5.Html5Helper;
import com.zallarix.widget.emotionkbd.EmotionKeyBoard;

class PublishEmotionClickListener implements EmotionKeyBoard.OnEmotionClickListener {
    final WebCommunityPublishActivity activity;

    PublishEmotionClickListener(WebCommunityPublishActivity activity) {
        this.activity = activity;
    }

    @Override
    public void selectEmotions(Emotion emotion) {
        this.activity.exeJavaScript(Html5Helper.getEmotionScript(emotion.getText()));
    }

    @Override
    public void delEmotions() {
        // Fixed script, not built from any emotion.
        this.activity.exeJavaScript("javascript:m.del()");
    }
}
