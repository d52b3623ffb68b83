/*
 * Lets the user refine the report text passed in the "content" extra and attach pictures through
 * SendPicManager. Both the left title button and Back save the current text and pictures as an OK
 * result before closing. Touches outside the text field hide the keyboard. The root view consumes
 * those touches, while the photo grid still receives its own.
 */
package com.zallarix.ccplayer.servicemodules.reports;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.zallarix.ccplayer.base.TitleBarActivity;
import com.zallarix.ccplayer.servicemodules.trends.customviews.SendPicGridView;
import com.zallarix.ccplayer.servicemodules.trends.customviews.SendPicManager;
import com.zallarix.util.AppInfoUtil;
import com.zallarix.widget.EditCountRelativeLayout;
import com.zallarix.widget.TitleBar;
import com.jiajiu.yxdm.R;

/**
 * 补充举报证明
 *
 */
public class ReportTwoActivity extends TitleBarActivity implements SendPicManager.PicDeleteListener {


    private String content;
    private EditCountRelativeLayout editCountLayout;
    private SendPicGridView photoGrid;
    private SendPicManager sendPicHelper;
    private View rootView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_other_proof);

        // sendPicHelper is only created in bindData, so pictures are restored here only if the
        // helper already exists at this point.
        if (sendPicHelper != null) {
            sendPicHelper.restoreState(savedInstanceState);
        }
    }

    @Override
    protected void handleOnSaveInstanceState(Bundle outState) {
        super.handleOnSaveInstanceState(outState);
        if (sendPicHelper != null) {
            sendPicHelper.saveState(outState);
        }
    }


    @Override
    protected void getIntentData(Intent intent) {
        super.getIntentData(intent);
        // May be null if the caller sets no "content" extra; bindData uses its length.
        content = intent.getStringExtra("content");
    }

    @Override
    protected void findView() {
        super.findView();

        mTitleBar.setLeftViewType(TitleBar.TitleBarViewType.RIGHT_EMPTY);
        editCountLayout = findViewById(R.id.edit_count_erl);
        photoGrid = findViewById(R.id.proof_photo_gv);
        rootView = findViewById(R.id.root_view);
    }

    @Override
    protected void bindData() {
        super.bindData();

        setTitleBarTitle(AppInfoUtil.getString2(R.string.supplementary_explanation));
        editCountLayout.setMaxSize(50);
        editCountLayout.setText(content);
        // Places the cursor after the existing text, which requires content to be non-null.
        editCountLayout.setSelection(content.length());
        editCountLayout.setEnterUnable(false);

        sendPicHelper = new SendPicManager(this, photoGrid, null, 9);
    }

    /**
     * Saves the result before finishing so the caller still gets the edited text and pictures.
     */
    @Override
    protected void handleLeftButtonClicked() {
        saveResult();
        finish();
    }


    /**
     * Returns the picked pictures under "photos" and the edited text under "content", always with
     * RESULT_OK.
     */
    private void saveResult() {
        Intent intent = new Intent();
        intent.putExtra("photos", sendPicHelper.getPics());
        intent.putExtra("content", editCountLayout.getText());
        setResult(RESULT_OK, intent);
    }

    @Override
    public void onBackPressed() {
        // The result must be set before super.onBackPressed, because that call finishes the
        // activity.
        saveResult();
        super.onBackPressed();
    }

    @Override
    protected void setListener() {
        super.setListener();
        rootView.setOnTouchListener(new ProofTouchListener(this));

        photoGrid.setOnTouchListener(new KeyboardDismissTouchListener(this));
    }

    @Override
    public void handleOnActivityResult(int requestCode, int resultCode, Intent data) {
        // Passes picker results to sendPicHelper so newly chosen pictures appear in the grid.
        sendPicHelper.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Deleting a picture needs no extra handling on this screen.
     */
    @Override
    public void onDelete() {

    }
}
