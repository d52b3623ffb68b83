/*
 * Wraps an EditText with a remaining-characters counter and a theme-coloured bottom line. All
 * three views are found by id when inflation finishes, so setters that touch them work only after
 * onFinishInflate. A TextWatcher updates the counter on every change. An editor-action listener
 * reports the enter action to the InputMonitor, which setInputEdit also calls directly.
 */
package com.zallarix.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zallarix.ccplayer.servicemodules.config.AppConfigManager;
import com.jiajiu.yxdm.R;

//需要布局里面有 R.id.content_et , R.id.count_tv , R.id.bottom_line 三个id
// 实际要处理的text通过editText 获取， 事件通过InputMonitor传出
public class EditCountRelativeLayout extends RelativeLayout {
    /**
     * Only drives the counter: typing past it is allowed and shows a negative remaining count.
     */
    int maxSize = 50;  //最大长度
    /**
     * Read when inflation finishes and in afterTextChanged.
     */
    boolean toView = true; //true 在view中，字数一直显示,false 非view中，只在输入是才显示;默认true
    boolean emptyUnable = false;//true 不能空,false 可以空;默认false
    boolean allBlankUnable = true;//true 不能全空,false 可以 ;默认true
    boolean enterUnable = true;//true 不能带回车,false 可以 ;默认true
    public EditText editText;
    TextView countView;
    private View bottomLine;

    private EditCountRelativeLayout.InputMonitor inputMonitor;

    public EditCountRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public EditCountRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EditCountRelativeLayout(Context context) {
        super(context);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        editText = (EditText) findViewById(R.id.content_et);
        countView = (TextView) findViewById(R.id.count_tv);
        bottomLine = findViewById(R.id.bottom_line);
        bottomLine.setBackgroundColor(AppConfigManager.getInstance().getThemeColor());
        // With toView false, the counter shows only when there is already text.
        countView.setVisibility(toView ? View.VISIBLE : editText.getText().length() > 0 ? View.VISIBLE : View.GONE);
        editText.addTextChangedListener(new TextChangedWatcher());
        editText.setOnEditorActionListener(new EditorActionListener());
    }
    public void setInputEdit(boolean isFocus) {
        if (inputMonitor != null) {
            inputMonitor.onInputEdit(isFocus);
        }
    }
    public void setMaxSize(int maxSize) {
        // Shows the full maximum as the counter text; call it after inflation, because countView
        // is found then.
        this.maxSize = maxSize;
        countView.setText(String.valueOf(maxSize));
    }

    public void setIsToView(boolean toView) {
        this.toView = toView;
    }

    public void setInputMonitor(EditCountRelativeLayout.InputMonitor inputMonitor) {
        this.inputMonitor = inputMonitor;
    }

    public void setText(String text) {
        editText.setText(text);
    }

    public void setHint(String hint) {
        editText.setHint(hint);
    }

    public String getText() {
        return editText.getText().toString();
    }

    public void setSelection(int index) {
        editText.setSelection(index);
    }

    public void setEmptyUnable(boolean emptyUnable) {
        this.emptyUnable = emptyUnable;
    }

    public void setAllBlankUnable(boolean allBlankUnable) {
        this.allBlankUnable = allBlankUnable;
    }

    public void setEnterUnable(boolean enterUnable) {
        this.enterUnable = enterUnable;
    }

    private class TextChangedWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            // Remaining is maxSize minus the length, so maxSize 50 with 53 characters shows "-3".
            // The first colour is used once the length exceeds maxSize.
            countView.setTextColor(editText.getText().length() > maxSize ? 0xFFFF7a7f : 0xFF999999);
            String countString = String.valueOf(maxSize - editText.getText().length());
            countView.setText(countString);
        }

        @Override
        public void afterTextChanged(Editable editable) {
            // In toView mode the counter's visibility is left as it is; otherwise the counter
            // hides while the text is empty.
            if (toView) {
            } else if (editText.getText().length() == 0) {
                countView.setVisibility(View.GONE);
            } else {
                countView.setVisibility(View.VISIBLE);
            }
        }
    }

    private class EditorActionListener implements TextView.OnEditorActionListener {
        @Override
        public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
            // IME_NULL is the action id delivered for the enter key. The monitor gets true when
            // the text has non-whitespace content or when empty input is allowed.
            if (actionId == EditorInfo.IME_NULL) {
                if (editText.getText().toString().trim().length() != 0 || !emptyUnable) {
                    if (inputMonitor != null) {
                        inputMonitor.onInputEdit(true);
                    }
                }
            }
            // Returning false lets the EditText go on with its default handling of the action.
            return false;
        }
    }

    //监听，实际传出处理要自己写
    public interface InputMonitor {
        void onInputEdit(boolean isHide);
    }
}
