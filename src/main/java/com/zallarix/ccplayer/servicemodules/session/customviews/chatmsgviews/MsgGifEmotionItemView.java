/*
 * Shows a big emotion as an 80 dp square animated GIF, built from a resource id carried by the
 * bound message. addContentViews creates the GifImageView and the builder, bindExtra decodes the
 * resource and sets the drawable, and layoutContent positions the view through the header rules.
 * The animation is stopped when the view is detached from the window and started again when it is
 * attached.
 */
package com.zallarix.ccplayer.servicemodules.session.customviews.chatmsgviews;

import android.content.Context;
import android.util.AttributeSet;

import com.zallarix.ccplayer.servicemodules.session.models.Whisper;
import com.zallarix.lib.showlargeimage.showimage.ScreenUtil;
import com.zallarix.util.AppLogger;
import com.jiajiu.yxdm.R;

import java.io.IOException;

import pl.droidsonroids.gif.GifImageView;
import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifDrawableBuilder;

public class MsgGifEmotionItemView extends MsgHeaderItemView {

    private GifDrawableBuilder gifDrawable;
    private GifImageView gifView;

    public MsgGifEmotionItemView(Context context) {
        super(context);
    }

    public MsgGifEmotionItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void addContentViews() {
        // createNameView is guarded and reuses gifView, but a new builder is made each time this
        // runs.
        createNameView();
        // One GifDrawableBuilder instance per view, reused on every bind.
        gifDrawable = new GifDrawableBuilder();
    }

    @Override
    protected void bindExtra() {
        Whisper.BigEmotion bigEmotion = whisper.getBigEmotion();
        // With no BigEmotion the view is left untouched and keeps whatever drawable an earlier
        // bind set.
        if (bigEmotion != null) {
            // from() points the builder at the raw resource in the app's resources, and build()
            // then decodes it into a new GifDrawable.
            gifDrawable.from(getContext().getResources(), bigEmotion.resId);
            // build() declares IOException. On failure the view keeps its previous drawable, and the
            // error is logged only when logging is enabled.
            try {
                gifView.setImageDrawable(gifDrawable.build());
            } catch (IOException e) {
                if (AppLogger.isLogEnabled()) {
                    AppLogger.debugWithStack("HomeActivity", e);
                }
            }
        }
    }

    @Override
    protected void layoutContent() {
        // Runs the superclass layout first, then passes the GIF view's params to addHeaderRules.
        super.layoutContent();
        LayoutParams params = (LayoutParams) gifView.getLayoutParams();
        addHeaderRules(params);
    }

    @Override
    protected void updateBackground() {
    }

    private void createNameView() {
        // Created once; the id_content id and long-click handler match the other content views of
        // this family.
        if (gifView == null) {
            gifView = new GifImageView(getContext());
            gifView.setId(R.id.id_content);
            gifView.setOnLongClickListener(this);
            addView(gifView);
            LayoutParams params = (LayoutParams) gifView.getLayoutParams();

            // Fixed 80 dp square regardless of the GIF's own size.
            params.width = params.height = ScreenUtil.dipToPx(80f);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The check keeps the log string from being built when debug logging is off.
        if (AppLogger.isDebugEnabled()) {
            AppLogger.debug("HomeActivity", "EmotionItemView onDetachedFromWindow " + this);
        }
        // The drawable is cast to GifDrawable and stopped on detach, then started again on attach. It is
        // null when no drawable has been set.
        GifDrawable animatable = (GifDrawable) gifView.getDrawable();
        if (animatable != null) {
            animatable.stop();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (AppLogger.isDebugEnabled()) {
            AppLogger.debug("HomeActivity", "EmotionItemView onAttachedToWindow " + this);
        }
        // gifView is dereferenced unguarded here and on detach, so addContentViews must have
        // created it before the view is attached.
        GifDrawable animatable = (GifDrawable) gifView.getDrawable();
        if (animatable != null) {
            animatable.start();
        }
    }
}
