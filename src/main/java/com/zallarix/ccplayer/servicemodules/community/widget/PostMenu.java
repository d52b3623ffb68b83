/*
 * Vertical popup menu of post-type entries with a badge strip above them. init inflates the layout
 * and gathers the entry views into list, which drives both the spring entrance animation and the
 * click animations. expand runs the entrance animation and marks the menu open. A click grows and
 * fades the chosen entry while the others shrink; when the grow ends, itemClick forwards the view
 * to the outside listener and dismisses the parent dialog. collapse rotates the cancel icon back
 * and dismisses the dialog 350 ms later, and setData fills the three badge slots or shows an ad in
 * the first one.
 */
package com.zallarix.ccplayer.servicemodules.community.widget;

import android.app.Dialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zallarix.ccplayer.api.ApiUrls;
import com.zallarix.ccplayer.app.AppContext;
import com.zallarix.ccplayer.cache.AppConstants;
import com.zallarix.ccplayer.servicemodules.badge.activities.PersonalBadgeActivity;
import com.zallarix.ccplayer.servicemodules.badge.models.Badge;
import com.zallarix.ccplayer.servicemodules.badge.widget.BadgePlayView;
import com.zallarix.ccplayer.servicemodules.me.activities.WebActivity;
import com.facebook.rebound.SimpleSpringListener;
import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringChain;
import com.jiajiu.yxdm.R;

import java.util.ArrayList;
import java.util.List;

public class PostMenu extends LinearLayout implements View.OnClickListener{

	private View.OnClickListener listener;
	private View imageTextLy;
	private View videoLy;
	private View voteLy;

	View cancelIv;

	View mainView;

	/**
	 * Entries that take part in the spring and click animations. The first one holds the chain's
	 * control spring, which leads the others.
	 */
	List<View> list = new ArrayList<View>();

	/**
	 * Set by expand. Cleared by the cancel button, by the end of collapse's delayed step, and
	 * whenever a shrink animation ends.
	 */
	boolean isOpen;
	
	// 添加徽章的几个控件
	/** 徽章栏父视图 */
	private View mBadgeRootView;
	private ScrollView mBadgeScrollView;
	private BadgePlayView mFirstBadgePlayView;
	private BadgePlayView mSecondBadgePlayView;
	private BadgePlayView mThirdBadgePlayView;
	/**
	 * Three fixed slots; setData indexes them 0 to 2 and never reads past the third.
	 */
	private BadgePlayView[] mBadgePlayViews;
	private TextView mMoreBadgeTv;
    private View webPostLy;

    private View mStoryView;

    /**
     * Dismissed after a forwarded item click and at the end of collapse; while it is null,
     * collapse only animates the icon.
     */
    Dialog parentDialog;
	
	public PostMenu(Context context) {
		super(context);
		init(context);
	}

	public PostMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public PostMenu(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}
	
	private void init(Context context) {
		setOrientation(LinearLayout.VERTICAL);
		mainView = LayoutInflater.from(context).inflate(R.layout.post_menu_layout,this);
		
		mBadgeRootView = mainView.findViewById(R.id.badgeRootView);
		mBadgeScrollView = (ScrollView) mainView.findViewById(R.id.badgeScrollView);
		mFirstBadgePlayView = (BadgePlayView) mainView.findViewById(R.id.firstBadgePlayView);
		mSecondBadgePlayView = (BadgePlayView) mainView.findViewById(R.id.secondBadgePlayView);
		mThirdBadgePlayView = (BadgePlayView) mainView.findViewById(R.id.thirdBadgePlayView);
		mBadgePlayViews = new BadgePlayView[]{mFirstBadgePlayView,mSecondBadgePlayView,mThirdBadgePlayView};
		mMoreBadgeTv = (TextView) mainView.findViewById(R.id.moreBadgeTv);
		imageTextLy = mainView.findViewById(R.id.text_image_ly);
		videoLy = mainView.findViewById(R.id.video_ly);
		voteLy = mainView.findViewById(R.id.vote_ly);
		webPostLy = mainView.findViewById(R.id.web_post_ly);
		cancelIv = mainView.findViewById(R.id.cancel_iv);
        mStoryView = mainView.findViewById(R.id.storyView);
		list.add(imageTextLy);
		list.add(videoLy);
		list.add(voteLy);
        list.add(webPostLy);
        list.add(mStoryView);
		// In the layout editor this skips the listeners and the test-server lookup. Outside it,
		// the badge bar is VISIBLE only on the test server and INVISIBLE otherwise, so it still
		// keeps its space.
		if (!this.isInEditMode()) {
			setListener();
			initData();
            if (AppConstants.isTestServer()) {
                mBadgeRootView.setVisibility(View.VISIBLE);
            } else {
                mBadgeRootView.setVisibility(View.INVISIBLE);
            }
		}
	}

    /**
     * 徽章入口栏设置可见性
     */
    public void setBadgeRootViewVisible(int visibility) {
        mBadgeRootView.setVisibility(visibility);
    }

    /**
     * The entry also leaves list; otherwise the spring listener in startAnimationsIn would set it
     * VISIBLE again and the click loop would still animate it.
     */
    public void hideWebPost() {
        webPostLy.setVisibility(View.GONE);
        list.remove(webPostLy);
    }

	private void setListener() {
		imageTextLy.setOnClickListener(this);
		videoLy.setOnClickListener(this);
		voteLy.setOnClickListener(this);
		webPostLy.setOnClickListener(this);
        mStoryView.setOnClickListener(this);
		cancelIv.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Cancel does nothing unless expand has run first.
				if(isOpen){
					isOpen = false;
					collapse();
				}
			}
		});
	}
	
	private void initData() {
	}
	
	/**
	 * 设置数据
	 */
	public void setData(List<Badge> badgeList) {
		// A null list hides both the badge scroll area and the "more" text and returns before any
		// slot is touched.
		if (badgeList == null || mBadgePlayViews == null) {
			mBadgeScrollView.setVisibility(View.GONE);
			mMoreBadgeTv.setVisibility(View.GONE);
			return;
		}
		
		mBadgeScrollView.setVisibility(View.VISIBLE);
		// The ad branch uses only slot 0 and hides slots 1 and 2. For example, counts [0, 0] show
		// the ad, but [0, 3] fill two slots with real badges.
		if (showBadgeAd(badgeList)) {
			mBadgePlayViews[0].showAd();
			mBadgePlayViews[0].setBadgeAdListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					WebActivity.open(getContext(), ApiUrls.getBadgeDetailUrl());
				}
			});
			mMoreBadgeTv.setVisibility(View.GONE);
			mBadgePlayViews[1].setVisibility(View.GONE);
			mBadgePlayViews[2].setVisibility(View.GONE);
		} else {
			// Fills slots from the start of the list. A five-badge list shows the first three; a
			// one-badge list shows slot 0 and hides slots 1 and 2.
			for (int i = 0; i < 3; i++) {
				if (i < badgeList.size()) {
					Badge data = badgeList.get(i);
					mBadgePlayViews[i].setVisibility(View.VISIBLE);
					mBadgePlayViews[i].setBadgeData(data);
					mBadgePlayViews[i].setBadgeAdListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							WebActivity.open(getContext(), ApiUrls.getBadgeDetailUrl());
						}
					});
				} else {
					mBadgePlayViews[i].setVisibility(View.GONE);
				}
			}
			mMoreBadgeTv.setVisibility(View.GONE);
		}
		
		// Opens the badge page of the current account.
		mMoreBadgeTv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				PersonalBadgeActivity.launch(getContext(), AppContext.getInstance().getAccountUid());
			}
		});
	}

	/**
	 * 是否展示徽章广告
	 */
	protected boolean showBadgeAd(List<Badge> badgeList) {
		// True when there are no badges or none has a positive current count.
		if (badgeList == null || badgeList.isEmpty()) {
			return true;
		}

		for (Badge badge : badgeList) {
			if (badge.getCurrentCount() > 0) {
				return false;
			}
		}

		return true;
	}

	@Override
	public void onClick(View v) {

		// Entries are matched by view id, so each one needs a distinct id. Only the grow animation
		// of the clicked entry leads on to itemClick.
		for(int i = 0; i < list.size();i++){
			View view = list.get(i);
			if(v.getId() != view.getId()){
				resolveButtonClickAnimationOut(view);
			}else{
				resolveButtonClickAnimationIn(view);
			}
		}

	}

	public boolean isOpen() {
		return isOpen;
	}

	public void startAnimationsIn() {
		Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.rotate_45);
		cancelIv.startAnimation(animation);
		// Rebound chain made with tension and friction values for the control spring and for the
		// springs attached to it.
		SpringChain group = SpringChain.create(40, 6, 50, 7);

		for (int i = 0; i < list.size(); i++) {
			final View view = list.get(i);
			group.addSpring(new SimpleSpringListener() {
				@Override
				public void onSpringActivate(Spring spring) {
					super.onSpringActivate(spring);
					view.setVisibility(View.VISIBLE);
				}

				@Override
				public void onSpringUpdate(Spring spring) {
					view.setTranslationY((float) spring.getCurrentValue());
					// The scale shrinks toward 1 as the spring nears 0. With a height of 600 it is
					// 3 at a value of 600, 2 at 300 and 1 at 0.
					float scale = 1f + 2f * (float) spring.getCurrentValue() / mainView.getHeight();
					view.setScaleX(scale);
					view.setScaleY(scale);
				}
			});
		}
		// Every spring starts one menu height down, and the control spring then heads to 0 with
		// the others following it. The springs must be added before these values are set.
		List<Spring> springs = group.getAllSprings();
		for (int i = 0; i < springs.size(); i++) {
			Spring spring = springs.get(i);
			spring.setCurrentValue(mainView.getHeight());
		}
		group.setControlSpringIndex(0).getControlSpring().setEndValue(0.0);
	}

	public void startAnimationsOut() {
		Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.rotate_45_);
		cancelIv.startAnimation(animation);
	}

	public void setParentDialog(Dialog parentDialog) {
		this.parentDialog = parentDialog;
	}
	
	public void collapse(){
		startAnimationsOut();
		// The dialog step runs 350 ms after the icon rotation starts. isOpen is cleared there even
		// when no dialog is set.
		cancelIv.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				isOpen = false;
				if(parentDialog != null){
					cancelIv.clearAnimation();

					SpringChain group = SpringChain.create(40, 6, 50, 7);
					for (int i = 0; i < list.size(); i++) {
						final View view = list.get(i);
						group.addSpring(new SimpleSpringListener() {
							@Override
							public void onSpringUpdate(Spring spring) {
								view.setTranslationY((float) spring.getCurrentValue());
								if (spring.getCurrentValue() > 0) {
									// With a height of 600 and a spring value of 150, the scale is
									// (600 - 300) / 600 = 0.5.
									float scale = (mainView.getHeight() - 2f * (float) spring.getCurrentValue()) / mainView.getHeight();
									view.setScaleX(scale);
									view.setScaleY(scale);
								}
								view.setVisibility(View.INVISIBLE);
							}
						});
					}
					// Each spring is reset to 0, and the dialog is dismissed right after, without
					// waiting for the springs.
					List<Spring> springs = group.getAllSprings();
					for (int i = 0; i < springs.size(); i++) {
						Spring spring = springs.get(i);
						spring.setCurrentValue(0.0);
					}

					parentDialog.dismiss();
				}
			}
		}, 350);
		
	}
	
	public void expand(){
		startAnimationsIn();
		// The flag is set after the animations are started, so the cancel guard accepts clicks
		// from this point on.
		isOpen = true;
	}

	private void resolveButtonClickAnimationIn(final View view){
		//实现放大动画
		AnimationSet set = new AnimationSet(true);
		ScaleAnimation animation = new ScaleAnimation(1, 2, 1, 2,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
		set.addAnimation(animation);
		set.addAnimation(alphaAnimation);
		set.setInterpolator(new AccelerateInterpolator());
		set.setDuration(200);
		// Because fill-after is off, the view would snap back to full size when the animation
		// ends. Setting it GONE at the end hides it instead, and only then is the click forwarded,
		// about 200 ms after the tap.
		set.setFillAfter(false);
		set.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				view.setVisibility(View.GONE);
				itemClick(view);
			}
		});
		view.startAnimation(set);
	}
	
	private void resolveButtonClickAnimationOut(final View view){
		//实现缩小动画
		AnimationSet set = new AnimationSet(true);
		// Shrinks to nothing around the view's centre while fading out over the same 200 ms as the
		// grow animation.
		ScaleAnimation animation = new ScaleAnimation(1, 0, 1, 0,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
		set.addAnimation(animation);
		set.addAnimation(alphaAnimation);
		set.setInterpolator(new AccelerateInterpolator());
		set.setDuration(200);
		set.setFillAfter(false);
		set.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				view.setVisibility(View.GONE);
				isOpen = false;
			}
		});
		view.startAnimation(set);
	}
	
	
	final void itemClick(View view) {
		// With no listener set, a click neither calls anything nor dismisses the dialog.
		if (listener != null) {
			listener.onClick(view);
			if(parentDialog != null){
				parentDialog.dismiss();
			}
		}
	}
	
	private Animation getRotateAnimation(float fromDegrees, float toDegrees) {
		final float centerX = 0.5f;
		final float centerY = 0.5f;

		// The pivot sits at the view's own centre, at half its width and height.
		RotateAnimation rotateAnimation = new RotateAnimation(fromDegrees, toDegrees,
				Animation.RELATIVE_TO_SELF, centerX, Animation.RELATIVE_TO_SELF, centerY);
		return rotateAnimation;
	}
	
	/**
	 * Receives the clicked entry view, so the caller can branch on its id.
	 */
	public void setListener(View.OnClickListener listener) {
		this.listener = listener;
	}

    public void hideStoryView() {
        // Also leaves list so that later expand and click loops skip the story entry.
        mStoryView.setVisibility(GONE);
        list.remove(mStoryView);
    }
}
