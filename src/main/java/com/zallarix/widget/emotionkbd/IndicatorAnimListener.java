/*
 * Runs when an indicator animation ends: firstImage takes the selected bitmap and scales back to
 * 1.0, secondImage takes the normal bitmap, then the indicator's animator is started.
 */
package com.zallarix.widget.emotionkbd;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.widget.ImageView;

class IndicatorAnimListener implements Animator.AnimatorListener{

    final EmotionsIndicatorView indicator;
    final ImageView firstImage;
    final ImageView secondImage;

    IndicatorAnimListener(EmotionsIndicatorView indicator,ImageView firstImage,ImageView secondImage)
    {
        this.indicator = indicator;
        this.firstImage = firstImage;
        this.secondImage = secondImage;
    }


    public void onAnimationStart(Animator animation)
    {
    }

    public void onAnimationEnd(Animator animation)
    {
        firstImage.setImageBitmap(indicator.selectedBitmap);
        // Given one value, ObjectAnimator animates from the view's current scale to 1.0, undoing
        // whatever scale the finished animation left.
        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(firstImage, "scaleX", new float[] { 1.0F });
        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(firstImage, "scaleY", new float[] { 1.0F });
        AnimatorSet scaleBackSet = new AnimatorSet();
        scaleBackSet.play(scaleXAnimator).with(scaleYAnimator);
        scaleBackSet.start();

        secondImage.setImageBitmap(indicator.normalBitmap);
        indicator.animator.start();
    }

    public void onAnimationCancel(Animator animation)
    {
    }

    public void onAnimationRepeat(Animator animation)
    {
    }
}
