/*
 * Lets the user change their account ID. The ID is typed into one field, checked when the
 * title-bar text button is tapped, and then confirmed in a dialog. bindData reads the current
 * Account from AppContext and leaves the button disabled. On success, onChangeAccountSuccess posts
 * a "wjacct" AccountChangeEvent, which PersonalInfoActivity uses to refresh its account row, and
 * then swaps the edit area for a success panel. The keyboard is shown on every resume and hidden
 * on every pause.
 */
package com.zallarix.ccplayer.servicemodules.setting.activities.personalInfo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zallarix.ccplayer.app.AppContext;
import com.zallarix.ccplayer.base.TitleBarActivity;
import com.zallarix.ccplayer.servicemodules.login.eventbuses.AccountChangeEvent;
import com.zallarix.ccplayer.servicemodules.login.models.Account;
import com.zallarix.util.ActivityUtil;
import com.zallarix.util.AppInfoUtil;
import com.zallarix.widget.TitleBar;
import com.zallarix.widget.util.ToastUtil;
import com.jiajiu.yxdm.R;

import org.greenrobot.eventbus.EventBus;

public class PersonalInfoAccountActivity extends TitleBarActivity
{
    /**
     * Starts this screen without extras, so it works only from the account held by AppContext.
     */
    public static void start(Context context)
    {
        Intent intent = new Intent(context, PersonalInfoAccountActivity.class);
        context.startActivity(intent);
    }

    EditText accountEdit;
    View accountClearImage;
    private TextView inputTips;
    private View wholeEditArea;
    private View setIdSuccessLayout;
    private TextView tipText;
    private Button fixPasswordButton;

    /**
     * Read once in bindData. It is compared with the new input and is sent with the change event.
     */
    Account account;
    String newAccount;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_info_account);
    }

    @Override
    protected void findView()
    {
        super.findView();
        mTitleBar.setViewType(TitleBar.TitleBarViewType.RIGHT_ONE_NORMAL_TEXT);
        accountEdit = (EditText) findViewById(R.id.account);
        accountClearImage = findViewById(R.id.account_clear_image);
        inputTips = (TextView)this.findViewById(R.id.input_tips);
        wholeEditArea = this.findViewById(R.id.whole_edit_area);
        setIdSuccessLayout = this.findViewById(R.id.set_id_success_ly);
        tipText = (TextView)this.findViewById(R.id.tip_tv);
        fixPasswordButton = (Button)this.findViewById(R.id.fix_password_btn);
    }

    @Override
    protected void bindData()
    {
        super.bindData();
        setTitleBarTitle(AppInfoUtil.getString2(R.string.youxin_account_settings));
        mTitleBar.setRightBtnTxt(AppInfoUtil.getString2(R.string.complete));
        // The button starts disabled. onChangeAccountSuccess and showChangeError both re-enable
        // it.
        mTitleBar.setRightBtnEnabled(false);
        account = AppContext.getInstance().getAccount();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        ActivityUtil.showKeyboardForView(accountEdit);
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        ActivityUtil.hideKeyboard(accountEdit);
    }

    @Override
    protected void handleRightTextButtonClicked()
    {
        super.handleRightTextButtonClicked();
        newAccount = accountEdit.getText().toString();
        // The checks run in order and only the first failure is shown: shorter than 6 characters,
        // then a first character that is not an ASCII letter, then the same ID as now. For
        // example, "a12" fails on length and "1abcdef" fails on its first letter.
        if (  newAccount.length() < 6)
        {
            ToastUtil.show(this,"长度为6~16个字符");
        } else if (!newAccount.substring(0, 1).matches("[a-zA-Z]"))
        {
            ToastUtil.show(this,"需以字母开头");
        } else if (newAccount.equals(account.getWjacct()))
        {
            ToastUtil.show(this,"与原帐号相同");
            // After the same-ID toast, an AccountFinishTask is posted to run 1500 ms later on a
            // Handler created on this thread.
            new Handler().postDelayed(new AccountFinishTask(this), 1500);
        } else if (newAccount.matches("[yYxX][yYxX]\\d+"))
        {
            // yx加数字形式的帐号不可使用
            showCommonDialog(AppInfoUtil.getString2(R.string.hint_youxin_code_used));
        } else
        {
            // Reached only when no check above matched. For example, "yx12a3" gets here because
            // the pattern allows only digits after the first two letters, while "Yx123456" is
            // stopped above.
            showCommonDialog(newAccount+ AppInfoUtil.getString2(R.string.ask_use_youxin_code), new AccountSaveClick(this));
        }
    }

    @Override
    protected void setListener()
    {
        super.setListener();
        accountEdit.addTextChangedListener(new AccountNameWatcher(this));
        accountClearImage.setOnClickListener(new AccountClearClick(this));
        fixPasswordButton.setOnClickListener(new AccountPasswordClick(this));
    }

    /**
     * The edit area is replaced by the success layout and the title button is disabled again. If
     * the account already has a password (haspass == 1), the password tip and its button are
     * hidden as well.
     */
    private void showSetIdSuccess() {
        mTitleBar.setRightBtnEnabled(false);
        wholeEditArea.setVisibility(View.GONE);
        setIdSuccessLayout.setVisibility(View.VISIBLE);
        inputTips.setText(AppInfoUtil.getString2(R.string.password_setting_tips));
        if(AppContext.getInstance().getAccount().getHaspass() == 1){
            tipText.setVisibility(View.GONE);
            fixPasswordButton.setVisibility(View.GONE);
        }
    }

    /**
     * Dismisses the progress dialog and hides the title-bar text. It then posts the "wjacct" event
     * with the account read in bindData, before switching to the success panel.
     */
    final void onChangeAccountSuccess()
    {
        hideProcessingDialog();
        mTitleBar.setRightBtnEnabled(true);
        mTitleBar.getRightTv().setVisibility(View.GONE);
        ToastUtil.show("帐号修改成功");
        EventBus.getDefault().post(AccountChangeEvent.create("wjacct", account));
        showSetIdSuccess();
    }


    /**
     * Shows the given message and re-enables the title button so the user can submit again.
     */
    void showChangeError(String errorMsg)
    {
        ToastUtil.show(this, errorMsg);
        hideProcessingDialog();
        mTitleBar.setRightBtnEnabled(true);
    }



    @Override
    protected void onDestroy()
    {
        super.onDestroy();
    }


}
