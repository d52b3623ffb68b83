/*
 * A screen that holds a single HeroesFragment in main_container, opened by start2 with a plain
 * intent. On Android versions above KitKat it also keeps the layout stable and tints the status
 * bar.
 */
package com.zallarix.ccplayer.servicemodules.allheroes.view;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.zallarix.ccplayer.base.BaseActivity;
import com.zallarix.util.AppLogger;
import com.gyf.barlibrary.ImmersionBar;
import com.jiajiu.yxdm.R;

public class HeroesActivity extends BaseActivity {
	
	public static void start2(Context context) {
		Intent intent=new Intent(context,HeroesActivity.class);
		context.startActivity(intent);
	}
	
	@Override
	public void onCreate(Bundle savedState) {
		super.onCreate(savedState);
		
		setContentView(R.layout.activity_fragment);

		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
			try {
				// 当Activity显示出来后和横竖屏切换或显示、隐藏虚拟按键时保持布局不变
				getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
				// 初始化默认着色状态栏
				ImmersionBar.with(this).a(true,0f).a(0f).a();
			} catch (Exception e) {
				// A failure in the status bar setup is logged with its stack only when logging is
				// on; otherwise it is ignored.
				if (AppLogger.isLogEnabled()) {
					AppLogger.debugWithStack(getClassSimpleName(), e);
				}
			}
		}

	}
	
	@Override
	protected void bindData() {
		super.bindData();
		
		// The fragment is added, not replaced, into main_container of the activity_fragment layout
		// set in onCreate.
		HeroesFragment heroFragment=new HeroesFragment();
		FragmentManager fm=getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fm.beginTransaction();
		fragmentTransaction.add(R.id.main_container, heroFragment);
		fragmentTransaction.commit();
		
	}
	
}
