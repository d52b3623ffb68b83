/*
 * Turns an image URL and a requested display size into a sized server URL, and routes display
 * requests for a PicUrl to ImageDisplayer with a cache key taken from that PicUrl. buildUrl snaps
 * the size to the nearest entry of a per-type table and appends a _WxH.jpg suffix. It leaves
 * original and other types, local paths and the listed hosts unchanged. The displayImage overloads
 * that take no listener attach a DefaultImageLoadingListener. On a decode or IO failure of the
 * small URL, that listener switches the PicUrl to its full URL and retries once.
 */
package com.zallarix.util;

import com.zallarix.lib.showlargeimage.decode.ImageUtils;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.zallarix.ccplayer.servicemodules.PicUrl;
import com.zallarix.lib.network.api.NetworkUtils;
import com.zallarix.lib.showlargeimage.decode.ImageDisplayer;
import com.zallarix.lib.showlargeimage.showimage.ScreenUtil;
import com.zallarix.widget.ScaleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;
import java.lang.ref.WeakReference;

/**
 * 图片URL地址、尺寸相关的工具类.
 */
public class ImageUrlBuilder {

  /**
   * A 36dp square converted to pixels when the class initializes, so it reflects ScreenUtil's
   * density at that moment.
   */
  public static final ImageSize DEFAULT_AVATAR_SIZE = new ImageSize(
      ScreenUtil.dipToPx(36), ScreenUtil.dipToPx(36));

  public static final ImageSize DEFAULT_LARGE_AVATAR_SIZE = new ImageSize(
      ScreenUtil.dipToPx(46), ScreenUtil.dipToPx(46));

  /**
   * These are the allowed square edge sizes, one table per picture type. closestSize reads index 0
   * unconditionally, so each table must be non-empty. Ascending order makes ties resolve to the
   * smaller size.
   */
  private static final int[] HEADER_SIZES = new int[] {
        72, 96, 108, 160
  };

  private static final int[] TIEBA_SIZES = new int[] {
    160, 240, 350, 640, 1242
  }; 

  private static final int[] SESSION_SIZES = new int[] {
    160, 240, 350, 640,1242
  };

  private static final int[] DYNAMIC_SIZES = new int[] {
    160, 240, 350, 450, 640, 1242
  };

  private static final int[] YELLOW_SIZES = new int[] {
    450
  };


    private static final int[] GONGLIE_SIZES = new int[] {
    64, 128, 256 , 350
  };

  public static String buildUrl(String oriUrl, int displaySize, PicType picType) {
    String buildUrl = oriUrl;

    // ORIG and OTHER skip all rewriting and return oriUrl as given.
    if (picType != PicType.ORIG && picType != PicType.OTHER)  {
        // URLs containing any of these host fragments are returned as they are, without a size
        // suffix.
        if (oriUrl == null || !oriUrl.contains("photo.025.com")
                && !oriUrl.contains("http://dl.357.com/i/") && !oriUrl.contains("http://dl.357.com/a/")) {
            if (oriUrl != null
                    && oriUrl.startsWith(File.separator)) {
                buildUrl = "file://" + buildUrl;
            } else {
                switch (picType) {
                    case HEADER:
                        // Example: a display size of 100 is 28, 4, 8 and 60 away from the four
                        // entries, so it snaps to 96 and yields "<url>_96x96.jpg".
                        displaySize = closestSize(HEADER_SIZES, displaySize);
                        buildUrl = buildSizedUrl(oriUrl, displaySize, displaySize);
                        if (TextUtils.isEmpty(buildUrl)) {
                            buildUrl = oriUrl;
                        }
                        break;
                    case DYNAMIC:
                        displaySize = closestSize(DYNAMIC_SIZES, displaySize);
                        buildUrl = buildSizedUrl(oriUrl, displaySize, displaySize);
                        if (TextUtils.isEmpty(buildUrl)) {
                            buildUrl = oriUrl;
                        }
                        break;
                    case TIEBA:
                        // 直接拼URL，不算CacheKey
                        displaySize = closestSize(TIEBA_SIZES, displaySize);
                        buildUrl = buildSizedUrl(oriUrl, displaySize, displaySize);
                        if (TextUtils.isEmpty(buildUrl)) {
                            buildUrl = oriUrl;
                        }
                        break;
                    case SESSION:
                        displaySize = closestSize(SESSION_SIZES, displaySize);
                        buildUrl = buildSizedUrl(oriUrl, displaySize, displaySize);
                        if (TextUtils.isEmpty(buildUrl)) {
                            buildUrl = oriUrl;
                        }
                        break;
                    case GONGLIE:
                        displaySize = closestSize(GONGLIE_SIZES, displaySize);
                        buildUrl = buildSizedUrl(oriUrl, displaySize, displaySize);
                        if (TextUtils.isEmpty(buildUrl)) {
                            buildUrl = oriUrl;
                        }
                        break;

                    case YELLOW:
                        // The table has a single entry, so every requested size maps to 450.
                        displaySize = closestSize(YELLOW_SIZES, displaySize);
                        buildUrl = buildSizedUrl(oriUrl, displaySize, displaySize);
                        if (TextUtils.isEmpty(buildUrl)) {
                            buildUrl = oriUrl;
                        }
                        break;

                    default:
                        break;
                }
            }
        }
    }
    return buildUrl;
  }

  /**
   * A linear scan keeps the index with the smallest absolute difference. The strict < keeps the
   * earlier entry on ties: with DYNAMIC_SIZES, 400 is 50 away from both 350 and 450 and yields
   * 350.
   */
  private static int closestSize(int[] sizes, int display) {
    int len = sizes.length;
    int pos = 0;
    for (int i = 1; i < len; i++) {
      if (Math.abs(sizes[i] - display) < Math.abs(sizes[pos]
          - display)) {
        pos = i;
      }
    }
    return sizes[pos];
  }

  public static String buildSizedUrl(String url, int width, int height) {
    return buildSizedUrl(null, url, width, height);
  }

  /**
   * A caller's builder is cleared first, so one builder can serve repeated calls. For example,
   * ("a", 96, 96) gives "a_96x96.jpg". Width and height are written as given, without snapping.
   */
  public static String buildSizedUrl(StringBuilder sb, String url,
                                     int width, int height) {
    if (sb == null) {
      sb = new StringBuilder();
    } else {
      sb.delete(0, sb.length());
    }
    sb.append(url).append("_").append(width).append("x").append(height)
        .append(".jpg");
    return sb.toString();
  }

  public static ImageLoadingListener createLoadingListener(
      ImageView photo, PicUrl picUrl, int type, int width, int height) {
    return new DefaultImageLoadingListener(photo, picUrl, type, width, height);
  }

  public static void displayImage(ImageView photo, PicUrl picUrl, String url,
                                  int type, ImageSize size) {
    displayImage(photo, picUrl, url, type, size.getWidth(), size.getHeight());
  }

  /**
   * A null or empty url shows the type resource directly and skips loading. Elsewhere, type is
   * passed on to ImageDisplayer as the placeholder.
   */
  public static void displayImage(ImageView photo, PicUrl picUrl, String url,
      int type, int width, int height) {
    if (TextUtils.isEmpty(url)) {
      photo.setImageResource(type);
    } else {
      displayImage(photo, picUrl, url, type, width, height,
          createLoadingListener(photo, picUrl, type, width, height));
    }
  }

  public static void displayImage(ScaleImageView photo, PicUrl picUrl, String url,
                                  int type, int width, int height,float initialRadio) {
    // The radius is set before the empty-url check, so it applies in both branches.
    photo.setCornerRadius(initialRadio);
    if (TextUtils.isEmpty(url)) {
      photo.setImageResource(type);
    } else {
      displayImage(photo, picUrl, url, type, width, height,
              createLoadingListener(photo, picUrl, type, width, height));
    }
  }

  public static void displayImage(ImageView photo, PicUrl picUrl, String url,
                                  int type, int width, int height, ImageLoadingListener listener) {
    // Defaults autoScaleByParentOrWindow to true.
    displayImage(photo,picUrl,url,type,width,height,listener,true);
  }

  public static void displayImage(ImageView photo, PicUrl picUrl, String url,
      int type, int width, int height,boolean autoScaleByParentOrWindow) {
    displayImage(photo, picUrl, url, type, width, height,
        createLoadingListener(photo, picUrl, type, width, height),autoScaleByParentOrWindow);
  }

  public static void displayImage(ImageView photo, PicUrl picUrl, String url,
      int type, int width, int height,
      ImageLoadingListener listener,boolean autoScaleByParentOrWindow) {
    // Both the cache key and the load use the url as returned by keepUrl, so they refer to the
    // same string.
    url = ImageUtils.keepUrl(url, 0);
    ImageDisplayer.displayImage(url, picUrl.getCacheKey(url, width, height),
        photo, type, picUrl.getRotation(),listener,autoScaleByParentOrWindow);
  }

  public static void displayImage(ImageSize size, PicUrl picUrl, String url,
      int type, int width, int height,
      ImageLoadingListener listener) {
    url = ImageUtils.keepUrl(url, 0);
    ImageDisplayer.displayImage(url, picUrl.getCacheKey(url, width, height), size, type, picUrl.getRotation(),listener);
  }
    /**
     * Takes explicit display options and derives the key from the target ImageSize together with
     * the auto-scale flag.
     */
    public static void displayImage(int type,ImageSize size , ImageView view ,DisplayImageOptions options
      ,PicUrl picUrl, String url,ImageLoadingListener listener,boolean autoScaleByParentOrWindow) {
       url = ImageUtils.keepUrl(url, 0);
       ImageDisplayer.displayImage(type,picUrl.getCacheKey(url, size.getWidth(), size.getHeight(),autoScaleByParentOrWindow),url,size,view,options,listener);
    }
  /**
   * Disk caching, EXIF orientation, view reset and ARGB_8888 are always on, with no scaling. type
   * serves as the loading, empty-uri and failure image, and rounding is added only for a radius
   * above 0.
   */
  public static DisplayImageOptions buildDisplayOptions(int type,int displayType,int roundedRadius,boolean cacheInMemory){
   DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
   builder.cacheOnDisk(true);
   builder.considerExifParams(true);
   builder.resetViewBeforeLoading(true);
   builder.bitmapConfig(Bitmap.Config.ARGB_8888);
   builder.imageScaleType(ImageScaleType.NONE);
   if (roundedRadius > 0) {
     builder.displayer(new RoundedBitmapDisplayer(roundedRadius));
   }
   return builder.showImageOnLoading(type).showImageForEmptyUri(type).showImageOnFail(type).cacheInMemory(cacheInMemory).build();
  }

  public static void displayImageNoCache(ImageView photo, PicUrl picUrl,
      String url, int type, ImageSize size) {
    // Appending "_not" gives this load a key separate from the normal entry for the same URL and
    // size. The key uses the keepUrl form, while the raw url is what gets loaded.
    String cacheKey = picUrl.getCacheKey(ImageUtils.keepUrl(url, 0), size.getWidth(), size.getHeight())+"_not";
    ImageLoadingListener listener = createLoadingListener(photo,
        picUrl, type, size.getWidth(), size.getHeight());
    ImageDisplayer.displayImage(url, cacheKey, photo, type, picUrl.getRotation(),listener);
  }

  /**
   * A public subclass with no additions, so the private listener's retry behaviour can be
   * constructed outside this class.
   */
  public static class FallbackLoadingListener extends DefaultImageLoadingListener {
    public FallbackLoadingListener(ImageView photo, PicUrl url,
        int type, int width, int height) {
      super(photo, url, type, width, height);
    }
  }

  private static class DefaultImageLoadingListener implements ImageLoadingListener {
    /**
     * Held weakly so a pending load does not keep the view alive. Once the view is collected, the
     * retry below is skipped.
     */
    private WeakReference<ImageView> weakView;
    private PicUrl picUrl;
    private int type, width, height;
 
    public DefaultImageLoadingListener(ImageView photo, PicUrl url,
        int type, int width, int height) {
      weakView = new WeakReference<ImageView>(photo);
      picUrl = url;
      this.type = type;
      this.width = width;
      this.height = height;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
      
    }

    @Override
    public void onLoadingFailed(String url, View view, FailReason reason) {
      // A retry happens only when the view still exists, the failure is a decode or IO error, the
      // failed URL is the small URL, and small-URL mode is still on.
      if (weakView.get() != null && reason != null
          && (reason.getType() == FailReason.FailType.DECODING_ERROR || reason
              .getType() == FailReason.FailType.IO_ERROR)
          && !TextUtils.isEmpty(url) && url.equals(picUrl.getSmallUrl())
          && picUrl.isLoadSmallUrl()) {
        // 小图加载出现解码或IO错误时，改用原图重新加载
        picUrl.setSmallUrl(picUrl.getUrl());
        // Turning small-URL mode off limits this to one retry: a second failure fails the
        // isLoadSmallUrl test.
        picUrl.setLoadSmallUrl(false);
        // Empties the PicUrl's cache key and then requests it again for the full URL and size,
        // ahead of the retry that looks it up once more.
        picUrl.setCacheKeyEmpty();
        picUrl.getCacheKey(picUrl.getUrl(), width, height);
        // The retry goes through the public overload, which attaches a fresh listener of this
        // kind.
        ImageUrlBuilder.displayImage(weakView.get(), picUrl,
            picUrl.getUrl(), type, width, height);
      }
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
      
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
      
    }
  }

  /**
   * Loads only when the device reports wifi or the caller passes isWifi, and otherwise does
   * nothing. With a null view, it loads by a min-by-max screen-size target with no listener.
   */
  public static void displayAvatar(ImageView photo, String url, boolean isWifi) {
      if (NetworkUtils.isWifiNetwork() || isWifi) {
          PicUrl picUrl = PicUrl.newPicUrl(url);
          ImageSize size = new ImageSize(ScreenUtil.getMinScreenSize(), ScreenUtil.getMaxScreenSize());
          if (photo != null) {
              displayImage(photo, picUrl, url, 0, size);
          } else {
              displayImage(size, picUrl, picUrl.getUrl(), 0, ScreenUtil.getMinScreenSize(), ScreenUtil.getMaxScreenSize(), null);
          }
      }
  }

    /**
     * ORIG and OTHER bypass URL rewriting. Each of the other types has its own size table in
     * buildUrl.
     */
    public enum PicType {
        HEADER, DYNAMIC, TIEBA, SESSION, GONGLIE, OTHER, ORIG, YELLOW
    }
}
