/*
 * Shows a photo set full screen on top of BrowserPublishLargeImagesActivity. launch packs the
 * images, start index, PhotoList and set id into the intent; getIntentData appends one ImageInfo
 * per photo after the parent's own parsing. bindData restyles the inherited bars, adds a page
 * counter and intro caption to the top bar, and attaches YellowPageChangeListener, which refreshes
 * both and records viewed pages that onDestroy reports with the time spent.
 */
package com.zallarix.ccplayer.servicemodules.browserimages;

import com.zallarix.lib.showlargeimage.decode.ImageUtils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.TextViewCompat;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zallarix.ccplayer.servicemodules.photowall.models.PhotoList;
import com.zallarix.ccplayer.servicemodules.photowall.models.YellowPhoto;
import com.zallarix.lib.showlargeimage.showimage.ImageInfo;
import com.zallarix.lib.showlargeimage.showimage.OnImageInfo;
import com.zallarix.lib.showlargeimage.showimage.ScreenUtil;
import com.zallarix.util.AppInfoUtil;
import com.zallarix.util.AppLogger;
import com.zallarix.util.ImageUrlBuilder;
import com.zallarix.util.StatisticsUtil;
import com.zallarix.widget.TitleBar;
import com.jiajiu.yxdm.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Locale;

public class BrowserYellowImageActivity extends BrowserPublishLargeImagesActivity {
    private int padding = ScreenUtil.dipToPx(10.0F);

    /**
     * Set id from the PhotoSetId extra, 0 when absent; only used in a statistics label.
     */
    private int photoSetId;
    protected TitleBar titleBar2;
    private TextView pageIndexView;
    TextView introView;

    private Animation showAnim2;
    private Animation hideAnim2;
    /**
     * Possibly null PhotoList extra; YellowPageChangeListener also reads it for each page's intro.
     */
    PhotoList photoList;

    /**
     * 记录已查看得图片索引
     */
    HashSet<Integer> viewedPositions = new HashSet<Integer>();
    /**
     * Taken at construction; onDestroy reports whole seconds elapsed since.
     */
    private long startTime = System.currentTimeMillis();

    /**
     * 启动查看大图界面
     *
     * @param context       上下文
     * @param cls           要启动的界面
     * @param photoList     大图url
     * @param index         第一张展示的图片
     */
    public static void launch(Context context, Class cls,
                              ArrayList<OnImageInfo> photoList, int index, PhotoList p, int photoSetId) {
        // Only set here; while the inherited flag stays true, further calls start nothing.
        if (!isLaunching) {
            isLaunching = true;
            Intent intent = new Intent(context, cls);
            intent.putExtra("position", index);
            intent.putExtra("urls", photoList);
            intent.putExtra("navigationViewType", 1);
            intent.putExtra("PhotoList", p);
            intent.putExtra("PhotoSetId", photoSetId);
            // context must be an Activity, or the cast below throws ClassCastException after
            // startActivity already ran.
            context.startActivity(intent);
            ((Activity) context).overridePendingTransition(0, R.anim.not_change_anim);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Runs the parent's parsing first, so photo entries are added after anything it put into
     * imageInfos.
     */
    @Override
    protected void getIntentData(Intent intent) {
        super.getIntentData(intent);
        photoSetId = intent.getIntExtra("PhotoSetId", 0);
        photoList = (PhotoList) intent.getSerializableExtra("PhotoList");
        if (photoList != null) {
            if (imageInfos == null) {
                imageInfos = new ArrayList<>();
            }
            ArrayList<YellowPhoto> list = photoList.getData();
            for (int i = 0; list != null && i < list.size(); i++) {
                YellowPhoto imageUrl = list.get(i);
                ImageInfo imageInfo = new ImageInfo();
                // Photos at least 1242 px in both dimensions get a URL rebuilt by ImageUrlBuilder
                // with 1242 and the DYNAMIC type; e.g. 2000x1500 qualifies, while 2000x1000 keeps
                // its original URL.
                if (imageUrl.getWidth() >= 1242 && imageUrl.getHeight() >= 1242) {
                    imageInfo.setUrl(ImageUrlBuilder.buildUrl(imageUrl.getUrl(), 1242, ImageUrlBuilder.PicType.DYNAMIC));
                } else {
                    imageInfo.setUrl(imageUrl.getUrl());
                }
                imageInfo.setWidth(imageUrl.getWidth());
                imageInfo.setHeight(imageUrl.getHeight());
                // The cache URL is derived from the chosen URL and the reported size; the
                // compressed URL is the chosen URL itself.
                imageInfo.setCacheUrl(ImageUtils.buildImageUrl(imageInfo.getUrl(), false, imageInfo.getWidth(), imageInfo.getHeight()));
                imageInfo.setCompressImageUrl(imageInfo.getUrl());
                imageInfos.add(imageInfo);
            }
        }
    }

    @Override
    protected void bindData() {
        super.bindData();
        viewPager.setBackgroundColor(Color.parseColor("#ffffff"));
        windowView.setBarsVisible(true, true);
        windowView.hideDefaultBar();
        titleBar.setAlpha(1.0f);
        titleBar.setRightImage(R.drawable.top_icon_more);
        // Rule value 0 removes vertical centering, so the back icon sits 34 dp from the top.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) titleBar.getLeftIv().getLayoutParams();
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, 0);
        layoutParams.setMargins(0, ScreenUtil.dipToPx(34.0F), 0, 0);

        // The right button likewise drops centering in the parent for horizontal centering, 34 dp
        // from the top.
        RelativeLayout.LayoutParams layoutParams3 = (RelativeLayout.LayoutParams) titleBar.getRightBtn().getLayoutParams();
        layoutParams3.addRule(RelativeLayout.CENTER_IN_PARENT, 0);
        layoutParams3.addRule(RelativeLayout.CENTER_HORIZONTAL);
        layoutParams3.setMargins(0, ScreenUtil.dipToPx(34.0F), 0, 0);
        // With an empty listener and the image hidden, the right button shows nothing and does
        // nothing.
        titleBar.setRightButtonClickListener(new EmptyClickListener(this));
        titleBar.hideRightImage();
        showAnim2 = AnimationUtils.loadAnimation(this, R.anim.scale_bottom_in);
        hideAnim2 = AnimationUtils.loadAnimation(this, R.anim.scale_bottom_out);

        titleBar2 = windowView.topBar;
        titleBar2.removeAllViews();
        pageIndexView = new TextView(this);
        pageIndexView.setId(R.id.pagerview);
        // Initial counter, e.g. 3/10 when starting at index 2 of ten images; needs pageIndexView
        // set just above.
        loadAnimations();
        pageIndexView.setTextColor(Color.parseColor("#ffffff"));
        pageIndexView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f);
        // Added first because a new view has no layout params until a parent supplies them; the
        // cast assumes RelativeLayout params.
        titleBar2.addView(pageIndexView);

        RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) pageIndexView.getLayoutParams();
        layoutParams2.bottomMargin = ScreenUtil.dipToPx(25.0F);
        layoutParams2.addRule(RelativeLayout.CENTER_HORIZONTAL);

        introView = new TextView(this);
        TextViewCompat.setTextAppearance(introView, R.style.public_title_txt_style);
        introView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        introView.setIncludeFontPadding(false);
        introView.setGravity(Gravity.CENTER_VERTICAL);
        introView.setEllipsize(TextUtils.TruncateAt.END);
        introView.setMaxLines(10);
        introView.setPadding(padding, padding, padding, padding);
        introView.setBackgroundColor(Color.parseColor("#1A000000"));
        titleBar2.addView(introView);

        // The caption spans the width under the counter; WRAP_CONTENT lets the top bar grow with
        // it.
        layoutParams2 = (RelativeLayout.LayoutParams) introView.getLayoutParams();
        layoutParams2.addRule(RelativeLayout.CENTER_VERTICAL);
        layoutParams2.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams2.addRule(RelativeLayout.BELOW, R.id.pagerview);
        titleBar2.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;

        // The intro of the photo on the page the pager opens on is shown at start, skipping any
        // "urls" entries placed ahead of the photos; onPageSelected updates it later.
        int photoIndex = -1;
        if (photoList != null && photoList.getData() != null) {
            // E.g. 12 images holding 10 photos means 2 entries ahead: page 5 maps to photo 3,
            // while page 1 gives -1 and hides the caption.
            photoIndex = getCurrentIndex() - (imageInfos.size() - photoList.getData().size());
        }
        // photoIndex is non-negative only if photoList and its data were non-null, so the later
        // calls meet no null list.
        if (photoIndex >= 0 && photoIndex < photoList.getData().size() && photoList.getData().get(photoIndex) != null && !TextUtils.isEmpty(photoList.getData().get(photoIndex).getIntro())) {
            introView.setVisibility(View.VISIBLE);
            introView.setText(photoList.getData().get(photoIndex).getIntro());
        } else {
            introView.setText("");
            introView.setVisibility(View.GONE);
        }

        titleBar2.setAnimation(showAnim2);
        titleBar2.setVisibility(View.VISIBLE);
        titleBar2.setBackgroundColor(Color.parseColor("#00000000"));
        titleBar.setBackgroundColor(Color.parseColor("#1A000000"));

        viewPager.addOnPageChangeListener(new YellowPageChangeListener(this));

        //初始化第一张查看的图片索引
        viewedPositions.add(getCurrentIndex());
    }

    /**
     * Writes current index + 1 over the image count, e.g. index 0 of 7 shows 1/7; a no-op while
     * pageIndexView or imageInfos is null.
     */
    final void loadAnimations() {
        if (pageIndexView != null && imageInfos != null) {
            pageIndexView.setText(String.format(Locale.getDefault(), "%d/%d", getCurrentIndex() + 1, imageInfos.size()));

        }
    }

    @Override
    public void updateTitle() {

    }

    /**
     * The bottom bar's visibility alone decides: when gone, both bars are shown with the show
     * animations, otherwise both hidden with the hide ones; nothing happens if either bar is null.
     */
    @Override
    protected void goBack() {
        if (windowView.bottomBar != null && windowView.topBar != null) {
            if (windowView.bottomBar.getVisibility() == View.GONE) {
                windowView.bottomBar.setAnimation(showAnim);
                showAnim.start();
                windowView.topBar.setAnimation(showAnim2);
                showAnim2.start();
                windowView.bottomBar.setVisibility(View.VISIBLE);
                windowView.topBar.setVisibility(View.VISIBLE);
            } else {
                windowView.bottomBar.setAnimation(hideAnim);
                hideAnim.start();
                windowView.topBar.setAnimation(hideAnim2);
                hideAnim2.start();
                windowView.bottomBar.setVisibility(View.GONE);
                windowView.topBar.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void openAnim() {
        overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
    }

    @Override
    public void backAnim() {
        overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
    }

    /**
     * Only one dialog item, the save-to-phone text.
     */
    @Override
    protected String[] buildDialogItems(OnImageInfo imageInfo) {
        return new String[]{AppInfoUtil.getString(R.string.save_to_phone)};
    }

    /**
     * A download starts only when the clicked view is a TextView whose text equals the first entry
     * of items_browser_larger_images; any other row is ignored.
     */
    @Override
    protected void onImageClick(OnImageInfo oii, AdapterView<?> parent, View view, int position, long id) {
        String[] items = getStringArray(R.array.items_browser_larger_images);
        if (((TextView) view).getText().toString().equals(items[0])) {
            downloadImage(oii);
        }
    }

    /**
     * Reports two events before the parent's teardown: the count of distinct pages viewed, and
     * whole seconds since construction, e.g. 95,400 ms gives 95. A failure while reporting is only
     * logged when logging is enabled, so super.onDestroy still runs.
     */
    @Override
    protected void onDestroy() {
        try {
            StatisticsUtil.onEventValue(this, "flsq_tj_num", viewedPositions.size(), new String[]{AppInfoUtil.getString(R.string.yellow), "单个图集查看图片数"});
            StatisticsUtil.onEventValue(this, "flsq_tj_time", (int) ((System.currentTimeMillis() - startTime) / 1000), new String[]{AppInfoUtil.getString(R.string.yellow), "图集id : " + photoSetId + " 停留时间"});
        } catch (Exception e) {
            if (AppLogger.isLogEnabled()) {
                AppLogger.debugWithStack("PhotoWallActivity", e);
            }
        }
        super.onDestroy();
    }
}
