package com.zallarix.ccplayer.servicemodules.community.activities;

import com.zallarix.ccplayer.servicemodules.emoji.Emotion;
import com.zallarix.ccplayer.servicemodules.html5.Html5Helper;
import com.zallarix.widget.emotionkbd.EmotionKeyBoard;

/**
 * Emotion keyboard bridge: inserts the emotion's text into the page, or deletes backwards.
 */
class PublishEmotionClickListener implements EmotionKeyBoard.OnEmotionClickListener {
    final WebCommunityPublishActivity this$0;

    PublishEmotionClickListener(WebCommunityPublishActivity this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void selectEmotions(Emotion emotion) {
        this.this$0.exeJavaScript(Html5Helper.getEmotionScript(emotion.getText()));
    }

    @Override
    public void delEmotions() {
        this.this$0.exeJavaScript("javascript:m.del()");
    }
}
