/*
 * Runs a callback only while a publish activity is still alive. The activity is held weakly so a
 * queued task does not keep it in memory, and run() does nothing once the activity has been
 * collected or when no callback was given.
 */
package com.zallarix.ccplayer.servicemodules.community;

import com.zallarix.ccplayer.servicemodules.community.activities.WebCommunityPublishActivity;

import java.lang.ref.WeakReference;

public class WebCommunityRunnableHelper implements Runnable {

  private WeakReference<WebCommunityPublishActivity> ref;
  private RunInterface mRunInterface;

  public WebCommunityRunnableHelper(WebCommunityPublishActivity webCommunityPublishActivity,
      RunInterface runInterface) {
    ref = new WeakReference<>(webCommunityPublishActivity);
    mRunInterface = runInterface;
  }

  @Override
  public void run() {
    WebCommunityPublishActivity activity = ref.get();
    // Both checks are needed: a collected activity means the screen is gone, and a null callback
    // would throw.
    if (activity != null && mRunInterface != null) {
      mRunInterface.run();
    }
  }

  public interface RunInterface {

    void run();
  }
}
