/*
 * Previews the image at the file path given in the intent. On send, it returns that same path
 * together with the state of the original checkbox as the activity result.
 */
package com.zallarix.ccplayer.servicemodules.session.activities;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.zallarix.ccplayer.base.TitleBarActivity;
import com.jiajiu.yxdm.R;

/**
 * Shows a taken photo (extra "path") to be sent as is or compressed; returns "path" and "src"
 * (true for the original).
 */
public class SelectPicActivity extends TitleBarActivity {

    private String path;
    private CheckBox originCheck;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_pic);
    }

    @Override
    protected void findView() {
        super.findView();
        // The path is read during findView and is only used to preview the image and to hand it
        // back; the file itself is not changed.
        path = getIntent().getStringExtra("path");
        originCheck = (CheckBox) findViewById(R.id.select_pic_origin);
        ImageView image = (ImageView) findViewById(R.id.select_pic_image);
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A sample size of 4 decodes one pixel in four along each side. A 4000x3000 photo
        // therefore previews at 1000x750, using a sixteenth of the memory.
        options.inSampleSize = 4;
        image.setImageBitmap(BitmapFactory.decodeFile(path, options));
        findViewById(R.id.select_pic_send).setOnClickListener(this);
    }

    @Override
    protected void handleOnClick(View v) {
        super.handleOnClick(v);
        if (v.getId() == R.id.select_pic_send) {
            Intent data = new Intent();
            data.putExtra("path", path);
            // The caller receives only the choice; no compression happens on this screen.
            data.putExtra("src", originCheck.isChecked());
            setResult(RESULT_OK, data);
            finish();
        }
    }
}
