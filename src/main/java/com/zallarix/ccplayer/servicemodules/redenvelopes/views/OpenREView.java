/*
 * Dialog content for opening a red envelope. It shows the sender and an open button. After a rob
 * result it plays a money animation with the coin count, or an empty animation with a
 * server-supplied title and description. The view moves through three states: 1 is unopened, 2 is
 * won and 3 is empty. Both animations are created once and reused, and state 1 rewinds them.
 * showSender enters state 1 and showRobResult picks state 2 or 3. The open image and the record
 * text share one click listener.
 */
package com.zallarix.ccplayer.servicemodules.redenvelopes.views;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zallarix.ccplayer.servicemodules.redenvelopes.models.RedEnvelopes;
import com.zallarix.ccplayer.servicemodules.redenvelopes.models.RobRedEnvelopes;
import com.zallarix.lib.showlargeimage.showimage.ScreenUtil;
import com.zallarix.widget.AvatarPendantView;
import com.jiajiu.yxdm.R;

public class OpenREView extends RelativeLayout implements DialogContentView {

	private AnimationDrawable openDrawable;
	private AnimationDrawable emptyDrawable;
	private ImageView openImage;
	private View coinLayout;
	private View resultLayout;
	private TextView resultText;
	private TextView nameText;
	private TextView contentText;
	private TextView coinText;
	private TextView recordText;
	private AvatarPendantView headView;
	private View topView;
	private View bottomView;
	private TextView unitText;

	public OpenREView(Context context) {
		this(context, null);
	}

	public OpenREView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public OpenREView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView(context);
	}

	private void initView(Context context) {
		// Both animations are loaded once here and reused on every open, which is why state 1 must
		// stop and rewind them.
		openDrawable = (AnimationDrawable) ContextCompat.getDrawable(context, R.drawable.anim_red_money);
		emptyDrawable = (AnimationDrawable) ContextCompat.getDrawable(context, R.drawable.anim_red_empty);
		LayoutInflater.from(context).inflate(R.layout.dialog_open_re, this);
		topView = findViewById(R.id.topView);
		bottomView = findViewById(R.id.bottomView);
		coinLayout = findViewById(R.id.coinLL);
		resultLayout = findViewById(R.id.resultFl);
		resultText = (TextView) findViewById(R.id.resultTv);
		contentText = (TextView) findViewById(R.id.contentTv);
		coinText = (TextView) findViewById(R.id.coinTv);
		unitText = (TextView) findViewById(R.id.unitTv);
		nameText = (TextView) findViewById(R.id.nameTv);
		recordText = (TextView) findViewById(R.id.recordTv);
		openImage = (ImageView) findViewById(R.id.openIv);
		headView = (AvatarPendantView) findViewById(R.id.headIv);
		// This uses the same sizing as the dispatch dialog: the width is 280/375 of the shorter
		// screen side and the height keeps a 280:375 ratio.
		width = 280 * ScreenUtil.getMinScreenSize() / 375;
		height = 375 * width / 280;
		updateLayout();
	}

	private int width;
	private int height;

	public void setListener(OnClickListener l) {
		openImage.setOnClickListener(l);
		recordText.setOnClickListener(l);
	}

	private void updateLayout() {
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) topView.getLayoutParams();
		params.width = width;
		// The top view keeps an 840:390 aspect, and the bottom view starts 183/390 of the way down
		// it.
		params.height = 390 * width / 840;
		((RelativeLayout.LayoutParams) bottomView.getLayoutParams()).topMargin = 183 * params.height / 390;


		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) openImage.getLayoutParams();

		// The open button sits below the bottom view's top edge by 24/314 of the height. With
		// width 806 and height 1079 that is 175 + 25896/314 = 175 + 82 = 257.
		layoutParams.topMargin = 183 * params.height / 390 + 24 * height / 314;

		// These margins scale by height/314, but the result block below uses height/375.
		LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) headView.getLayoutParams();
		param.topMargin = 21 * height / 314;
		param.bottomMargin = 15 * height / 314;

		param = (LinearLayout.LayoutParams) recordText.getLayoutParams();
		param.topMargin = 48 * height / 314;
		param.bottomMargin = 20 * height / 314;

		param = (LinearLayout.LayoutParams) resultLayout.getLayoutParams();
		param.topMargin = 71 * height / 375;

		FrameLayout.LayoutParams resultTextParams = (FrameLayout.LayoutParams) resultText.getLayoutParams();
		// This margin is a fixed 44dp and does not scale with the screen like the other margins.
		resultTextParams.topMargin = ScreenUtil.dipToPx(44f);

	}

	/**
	 * States 2 and 3 hide the open button (GONE), so it can take no further clicks until state 1
	 * shows it again.
	 */
	public void setState(int state) {
		switch (state) {
			case 2:
				coinLayout.setVisibility(View.VISIBLE);
				topView.setBackground(openDrawable);
				openDrawable.start();
				resultText.setVisibility(View.INVISIBLE);
				contentText.setVisibility(View.INVISIBLE);
				openImage.setVisibility(View.GONE);
				break;
			case 3:
				coinLayout.setVisibility(View.INVISIBLE);
				topView.setBackground(emptyDrawable);
				emptyDrawable.start();
				resultText.setVisibility(View.VISIBLE);
				contentText.setVisibility(View.VISIBLE);
				openImage.setVisibility(View.GONE);
				break;
			case 1:
			// AnimationDrawable.stop leaves the current frame showing, so each animation is also
			// rewound to frame 0. The next open then plays from the start, and the top shows the
			// first empty frame.
			default:
				coinLayout.setVisibility(View.INVISIBLE);
				emptyDrawable.stop();
				openDrawable.stop();
				emptyDrawable.selectDrawable(0);
				openDrawable.selectDrawable(0);
				topView.setBackground(emptyDrawable);
				resultText.setVisibility(View.INVISIBLE);
				contentText.setVisibility(View.INVISIBLE);
				openImage.setVisibility(View.VISIBLE);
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

	public void showSender(RedEnvelopes re) {
		// Resetting to state 1 first clears any previous result before the sender is shown.
		setState(1);
		nameText.setText(re.getSenderDesc());
		headView.setData(re.getSender());
	}

	public void showRobResult(RobRedEnvelopes ror) {
		// A count above zero counts as a win. Zero or a negative count takes the empty branch with
		// the server's title and description.
		if (ror.getCount() > 0) {
			setState(2);
			coinText.setText(ror.getCountDesc());
		} else {
			setState(3);
			resultText.setText(ror.getTitle());
			contentText.setText(ror.getDesc());
		}
	}
}
