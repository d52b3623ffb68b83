/*
 * Lets the user pick a place on an AMap 2D map and returns it to the caller as a LocationBean in
 * the "place" result extra. Enabling the my-location layer makes the map call activate, which
 * starts location updates; the first error-free fix places a marker, stores the address and centre
 * point, starts a nearby POI search and stops updates. POI results fill the list, with an entry
 * for the centre point at the top, selected by default. When the user drags the map, the finished
 * camera move re-runs the POI search and a reverse geocode, and the geocode then updates the top
 * entry's address. Tapping a list row selects it and animates the camera to it, and the send
 * button returns the current selection.
 */
package com.zallarix.ccplayer.servicemodules.session.activities;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.UiSettings;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.poisearch.PoiItemDetail;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.zallarix.ccplayer.base.TitleBarActivity;
import com.zallarix.ccplayer.servicemodules.session.adapters.LocationAdapter;
import com.zallarix.ccplayer.servicemodules.session.models.LocationBean;
import com.zallarix.util.AppInfoUtil;
import com.zallarix.util.AppLogger;
import com.zallarix.widget.TitleBar;
import com.zallarix.widget.util.ToastUtil;
import com.jiajiu.yxdm.R;

import java.util.ArrayList;
import java.util.List;

public class ChoosePlaceActivity extends TitleBarActivity implements View.OnClickListener, AMapLocationListener, AMap.OnCameraChangeListener,
		AMap.OnMapTouchListener, LocationSource, GeocodeSearch.OnGeocodeSearchListener, PoiSearch.OnPoiSearchListener {
	Marker centerMarker;    //中心点 marker
	MarkerOptions centerMarkerOptions;
	GeocodeSearch geocodeSearch;
	AMap aMap;
	private MapView mapView;
	private Bundle savedState;
	private UiSettings settings;
	private LocationSource.OnLocationChangedListener listener;
	private LocationManagerProxy aMapLocationManager; //定位管理器
	private Marker marker;
	private MarkerOptions markerOption;
	private double latitude;
	private double longitude;
	/**
	 * Set true by onTouch, read and reset in onCameraChangeFinish, and cleared on a list click, so
	 * that only user drags start a new search.
	 */
	private boolean fromUserTouch = false;
	/**
	 * Address text for the top list entry: set from the location fix, cleared by reverseGeocode
	 * and refilled with the geocode result.
	 */
	private String address = "";
	/**
	 * Coordinates used for the top list entry; onPoiSearched reads this field, not the point the
	 * search was made with.
	 */
	private LatLonPoint centerPoint;  //中心点的经纬度
	private PoiSearch poiSearch;
	/**
	 * Latest query sent; onPoiSearched drops any result whose query differs, so replies to older
	 * searches are ignored.
	 */
	private PoiSearch.Query poiQuery;
	private PoiResult poiResult;
	private List<PoiItem> poiItems;
	private List<LocationBean> locationBeans;
	private ListView placeListView;
	private LocationAdapter adapter;
	/**
	 * Only set when POI results fill the list; the send button returns it.
	 */
	private LocationBean selectedLocation;  //当前选中的位置

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choose_place);
		// Kept so that findView can pass it to mapView.onCreate.
		savedState = savedInstanceState;
	}

	@Override
	protected void findView() {
		super.findView();

		placeListView = (ListView) findViewById(R.id.lvPoiList);
		mapView = (MapView) findViewById(R.id.map);
		// MapView needs the host's lifecycle forwarded; onResume, onPause, onDestroy and
		// onSaveInstanceState below do the rest.
		mapView.onCreate(savedState);
		mTitleBar.setLeftViewType(TitleBar.TitleBarViewType.RIGHT_ONE_NORMAL_TEXT);
	}

	@Override
	protected void bindData() {
		super.bindData();

		poiItems = new ArrayList<>();
		locationBeans = new ArrayList<>();

		// setListener uses aMap and settings, so these must be set before it runs.
		aMap = mapView.getMap();

		settings = aMap.getUiSettings();
		setTitleBarTitle(AppInfoUtil.getString2(R.string.location));

		setRightBtnText(AppInfoUtil.getString2(R.string.send));
	}

	@Override
	protected void setListener() {
		super.setListener();

		settings.setLogoPosition(0);
		aMap.setLocationSource(this);
		// With a location source set, enabling my-location makes the map call activate(this
		// listener), which starts the location requests.
		aMap.setMyLocationEnabled(true);

		aMap.setOnCameraChangeListener(this);

		geocodeSearch = new GeocodeSearch(this);
		geocodeSearch.setOnGeocodeSearchListener(this);

		aMap.setOnMapTouchListener(this);
		settings.setZoomControlsEnabled(true);
		settings.setScaleControlsEnabled(true);
		settings.setCompassEnabled(true);
		settings.setMyLocationButtonEnabled(true);
		settings.setScrollGesturesEnabled(true);
		settings.setZoomGesturesEnabled(true);
		aMap.moveCamera(CameraUpdateFactory.zoomTo(16.0F));

		placeListView.setOnItemClickListener(this);
	}

	@Override
	protected void handleOnItemClickListener(AdapterView<?> parent, View view, int position, long id) {
		super.handleOnItemClickListener(parent, view, position, id);

		// Cleared so the camera animation started below does not count as a drag and rebuild the
		// list when it ends.
		fromUserTouch = false;
		LocationBean location = (LocationBean) adapter.getItem(position);

		// No selection means no POI result has filled the list yet, so the click is ignored.
		if (selectedLocation == null) {
			return ;
		}

		// Tapping the row that is already selected does nothing.
		if (selectedLocation == location && location.isSelect) {
			return ;
		}

		selectedLocation.isSelect = false;
		location.isSelect = true;
		selectedLocation = location;
		adapter.notifyDataSetChanged();

		aMap.animateCamera(CameraUpdateFactory.changeLatLng(new LatLng(location.latitude, location.longitude)), 2000L,
				createCameraCallback(location));
	}

	@Override
	protected void handleRightTextButtonClicked() {
		super.handleRightTextButtonClicked();

		// With nothing selected the user gets a toast and the screen stays open.
		if (selectedLocation == null) {
			ToastUtil.show(this, "请选择一个地址");
		} else {
			Intent intent = new Intent();
			intent.putExtra("place", selectedLocation);
			setResult(RESULT_OK, intent);
			finish();
		}
	}

	private AMap.CancelableCallback createCameraCallback(LocationBean location) {
		return new MoveMapCallback(this, location);
	}

	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
	}

	@Override
	protected void onDestroy() {

		super.onDestroy();

		// Stops and releases the location manager before the map itself is destroyed.
		deactivate();

		if (mapView != null) {
			mapView.onDestroy();
		}

		if (aMap != null) {
			aMap = null;
		}

		if (mapView != null) {
			mapView = null;
		}

		selectedLocation = null;
		adapter = null;
		locationBeans = null;
		marker = null;
		centerMarker = null;
		centerMarkerOptions = null;
		markerOption = null;
		poiItems = null;
		poiSearch = null;
	}

	@Override
	protected void handleOnSaveInstanceState(Bundle outState) {
		super.handleOnSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}

	@Override
	public void onLocationChanged(Location location) {
	}

	@Override
	public void onProviderDisabled(String provider) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	/**
	 * 定位成功后回调函数
	 */
	@Override
	public void onLocationChanged(AMapLocation amapLocation) {
		// A nonzero error code means a failed fix; returning before deactivate keeps updates
		// running until a good fix arrives.
		if (amapLocation.getAMapException().getErrorCode() != 0) {
			return;
		}
		// Passes the fix to the map so it can draw the my-location point; the listener is null
		// once deactivate has run.
		if (listener != null) {
			listener.onLocationChanged(amapLocation);
		}
		// Later fixes are not expected: deactivate() below stops updates after the first valid one.
		latitude = amapLocation.getLatitude();
		longitude = amapLocation.getLongitude();

		AppLogger.info("test", "lh---- " + amapLocation.getAddress() + " " + amapLocation.getLatitude() + " " + amapLocation.getLongitude() + " " + amapLocation.getCity()
				 + " " + amapLocation.getDistrict());

		address = amapLocation.getAddress();

		centerPoint = new LatLonPoint(latitude, longitude);

		// The marker is created once and then only moved; onCameraChange also keeps it at the
		// camera target.
		if (marker == null) {
			markerOption = new MarkerOptions();
			markerOption.position(new LatLng(latitude, longitude));
			markerOption.title(amapLocation.getCity()).snippet("");
			markerOption.icon(BitmapDescriptorFactory.fromResource(R.drawable.position_icon));
			marker = aMap.addMarker(markerOption);
		} else {
			marker.setPosition(new LatLng(latitude, longitude));
		}

		// The first search is limited by the fix's city code, while searches after a drag pass an
		// empty code.
		searchPois(new LatLonPoint(latitude, longitude), amapLocation.getCityCode());
		deactivate();
	}


	@Override
	public void activate(LocationSource.OnLocationChangedListener listener) {
		this.listener = listener;
		// The manager is created only once, so later activate calls only replace the listener;
		// updates are asked for with a 2000 ms interval and a 10 m distance threshold.
		if (aMapLocationManager == null) {
			aMapLocationManager = LocationManagerProxy.getInstance(this);

			aMapLocationManager.requestLocationData(
					"lbs", 2000, 10, this);
		}
	}

	@Override
	public void deactivate() {
		// Can run more than once, once from onLocationChanged and again from onDestroy, because
		// each step checks for or sets null.
		listener = null;
		if (aMapLocationManager != null) {
			aMapLocationManager.removeUpdates(this);
			aMapLocationManager.destroy();
		}
		aMapLocationManager = null;
	}


	@Override
	public void onCameraChange(CameraPosition cameraPosition) {
		// Moves the marker while the camera moves, so it stays on the map centre during a drag.
		if (marker != null) {
			marker.setPosition(new LatLng(cameraPosition.target.latitude, cameraPosition.target.longitude));
		}
	}

	@Override
	public void onCameraChangeFinish(CameraPosition cameraPosition) {
		AppLogger.info("test", "lh---- " + cameraPosition.target.latitude + "  " + cameraPosition.target.longitude);

		if (marker != null) {
			marker.setPosition(new LatLng(cameraPosition.target.latitude, cameraPosition.target.longitude));
		}

		// For example, a drag ending at 31.2, 121.5 searches POIs and reverse geocodes that point;
		// centerPoint is set after the calls, but both replies are asynchronous, so they find the
		// new point in place.
		if (fromUserTouch) {
			searchPois(new LatLonPoint(cameraPosition.target.latitude, cameraPosition.target.longitude), "");
			reverseGeocode(new LatLonPoint(cameraPosition.target.latitude, cameraPosition.target.longitude));
			centerPoint = new LatLonPoint(cameraPosition.target.latitude, cameraPosition.target.longitude);
		}
		fromUserTouch = false;
	}


	/**
	 * 根据中心点坐标来搜周边的POI。poi检索范围半径。米单位。根据中心点的经纬度搜索，设置周边搜索的范围
	 */
	private void searchPois(LatLonPoint centerPoint, String cityCode) {
		aMap.setOnMapClickListener(null);
		// 初始化查询条件
		poiQuery = new PoiSearch.Query("",
				"公共设施|交通地名|自然地名|服务区|公司企业|交通设施服务|科教文化服务|政府机构及社会团体|商务住宅|风景名胜", cityCode);
		poiQuery.setPageSize(10);// 设置每页最多返回多少条poiitem
		poiQuery.setPageNum(0);// 设置查第一页
		// poiQuery is replaced even when no search is sent, so a reply to the previous query still
		// pending will no longer match and is dropped.
		if (centerPoint != null) {
			poiSearch = new PoiSearch(this, poiQuery);
			poiSearch.setOnPoiSearchListener(this);
			// Searches within 2000 m of the point, with results sorted by distance.
			poiSearch.setBound(new PoiSearch.SearchBound(centerPoint, 2000, true));
			// 设置搜索区域为以centerpoint点为圆心，其周围2000米范围
			poiSearch.searchPOIAsyn();// 异步搜索
		}
	}

	@Override
	public void onPoiItemDetailSearched(PoiItemDetail poiItemDetail, int i) {

	}

	@Override
	public void onPoiSearched(PoiResult result, int rCode) {

		// An rCode of 0 means success; any other code is only logged.
		if (rCode == 0) {
			if (result != null && result.getQuery() != null) {// 搜索poi的结果
				if (result.getQuery().equals(poiQuery)) {// 是否是同一条
					poiResult = result;
					poiItems= poiResult.getPois();
					// An empty result keeps the previous list and selection as they are.
					if (poiItems == null || poiItems.size() <= 0) {
						return;
					}

					if (locationBeans == null) {
						locationBeans = new ArrayList<>();
					}

					locationBeans.clear();

					// Each POI becomes a row; with the page size of 10, a full page gives 11 rows
					// once the centre entry is added.
					for (int i = 0; i < poiItems.size(); i++) {
						LocationBean locationBean = new LocationBean(poiItems.get(i).getLatLonPoint().getLatitude(),
								poiItems.get(i).getLatLonPoint().getLongitude(), poiItems.get(i).getTitle(), poiItems.get(i).getSnippet());
						locationBeans.add(locationBean);
					}

					//首个item是当前选中的定位地址，改View为当前item为选中状态
					LocationBean principaLocation = new LocationBean(centerPoint.getLatitude(), centerPoint.getLongitude(),
							AppInfoUtil.getString2(R.string.poi_name), address);
					principaLocation.isSelect = true;
					// Each new result resets the selection to the centre entry.
					selectedLocation = principaLocation;
					locationBeans.add(0, principaLocation);
					if (adapter == null) {
						adapter = new LocationAdapter(this, locationBeans);
						placeListView.setAdapter(adapter);
					} else {
						adapter.setData(locationBeans, -1);
					}

				} else {
					AppLogger.info("", "lh---- 没有响应的上搜索结果");
				}
			}
		} else {
			AppLogger.info("", "lh---- 搜索异常");
		}

	}

	public void reverseGeocode(LatLonPoint latLonPoint) {
		// Cleared first so that a centre entry built before the reply has an empty address and not
		// the previous place's.
		address = "";
		// Searches within 200 m of the point, with coordinates given in the autonavi system.
		RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200f, "autonavi");// 设置解析经纬度，以及范围
		geocodeSearch.getFromLocationAsyn(query);// 异步逆地理编码请求
	}

	@Override
	public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

	}

	@Override
	public void onRegeocodeSearched(RegeocodeResult result, int rCode) {

		if (rCode == 0) {
			if (result != null && result.getRegeocodeAddress() != null
					&& result.getRegeocodeAddress().getFormatAddress() != null) {
				// Appends "附近" ("nearby") to the formatted address, since the point is only near
				// that address.
				address = result.getRegeocodeAddress().getFormatAddress() + "附近";

				// Row 0 is always the centre entry built in onPoiSearched, so its address is
				// changed in place.
				if (adapter != null && adapter.getCount() > 0) {
					((LocationBean) adapter.getItem(0)).addStr = address;
					adapter.notifyDataSetChanged();
				}

				AppLogger.info("", "lh---- " + address);
			}
		}
	}

	@Override
	public void onTouch(MotionEvent event) {
		// Any touch marks the next finished camera move as user-driven.
		fromUserTouch = true;
	}
}
