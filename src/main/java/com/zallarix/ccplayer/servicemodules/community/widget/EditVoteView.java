/*
 * Builds a vote editor entirely in code: a column of option fields, an add-option button and a
 * multiple-choice checkbox. setData loads a vote, or a fresh one, into at least two fields. Each
 * text change recounts the non-blank options and tells the delegate whether at least two are
 * filled. getResult writes the filled options and the mode back into the vote loaded by setData.
 * addOption and setData keep mOptionEditTexts and the views in mOptionsLayout in step.
 */
package com.zallarix.ccplayer.servicemodules.community.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.zallarix.ccplayer.servicemodules.community.models.Vote;
import com.zallarix.ccplayer.servicemodules.community.models.VoteItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 编辑投票：每个选项一个输入框（至少两个），“添加选项”按钮和“多选”开关。至少两个选项有文字时，
 * 宿主的“添加”按钮才可用；getResult 按填写的选项生成投票。
 */
public class EditVoteView extends LinearLayout {

    /**
     * Bounds on the number of fields. setData pads up to MIN_OPTION_COUNT, and addOption disables
     * the add button once MAX_OPTION_COUNT fields exist. MIN_OPTION_COUNT is also the
     * filled-option threshold reported to the delegate.
     */
    public static final int MIN_OPTION_COUNT = 2;
    public static final int MAX_OPTION_COUNT = 10;

    public interface AddVoteBtnDelegate {
        void updateVoteBtnEnable(boolean isEnable);
    }

    private final LinearLayout mOptionsLayout;
    private final Button mAddOptionBtn;
    private final CheckBox mMultiModeCb;
    private final List<EditText> mOptionEditTexts = new ArrayList<>();
    /**
     * May be null, in which case updateVoteBtn does nothing. Setting it before setData means the
     * first state is reported.
     */
    private AddVoteBtnDelegate mAddVoteBtnDelegate;
    /**
     * The vote being edited. It is null until setData runs, and getResult fills and returns this
     * same object.
     */
    private Vote mVote;

    /**
     * One watcher instance is shared by every option field.
     */
    private final TextWatcher mOptionWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            updateVoteBtn();
        }
    };

    public EditVoteView(Context context) {
        this(context, null);
    }

    public EditVoteView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mOptionsLayout = new LinearLayout(context);
        mOptionsLayout.setOrientation(VERTICAL);
        addView(mOptionsLayout);
        mAddOptionBtn = new Button(context);
        mAddOptionBtn.setText("添加选项");
        mAddOptionBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The new empty field takes focus. The button is disabled once there are
                // MAX_OPTION_COUNT fields, so this never adds an eleventh.
                addOption("").requestFocus();
            }
        });
        addView(mAddOptionBtn);
        mMultiModeCb = new CheckBox(context);
        mMultiModeCb.setText("多选");
        addView(mMultiModeCb);
    }

    public void setAddVoteBtnDelegate(AddVoteBtnDelegate delegate) {
        mAddVoteBtnDelegate = delegate;
    }

    /**
     * Shows the vote's options (a null vote starts a new one) and fills the empty slots up to two.
     */
    public void setData(Vote vote) {
        mVote = vote != null ? vote : new Vote();
        // Views and the field list are cleared together, so they stay in step before refilling.
        mOptionsLayout.removeAllViews();
        mOptionEditTexts.clear();
        for (VoteItem item : mVote.getVoteItemList()) {
            addOption(item.getTitle());
        }
        // For example, a vote with one item gives that field plus one empty field, and a vote with
        // no items gives two empty fields.
        while (mOptionEditTexts.size() < MIN_OPTION_COUNT) {
            addOption("");
        }
        // Mode 1 checks the box; any other mode leaves it unchecked.
        mMultiModeCb.setChecked(mVote.getVoteMode() == 1);
        updateVoteBtn();
    }

    private EditText addOption(String text) {
        EditText editText = new EditText(getContext());
        // The hint numbers fields from 1 by their position when created, so the third field's hint
        // is "选项3".
        editText.setHint("选项" + (mOptionEditTexts.size() + 1));
        editText.setText(text);
        editText.addTextChangedListener(mOptionWatcher);
        mOptionsLayout.addView(editText);
        mOptionEditTexts.add(editText);
        // For example, adding the tenth field disables the button.
        mAddOptionBtn.setEnabled(mOptionEditTexts.size() < MAX_OPTION_COUNT);
        return editText;
    }

    /**
     * Collects the trimmed, non-blank texts in field order, skipping blank fields.
     */
    private List<String> getFilledOptions() {
        List<String> options = new ArrayList<>();
        for (EditText editText : mOptionEditTexts) {
            String text = editText.getText().toString().trim();
            if (!TextUtils.isEmpty(text)) {
                options.add(text);
            }
        }
        return options;
    }

    private void updateVoteBtn() {
        if (mAddVoteBtnDelegate != null) {
            mAddVoteBtnDelegate.updateVoteBtnEnable(getFilledOptions().size() >= MIN_OPTION_COUNT);
        }
    }

    /**
     * The vote given to setData with the filled options, in order, and the chosen mode (1: multiple
     * choice, 0: single choice).
     */
    public Vote getResult() {
        // Reuses the vote from setData so its other fields are kept, and replaces only the item
        // list and the mode. For example, fields "A", "" and " B " give item A with order 0 and
        // item B with order 1.
        Vote vote = mVote != null ? mVote : new Vote();
        List<VoteItem> items = new ArrayList<>();
        int order = 0;
        for (String option : getFilledOptions()) {
            VoteItem item = new VoteItem();
            item.setTitle(option);
            item.setOrder(order++);
            items.add(item);
        }
        vote.setVoteItemList(items);
        vote.setVoteMode(mMultiModeCb.isChecked() ? 1 : 0);
        return vote;
    }
}
