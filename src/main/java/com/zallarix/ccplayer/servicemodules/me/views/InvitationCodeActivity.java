/*
 * Screen that shows the user's invitation code with a copy button, acting as the view side of a
 * presenter pair. onCreate builds an InvitePresenter over an InviteCodeModelImpl. The base-class
 * hooks findView, bindData and setListener then look up the views, style the button, ask the
 * presenter to show the code and attach CopyClickListener. The presenter calls back through
 * showTitle and showInviteCode; onStop saves its state and onDestroy detaches it.
 */
package com.zallarix.ccplayer.servicemodules.me.views;

import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.widget.TextView;

import com.zallarix.ccplayer.base.BaseActivity;
import com.zallarix.ccplayer.base.TitleBarActivity;
import com.zallarix.ccplayer.servicemodules.config.AppConfigManager;
import com.zallarix.ccplayer.servicemodules.me.presenters.InvitePresenter;
import com.zallarix.ccplayer.servicemodules.me.presenters.InviteView;
import com.zallarix.ccplayer.servicemodules.me.models.IInviteCodeModel;
import com.zallarix.ccplayer.servicemodules.me.models.InviteCodeModelImpl;
import com.zallarix.lib.showlargeimage.showimage.ScreenUtil;
import com.zallarix.util.TintUtils;
import com.zallarix.widget.TitleBar;
import com.jiajiu.yxdm.R;

public class InvitationCodeActivity extends TitleBarActivity implements BaseActivity.HandlerProvider, InvitationCodeView{

    private IInviteCodeModel model = new InviteCodeModelImpl();
    /**
     * Package-private, like inviteCodeText, so CopyClickListener can reach both.
     */
    InviteView presenter;
    TextView inviteCodeText;
    private TextView copyButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built before the layout is set; bindData and CopyClickListener use it without a null
        // check.
        presenter = new InvitePresenter(this, model);
        setContentView(R.layout.activity_invitation_code);
    }

    @Override
    protected void findView() {
        super.findView();
        mTitleBar.setLeftViewType(TitleBar.TitleBarViewType.RIGHT_EMPTY);
        inviteCodeText = (TextView)findViewById(R.id.invite_code_tv);
        copyButton = (TextView)findViewById(R.id.copy_invite_code_btn);
        initCopyButton();
    }

    /**
     * Builds the pill-shaped button background in the theme color from code instead of from
     * resources.
     */
    private void initCopyButton() {
        int mainColor = AppConfigManager.getInstance().getThemeColor();
        int whiteColor = ContextCompat.getColor(this, R.color.pure_white);
        int radius = ScreenUtil.dipToPx(50f);

        // Normal state: white fill with a 1dp outline in the theme color.
        GradientDrawable gradientDrawable_normal = new GradientDrawable();
        gradientDrawable_normal.setStroke(ScreenUtil.dipToPx(1f), mainColor);
        gradientDrawable_normal.setCornerRadius(radius);
        gradientDrawable_normal.setColor(whiteColor);

        // Pressed state: solid theme fill with no outline.
        GradientDrawable gradientDrawable_pressed = new GradientDrawable();
        gradientDrawable_pressed.setCornerRadius(radius);
        gradientDrawable_pressed.setColor(mainColor);

        StateListDrawable stateListDrawable = new StateListDrawable();
        // States are matched in insertion order and the empty set matches any state, so the
        // pressed entry must come first or it would never show.
        stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, gradientDrawable_pressed);
        stateListDrawable.addState(new int[]{}, gradientDrawable_normal);

        copyButton.setBackground(stateListDrawable);
        // The text colors come from the same two colors as the backgrounds.
        TintUtils.setTextColorStates(copyButton, mainColor, whiteColor);

    }

    @Override
    protected void bindData() {
        super.bindData();
        presenter.showInviteCode();
    }

    @Override
    protected void setListener() {
        super.setListener();
        copyButton.setOnClickListener(new CopyClickListener(this));
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Runs each time the screen leaves view, not only when it is destroyed.
        presenter.saveState();
    }

    @Override
    public void showTitle(String title) {
        setTitleBarTitle(title);
    }

    @Override
    public void showInviteCode(String code) {
        inviteCodeText.setText(code);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detach runs after the base teardown, and the null check covers a presenter that was
        // never created.
        if(presenter != null) {
            presenter.detach();
        }
    }
}
