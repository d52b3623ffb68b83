/*
 * Shows one location on a 2D AMap map: a marker whose open info window carries the description,
 * centred on the point at zoom level 16. createIntent packs the coordinates and description under
 * the keys that getIntentData reads back, and the title bar's right text button opens
 * SelectLinkmanActivity. The MapView is handed the activity's lifecycle calls through onCreate,
 * onResume, onPause, onDestroy and handleOnSaveInstanceState.
 */
package com.zallarix.ccplayer.servicemodules.session.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.UiSettings;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.zallarix.ccplayer.base.TitleBarActivity;
import com.zallarix.ccplayer.servicemodules.session.views.SelectLinkmanActivity;
import com.zallarix.util.AppInfoUtil;
import com.zallarix.widget.TitleBar;
import com.jiajiu.yxdm.R;

public class PlaceInfoActivity extends TitleBarActivity implements View.OnClickListener {

	private MapView mapView;
	/*定义地图*/
	private AMap aMap;
	private UiSettings uiSettings;
	private Marker marker;
	private MarkerOptions markerOptions;
	/**
	 * Filled from the intent in getIntentData; missing extras leave both at 0, which places the
	 * marker at 0,0.
	 */
	double latitude, longitude;
	String description;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_place_info);
		mapView = (MapView) findViewById(R.id.map);
		// The MapView must receive onCreate with the saved state before getMap is used.
		mapView.onCreate(savedInstanceState);

		aMap = mapView.getMap();
		uiSettings = aMap.getUiSettings();
		markerOptions = new MarkerOptions();

		/*添加一个标记*/
		markerOptions.position(new LatLng(latitude, longitude));
		// Concatenating with an empty string turns a null description into the text "null".
		markerOptions.title(description + "");
		markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.position_icon));
		marker = aMap.addMarker(markerOptions);
		marker.showInfoWindow();

		/*
		 * 将地图中心移到该位置
		 */
		aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(latitude,
				longitude)));

		/*
		 * 设置是否显示缩放控件
		 */
		uiSettings.setZoomControlsEnabled(true);

		/*
		 * 设置是否显示比例尺控件
		 */
		uiSettings.setScaleControlsEnabled(true);

		/*
		 * 设置罗盘方向是否设置可见
		 */
		uiSettings.setCompassEnabled(true);

		/*
		 * 设置地图是否可通过手势滑动
		 */
		uiSettings.setScrollGesturesEnabled(true);

		/*
		 * 设置地图是否可以通过手势缩放
		 */
		uiSettings.setZoomGesturesEnabled(true);

		/*
		 * 设置地图缩放级别
		 */
		aMap.moveCamera(CameraUpdateFactory.zoomTo(16));
	}

	/**
	 * These keys must match the ones read in getIntentData, or the map opens at 0,0 with no
	 * description.
	 */
	public static Intent createIntent(Context context, double latitude, double longitude, String description) {
		Intent intent = new Intent(context, PlaceInfoActivity.class);
		intent.putExtra("latitude", latitude);
		intent.putExtra("longitude", longitude);
		intent.putExtra("desc", description);
		return intent;
	}

	@Override
	protected void getIntentData(Intent intent) {
		super.getIntentData(intent);
		latitude = getIntent().getDoubleExtra("latitude", 0);
		longitude = getIntent().getDoubleExtra("longitude", 0);
		description = getIntent().getStringExtra("desc");
	}

	@Override
	protected void findView() {
		super.findView();
		mTitleBar.setLeftViewType(TitleBar.TitleBarViewType.RIGHT_ONE_NORMAL_TEXT);
		mTitleBar.setRightImage(R.drawable.top_icon_more);
	}

	@Override
	protected void bindData() {
		super.bindData();
		setTitleBarTitle(AppInfoUtil.getString2(R.string.location));
		setRightBtnText(AppInfoUtil.getString2(R.string.relay));
	}

	@Override
	protected void setListener() {
		super.setListener();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Map resume and pause follow the activity's own.
		mapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
	}

	@Override
	protected void onDestroy() {
		if (mapView != null) {
			// mapView is only assigned in onCreate, so it is checked before use.
			mapView.onDestroy();
		}

		super.onDestroy();
	}

	@Override
	protected void handleOnSaveInstanceState(Bundle outState) {
		super.handleOnSaveInstanceState(outState);
		// Lets the map keep its own state when the activity is recreated.
		mapView.onSaveInstanceState(outState);
	}


	@Override
	protected void handleRightTextButtonClicked() {
		super.handleRightTextButtonClicked();
		startActivity(SelectLinkmanActivity.createIntent(this, 3));
	}

}
