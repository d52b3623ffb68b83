/*
 * Shows password recovery as a pager holding at most one recovery fragment. fromType comes from
 * the intent: start() sends 1 and LoginProblemActivity sends 0. For any nonzero type the current
 * account is loaded, and if it has no phone number the pager is hidden and a no-binding text is
 * shown instead. The adapter attaches fragments without a container and places their views in the
 * pager itself.
 */
package com.zallarix.ccplayer.servicemodules.login.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.zallarix.ccplayer.app.AppContext;
import com.zallarix.ccplayer.base.TitleBarActivity;
import com.zallarix.ccplayer.servicemodules.login.fragments.LoginForgetBaseFragment;
import com.zallarix.ccplayer.servicemodules.login.models.Account;
import com.zallarix.util.AppInfoUtil;
import com.zallarix.widget.TitleBar;
import com.jiajiu.yxdm.R;

import java.util.ArrayList;
import java.util.List;

public class LoginForgotActivity extends TitleBarActivity {

	private ViewPager viewPager;
	private List<LoginForgetBaseFragment> fragments = new ArrayList<>();
	private LoginForgetBaseFragment currentFragment;

    private TextView noBindLayout;

    private Account account = null;
    /**
     * Holds 0 only until getIntentData runs; a missing extra gives 1 there, not 0.
     */
    private int fromType = 0;

	public static void start(Context context) {
		startWithType(context, 1);
	}

	public static void startWithType(Context context, int fromType) {
		Intent intent = new Intent(context, LoginForgotActivity.class);
		intent.putExtra("fromType", fromType);
		context.startActivity(intent);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login_forget);
	}

	@Override
	protected void findView() {
		super.findView();
		mTitleBar.setViewTypes(TitleBar.TitleBarViewType.LEFT_ONE_IMAGE, TitleBar.TitleBarViewType.RIGHT_EMPTY);
		viewPager = (ViewPager) findViewById(R.id.viewpager);
        noBindLayout = (TextView) findViewById(R.id.no_bind_ly);
	}

	@Override
	protected void bindData() {
		super.bindData();
		Animation a1 = AnimationUtils.loadAnimation(this, R.anim.slide_to_right);
		a1.setFillAfter(true);
		Animation a2 = AnimationUtils.loadAnimation(this, R.anim.slide_to_left);
		a2.setFillAfter(true);
		setTitleBarTitle(AppInfoUtil.getString2(R.string.retrieve_password));
        // Reads fromType and account as set by getIntentData. For type 0 the account is never
        // loaded, so this test fails and the pager is built.
        if (account != null && TextUtils.isEmpty(account.getPhone()) && fromType != 0) {
            noBindLayout.setVisibility(View.VISIBLE);
            viewPager.setVisibility(View.GONE);
        }else {
            setupPager();
        }
	 }

	@Override
	protected void getIntentData(Intent intent) {
		super.getIntentData(intent);
        fromType = intent.getIntExtra("fromType", 1);
        if (fromType != 0)
            account = AppContext.getInstance().getAccount();
	}

	@Override
	protected void setListener() {
		super.setListener();
	}

	private void setupPager() {
        // This is the reverse of the bindData test, so when reached from there the fragment is
        // always added: the account is null, or it has a phone. Account type 1 and the flow type
        // are passed to the fragment.
        if (account == null || !TextUtils.isEmpty(account.getPhone())) {
            currentFragment = new LoginForgetBaseFragment();
            currentFragment.setAccountType(1);
            currentFragment.setFlowType(fromType);
            fragments.add(currentFragment);
        }
		viewPager.setAdapter(new ForgotPagerAdapter());
		viewPager.addOnPageChangeListener(new ForgotPageChangeListener(this));
	}

	/**
	 * Only page 0 can exist; selecting it moves focus to the current fragment's invalid input.
	 */
	void onPageSelected(int index) {
		switch (index) {
			case 0:
				currentFragment.focusInvalidInput();
				break;
			default:
				;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	public class ForgotPagerAdapter extends PagerAdapter {

		private FragmentManager fragmentManager = getSupportFragmentManager();

		@Override
		public int getCount() {
			return fragments.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the fragment's view itself as the page key, so an identity
			// check matches the page.
			return view == object;
		}

		@Override
		public void destroyItem(ViewGroup container, int position,
				Object object) {
			// Only the view is detached; the fragment stays added to the manager and is reused by
			// instantiateItem.
			container.removeView(fragments.get(position).getView());
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			LoginForgetBaseFragment fragment = fragments.get(position);
			if (!fragment.isAdded()) {
				// The fragment is added by tag with no container, so the manager places its view
				// nowhere. executePendingTransactions runs the add now so that getView below is
				// ready.
				FragmentTransaction trans = fragmentManager.beginTransaction();
				trans.add(fragment, fragment.getClass().getSimpleName());
				trans.commitAllowingStateLoss();
				fragmentManager.executePendingTransactions();
			}

			// The parent check stops a view already in the pager from being added a second time,
			// which addView would reject.
			if (fragment.getView() != null
					&& fragment.getView().getParent() == null) {
				container.addView(fragment.getView());
			}

			return fragment.getView();
		}
	}
}
