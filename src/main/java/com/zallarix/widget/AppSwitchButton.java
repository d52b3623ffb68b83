/*
 * A fixed-size on/off switch drawn from four drawables: a background that depends on the state,
 * and a square knob whose left edge is thumbLeft. Touch handling turns a short tap into a toggle.
 * A drag moves the knob with the finger and snaps it to the side nearest the release point. The
 * listener is told only when the state actually changes. The theme color tints the "on" drawables
 * once, at construction.
 */
package com.zallarix.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.zallarix.ccplayer.servicemodules.config.AppConfigManager;
import com.zallarix.lib.showlargeimage.showimage.ScreenUtil;
import com.zallarix.util.TintUtils;
import com.jiajiu.yxdm.R;

public class AppSwitchButton extends View {

    private boolean switchOn;  //开关是否在开的状态
    private int switchWidth;  // 总宽
    private int switchHeight;  //高
    private int padding;  //white圆圈距离边框的距离
    private float centerThreshold;  //滑块向两边滑动的临界点
    private float halfHeight;  // 高的一半
    private Drawable currentDrawable;  //当前绘制的drawable
    private Drawable openDrawable;  //开启的drawable
    private Drawable closeDrawable;  //关闭的drawable
    private Drawable thumbOn;  //开启时背景的drawable
    private Drawable thumbOff;
    private int thumbLeft;  // 滑块的左上角x坐标
    private float downX;  //点击事件down发生时x坐标
    private float downY;
    private float touchSlop;  //触摸抖动距离
    private boolean isClick;  //是否是点击事件
    private OnSwitchListener listener;  //监听器
    private boolean canSwitch;  //是否可以点击切换状态

    /**
     * Default size is 48×27dp, so the square knob, as tall as the view, travels from 0 to 21dp and
     * the release threshold sits at 24dp; the other two constructors set the same values.
     */
    public AppSwitchButton(Context context) {
        super(context);
        switchOn = false;  //默认开关是在关闭位置
        switchWidth = ScreenUtil.dipToPx(48); //赋默认大小
        switchHeight = ScreenUtil.dipToPx(27);
        padding = ScreenUtil.dipToPx(4);
        centerThreshold = switchWidth / 2f;  //设置临界点
        halfHeight = switchHeight / 2f;
        currentDrawable = null;
        openDrawable = null;
        closeDrawable = null;
        thumbOn = null;
        thumbOff = null;
        thumbLeft = 0;
        touchSlop = ScreenUtil.dipToPx(10);
        isClick = true;
        listener = null;
        canSwitch = true;
        initDrawables(context);
    }

    public AppSwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        switchOn = false;
        switchWidth = ScreenUtil.dipToPx(48);
        switchHeight = ScreenUtil.dipToPx(27);
        padding = ScreenUtil.dipToPx(4);
        centerThreshold = switchWidth / 2f;
        halfHeight = switchHeight / 2f;
        currentDrawable = null;
        openDrawable = null;
        closeDrawable = null;
        thumbOn = null;
        thumbOff = null;
        thumbLeft = 0;
        touchSlop = ScreenUtil.dipToPx(10);
        isClick = true;
        listener = null;
        canSwitch = true;
        initDrawables(context);
    }

    public AppSwitchButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        switchOn = false;
        switchWidth = ScreenUtil.dipToPx(48);
        switchHeight = ScreenUtil.dipToPx(27);
        padding = ScreenUtil.dipToPx(4);
        centerThreshold = switchWidth / 2f;
        halfHeight = switchHeight / 2f;
        currentDrawable = null;
        openDrawable = null;
        closeDrawable = null;
        thumbOn = null;
        thumbOff = null;
        thumbLeft = 0;
        touchSlop = ScreenUtil.dipToPx(10);
        isClick = true;
        listener = null;
        canSwitch = true;
        initDrawables(context);
    }

    private void initDrawables(Context context) {
        currentDrawable = closeDrawable = ContextCompat.getDrawable(context, R.drawable.btn_switch_close02);
        openDrawable = ContextCompat.getDrawable(context, R.drawable.btn_switch_open02);
        thumbOn = ContextCompat.getDrawable(context, R.drawable.btn_switch_open01);
        thumbOff = ContextCompat.getDrawable(context, R.drawable.btn_switch_close01);
        setSwitchState(false);
        int color = AppConfigManager.getInstance().getThemeColor();
        // SRC_IN replaces the drawable's colors with the theme color but keeps its shape; the "on"
        // background gets the same color scaled by 1.4.
        openDrawable.setColorFilter(color, PorterDuff.Mode.SRC_IN);
        color = TintUtils.scaleColor(color, 1.4f);
        thumbOn.setColorFilter(color, PorterDuff.Mode.SRC_IN);
    }

    /**
     * 设置开关状态
     *
     * @param toSwitchOn true为打开，false为关闭
     */
    public void setSwitchState(boolean toSwitchOn) {
        switchOn = toSwitchOn;
        if (toSwitchOn) {
            // Right edge: the knob is switchHeight wide, so its left edge is the width minus the
            // height.
            thumbLeft = switchWidth - switchHeight;
        } else {
            thumbLeft = 0;
        }
        invalidate();
    }

    /**
     * 根据落点设置开关状态
     *
     * @param startX 落点X坐标
     */
    private void setSwitchState(float startX) {
        // A release point at or past half the width turns the switch on; e.g. with a 96px-wide
        // view the threshold is 48px, and a release at 50px switches it on.
        if (startX >= centerThreshold) {
            setSwitchState(true);
        } else {
            setSwitchState(false);
        }
    }

    /**
     * 切换开关状态
     */
    public void toggle() {
        setSwitchState(!getSwitchState());
    }

    /**
     * 获取开关状态
     *
     * @return true表示打开，false表示关闭
     */
    public boolean getSwitchState() {
        return switchOn;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The background is drawn first, so the knob from drawTrack lands on top of it.
        drawThumb(canvas);
        drawTrack(canvas);
    }

    /**
     * 绘制开关
     *
     * @param canvas
     */
    private void drawThumb(Canvas canvas) {
        Drawable thumb = switchOn ? thumbOn : thumbOff;
        // The background is inset by padding horizontally only and spans the full height.
        thumb.setBounds(padding, 0, switchWidth - padding, switchHeight);
        thumb.draw(canvas);
    }

    /**
     * 绘制滑块
     *
     * @param canvas
     */
    private void drawTrack(Canvas canvas) {
        // During a drag switchOn is unchanged, so the knob keeps the old state's drawable until
        // release.
        currentDrawable = switchOn ? openDrawable : closeDrawable;
        currentDrawable.setBounds(thumbLeft, 0, thumbLeft + switchHeight, switchHeight);
        currentDrawable.draw(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Ignores the parent's measure specs; the view always takes the default size.
        setMeasuredDimension(switchWidth, switchHeight);
    }

    /**
     * 触摸事件
     *
     * @param event
     * @return
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (canSwitch) {
            float x = event.getX();
            float y = event.getY();
            // Captured before the action is handled, so the listener fires only on a real state
            // change.
            boolean isBefore = switchOn;
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downX = x;
                    downY = y;
                    isClick = true;
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Movement past the 10dp slop on either axis during any MOVE turns the gesture
                    // into a drag for the rest of it.
                    if (Math.abs(x - downX) > touchSlop || Math.abs(y - downY) > touchSlop) {
                        isClick = false;
                    }
                    // Centers the knob under the finger, clamped to the track: with a 54px height
                    // and 96px width, x = 60 gives 60 − 27 = 33, while x = 90 gives 63, which is
                    // clamped to 42.
                    thumbLeft = (int) (x - halfHeight);
                    if (thumbLeft < 0) {
                        thumbLeft = 0;
                    } else if (thumbLeft > (switchWidth - switchHeight)) {
                        thumbLeft = (switchWidth - switchHeight);
                    }
                    invalidate();
                    break;
                case MotionEvent.ACTION_UP:
                    if (isClick) {
                        toggle();
                    } else {
                        // A drag settles by where the finger is lifted.
                        setSwitchState(x);
                    }
                    if (null != listener && isBefore != switchOn) {
                        listener.onSwitch(this, switchOn);
                    }
                    break;
                // Any other action, such as a cancel, snaps the switch by the last x and notifies
                // the listener the same way a release does.
                default:
                    setSwitchState(x);
                    if (null != listener && isBefore != switchOn) {
                        listener.onSwitch(this, switchOn);
                    }
            }
        }
        // Every event is consumed, even when switching is disabled, so the gesture stays with this
        // view.
        return true;
    }

    /**
     * 设置状态改变事件监听器
     *
     * @param listener 监听器
     */
    public void setOnSwitchListener(OnSwitchListener listener) {
        this.listener = listener;
    }

    /**
     * 设置按钮是否可以切换
     *
     * @param canSwitch
     */
    public void setCanSwitched(boolean canSwitch) {
        // When false, touches are still consumed but do nothing; setSwitchState and toggle still
        // work when called from code.
        this.canSwitch = canSwitch;
    }

    /**
     * 内部接口
     * 开关状态改变时需要触发的事件监听器
     */
    public interface OnSwitchListener {
        void onSwitch(AppSwitchButton view, boolean isChecked);
    }
}
