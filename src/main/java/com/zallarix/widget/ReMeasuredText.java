/*
 * Hard-wraps text by character so every line fits the view's inner width. onMeasure walks the
 * original text, measures each character with its own Paint and inserts a line break before any
 * character that would overflow. The original text is kept apart from the wrapped copy that is
 * displayed. getText returns the original, and the settingText flag stops the internal setText
 * call from overwriting it.
 */
package com.zallarix.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import org.json.JSONArray;

public class ReMeasuredText extends TextView {
  private StringBuilder wrappedText;
  private float availableWidth;
  /**
   * Unwrapped text as last given to setText; each measure pass rebuilds the wrapping from this,
   * not from the displayed text.
   */
  private String sourceText = "";
  private boolean settingText;
  private float textSizePx;
  private float paddingLeftPx;
  private float paddingRightPx;
  private Paint measurePaint = new Paint();
  private Paint highlightPaint = new Paint();
  private JSONArray colorIndex;

  public ReMeasuredText(Context context, AttributeSet attrs) {
    super(context, attrs);
    // Field initializers run only after super(...) returns, so any text set through setText during
    // the TextView constructor has been reset to "" by now; it is read back from the superclass.
    if (TextUtils.isEmpty(sourceText)) {
      sourceText = super.getText().toString();
    }

    wrappedText = new StringBuilder();
    textSizePx = getTextSize();
    paddingLeftPx = getPaddingLeft();
    paddingRightPx = getPaddingRight();

    measurePaint.setTextSize(textSizePx);
    measurePaint.setAntiAlias(true);

    highlightPaint.setAntiAlias(true);
    highlightPaint.setTextSize(textSizePx);
    highlightPaint.setColor(Color.BLUE);
  }

  public JSONArray getColorIndex() {
    return colorIndex;
  }

  public void setColorIndex(JSONArray colorIndex) {
    this.colorIndex = colorIndex;
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    // Each pass starts from a fresh copy of the source, so breaks from earlier passes never pile
    // up.
    wrappedText.delete(0, wrappedText.length());
    wrappedText.insert(0, sourceText);

    int width = MeasureSpec.getSize(widthMeasureSpec);

    if (!TextUtils.isEmpty(sourceText)) {
      char[] textCharArray = sourceText.toCharArray();

      availableWidth = width - paddingLeftPx - paddingRightPx;
      float widthUsed = 0.0f;
      int newLineCount = 0;
      for (int i = 0; i < textCharArray.length; i++) {
        float charWidth = measurePaint.measureText(textCharArray, i, 1);
        if (textCharArray[i] == '\n') {
          widthUsed = 0.0f;
        } else {
          // Example: with an inner width of 100 and characters 30 wide, three fit (90 used); the
          // fourth finds 10 left, gets a break before it and starts the new line at 30.
          if (availableWidth - widthUsed < charWidth) {
            // 当前字符放不下时在其前面插入换行
            if (wrappedText.charAt(i + newLineCount) != '\n') {
              wrappedText.insert(i + newLineCount, '\n');
            }
            // Counts the breaks inserted so far, so later insert positions are shifted by them.
            newLineCount++;
            widthUsed = 0.0f;
          }
          widthUsed += charWidth;
        }
      }
      settingText = true;
      setText(wrappedText.toString());
      settingText = false;
    }
  }

  @Override
  public CharSequence getText() {
    return sourceText;
  }

  @Override
  public void setTextSize(float size) {
    super.setTextSize(size);
    measurePaint.setTextSize(getTextSize());
  }

  @Override
  public void setText(CharSequence text, BufferType type) {
    if (!settingText) {
      sourceText = text == null ? "" : text.toString();
    }
    super.setText(text, type);
  }
}
