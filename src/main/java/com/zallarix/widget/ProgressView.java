/*
 * Shows a spinning circular loading indicator: a 40dp CircleImageView whose image is a
 * MaterialProgressDrawable, added to this layout once at construction. Visibility changes drive
 * the animation, starting it when the view is shown and stopping it otherwise.
 */
package com.zallarix.widget;

import android.content.Context;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.zallarix.lib.showlargeimage.showimage.ScreenUtil;
import com.jiajiu.yxdm.R;
import com.orangegangsters.github.swiperefreshlayout.library.CircleImageView;
import com.orangegangsters.github.swiperefreshlayout.library.MaterialProgressDrawable;

/**
 * 圆形的loading加载进度视图
 */
public class ProgressView extends RelativeLayout {

  private CircleImageView circleImage;
  private MaterialProgressDrawable progressDrawable;

  public ProgressView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    init(context);
  }

  public ProgressView(Context context, AttributeSet attrs) {
    super(context, attrs);
    init(context);
  }

  public ProgressView(Context context) {
    super(context);
    init(context);
  }

  private void init(Context context) {
    createViews(context);
  }

  private void createViews(Context context) {
    // The circle's background is bg_color on KitKat exactly and transparent on every other
    // version.
    circleImage = new CircleImageView(context,
        ContextCompat.getColor(getContext(), Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT ? R.color.bg_color : R.color.transparent),
        0.0F);

    progressDrawable = new MaterialProgressDrawable(context, this);
    progressDrawable.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.transparent));
    int color_loading = ContextCompat.getColor(context, R.color.loading_arrow);
    // All four scheme colours share one value, so the spinner keeps a single colour throughout.
    progressDrawable.setColorSchemeColors(color_loading, color_loading, color_loading, color_loading);
    circleImage.setImageDrawable(progressDrawable);

    progressDrawable.setAlpha(255);
    progressDrawable.setStartEndTrim(0.0f, 0.0f);
    progressDrawable.updateSizes(0);

    LayoutParams params = new LayoutParams(ScreenUtil.dipToPx(40.0f), ScreenUtil.dipToPx(40.0f));
    circleImage.setLayoutParams(params);
    addView(circleImage);
  }

  @Override
  public void setVisibility(int visibility) {
    // Alpha is reset to full before each start, so a shown spinner is fully opaque; stop runs for
    // both INVISIBLE and GONE, before super applies the visibility.
    if (visibility == VISIBLE) {
      progressDrawable.setAlpha(255);
      progressDrawable.start();
    } else {
      progressDrawable.stop();
    }
    super.setVisibility(visibility);
  }

  /**
   * Replaces the background colour the circle was given at construction.
   */
  public void setCircleImageViewBgColor(int color){
    this.circleImage.setBackgroundColor(color);
  }
}
