/*
 * Opens the game-strategy detail screen for an advertisement, passing the URL and title through
 * intent extras and hiding the title bar's right-hand view.
 */
package com.zallarix.ccplayer.servicemodules.community.activities;

import android.content.Context;
import android.content.Intent;
import android.view.View;

/**
 * 广告页－详情页
 *
 */
public class AdDetailsActivity extends GameStrategyDetailActivity {

  /**
   * The extra keys "title", "url" and "fullScreen" must match the names the parent activity reads
   * in its own setup.
   */
  public static void startToMe(Context context, String articleUrl, String title) {
    Intent intent = new Intent(context, AdDetailsActivity.class);
    intent.putExtra("title", title);
    intent.putExtra("url", articleUrl);
    intent.putExtra("fullScreen", false);//显示标题栏
    context.startActivity(intent);
  }

  @Override
  protected void bindData() {
    super.bindData();
    // This runs after super.bindData() so it overrides whatever right-side state the parent set.
    getTitleBar().setRightViewVisible(View.GONE);
  }
}
