/*
 * A vertical strip of letters that reports the letter under the finger and shows it enlarged in a
 * centred popup. onDraw lays the letters out and records each baseline in letterPositions.
 * dispatchTouchEvent maps the touch y back to an index through those baselines, so touches resolve
 * only after at least one draw. Selection reaches the caller only when a listener is set, and the
 * popup is built once in the constructor and reused.
 */
package com.zallarix.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zallarix.lib.showlargeimage.showimage.ScreenUtil;
import com.zallarix.util.AppInfoUtil;
import com.jiajiu.yxdm.R;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: SideBar
 * @Description: 侧边栏 字母列表
 */
public class SideBar extends View {
    Context context;
    boolean active;// 启用 右侧 字母列表

    /**
     * Uses the array exactly as given, without the leading arrow that the List overload adds.
     */
    public void setReArray(String[] arr) {
        this.letters = arr;
        invalidate();
    }

    /**
     * @Description: 设置动态的字母列表
     */
    public void setReArray(List<String> list) {
        // An empty list gives no letters, and dispatchTouchEvent then consumes touches without
        // acting. Otherwise the arrow is prepended, so [A, B] becomes [↑, A, B].
        if (list.size() == 0) {
            letters = new String[0];
            this.invalidate();
        } else {
            int len = list.size();
            letters = new String[len + 1];
            letters[0] = "\u2191";
            for (int index = 0; index < len; index++) {
                letters[index + 1] = list.get(index);
            }
            invalidate();

        }

    }

    private float letterHeight;
    private float letterTextSize;
    private int popupSize;
    private TextView letterView;
    public PopupWindow popupWindow;

    public SideBar(Context context) {
        // This constructor also enables the letter list and builds the popup at window_size.
        super(context);
        active = true;
        this.context = context;
        letterTextSize = context.getResources().getDimension(R.dimen.tel_contact_letter_size);
        popupSize = (int) context.getResources().getDimension(R.dimen.window_size);
        createPopup();
    }

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        letterTextSize = context.getResources().getDimension(R.dimen.tel_contact_letter_size);
        popupSize = (int) context.getResources().getDimension(R.dimen.window_size);
        createPopup();
    }

    /**
     * The default has 28 entries: the arrow, A–Z and #.
     */
    public String[] letters = {"\u2191", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#",};

    /**
     * -1 means no selection; onDraw draws the entry at this index in bold.
     */
    int selectedIndex = -1;
    android.graphics.Paint paint = new Paint();
    private boolean touchActive = false;// 是否点击字母列表里面
    Paint bgPaint = new Paint();

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        // The height is computed from the first non-zero view height (integer division by 27) and
        // then kept, even if the letter count or view height changes later. Example: a height of
        // 1080 gives 40 px per letter.
        if (letterHeight == 0)
            letterHeight = getHeight() / 27;// 每个字母的区域高度（间距）
        letterPositions.clear();
        // This centres the block vertically. With 28 letters at 40 px in 1080 px, y is (1080 -
        // 1120) / 2 = -20, so the block overflows both ends slightly.
        int y = (int) (getHeight() - letterHeight * letters.length) / 2;
        for (int i = 0; i < letters.length; i++) {// 绘制侧边栏字母
            paint.setAntiAlias(true);
            paint.setColor(Color.rgb(153, 153, 153));// 153字体颜色
            paint.setTypeface(Typeface.DEFAULT_BOLD);
            paint.setTextSize(letterTextSize);
            // 选中的字母加粗
            if (i == selectedIndex) {
                paint.setFakeBoldText(true);
            }
            if (i >= 0) {
                // Each letter starts half its text width plus 8 dp left of the right edge, which
                // keeps letters of different widths roughly aligned.
                float lef = width - (paint.measureText(letters[i]) / 2.0f) - ScreenUtil.dipToPxFloat(8);
                // The baseline of letter i is y plus (i + 1) letter heights. It is stored so that
                // touch lookup uses the same geometry as drawing.
                float top = letterHeight * (i + 1) + y;
                canvas.drawText(letters[i], lef, top, paint);// 绘制字母
                letterPositions.add(top);
            }
            // reset clears the fake bold, so only the selected letter is bold.
            paint.reset();

        }
    }

    /**
     * ***************************************************************************** 监听事件
     * *****************************************************************************
     */
    private OnTouchingLetterChangedListener listener;// 列表选择监听
    /**
     * Holds the baselines from the last draw, one per letter, cleared and rebuilt on every onDraw.
     */
    private List<Float> letterPositions = new ArrayList<Float>(28);
    Runnable hideTask = new HideTask(this);

    public interface OnTouchingLetterChangedListener {
        public void onTouchingLetterChanged(String s);
    }

    /**
     * @Description: 通知列表框选中条目
     */
    private void notifyLetterChanged(int index) {
        // The popup is shown only together with a listener callback, so without a listener no
        // popup appears.
        if (this.listener != null) {
            String letter = letters[index];// 通知列表框
            listener.onTouchingLetterChanged(letter);
            showLetterPopup(index);
        }
    }

    /**
     * 预置提示的窗口
     */
    private void createPopup() {
        letterView = new TextView(getContext());
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        letterView.setLayoutParams(params);
        letterView.setBackgroundResource(R.drawable.dialog_gray_frame);
        letterView.setTextColor(Color.WHITE);
        letterView.setTypeface(Typeface.DEFAULT_BOLD);
        letterView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 36);
        letterView.setGravity(Gravity.CENTER);
        // The popup is popupSize square, with the letter centred in 36 sp white bold text on the
        // gray frame. Touches outside it dismiss it.
        popupWindow = new PopupWindow(letterView, popupSize, popupSize);
        popupWindow.setOutsideTouchable(true);// 点击外部消失
    }

    /**
     * 显示提示框
     */
    public void showLetterPopup(int index) {
        if (popupWindow == null) {
            handler.removeCallbacks(hideTask);
        }
        letterView.setText(letters[index]);
        // An open popup is reused rather than shown again, so moving across letters only swaps its
        // text.
        if (popupWindow.isShowing()) {
            popupWindow.update();
        } else {
            // The popup is centred over the whole root view, not placed beside the strip.
            popupWindow.showAtLocation(this.getRootView(), Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, 0, 0);
        }
    }

    private Handler handler = new Handler();

    /**
     * 延时 隐藏提示框
     */
    public void hidePopupDelayed() {
        // hideTask is posted with zero delay, so it runs on a later pass of this view's handler
        // rather than inside the touch call.
        handler.postDelayed(hideTask, 0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // 该方法总是在主线程中运行
        return super.onTouchEvent(event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // With no letters, every touch is consumed and ignored.
        if (letters.length == 0)
            return true;
        final int action = ev.getAction();
        final float y = ev.getY();
        final int oldSelected = selectedIndex;
        final OnTouchingLetterChangedListener listener = this.listener;
        // The index comes from the last drawn baselines. A touch outside every band returns
        // letterPositions.size(), which equals letters.length once a draw has happened.
        final int c = findLetterIndex(y);
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // The strip gets a translucent dark background while pressed, and ACTION_UP
                // restores transparency.
                setBackgroundColor(Color.parseColor("#40000000")); // 半透明（40）显示列数
                selectLetter(oldSelected, listener, c);
                break;
            case MotionEvent.ACTION_UP:
                selectedIndex = -1; // 字母列表 重新置-1
                setBackgroundColor(AppInfoUtil.getColor(R.color.transparent));
                hidePopupDelayed();// 隐藏提示框
                invalidate();
                break;
            case MotionEvent.ACTION_MOVE:
                selectLetter(oldSelected, listener, c);
                break;
        }
        // Returning true for every action keeps the rest of the gesture coming to this strip.
        return true;
    }

    private void selectLetter(int oldSelected, OnTouchingLetterChangedListener listener, int c) {
        // An index outside the letters (a touch above or below them) hides the popup. An index
        // inside them changes selection and redraws only when a listener exists.
        if ((c < 0) || (c >= letters.length)) {
            hidePopupDelayed();
        } else {
            if (listener != null) {
                notifyLetterChanged(c);
                selectedIndex = c;
                invalidate();
            }
        }
    }


    /**
     * @Description: 找出字母对应的index
     */
    private int findLetterIndex(float y) {
        // Letter i is hit when y lies strictly between its baseline minus letterHeight and its
        // baseline. Example: with baselines 20, 60, 100, letterHeight 40 and y = 70, the result is
        // 2; y = 60 exactly matches no band and gives 3, the list size.
        int len = letterPositions.size();
        int c = len;
        for (int i = 0; i < len; i++) {
            if ((letterPositions.get(i) > y) && (y > letterPositions.get(i) - letterHeight)) {
                c = i;
                break;
            }
        }
        return c;
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

    }
}
