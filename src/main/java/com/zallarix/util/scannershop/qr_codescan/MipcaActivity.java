package com.zallarix.util.scannershop.qr_codescan;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import com.google.zxing.Result;
import com.lzy.okcallback.JsonCallback;
import com.lzy.okcallback.LzyResponse;
import com.zallarix.ccplayer.api.ApiRequests;
import com.zallarix.ccplayer.base.TitleBarActivity;
import com.zallarix.util.scannershop.camera.CameraManager;
import com.zallarix.util.scannershop.view.ViewfinderView;
import com.jiajiu.yxdm.R;

import okhttp3.Call;
import okhttp3.Response;

/**
 * The QR scanner screen: the camera preview under the viewfinder and two lines of tips. A
 * decoded code reaches onResultHandler; a login code ("...uuid=...") is bound to this account
 * with bindQrc, and the server's answer code reaches handleBindQrcSuccess.
 */
public class MipcaActivity extends TitleBarActivity implements SurfaceHolder.Callback {

    protected int mQuType;
    protected String mContent;
    protected String mQrcResult;
    protected TextView tips_tv;
    protected TextView tips2_tv;
    protected ViewfinderView viewfinderView;
    private CameraManager cameraManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qr_scan);
    }

    @Override
    protected void findView() {
        super.findView();
        tips_tv = (TextView) findViewById(R.id.tips_tv);
        tips2_tv = (TextView) findViewById(R.id.tips2_tv);
        viewfinderView = (ViewfinderView) findViewById(R.id.viewfinder_view);
    }

    @Override
    protected void bindData() {
        super.bindData();
        // The application context is used, so the manager holds no reference to this screen.
        cameraManager = new CameraManager(getApplication());
        viewfinderView.setCameraManager(cameraManager);
        ((SurfaceView) findViewById(R.id.preview_view)).getHolder().addCallback(this);
    }

    /**
     * Shows the first and the second tip line when asked, with their texts.
     */
    protected void setTipsTv(boolean showFirst, String first, boolean showSecond, String second) {
        tips_tv.setVisibility(showFirst ? View.VISIBLE : View.GONE);
        // An empty first text keeps the line's previous text; the second line always takes the
        // given text.
        if (showFirst && !TextUtils.isEmpty(first)) {
            tips_tv.setText(first);
        }
        tips2_tv.setVisibility(showSecond ? View.VISIBLE : View.GONE);
        tips2_tv.setText(second);
    }

    /** A decoded code: the scan stops until the screen handles it. */
    protected void onResultHandler(Result result) {
        // Scanning stays off until handleBindQrcSuccess turns it back on; subclasses handle the
        // result.
        viewfinderView.setScanningList(false);
    }

    /**
     * Binds the login code that follows "uuid=" at start in the scanned text; nothing when the
     * text holds none.
     */
    protected void bindQrc(int start) {
        // start is the index of "uuid=" in mQrcResult, or -1 when it is absent.
        if (start < 0 || mQrcResult == null) {
            return;
        }
        // For example, "x?uuid=ab12&t=1" with start 2 gives "ab12"; with no '&', the rest of the
        // text is the code.
        String uuid = mQrcResult.substring(start + "uuid=".length());
        int end = uuid.indexOf('&');
        if (end >= 0) {
            uuid = uuid.substring(0, end);
        }
        showProcessingDialog();
        ApiRequests.bindQrc(this, uuid, mQuType, mContent, new JsonCallback<LzyResponse<Object>>() {
            @Override
            public void onSuccess(LzyResponse<Object> response, Call call, Response rawResponse) {
                // The dialog is hidden on both paths before the answer is handled.
                hideProcessingDialog();
                handleBindQrcSuccess(response.code);
            }

            @Override
            public void onFailure(LzyResponse<Object> response, Call call, Response rawResponse) {
                hideProcessingDialog();
                // A failure may come without a response, and -1 is then passed in its place.
                // Failures also reach handleBindQrcSuccess.
                handleBindQrcSuccess(response == null ? -1 : response.code);
            }
        });
    }

    /** The server's answer to a bind; the scan goes on. */
    protected void handleBindQrcSuccess(int errorCode) {
        // This is called for failures as well, so scanning always resumes after a bind.
        viewfinderView.setScanningList(true);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The driver opens with the surface and closes when the surface is destroyed, so isOpen
        // follows the preview surface.
        cameraManager.openDriver(holder);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        cameraManager.closeDriver();
    }
}
