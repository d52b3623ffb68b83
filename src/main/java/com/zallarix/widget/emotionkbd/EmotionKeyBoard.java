package com.zallarix.widget.emotionkbd;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zallarix.ccplayer.servicemodules.emoji.Emotion;
import com.zallarix.widget.ChatLayout;

/**
 * The emotion keyboard: pages of emotions with their indicator and a strip of group buttons. A
 * tapped emotion goes into the edit text (EmotionSelectListener) or, while a delegate is set, to
 * the delegate; a big emotion goes to the KeyBoardBarViewListener as a picked item.
 */
public class EmotionKeyBoard extends LinearLayout {

    OnEmotionClickListener selectListener;
    EditText editText;
    EmotionsPageView pageView;
    EmotionsIndicatorView indicatorView;
    EmotionsToolBarView toolBarView;
    EmotionSender emotionAdapter = new EmotionSender();
    Delegate delegate;
    ChatLayout.KeyBoardBarViewListener keyBoardBarViewListener;

    public EmotionKeyBoard(Context context) {
        this(context, null);
    }

    public EmotionKeyBoard(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        pageView = new EmotionsPageView(context);
        indicatorView = new EmotionsIndicatorView(context);
        toolBarView = new EmotionsToolBarView(context);
        // Zero height with weight 1: the pages take whatever height the indicator and tool bar
        // leave.
        addView(pageView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        addView(indicatorView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(toolBarView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        pageView.setCallback(new PageListener(this));
        // Both listeners get every tap. DelegateListener ignores taps while no delegate is set.
        pageView.addEmotionClickListener(new EmotionSelectListener(this));
        pageView.addEmotionClickListener(new DelegateListener());
        toolBarView.addToolBarCallback(new ToolBarListener(this));
    }

    /** Told of each emotion tapped, and of each delete. */
    public interface OnEmotionClickListener {
        void selectEmotions(Emotion emotion);

        void delEmotions();
    }

    /** Takes the keyboard's emotions in place of an edit text, as a web editor does. */
    public interface Delegate {
        void delete();

        void delete(int length);

        void addEmotion(Emotion emotion);
    }

    public void setBuilder(EmotionPageSet.Builder builder) {
        // Built once. The tool bar and the pages read the same set, so groups and pages agree.
        EmotionPageSet pageSet = builder.build();
        toolBarView.setGroups(pageSet.builder.getGroups());
        pageView.setEmotionPageSet(pageSet);
    }

    public void setEditText(EditText editText) {
        this.editText = editText;
    }

    public void setDelegate(Delegate delegate) {
        this.delegate = delegate;
    }

    public void setKeyBoardBarViewListener(ChatLayout.KeyBoardBarViewListener listener) {
        this.keyBoardBarViewListener = listener;
    }

    /** Back to the first page of the first group. */
    public void reset() {
        // Skips the move when there are no pages, as an empty pager has no item 0.
        if (pageView.getAdapter() != null && pageView.getAdapter().getCount() > 0) {
            pageView.setCurrentItem(0, false);
        }
        toolBarView.setToolBtnSelect(0);
    }

    /** Holds the big emotion picked and sends it on as a picked item. */
    public class EmotionSender {
        Emotion selected;

        public void selectBigEmotion(Emotion emotion) {
            selected = emotion;
        }

        public void sendEmotion(int page, int position) {
            // With no pick or no listener nothing is sent, but the pick is still cleared.
            if (selected != null && keyBoardBarViewListener != null) {
                keyBoardBarViewListener.onItemPicked(selected);
            }
            // Cleared after every send, so one pick is sent at most once.
            selected = null;
        }
    }

    class DelegateListener implements com.zallarix.widget.emotionkbd.callback.OnEmotionClickListener {
        @Override
        public void onEmotionSelected(ImageView imageView, Emotion emotion) {
            if (delegate == null) {
                return;
            }
            // Only type 1 deletes; every other type is added through the delegate.
            if (emotion.getType() == 1L) {
                delegate.delete();
            } else {
                delegate.addEmotion(emotion);
            }
        }

        /**
         * Tool bar buttons need nothing from the delegate.
         */
        @Override
        public void onToolBtnSelected(int index) {
        }
    }
}
