/*
 * Edits the account's personal manifesto text, capped at 30 characters, on top of the
 * BaseEditNameActivity editor. The save button's state is recomputed by comparing the text with
 * the manifesto stored on the account. Pressing save sends the trimmed text through
 * ApiRequests.submitUserInfo with a ManifestoUpdateCallback. onManifestoSaved closes the screen,
 * while onManifestoSaveFailed keeps it open.
 */
package com.zallarix.ccplayer.servicemodules.setting.activities.personalInfo;

import android.os.Bundle;
import android.view.KeyEvent;

import com.zallarix.ccplayer.api.ApiRequests;
import com.zallarix.ccplayer.app.AppContext;
import com.zallarix.ccplayer.servicemodules.login.models.Account;
import com.zallarix.ccplayer.servicemodules.me.models.UserInfoModify;
import com.zallarix.ccplayer.servicemodules.setting.activities.BaseEditNameActivity;
import com.zallarix.util.AppInfoUtil;
import com.zallarix.widget.util.ToastUtil;
import com.jiajiu.yxdm.R;

public class PersonalInfoDeclarationActivity extends BaseEditNameActivity {
	private int maxLength = 30;
	
	Account account;
	public PersonalInfoDeclarationActivity() {
		account = AppContext.getInstance().getAccount();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAutoShowKeyboard(false);

	}

	@Override
	public void bindData() {
		super.bindData();
		setMaxLength(maxLength);
		setShowWordCount(false);
	}

	@Override
	public void findView() {
		super.findView();
		setTitleBarTitle(AppInfoUtil.getString2(R.string.personal_autograph));
		setRightBtnText(AppInfoUtil.getString2(R.string.save));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the screen at once, dropping any unsaved text.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			finish();
			return true;
		}
		
		return super.onKeyDown(keyCode, event);
	}
	


	// save is only enabled when the text differs from the current manifesto
	@Override
	public void onInputEdit(boolean isEnable) {
		// The isEnable argument from the base class is ignored. Example: with a stored manifesto
		// "hi", typing " hi " trims to "hi", so save stays disabled.
		super.onInputEdit(!editLayout.getText().trim().equals(account.getManifesto()));
	}

	@Override
	protected void handleRightTextButtonClicked() {
		// There is no empty check here, so clearing the field and saving sends an empty manifesto.
		String manifesto = editLayout.getText().trim();
		saveManifesto(manifesto);
	}

	private void saveManifesto(final String manifesto){
		showProcessingDialog(AppInfoUtil.getString2(R.string.sending),true);
		ApiRequests.submitUserInfo(this, UserInfoModify.createInstance()
				.params("manifesto", manifesto), new ManifestoUpdateCallback(this,manifesto));
	}

	final void onManifestoSaved(){
		hideProcessingDialog();
		ToastUtil.show(AppInfoUtil.getString2(R.string.msg_change_manifesto_success));	
		finish();
	}
	final void onManifestoSaveFailed(){
		// The screen stays open with the typed text still in place.
		hideProcessingDialog();
		ToastUtil.show(AppInfoUtil.getString2(R.string.msg_change_manifesto_failure));
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
