/*
 * A vertical input bar with six items: photo, face, at, font style, scan and setup. Each item is
 * an outer clickable view with an icon inside, and an emotion keyboard panel sits below them. init
 * runs findView, bindData and setListener in order, because each step depends on the one before.
 * Clicks on the six outer views go to one listener set by setItemOnClickListener, and the bar
 * changes nothing by itself on a click. The caller sets the state through changeItemUI, the
 * visibility setters, the two show methods and hideAll. showToolBarAndSoftKeyBoard and
 * showToolBarAndEmotionKeyBoard swap the panel and the face icon between the two input modes.
 */
package com.zallarix.ccplayer.servicemodules.community.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zallarix.ccplayer.servicemodules.emoji.EmotionManager;
import com.zallarix.widget.emotionkbd.EmotionKeyBoard;
import com.jiajiu.yxdm.R;

public class InputBarView extends LinearLayout implements View.OnClickListener{

    private View mRtView;
    private View mToolBarView;
    private ImageView mPhotoIv;
    private ImageView mFaceIv;
    private ImageView mAtIv;
    private ImageView mFontStyleIv;
    private ImageView mScanIv;
    private ImageView mSetupIv;

    private View mPhotoView;
    private View mFaceView;
    private View mAtView;
    private View mFontStyleView;
    private View mScanView;
    private View mSetupView;

    /**
     * Container of the keyboard widget below. Visibility is switched on this container rather than
     * on the widget.
     */
    private View mEmotionKeyBoardView;
    private EmotionKeyBoard mEmotionKeyBoard;


    OnClickListener mItemOnClickListener;


    public InputBarView(Context context) {
        super(context);
        init();
    }

    public InputBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public InputBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    protected void init() {
        setOrientation(LinearLayout.VERTICAL);
        View rootView = View.inflate(getContext(), R.layout.view_input_bar, this);
        findView(rootView);
        bindData();
        setListener();
    }

    protected void findView(View rootView) {
        mRtView = rootView.findViewById(R.id.rootView);
        mToolBarView = rootView.findViewById(R.id.toolBarView);
        mPhotoIv = (ImageView) rootView.findViewById(R.id.photoIv);
        mFaceIv = (ImageView) rootView.findViewById(R.id.faceIv);
        mAtIv = (ImageView) rootView.findViewById(R.id.atIv);
        mFontStyleIv = (ImageView) rootView.findViewById(R.id.fontStyleIv);
        mScanIv = (ImageView) rootView.findViewById(R.id.scanIv);
        mSetupIv = (ImageView) rootView.findViewById(R.id.setupIv);

        mPhotoView = rootView.findViewById(R.id.photoView);
        mFaceView = rootView.findViewById(R.id.faceView);
        mAtView = rootView.findViewById(R.id.atView);
        mFontStyleView = rootView.findViewById(R.id.fontStyleView);
        mScanView = rootView.findViewById(R.id.scanView);
        mSetupView = rootView.findViewById(R.id.setupView);

        mEmotionKeyBoardView = rootView.findViewById(R.id.emotionKeyBoardView);
        mEmotionKeyBoard = (EmotionKeyBoard) rootView.findViewById(R.id.emotionKeyBoard);
    }

    protected void bindData() {
        // The keyboard is built once at init from the two set names given to
        // EmotionManager.createKeyboard.
        mEmotionKeyBoard.setBuilder(EmotionManager.createKeyboard(new String[]{"baozi" , "emotion"}));
    }

    /**
     * Listeners go on the outer views rather than the icons, so the whole item area takes the tap.
     */
    protected void setListener() {
        mPhotoView.setOnClickListener(this);
        mFaceView.setOnClickListener(this);
        mAtView.setOnClickListener(this);
        mFontStyleView.setOnClickListener(this);
        mScanView.setOnClickListener(this);
        mSetupView.setOnClickListener(this);
    }


    public void setItemOnClickListener(OnClickListener onClickListener) {
        this.mItemOnClickListener = onClickListener;
    }

    public void setScanViewVisible(int visiable) {
        mScanView.setVisibility(visiable);
    }

    public void setSetupViewVisible(int visiable) {
        mSetupView.setVisibility(visiable);
    }

    /**
     * Sets only the panel. Unlike the show methods, it leaves the face icon as it is.
     */
    public void setEmotionKeyBoardViewVisible(int visiable) {
        mEmotionKeyBoardView.setVisibility(visiable);
    }


    /**
     * Picks the selected or normal drawable for five icons, and setup is not touched. The face
     * flag works the other way round: true gives icon_biaoqing and false gives icon_jianpan. This
     * matches the soft-keyboard and emotion-keyboard show methods.
     */
    public void changeItemUI(boolean photoIvSelect,boolean faceIvSelect,boolean atIvSelect , boolean fontIvSelect , boolean scanIvSelect) {
        mPhotoIv.setImageResource(photoIvSelect ? R.drawable.icon_img_ : R.drawable.icon_img);
        mFaceIv.setImageResource(faceIvSelect ? R.drawable.icon_biaoqing : R.drawable.icon_jianpan);
        mAtIv.setImageResource(atIvSelect ? R.drawable.icon_at_ : R.drawable.icon_at);
        mFontStyleIv.setImageResource(fontIvSelect ? R.drawable.icon_aa_ : R.drawable.icon_aa);
        mScanIv.setImageResource(scanIvSelect ? R.drawable.icon_sao_ : R.drawable.icon_sao);
    }

    public void setFaceIvDrawable(int drawableId) {
        mFaceIv.setImageResource(drawableId);
    }

    public void setFontStyleIvDrawable(int drawableId) {
        mFontStyleIv.setImageResource(drawableId);
    }

    /**
     * Affects only the photo, face, at and font style items, which turn to 0.5 alpha when
     * disabled. Scan and setup stay enabled and fully opaque.
     */
    public void setInputBarEnable(boolean isEnable) {

        mPhotoView.setEnabled(isEnable);
        mFaceView.setEnabled(isEnable);
        mAtView.setEnabled(isEnable);
        mFontStyleView.setEnabled(isEnable);

        mPhotoIv.setAlpha(isEnable?1f:0.5f);
        mFaceIv.setAlpha(isEnable?1f:0.5f);
        mAtIv.setAlpha(isEnable?1f:0.5f);
        mFontStyleIv.setAlpha(isEnable ? 1f : 0.5f);

    }

    public EmotionKeyBoard getEmotionKeyBoard() {

        return mEmotionKeyBoard;
    }

    @Override
    public void onClick(View view) {

        if(null != mItemOnClickListener) mItemOnClickListener.onClick(view);

    }

    /**
     * Shows the bar with the emotion panel hidden and the face icon set to icon_biaoqing. It
     * changes only this view's state.
     */
    public void showToolBarAndSoftKeyBoard() {

        mRtView.setVisibility(View.VISIBLE);
        mToolBarView.setVisibility(View.VISIBLE);
        mEmotionKeyBoardView.setVisibility(View.GONE);
        mFaceIv.setImageResource(R.drawable.icon_biaoqing);
    }

    /**
     * Shows the bar with the emotion panel open and the face icon set to icon_jianpan.
     */
    public void showToolBarAndEmotionKeyBoard() {
        mRtView.setVisibility(View.VISIBLE);
        mToolBarView.setVisibility(View.VISIBLE);
        mEmotionKeyBoardView.setVisibility(View.VISIBLE);
        mFaceIv.setImageResource(R.drawable.icon_jianpan);
    }

    /**
     * Hides only the root, leaving the toolbar and panel flags as they are. Both show methods
     * reset those flags when the bar comes back.
     */
    public void hideAll() {

        mRtView.setVisibility(View.GONE);
    }

    public boolean isEmotionKeyBoardShow() {

        // Reads only the panel container's own visibility. After hideAll it still returns true if
        // the panel was open before.
        return mEmotionKeyBoardView.getVisibility() == View.VISIBLE ;
    }

    public void setSetupIvImageResource(int imageResource) {
        mSetupIv.setImageResource(imageResource);
    }
}
