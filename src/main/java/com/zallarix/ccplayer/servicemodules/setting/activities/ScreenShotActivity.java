/*
 * Lets the user mark up a saved screenshot, then keep or discard it. The image path arrives as the
 * "path" extra. It is decoded at half size into a MosaicView, which also gets the same path as its
 * output. Button taps switch that view between line drawing and mosaic, undo strokes, or pick a
 * stroke colour from a popup of six swatches. The top and bottom bars slide out through one shared
 * AnimatorSet, and delayed hide and show runnables are posted on the top bar; each new request
 * first cancels both pending ones. Cancel deletes the file, and OK hands a save task to
 * AppContext.executeTask.
 */
package com.zallarix.ccplayer.servicemodules.setting.activities;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zallarix.ccplayer.app.AppContext;
import com.zallarix.ccplayer.base.BaseActivity;
import com.zallarix.ccplayer.servicemodules.setting.MosaicView;
import com.zallarix.lib.file.FileUtil;
import com.zallarix.lib.showlargeimage.showimage.ScreenUtil;
import com.zallarix.util.TintUtils;
import com.jiajiu.yxdm.R;

public class ScreenShotActivity extends BaseActivity implements View.OnClickListener {

    private ImageView drawBackImage;

    private View penButton;
    private Button cancelButton;
    private Button okButton;
    private ImageView colorImage;
    private View mosaicButton;
    private View drawBackButton;
    View bottomBar;
    private View colorPickerView;
    private PopupWindow colorPopup;
    MosaicView mosaicView;
    private String imagePath;
    View topBar;
    /**
     * The pending delayed runnables. cancelPendingBarTasks sets them to null, so each schedule
     * call creates a fresh instance.
     */
    private Runnable hideBarsTask;
    private Runnable showBarsTask;

    /**
     * One animator is reused for every bar animation. hideBars cancels it first, so a running
     * animation cannot fight a new one.
     */
    AnimatorSet toolbarAnimator = new AnimatorSet();
    /**
     * True while the MosaicView is in mosaic mode. The pen button reads it to decide between
     * restoring the colour and opening the colour popup.
     */
    private boolean mosaicMode = false;
    /**
     * The last chosen pen colour, so line mode can return to it after mosaic. It starts as red,
     * matching the swatch that bindData paints.
     */
    private int strokeColor = Color.RED;

    /**
     * Callers must pass the screenshot file path. The activity reads it back under the same "path"
     * key.
     */
    public static void start(Context context,String path){
        Intent intent = new Intent(context,ScreenShotActivity.class);
        intent.putExtra("path",path);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Below API 18 the window is made fullscreen. On newer versions the flag is cleared
        // instead.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        // From KitKat the status bar is translucent and content draws under it. findView grows the
        // top bar to make room for this.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        setContentView(R.layout.activity_screen_shot);
    }

    /**
     * Overridden with empty bodies, so this screen does nothing at the status bar and open/back
     * animation hooks.
     */
    @Override
    protected void setStatusBar() {
    }

    @Override
    public void openAnim() {
    }

    @Override
    public void backAnim() {
    }

    @Override
    protected void findView() {
        super.findView();
        topBar = findViewById(R.id.top_shot);
        okButton = (Button) findViewById(R.id.btn_shot_ok);
        cancelButton = (Button) findViewById(R.id.btn_shot_cancel);
        bottomBar = findViewById(R.id.bottom_shot);
        mosaicButton = findViewById(R.id.btn_shot_mosaic);
        penButton = findViewById(R.id.btn_shot_pen);
        drawBackButton = findViewById(R.id.btn_shot_draw_back);
        colorImage = (ImageView) findViewById(R.id.iv_shot_color);
        drawBackImage = (ImageView) findViewById(R.id.iv_shot_draw_back);
        mosaicView = (MosaicView) findViewById(R.id.mosaic_shot);

        applyButtonPadding(cancelButton);
        applyButtonPadding(okButton);

        ViewGroup.LayoutParams topParams = topBar.getLayoutParams();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // The top bar height becomes the status bar height plus the title bar height. For
            // example, 24 px plus 48 px gives 72 px, so the buttons sit below the translucent
            // status bar.
            topParams.height = (int) (ScreenUtil.getStatusBarHeight(this) + getResources().getDimension(R.dimen.title_bar_height));
        }
    }

    private void applyButtonPadding(TextView textView) {
        int padding = ScreenUtil.dipToPx(16.0F);
        textView.setPadding(padding, 0, padding, 0);
    }

    @Override
    protected void bindData() {
        super.bindData();
        Intent intent = getIntent();
        if(intent == null){
            finish();
            return;
        }
        imagePath = intent.getStringExtra("path");
        BitmapFactory.Options options = new BitmapFactory.Options();
        // inSampleSize 2 halves each side, so a 1080x1920 capture decodes to 540x960, a quarter of
        // the pixels.
        options.inSampleSize = 2;
        Bitmap bitmap = BitmapFactory.decodeFile(imagePath,options);
        mosaicView.setBitmap(bitmap);
        // The output path is the input path, so a save writes over the original screenshot file.
        mosaicView.setOutPath(imagePath);
        colorImage.setBackgroundColor(Color.RED);
    }

    @Override
    protected void setListener() {
        super.setListener();
        cancelButton.setOnClickListener(this);
        okButton.setOnClickListener(this);
        penButton.setOnClickListener(this);
        drawBackButton.setOnClickListener(this);
        mosaicButton.setOnClickListener(this);
        mosaicView.setClickStateListener(new MosaicListener(this));

        // The picker layout is inflated once here and reused by every popup shown later.
        colorPickerView = LayoutInflater.from(this).inflate(R.layout.shot_color_view, null, false);
        int[] colorIds = new int[]{R.id.red_color,R.id.blue_color,R.id.green_color,R.id.yellow_color,R.id.orange_color,R.id.white_color};
        int[] colors = new int[]{Color.RED,Color.BLUE,Color.GREEN,Color.YELLOW,ContextCompat.getColor(this,R.color.orange),Color.WHITE};

        // colorIds and colors are index-matched: swatch i is tinted with colors[i]. Each swatch's
        // click goes to onClick, which maps its id back to the same colour.
        for(int i=0;i< colorIds.length;i++) {
            ImageView view = (ImageView) colorPickerView.findViewById(colorIds[i]);
            TintUtils.setImageTint(this,view, R.drawable.view_circle, colors[i],null);
            view.setOnClickListener(this);
        }

    }

    public void hideBarsDelayed() {
        // Cancels any pending show or hide first, so only the most recent request runs.
        cancelPendingBarTasks();
        if (hideBarsTask == null) {
            hideBarsTask = new ScreenShotRunnable(this);
        }
        // Runs hideBarsTask after 250 ms on the top bar's message queue.
        topBar.postDelayed(hideBarsTask, 250);
    }

    final void hideBars() {
        toolbarAnimator.cancel();
        // Each bar animates from its current translation, so an interrupted move continues from
        // where it stopped. The top bar moves up by its own height and the bottom bar moves down
        // by its own height, leaving both fully off screen.
        toolbarAnimator.playTogether(
                ObjectAnimator.ofFloat(topBar, "translationY", topBar.getTranslationY(), -topBar.getHeight()),
                ObjectAnimator.ofFloat(bottomBar, "translationY", bottomBar.getTranslationY(), bottomBar.getHeight())
        );
        toolbarAnimator.setDuration(200).start();
    }

    /**
     * Like hideBarsDelayed, but it posts showBarsTask with a 1000 ms delay.
     */
    final void showBarsDelayed() {
        cancelPendingBarTasks();
        if (showBarsTask == null) {
            showBarsTask = new ScreenShotAnimRunnable(this);
        }
        topBar.postDelayed(showBarsTask, 1000);
    }

    private void cancelPendingBarTasks() {
        // The null check lets this run before findView has set topBar. Nothing can have been
        // posted yet at that point.
        if (topBar != null) {
            if (showBarsTask != null) {
                topBar.removeCallbacks(showBarsTask);
                showBarsTask = null;
            }
            if (hideBarsTask != null) {
                topBar.removeCallbacks(hideBarsTask);
                hideBarsTask = null;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_shot_mosaic:
                // Entering mosaic mode hides the bars at once. The swatch is cleared to
                // transparent because no pen colour applies in this mode.
                hideBars();
                mosaicView.setEffect(MosaicView.Effect.DRAWABLE);
                mosaicMode = true;
                colorImage.setBackgroundColor(Color.TRANSPARENT);
                break;
            case R.id.btn_shot_pen:
                // The first pen tap after mosaic only restores the saved colour. A pen tap while
                // already in line mode opens the colour popup instead. mosaicMode starts false, so
                // the very first pen tap opens the popup.
                if (mosaicMode) {
                    mosaicMode = false;
                    mosaicView.setStrokeColor(strokeColor);
                    colorImage.setBackgroundColor(strokeColor);
                } else {
                    showColorPopup();
                }
                mosaicView.setEffect(MosaicView.Effect.LINE);
                break;
            case R.id.btn_shot_draw_back:
                mosaicView.undo();
                break;
            case R.id.btn_shot_cancel:
                // Discarding deletes the screenshot file at imagePath before closing.
                FileUtil.deleteRecursiveByPath(imagePath);
                finish();
                break;
            case R.id.btn_shot_ok:
                AppContext.getInstance().executeTask(new SaveScreenShotRunnable(this));
                break;
            case R.id.red_color:
                applyStrokeColor(Color.RED);
                break;
            case R.id.blue_color:
                applyStrokeColor(Color.BLUE);
                break;
            case R.id.green_color:
                applyStrokeColor(Color.GREEN);
                break;
            case R.id.yellow_color:
                applyStrokeColor(Color.YELLOW);
                break;
            case R.id.orange_color:
                applyStrokeColor(getResources().getColor(R.color.orange));
                break;
            case R.id.white_color:
                applyStrokeColor(Color.WHITE);
                break;
        }
    }

    /**
     * The parameter holds any chosen colour, not only red. Within this class it is reached only
     * from swatch clicks, and those views live inside colorPopup, so the popup exists when dismiss
     * is called.
     */
    public void applyStrokeColor(int red) {
        strokeColor = red;
        mosaicView.setStrokeColor(strokeColor);
        colorImage.setBackgroundColor(strokeColor);
        colorPopup.dismiss();
    }

    private void showColorPopup() {
        if (colorPopup == null) {
            colorPopup = new PopupWindow(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            colorPopup.setContentView(colorPickerView);
            colorPopup.setFocusable(true);
            colorPopup.setOutsideTouchable(true);
            colorPopup.setBackgroundDrawable(new BitmapDrawable());
        }

        // Before its first layout the picker view measures 0, so fixed sizes of 40 dp by 160 dp
        // are used instead.
        int height = colorPickerView.getHeight();
        if (height <= 0) {
            height = ScreenUtil.dipToPx(40.0F);
        }

        int width = colorPickerView.getWidth();
        if (width <= 0) {
            width = ScreenUtil.dipToPx(160.0F);
        }
        // This centres the popup over the pen button. For a 100 px button and a 160 px popup, xPos
        // = (100 - 160) / 2 = -30.
        int xPos = (penButton.getWidth()-width)/2;

        // showAsDropDown places the popup below the anchor. Shifting it up by the popup height
        // plus the button height puts it directly above the pen button.
        colorPopup.showAsDropDown(penButton, xPos, -height-penButton.getHeight());
    }

    @Override
    public void finish() {
        super.finish();
    }
}
