/*
 * Shows the app update flow as a screen made only of dialogs. showUpdate posts a
 * StartUpdateRunnable that launches this activity with the update model; onCreate reads that model
 * and asks the download manager whether a valid file already exists. Version type 1 gets
 * cancellable prompts and type 2 gets dialogs that cannot be cancelled, each offering either to
 * download or to install the existing package. A download shows a progress dialog whose updates
 * arrive through UpdateDownloadListener, and finish detaches the listener from the download record
 * so the record stops calling back into this screen.
 */
package com.zallarix.ccplayer.servicemodules.setting.activities;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.zallarix.ccplayer.app.AppContext;
import com.zallarix.ccplayer.app.TaskManager;
import com.zallarix.ccplayer.base.BaseActivity;
import com.zallarix.ccplayer.servicemodules.me.models.UpdateModel;
import com.zallarix.lib.file.StorageUtil;
import com.zallarix.util.AppInfoUtil;
import com.zallarix.widget.dialog.ConfirmDialog;
import com.zallarix.widget.dialog.DownloadProgressDialog;
import com.zallarix.widget.dialog.MessageDialog;
import com.jiajiu.yxdm.R;
import com.lzy.okgo.OkGo;
import com.lzy.okserver.download.DownloadInfo;
import com.lzy.okserver.download.DownloadManager;
import com.lzy.okserver.download.DownloadService;

import java.io.File;
import java.lang.ref.WeakReference;

public class SettingUpdateActivity extends BaseActivity {

	/**
	 * Read from the launching intent; when it is missing an empty model takes its place, so later
	 * reads of its fields do not hit null while the screen finishes.
	 */
	private UpdateModel updateModel;
	
	/**
	 * 1 selects the cancellable prompts, 2 the locked dialogs and forced progress mode; any other
	 * value, including the default 0, shows no dialog at all.
	 */
	int versionType = 0;
	/**
	 * Key for this update's record in the download manager, also read by the background and cancel
	 * listeners.
	 */
	String downloadUrl;

	/**
	 * Does nothing when the model is null or the app context reports a pending logout; otherwise
	 * the launch is posted to the UI thread with a delay of 1000.
	 */
	public static void showUpdate(final Context context, final UpdateModel updateModel) {
		if (updateModel != null && !AppContext.getInstance().isNeedLogout()) {
			TaskManager.runUIDelayed(new StartUpdateRunnable(context, updateModel), 1000);
		}
	}

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// A window feature must be requested before any content is set, hence ahead of
		// super.onCreate.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		getWindow().setBackgroundDrawable(null);
		getIntentData(getIntent());
		bindData();
	}

	@Override
	protected void getIntentData(Intent intent) {
		updateModel = (UpdateModel) intent.getSerializableExtra("key_update_model");
		// With no model the screen finishes, yet onCreate still goes on to bindData; versionType
		// stays 0 there, so neither dialog branch runs.
		if (updateModel == null) {
			updateModel = new UpdateModel();
			finish();
		} else {
			versionType = updateModel.getVersionType();
			downloadUrl = updateModel.downLoadUrl;
		}
	}

	@Override
	protected void bindData() {
		checkDownloadState(this);
	}
	
	/**
	 * A download counts as present only when a record exists for the URL and its file check
	 * returns 0; a missing record or any nonzero check leads to the download dialogs.
	 */
	private void checkDownloadState(final Context context) {
		DownloadInfo downloadInfo = DownloadService.getDownloadManager().getDownloadInfo(downloadUrl);
		boolean isDownloaded = downloadInfo == null ? false : downloadInfo.checkFileValidate() == 0;
		if (!isDownloaded) {
			// Both download dialogs share this listener, which checks the network before any
			// download starts.
			View.OnClickListener onClickListener = new UpdateNetworkClickListener(this, context);
			if (versionType == 1) {
				showDownloadPrompt(context, onClickListener);
			} else if (versionType == 2) {
				showDownloadDialog(context, onClickListener);
			}
		} else {
			if (versionType == 1) {
				showInstallExistingPrompt(context, downloadInfo.getTargetPath());
			} else if (versionType == 2) {
				showInstallExistingDialog(context, downloadInfo.getTargetPath());
			}
		}
	}

	/**
	 * Builds the warning from the mobile-network hint, the formatted package size and a question;
	 * confirm starts the download, while cancel has no listener.
	 */
	final void showMobileNetworkDialog(final Context context) {
		String msg = context.getString(R.string.hint_download_mobile_network) +
		StorageUtil.formatSize(updateModel.size) + context.getString(R.string.ask_download);
		View.OnClickListener confirm = new UpdateConfirmClickListener(this, context);
		MessageDialog.show(context, msg, null, AppInfoUtil.getString2(R.string.cancel), null, AppInfoUtil.getString2(R.string.confirm), confirm);
	}
	
	/**
	 * Version type 2: exit posts an event and closes the screen, and the dialog ignores back and
	 * outside taps. It is kept in confirmDialog so the confirm listener can dismiss it before
	 * downloading.
	 */
	private void showDownloadDialog(final Context context, View.OnClickListener onClickListener) {
		View.OnClickListener exitListener = new UpdateExitClickListener(this);
		confirmDialog = ConfirmDialog.create(context, updateModel.title, updateModel.desc, AppInfoUtil.getString2(R.string.exit), exitListener, "下载安装", onClickListener, true);
		setDialog(confirmDialog);
		showDialog();
		confirmDialog.setCancelable(false);
		confirmDialog.setCanceledOnTouchOutside(false);
	}
	
	/**
	 * Version type 1: the cancel button closes the screen, and cancelling the dialog itself also
	 * closes it through the cancel listener.
	 */
	private void showDownloadPrompt(final Context context, View.OnClickListener onClickListener) {
		View.OnClickListener exitListener = new UpdateFinishClickListener(this);
		setDialog(ConfirmDialog.createWithCancelListener(context, updateModel.title, updateModel.desc, AppInfoUtil.getString2(R.string.cancel), exitListener,
				"下载安装", onClickListener, new UpdateDialogCancelListener(this, this)));
		showDialog();
	}

	
	/**
	 * Version type 2 with a valid file already present: confirm installs but leaves the screen
	 * open, exit posts an event and closes it, and the dialog ignores back and outside taps.
	 */
	private void showInstallExistingDialog(final Context context, String filePath) {
		String title = "安装包已存在，是否现在安装?";
		String exitText = AppInfoUtil.getString2(R.string.exit);
		String okText = AppInfoUtil.getString2(R.string.confirm);
		View.OnClickListener exitListener = new InstallExitClickListener(this);
		View.OnClickListener okListener = new InstallClickListener(this, context, filePath);
		ConfirmDialog dialog = ConfirmDialog.create(context, title, updateModel.desc, exitText, exitListener, okText, okListener, true);
		setDialog(dialog);
		showDialog();
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
	}

	/**
	 * Version type 1 with a valid file already present: confirm installs and then closes the
	 * screen, and both the cancel button and dialog cancellation close it.
	 */
	private void showInstallExistingPrompt(final Context context, String filePath) {
		String title = "安装包已存在，是否现在安装?";
		String exitText = AppInfoUtil.getString2(R.string.cancel);
		String okText = AppInfoUtil.getString2(R.string.confirm);
		View.OnClickListener exitListener = new ExitFinishClickListener(this);
		View.OnClickListener okListener = new InstallAndFinishListener(this, context, filePath);
		DialogInterface.OnCancelListener cancelListener = new UpdateCancelListener(this, this);
		ConfirmDialog dialog = ConfirmDialog.createWithCancelListener(context, title, updateModel.desc, exitText, exitListener, okText, okListener, cancelListener);
		setDialog(dialog);
		showDialog();
	}

	/**
	 * Shows the progress dialog first, then repairs a stale record before the download is queued:
	 * a finished record whose file check fails, or a failed record whose temp file is gone, is
	 * reset so the download starts over.
	 */
	final void startDownload(Context context) {
		showProgressDialog(context);
		DownloadInfo doInfo = DownloadManager.getInstance().getDownloadInfo(downloadUrl);
		if (doInfo != null) {
			// Records in any other state are left unchanged.
			switch (doInfo.getState()) {
			case DownloadManager.FINISH:
				if (doInfo.checkFileValidate() != 0) {
					// 文件不完整，重置状态继续下载
					doInfo.reset();
				}
				break;
			case DownloadManager.ERROR:
				File file = new File(doInfo.getTempPath());
				if (!file.exists()) {// temp临时文件不存在，重置状态继续下载
					doInfo.reset();
				}
				break;
			}
		}

		// updateModel.downLoadUrl and downloadUrl hold the same value, since both are set together
		// in getIntentData.
		com.lzy.okgo.request.GetRequest request = OkGo.a(updateModel.downLoadUrl)
		.a("Accept-Encoding", "identity")
		.b();
		DownloadService.getDownloadManager().a(updateModel.getApkName(), updateModel.getMD5(), downloadUrl,
				request, new UpdateDownloadListener(this), 1);
	}
		
	/**
	 * The progress dialog is created once and reused on later calls; type 2 switches it into force
	 * mode and any other type does not. Its background button and its cancellation both mark the
	 * record to send notifications and then close the screen.
	 */
	private void showProgressDialog(final Context context) {
		if (progressDialog == null) {
			progressDialog = DownloadProgressDialog.create(context, AppInfoUtil.getString2(R.string.my_download_downloading) + updateModel.getApkName() + "...",
			AppInfoUtil.getString2(R.string.update_background), new UpdateBackgroundClickListener(this),
			new UpdateBackgroundCancelListener(this));
			if (versionType == 2) {
				progressDialog.setForceMode(true);
			} else {
				progressDialog.setForceMode(false);
			}
		}
		setDialog(progressDialog);
		showDialog();
	}

	
	/**
	 * Finishing drops the exit transition and detaches the download listener, so a download that
	 * keeps going no longer calls back into this screen.
	 */
	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(0, 0);
		removeDownloadListener();
	}

	private void removeDownloadListener() {
		DownloadInfo doInfo = DownloadManager.getInstance().getDownloadInfo(downloadUrl);
		if (doInfo != null) {
			doInfo.setListener(null);
		}
	}

	
	@Override
	protected void onDestroy() {
		// A dialog still showing when its activity is destroyed would leak its window, so it is
		// dismissed before the activity goes away.
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		super.onDestroy();
	}

	
	/**
	 * Created the first time showProgressDialog runs and null until then; the download listener
	 * reads it.
	 */
	DownloadProgressDialog progressDialog;
	/**
	 * Set only by showDownloadDialog; the confirm listener dismisses it for version type 2.
	 */
	ConfirmDialog confirmDialog;

	/**
	 * Holds the activity through a weak reference and finishes it on cancel only if it can still
	 * be reached.
	 */
	static class WeakCancelListener implements DialogInterface.OnCancelListener {
		WeakReference<SettingUpdateActivity> activityRef;

		public WeakCancelListener(SettingUpdateActivity activity) {
			this.activityRef = new WeakReference<SettingUpdateActivity>(activity);
		}

		@Override
		public void onCancel(DialogInterface dialog) {
			if (activityRef.get() != null) {
				activityRef.get().finish();
			}
		}
	}
	
	
}
