/*
 * Dialog content for dispatching red envelopes. It inflates its layout and sizes every part as a
 * proportion of the screen's shorter side. It then switches between a cover state, which shows the
 * user and the dispatch button, and a result state, which plays an animation and shows the coin
 * amount. showUser moves to the cover state and showDispatchResult moves to the result state.
 * setListener attaches one click listener to both the dispatch and record texts, so the caller
 * must tell them apart by the clicked view.
 */
package com.zallarix.ccplayer.servicemodules.redenvelopes.views;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zallarix.ccplayer.app.AppContext;
import com.zallarix.ccplayer.servicemodules.login.models.User;
import com.zallarix.ccplayer.servicemodules.redenvelopes.models.DispatchRedEnvelopes;
import com.zallarix.lib.showlargeimage.showimage.ScreenUtil;
import com.zallarix.widget.AvatarPendantView;
import com.jiajiu.yxdm.R;

import java.util.Locale;

public class DispatchREView extends FrameLayout implements DialogContentView {

	private View coinLayout;
	private View bottomView;
	private AvatarPendantView headView;
	private TextView nameText;
	private TextView resultText;
	private TextView dispatchText;
	private TextView coinText;
	private TextView unitText;
	private TextView recordText;
	private AnimationDrawable animationDrawable;
	private View coverView;
	private View resultView;
	private View topImage;

	public DispatchREView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		// This instance is overwritten in initView by topImage's background and again on every
		// switch to the cover state.
		animationDrawable = new AnimationDrawable();
		initView(context);
	}

	public DispatchREView(Context context) {
		this(context, null);
	}

	public DispatchREView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	private int width;
	private int height;

	private void initView(Context context) {
		LayoutInflater.from(context).inflate(R.layout.dialog_dispatch_re, this);
		bottomView = findViewById(R.id.bottomView);
		coverView = findViewById(R.id.coverView);
		resultView = findViewById(R.id.resultView);
		coinLayout = findViewById(R.id.coinLL);
		topImage = findViewById(R.id.topIv);
		headView = (AvatarPendantView) findViewById(R.id.headIv);
		nameText = (TextView) findViewById(R.id.nameTv);
		dispatchText = (TextView) findViewById(R.id.dispatchTv);
		resultText = (TextView) findViewById(R.id.resultTv);
		coinText = (TextView) findViewById(R.id.coinTv);
		unitText = (TextView) findViewById(R.id.unitTv);
		recordText = (TextView) findViewById(R.id.recordTv);
		// The width is 280/375 of the shorter screen side, and the height keeps a 280:375 ratio.
		// For example, a shorter side of 1080 gives width 280*1080/375 = 806 and height
		// 375*806/280 = 1079, with integer division.
		width = 280 * ScreenUtil.getMinScreenSize() / 375;
		height = 375 * width / 280;
		// The topIv background in the layout must be an AnimationDrawable, or this cast throws.
		animationDrawable = (AnimationDrawable) topImage.getBackground();
		updateLayout();
	}

	private void updateLayout() {
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) topImage.getLayoutParams();
		params.width = width;
		// The top image keeps an 840:390 aspect. With width 806 its height is 390*806/840 = 373,
		// so the bottom panel's top margin is 183*373/390 = 175 and the panel overlaps the image's
		// lower part.
		params.height = 390 * width / 840;
		((FrameLayout.LayoutParams) bottomView.getLayoutParams()).topMargin = 183 * params.height / 390;
		((LinearLayout.LayoutParams) headView.getLayoutParams()).topMargin = 91 * height / 375;
		// The casts require the layout to place these views inside a LinearLayout, while
		// bottomView must sit in a FrameLayout. The margins scale by height/375, so each constant
		// is in units of a 375-tall design.
		LinearLayout.LayoutParams textParams = (LinearLayout.LayoutParams) nameText.getLayoutParams();
		textParams.topMargin = 15 * height / 375;
		textParams.bottomMargin = 20 * height / 375;
		textParams = (LinearLayout.LayoutParams) dispatchText.getLayoutParams();
		textParams.topMargin = 20 * height / 375;
		textParams.bottomMargin = 20 * height / 375;
		textParams.width = 233 * width / 280;
		textParams.height = 38 * height / 375;
		((LinearLayout.LayoutParams) resultText.getLayoutParams()).topMargin = 71 * height / 375;
		((LinearLayout.LayoutParams) coinLayout.getLayoutParams()).topMargin = 60 * height / 375;
		textParams = (LinearLayout.LayoutParams) recordText.getLayoutParams();
		textParams.topMargin = 73 * height / 375;
		textParams.bottomMargin = 20 * height / 375;
	}

	public void setListener(OnClickListener l) {
		dispatchText.setOnClickListener(l);
		recordText.setOnClickListener(l);
	}

	/**
	 * The cover state is set first so the animation drawable is reset and the cover is visible
	 * before the user data is filled in.
	 */
	public void showUser(User user) {
		setState(1);
		if (headView != null) {
			headView.setData(user);
		}
		if (nameText != null) {
			nameText.setText(user.getUserName());
		}
		if (resultText != null) {
			// Formats the result caption with the user name and the default locale. It is shown
			// later in the result state.
			resultText.setText(String.format(Locale.getDefault(), "%s随机获得了", user.getUserName()));
		}
	}

	/**
	 * State 2 starts whatever drawable is currently held and reveals the result. Every other
	 * value, 1 included, loads a fresh drawable, installs it as the top background and shows the
	 * cover. State 2 therefore plays the drawable that the last cover switch installed.
	 */
	public void setState(int state) {
		switch (state) {
			case 2:
				animationDrawable.start();
				coverView.setVisibility(View.GONE);
				resultView.setVisibility(View.VISIBLE);
				break;
			case 1:
			default:
				animationDrawable = (AnimationDrawable) ContextCompat.getDrawable(AppContext.getInstance(), R.drawable
						.anim_red_money_g);
				topImage.setBackground(animationDrawable);
				coverView.setVisibility(View.VISIBLE);
				resultView.setVisibility(View.GONE);
				break;
		}
	}

	@Override
	public int getRealWidth() {
		return width;
	}

	public int getRealHeight() {
		return height;
	}

	@Override
	public View getMe() {
		return this;
	}

	/**
	 * Switching to state 2 starts the animation before the coin text changes. The amount is shown
	 * as the server's description string, unformatted.
	 */
	public void showDispatchResult(DispatchRedEnvelopes dispatch) {
		setState(2);
		coinText.setText(dispatch.getMoneyDesc());
	}
}
