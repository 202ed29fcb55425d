package com.calveria.plugin.housing.search;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.Projection;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.calveria.common.base.BaseApplication;
import com.calveria.common.base.BaseHeaderActivity;
import com.calveria.common.bean.Event;
import com.calveria.common.bean.ResultBean;
import com.calveria.common.bean.RoomRegisterGroup;
import com.calveria.common.core.cache.AccountCache;
import com.calveria.common.core.http.ResponesCallBack;
import com.calveria.common.core.http.api.BusinessApis;
import com.calveria.common.utils.ActivityStack;
import com.calveria.common.utils.StringUtils;
import com.calveria.common.utils.UIUtils;
import com.calveria.common.utils.WindowUtils;
import com.calveria.lib.lbs.bean.MarkerOptionsExtend;
import com.calveria.plugin.housing.R;
import com.calveria.plugin.housing.search.region.BottomRegionView;
import com.calveria.plugin.housing.search.region.RegionOnSelectListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import com.alibaba.android.arouter.facade.annotation.Route;

@Route(path = "/housing/map_to_search")
public class Map2SearchActivity extends BaseHeaderActivity implements
		  BottomListener,
		  AMap.OnMapLoadedListener,
		  AMap.OnCameraChangeListener,
		  LocationSource,
		  AMapLocationListener,
		  AMap.OnInfoWindowClickListener,
		  AMap.InfoWindowAdapter,
		  AMap.OnMarkerClickListener {

	private AMap mAmap;
	private UiSettings mUiSettings;

	/**
	 * Set from the attached fragment. It must be attached before a community marker is clicked,
	 * because onMarkerClick calls it without a check.
	 */
	private SearchResultListener mainListener;

	/**
	 * Holds one drop-down panel per bottom tab. switchMenu shows child i/2 for the tab at child
	 * index i of bottomContainer.
	 */
	private FrameLayout popupMenuViews;
	/**
	 * Children alternate between tab TextViews and separator Views, so every tab sits at an even
	 * child index.
	 */
	private LinearLayout bottomContainer;
	/**
	 * Dimming layer behind the open drop-down. initBottomView makes a tap on it close the menu.
	 */
	private View maskView;

	private TextView mContent;

	private MapView mMapView;

	/**
	 * Boundaries between the four zoom levels. The comparisons in onCameraChangeFinish are strict,
	 * so a zoom exactly equal to a bound matches no level and sends no request. The hard-coded
	 * zooms elsewhere sit just above a bound: 10.143642 lands in level II, 12.071122 in level III,
	 * 13.380844 in level III and 14.561883 in level IV.
	 */
	private static final float ZOOM_BOUND_1 = 10.143641F;
	private static final float ZOOM_BOUND_2 = 12.071121F;
	private static final float ZOOM_BOUND_3 = 14.561882F;

	/**
	 * Level tags compared against ZOOM_LEVEL_INTEX, against currentZoomLevel and against the tag
	 * stored in each MarkerOptionsExtend.
	 */
	private static final int ZOOM_LEVEL_INTEX_I = 1;
	private static final int ZOOM_LEVEL_INTEX_II = 2;
	private static final int ZOOM_LEVEL_INTEX_III = 3;
	private static final int ZOOM_LEVEL_INTEX_IV = 4;

	/**
	 * Each instance of this activity keeps its own value, including one started from its own map
	 * button. It records the level of the last request and decides which handler
	 * messages are still applied.
	 */
	private int ZOOM_LEVEL_INTEX = ZOOM_LEVEL_INTEX_II;

	private BottomRegionView bottomRegionView;// 区域选择popwindow

	private LayoutInflater mLayoutInflater;

	//屏幕尺寸
	private int screenWidth;
	/**
	 * fillMarkers uses these as the bounds for deciding which projected markers are on screen.
	 * onCreate overwrites them with the default display metrics.
	 */
	private int screenHeight;

	// 位置相关
	private LatLng locLatlng;
	/**
	 * Callback handed over by the map in activate. onLocationChanged acts only while it is
	 * non-null, and deactivate clears it.
	 */
	private LocationSource.OnLocationChangedListener mListener;
	private AMapLocationClient mlocationClient;
	/**
	 * Last settled camera, read by searchHouse for the centre. It is always assigned before
	 * ZOOM_LEVEL_INTEX can become III or IV, so the community search never runs before it is set.
	 */
	private CameraPosition centerPosition;

	private List<RoomRegisterGroup.RoomRegisterCommunityGroup> mMarkers = new ArrayList<RoomRegisterGroup.RoomRegisterCommunityGroup>();

	// popwindows按钮相关
	private int current_tab_position = -1;// 当前popwindow标识
	private int dividerColor = 0xFFCCCCCC;// popwindow的tab按钮间隔线颜色设置
	private int textSelectedColor = 0xFF3B95D3;// popwindow文字的颜色设置
	private int textUnselectedColor = 0xFF111111;// popwindow文字的颜色设置
	private int menuTextSize = 14;// popwindow的tab按钮文字的大小

	private int menuSelectedIcon = R.drawable.drop_down_selected_icon;// tab选中时icon
	private int menuUnselectedIcon = R.drawable.drop_down_unselected_icon;// tab未选中时icon

	private RelativeLayout detailMask;// 浮层遮罩
	private String keyword;// 关键字
	private FrameLayout detaiContent;// 中间浮层

	private LatLng clickMarkerLatLng;

	/**
	 * 请求参数
	 */
	private HashMap<String, String> params = new HashMap<String, String>();


	/**
	 * Every attached fragment is cast to SearchResultListener, and any failure is rethrown as
	 * ClassCastException. The listener gets onFirstRequest(false) at once, before the base class
	 * handles the attach.
	 */
	@Override
	public void onAttachFragment(Fragment fragment) {
		try {
			mainListener = (SearchResultListener) fragment;
			mainListener.onFirstRequest(false);
		} catch (Exception e) {
			throw new ClassCastException(toString() + " must implement"
					+ "OnMainListener");
		}
		super.onAttachFragment(fragment);
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_map;
	}

	@Override
	public void initView(View view) {
		super.initView(view);
		bottomContainer = view.findViewById(R.id.tabView);
		popupMenuViews = view.findViewById(R.id.popupMenuViews);
		maskView = view.findViewById(R.id.maskView);
		bottomRegionView = view.findViewById(R.id.content_postion);
		mMapView = view.findViewById(R.id.iv_map);
		detailMask = view.findViewById(R.id.detailMask);
		detaiContent = view.findViewById(R.id.detaiContent);
	}

	/**
	 * Reads the keyword and the two rent flags from the intent. The keyword is also seeded into
	 * values, the filter map that requestByZoomLevel and the event subscribers resend.
	 */
	@Override
	public void initData(Bundle savedInstanceState) {
		super.initData(savedInstanceState);
		screenWidth = WindowUtils.getScreenWidth(this);
		screenHeight = WindowUtils.getScreenHeight(this);
		mLayoutInflater = LayoutInflater.from(this);
		keyword = getIntent().getStringExtra("keyword");
		values.put("keyWords", keyword);
		isAllRent = getIntent().getBooleanExtra("isAllRent",  false);
		isJoinRent = getIntent().getBooleanExtra("isJoinRent", false);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Cleared here and again in onDestroy, so region filters set on another screen do not
		// apply to this map.
		BaseApplication.getSearchParams().clear(); // 清空搜索参数
		initTitleView(); // 初始化搜索
		initBottomView(); // 初始化底部筛选

		// The screen size is taken from the default display, replacing any value stored earlier.
		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		screenWidth = metric.widthPixels;
		screenHeight = metric.heightPixels;

		initMap(savedInstanceState); // 初始化地图
		initSearchListenr(); // 初始化筛选监听
		initDetailView(); // 初始化弹出区域house detail view
		initMarkerDetail(); // 初始化mask隐藏弹出view的动作监听
	}

	/**
	 * Tapping the dimmed area around the detail panel closes it and drops the communityId filter.
	 */
	private void initMarkerDetail() {
		// mask or marker detail view
		detailMask.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				closeDetail();
			}
		});
	}

	private void initDetailView() {
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		SearchHouseListFragment fragment = new SearchHouseListFragment();
		// The fragment is added only when none with its class-name tag is registered, so a
		// fragment restored after recreation is not added twice. In that case the new instance is
		// simply discarded.
		if (getSupportFragmentManager().findFragmentByTag(fragment.getClass().getName()) == null) {
			ft.add(R.id.detaiContent, fragment, fragment.getClass().getName());
		}
		// commitAllowingStateLoss lets the commit run even after the state has been saved, but the
		// change is then not part of that saved state.
		ft.commitAllowingStateLoss();
	}

	/**
	 * Turns a region selection into keys of BaseApplication.getSearchParams(). Type 0 clears all
	 * four region keys, type 1 sets county and district, and type 2 sets subway line and station.
	 * Setting one kind removes the other kind's keys.
	 */
	private void initSearchListenr() {
		bottomRegionView.setRegionViewOnSelectListener(new RegionOnSelectListener() {
			@Override
			public void getValue(int type, String showValue, String id) {
				closeMenu();
				HashMap<String, String> params = BaseApplication.getSearchParams();
				switch (type) {
					case 0:
						if (params.containsKey("countyId")) {
							params.remove("countyId");
						}
						if (params.containsKey("districtId")) {
							params.remove("districtId");
						}
						if (params.containsKey("subwayCode")) {
							params.remove("subwayCode");
						}
						if (params.containsKey("siteCode")) {
							params.remove("siteCode");
						}
						break;

					case 2:
						if (params.containsKey("countyId")) {
							params.remove("countyId");
						}
						if (params.containsKey("districtId")) {
							params.remove("districtId");
						}

						// "-999" marks an unselected level, and the key is removed instead of
						// stored. For example, type 2 with showValue "3" and id "-999" leaves
						// subwayCode=3 and no siteCode.
						if (!"-999".equals(showValue)) {
							params.put("subwayCode", showValue);
						} else {
							if (params.containsKey("subwayCode")) {
								params.remove("subwayCode");
							}
						}

						if (!"-999".equals(id)) {
							params.put("siteCode", id);
						} else {
							if (params.containsKey("siteCode")) {
								params.remove("siteCode");
							}
						}
						break;

					case 1:
						if (params.containsKey("subwayCode")) {
							params.remove("subwayCode");
						}
						if (params.containsKey("siteCode")) {
							params.remove("siteCode");
						}

						// Same rule for the county choice: type 1 with showValue "12" and id
						// "-999" stores countyId=12 and drops districtId.
						if (!"-999".equals(showValue))
							params.put("countyId", showValue);
						else {
							if (params.containsKey("countyId")) {
								params.remove("countyId");
							}
						}

						if (!"-999".equals(id))
							params.put("districtId", id);
						else {
							if (params.containsKey("districtId")) {
								params.remove("districtId");
							}
						}

						break;
				}
				// Runs for every type, including any the switch ignores, so an unknown type
				// repeats the request with the map unchanged. The shared map is passed on and
				// becomes values.
				onBottomSelected(0, params);
			}
		});
	}

	// 初始化地图
	private void initMap(Bundle savedInstanceState) {
		// The MapView must get onCreate with the saved state before getMap is used. Its later
		// lifecycle calls are forwarded in onResume, onPause, onSaveInstanceState and onDestroy.
		mMapView.onCreate(savedInstanceState);
		if (mAmap == null) {
			mAmap = mMapView.getMap();
			mUiSettings = mAmap.getUiSettings();
			setUpMap();
		}
		// Starts at the last cached position at zoom 10.143642, which is level II, so a settle at
		// this zoom requests county groups. A cached coordinate that is not a number makes
		// parseDouble throw here.
		mAmap.moveCamera(
				  CameraUpdateFactory.newLatLngZoom(
							 new LatLng(
							 Double.parseDouble(AccountCache.getLastLatitude()),
							 Double.parseDouble(AccountCache.getLastLongitude())
							 ),
							 10.143642F));
	}

	/**
	 * Registers this activity as the location source and as the handler of camera, load, marker
	 * and info-window events.
	 */
	private void setUpMap() {
		mUiSettings.setMyLocationButtonEnabled(true); // 是否显示定位按钮
		mUiSettings.setScaleControlsEnabled(false);
		mUiSettings.setCompassEnabled(true);
		mUiSettings.setZoomControlsEnabled(false);
		mAmap.setLocationSource(this);
		mAmap.setMyLocationEnabled(false);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
		mAmap.setMyLocationType(AMap.LOCATION_TYPE_LOCATE);// 定位模式不跟随且不旋转,
		mAmap.setOnMapLoadedListener(this);
		mAmap.setOnCameraChangeListener(this);
		mAmap.setOnInfoWindowClickListener(this);
		mAmap.setInfoWindowAdapter(this);
		mAmap.setOnMarkerClickListener(this);
	}

	/**
	 * Acts on the payload that fillMarkers attached. A city zooms to level II around it. A county
	 * zooms to level III and sets first, so the next community list recentres. A community filters
	 * the detail list. Returning true marks the click as handled.
	 */
	@Override
	public boolean onMarkerClick(Marker marker) {
		clickMarkerLatLng = marker.getPosition();
		Object obj = marker.getObject();

		if (obj instanceof RoomRegisterGroup.RoomRegisterCityGroup) {
			// 城市
			mAmap.animateCamera(CameraUpdateFactory.newLatLngZoom(
					marker.getPosition(),
					10.143642F));

		} else if (obj instanceof RoomRegisterGroup.RoomRegisterCountyGroup) {
			// 区县
			first = true;
			mAmap.animateCamera(CameraUpdateFactory.newLatLngZoom(
					marker.getPosition(),
					12.071122F));

		} else if (obj instanceof RoomRegisterGroup.RoomRegisterCommunityGroup) {
			// 小区
			RoomRegisterGroup.RoomRegisterCommunityGroup communityGroup = (RoomRegisterGroup.RoomRegisterCommunityGroup) obj;
			// communityId goes into the same params map used for map requests. closeDetail removes
			// it again, and the next settled camera clears params altogether.
			params.put("communityId", StringUtils.toString(communityGroup.getCommunityId()));
			showDetail();
			mainListener.onBottomRefresh(params, true);
		}
		return true;
	}

	/**
	 当地图停止拖动时调用
	 获取中心位置的经纬度
	 框当前地图内的房源
	 */
	@Override
	public void onCameraChangeFinish(CameraPosition cameraPosition) {
		// Stored before any request, because searchHouse reads the centre from it.
		centerPosition = cameraPosition;

		Log.d("map", "current zoom: "+ cameraPosition.zoom);

		// Reset on every call. It stays -1 when the zoom equals a bound exactly, and the switch
		// then does nothing. Example: zoom 11.0 is above 10.143641 and below 12.071121, so it
		// becomes level II.
		currentZoomLevel = -1;
		float zoomLevel = cameraPosition.zoom;
		if (ZOOM_BOUND_1 > zoomLevel) {
			currentZoomLevel = ZOOM_LEVEL_INTEX_I;
		}
		else if (ZOOM_BOUND_1 < zoomLevel && zoomLevel < ZOOM_BOUND_2) {
			currentZoomLevel = ZOOM_LEVEL_INTEX_II;
		}
		else if (ZOOM_BOUND_2 < zoomLevel && zoomLevel < ZOOM_BOUND_3) {
			currentZoomLevel = ZOOM_LEVEL_INTEX_III;
		}
		else if (ZOOM_BOUND_3 < zoomLevel) {
			currentZoomLevel = ZOOM_LEVEL_INTEX_IV;
		}

		switch (currentZoomLevel) {
			case ZOOM_LEVEL_INTEX_I:
			case ZOOM_LEVEL_INTEX_II:
				if (!markerOptionsList.isEmpty()) {
					if (ZOOM_LEVEL_INTEX_I == currentZoomLevel && ZOOM_LEVEL_INTEX_I == markerOptionsList.get(0).getZoomLevel()) {
						fillMarkers(markerOptionsList);
						return;
					} else if (ZOOM_LEVEL_INTEX_II == currentZoomLevel && ZOOM_LEVEL_INTEX_II == markerOptionsList.get(0).getZoomLevel()) {
						fillMarkers(markerOptionsList);
						return;
					}
					markerOptionsList.clear();
				}

				// ZOOM_LEVEL_INTEX is updated before sending, so MyHandler applies only responses
				// that match the newest level. params is cleared and then gets only cityId, so
				// camera-driven group requests do not carry the filters held in values.
				ZOOM_LEVEL_INTEX = currentZoomLevel;
				params.clear();
				searchHouseGroup(params);
				// 分组查询后结束
				break;

			// Levels III and IV always refetch communities around the new centre, with no reuse of
			// cached markers.
			case ZOOM_LEVEL_INTEX_III:
			case ZOOM_LEVEL_INTEX_IV:
				ZOOM_LEVEL_INTEX = currentZoomLevel;
				params.clear();
				searchHouse(params);
				break;
		}
	}

	/**
	 * Builds one titled marker per city that has coordinates, tagged level I. It rebuilds the
	 * shared markerOptionsList and allLatLngs in place and returns that same list, so the caller's
	 * reassignment keeps the reference.
	 */
	private ArrayList<MarkerOptionsExtend> getGroupByLevelI(Object obj) {
		List<RoomRegisterGroup.RoomRegisterCityGroup> result = (List<RoomRegisterGroup.RoomRegisterCityGroup>) obj;
		markerOptionsList.clear();
		allLatLngs.clear();
		for (RoomRegisterGroup.RoomRegisterCityGroup cityGroup : result) {

			//没有经纬度直接跳过
			if (StringUtils.isEmpty(cityGroup.getLatitude())
					  || StringUtils.isEmpty(cityGroup.getLongitude())) {
				continue;
			}

			LatLng latLng = new LatLng(cityGroup.getLatitude().doubleValue(), cityGroup.getLongitude().doubleValue());
			allLatLngs.add(latLng);
			// The title is the price text that getInfoWindow shows later. The icon is the city
			// name and count rendered to a bitmap.
			MarkerOptions markOption = new MarkerOptions()
					  .position(latLng)
					  .title("￥:" + cityGroup.getAvgPrice())
					  .icon(BitmapDescriptorFactory.fromBitmap(
								 getViewBitmap(
							 getViewWithTitle(cityGroup.getCityName(),
							 cityGroup.getSum(), R.drawable.bg_marker)
								 )));

			markerOptionsList.add(new MarkerOptionsExtend(markOption, cityGroup, ZOOM_LEVEL_INTEX_I));
		}
		return markerOptionsList;
	}

	/**
	 * Emits one marker per county that has coordinates, nested under each city, and no city
	 * markers. They are tagged level II, so the cached-list check in onCameraChangeFinish
	 * recognises them at level II.
	 */
	private ArrayList<MarkerOptionsExtend> getGroupByLevelII(Object obj) {
		List<RoomRegisterGroup.RoomRegisterCityGroup> result = (List<RoomRegisterGroup.RoomRegisterCityGroup>) obj;
		markerOptionsList.clear();
		allLatLngs.clear();
		for (RoomRegisterGroup.RoomRegisterCityGroup cityGroup : result) {

			//没有经纬度直接跳过
			if (StringUtils.isEmpty(cityGroup.getLatitude())
					  && StringUtils.isEmpty(cityGroup.getLongitude())) {
				continue;
			}

			for (RoomRegisterGroup.RoomRegisterCountyGroup countyGroup : cityGroup
					  .getRoomRegisterCountyGroups()) {

				//没有经纬度直接跳过
				if (StringUtils.isEmpty(countyGroup.getLatitude())
						  || StringUtils.isEmpty(countyGroup.getLongitude())) {
					continue;
				}

				LatLng latLng = new LatLng(countyGroup.getLatitude().doubleValue(),
						  countyGroup.getLongitude().doubleValue());
				allLatLngs.add(latLng);
				MarkerOptions markOption = new MarkerOptions()
						  .position(latLng)
						  .title("￥:" + countyGroup.getAvgPrice())
						  .icon(BitmapDescriptorFactory.fromBitmap(
									 getViewBitmap(
							 getViewWithTitle(countyGroup.getCountyName(),
							 countyGroup.getSum(), R.drawable.bg_marker)
								 )));

				markerOptionsList.add(new MarkerOptionsExtend(markOption,
						  countyGroup, ZOOM_LEVEL_INTEX_II));
			}
		}
		return markerOptionsList;
	}

	/**
	 * Community markers show only the count, with no name. All are tagged level IV, even when
	 * built at level III.
	 */
	private ArrayList<MarkerOptionsExtend> getGroupByLevelIIIAndIV(Object obj) {

		List<RoomRegisterGroup.RoomRegisterCommunityGroup> result = (List<RoomRegisterGroup.RoomRegisterCommunityGroup>) obj;

		markerOptionsList.clear();
		allLatLngs.clear();

		for (RoomRegisterGroup.RoomRegisterCommunityGroup communityGroup : result) {

			//没有经纬度直接跳过
			if (StringUtils.isEmpty(communityGroup.getLatitude())
					  || StringUtils.isEmpty(communityGroup.getLongitude())) {
				continue;
			}

			LatLng latLng = new LatLng(communityGroup.getLatitude().doubleValue(),
					  communityGroup.getLongitude().doubleValue());
			allLatLngs.add(latLng);
			MarkerOptions markOption = new MarkerOptions()
					  .position(latLng)
					  .title("￥:" + communityGroup.getAvgPrice())
					  .icon(BitmapDescriptorFactory
								 .fromBitmap(getViewBitmap(getViewWithoutTitle(communityGroup.getSum(), R.drawable.bg_marker))));

			markerOptionsList.add(new MarkerOptionsExtend(markOption,
					  communityGroup, ZOOM_LEVEL_INTEX_IV));
		}
		return markerOptionsList;
	}

	/**
	 * Every marker built from the latest applied response, not just the visible ones.
	 * onCameraChangeFinish checks the first element's tag to decide whether the list can be
	 * reused.
	 */
	ArrayList<MarkerOptionsExtend> markerOptionsList = new ArrayList<>();
	/**
	 * Scratch subset that each fillMarkers call rebuilds.
	 */
	ArrayList<MarkerOptionsExtend> markerOptionsListInView = new ArrayList<>();

	/**
	 * Redraws the map from options. Each position is projected to screen pixels and kept only
	 * inside 0..screenWidth by 0..screenHeight, bounds included. For example, a marker projecting
	 * to (-3, 200) is dropped, while one at (0, 0) is kept.
	 */
	private void fillMarkers(ArrayList<MarkerOptionsExtend> options) {
		Projection projection = mAmap.getProjection();
		markerOptionsListInView.clear();

		// 视图变化后，筛选出在当前视图可视范围内的Markers。
		for (MarkerOptionsExtend markerOptionsExtend : options) {
			MarkerOptions option = markerOptionsExtend.getOption();
			Point p = projection.toScreenLocation(option.getPosition());
			if (p.x >= 0 && p.y >= 0 && p.x <= screenWidth
					  && p.y <= screenHeight) {
				markerOptionsListInView.add(markerOptionsExtend);
			}
		}

		// All markers are removed before re-adding, so a marker outside the visible subset
		// disappears. Each added marker carries its payload, so onMarkerClick can tell cities,
		// counties and communities apart.
		mAmap.clear();
		for (MarkerOptionsExtend markerOptionsExtend : markerOptionsListInView) {
			mAmap.addMarker(markerOptionsExtend.getOption())
					  .setObject(markerOptionsExtend.getObject());
		}

		// first stays set until a list whose first entry is a community arrives. The camera then
		// jumps to that community at zoom 13.380844, inside level III, and the flag is cleared.
		// Group lists leave the flag set.
		if (first) { // 点击区县标记后，定位到首个小区
			if (options != null && !options.isEmpty()) {
				Object obj = options.get(0).getObject();
				if (obj instanceof RoomRegisterGroup.RoomRegisterCommunityGroup) {
					RoomRegisterGroup.RoomRegisterCommunityGroup roomRegisterCommunityGroup =
								 (RoomRegisterGroup.RoomRegisterCommunityGroup) obj;

					mAmap.moveCamera(
							  CameraUpdateFactory.newLatLngZoom(
										 new LatLng(roomRegisterCommunityGroup.getLatitude().doubleValue(),
												    roomRegisterCommunityGroup.getLongitude().doubleValue()),
										 13.380844F));
					first = false;
				}
			}
		}
	}

	private boolean first = false;

	/**
	 * Inflated without a parent, so the layout's root layout params are not applied. getViewBitmap
	 * measures the view itself.
	 */
	public View getViewWithoutTitle(int num, int backgroundResId) {
		View view = mLayoutInflater.inflate(R.layout.view_map_marker_without_title, null);
		TextView name = view.findViewById(R.id.my_house_num);
		RelativeLayout rl_item = view.findViewById(R.id.my_house_bg);
		rl_item.setBackgroundResource(backgroundResId);
		name.setText(String.valueOf(num));
		return view;
	}

	public View getViewWithTitle(String title, int num, int backgroundResId) {
		View view = mLayoutInflater.inflate(R.layout.view_map_marker_with_title, null);
		TextView title_text = view.findViewById(R.id.my_house_title);
		TextView num_text = view.findViewById(R.id.my_house_num);
		RelativeLayout rl_item = view.findViewById(R.id.my_house_bg);
		rl_item.setBackgroundResource(backgroundResId);
		title_text.setText(title);
		num_text.setText(String.valueOf(num));
		return view;
	}

	/**
	 * Renders a detached view. Measuring with UNSPECIFIED lets it take its natural size, layout
	 * places it at the origin, and the drawing cache then holds the bitmap used as a marker icon.
	 */
	public static Bitmap getViewBitmap(View view) {
		view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
				  View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
		view.buildDrawingCache();
		return view.getDrawingCache();
	}

	/**
	 * MSG_GROUP carries city groups from searchHouseGroup, and MSG_DETAIL carries communities from
	 * searchHouse.
	 */
	private static final int MSG_GROUP = 0;
	private static final int MSG_DETAIL = 1;

	/**
	 * Level from the latest settled camera, or -1 when the zoom sat exactly on a bound.
	 */
	private int currentZoomLevel;

	// group house by county/city
	private void searchHouseGroup(final HashMap<String,String> values) {
		// cityId is written into the caller's map, which may be params or the shared values map.
		values.put("cityId", AccountCache.getLastCityId());
		BusinessApis.findHousesByGroup(ActivityStack.currentActivity(), values, new ResponesCallBack<ResultBean<RoomRegisterGroup>>() {

			@Override
			public void onResposeResult(ResultBean<RoomRegisterGroup> result) {
				// Only a successful, non-empty result is handed to MyHandler. Anything else,
				// including an empty city list, removes every marker from the map.
				if (result != null
						  && result.getErrorCode() == 0
						  && result.getData() != null
						  && result.getData().getRoomRegisterCityGroups() != null
						  && !result.getData().getRoomRegisterCityGroups().isEmpty()) {

					// Posting through mHandler moves the drawing onto the handler's looper. It
					// also lets handleMessage drop the result when ZOOM_LEVEL_INTEX no longer
					// fits.
					final Message msg = mHandler.obtainMessage();
					msg.obj = result.getData().getRoomRegisterCityGroups();
					msg.what = MSG_GROUP;
					mHandler.sendMessage(msg);

				} else {
					mAmap.clear();
				}
			}

			@Override
			public void onRequestFailure(int code, String msg) {
				UIUtils.showToast(msg);
			}
		});
	}

	/**
	 * Filters of the last bottom-menu selection plus keyWords. onBottomSelected replaces it with
	 * the global search map, and the event subscribers resend it.
	 */
	private HashMap<String,String> values = new HashMap<String,String>();

	/**
	 * Intent flags that only pick the title text in initTitleView.
	 */
	private boolean isAllRent = false;
	private boolean isJoinRent = false;

	// 查询地图中心点附近的小区房源
	private void searchHouse(final HashMap<String, String> values) {
		// Builds the request in the params field, not in the argument: the centre from
		// centerPosition, radius 50 and the keyword when present. The argument's entries are then
		// added and overwrite any of those keys.
		params.put("longitude", String.valueOf(centerPosition.target.longitude));
		params.put("latitude", String.valueOf(centerPosition.target.latitude));
		params.put("radius", String.valueOf(50));
		if(!StringUtils.isEmpty(keyword)){
			params.put("keyWords", keyword);
		}

		if (values != null && !values.isEmpty()) {
			params.putAll(values);
		}

		BusinessApis.getMarkersOnMap(ActivityStack.currentActivity(), params,
				  new ResponesCallBack<ResultBean<List<RoomRegisterGroup.RoomRegisterCommunityGroup>>>() {

					  @Override
					  public void onResposeResult(ResultBean<List<RoomRegisterGroup.RoomRegisterCommunityGroup>> result) {
						  if (result != null
								   && result.getErrorCode() == 0
								   && result.getData() != null
								   && !result.getData().isEmpty()) {

							  final Message msg = mHandler.obtainMessage();
							  msg.obj = result.getData();
							  msg.what = MSG_DETAIL;
							  mHandler.sendMessage(msg);
						  } else {
							  mAmap.clear();
						  }
					  }

					  @Override
					  public void onRequestFailure(int code, String msg) {
						  UIUtils.showToast(msg);
					  }
				  });
	}

	/**
	 * Created with the activity, so it is bound to the main thread's looper and every message is
	 * handled there.
	 */
	private MyHandler mHandler = new MyHandler(this);

	/**
	 * Static, with a weak reference, so pending messages do not keep a finished activity
	 * reachable. A message that arrives after the activity is collected is ignored.
	 */
	static class MyHandler extends Handler {
		WeakReference<Map2SearchActivity> mActivity;

		MyHandler(Map2SearchActivity activity) {
			mActivity = new WeakReference<Map2SearchActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			Map2SearchActivity activity = mActivity.get();

			if (activity != null) {
				List list = (List) msg.obj;
				switch (msg.what) {
					case MSG_GROUP:
						if (ZOOM_LEVEL_INTEX_I == activity.ZOOM_LEVEL_INTEX) {
							activity.markerOptionsList = activity.getGroupByLevelI(list);
							activity.fillMarkers(activity.markerOptionsList);
						} else if (ZOOM_LEVEL_INTEX_II == activity.ZOOM_LEVEL_INTEX) {
							activity.markerOptionsList = activity.getGroupByLevelII(list);
							activity.fillMarkers(activity.markerOptionsList);
						}

						break;
					case MSG_DETAIL:
						if (ZOOM_LEVEL_INTEX_III == activity.ZOOM_LEVEL_INTEX
								  || ZOOM_LEVEL_INTEX_IV == activity.ZOOM_LEVEL_INTEX) {
							activity.markerOptionsList = activity.getGroupByLevelIIIAndIV(list);
							activity.fillMarkers(activity.markerOptionsList);
						} else {
							activity.fillMarkers(activity.markerOptionsList);
						}
						break;
				}
			}
		}
	}

	@Override
	public void onInfoWindowClick(Marker marker) {

	}

	@Override
	public View getInfoContents(Marker marker) {
		return null;
	}

	/**
	 * Replaces the default info window with a layout showing the marker title, which is the price
	 * text set when the markers were built. An empty title leaves the TextView untouched.
	 */
	@Override
	public View getInfoWindow(Marker marker) {
		final View infoWindow = mLayoutInflater.inflate(R.layout.view_map_info_window, null);

		String title = marker.getTitle();
		TextView titleText = infoWindow.findViewById(R.id.title);
		if (!StringUtils.isEmpty(title)) {
			titleText.setText(title);
		}

		return infoWindow;
	}

	@Override
	public void onMapLoaded() {

	}

	/**
	 * 激活定位
	 */
	@Override
	public void activate(LocationSource.OnLocationChangedListener listener) {
		// Creates the location client on first use, or after deactivate destroyed it, and asks for
		// a single high-accuracy fix before starting it. Any exception is only printed.
		mListener = listener;
		try {

			if (mlocationClient == null) {
				mlocationClient = new AMapLocationClient(this);
				AMapLocationClientOption locationOption = new AMapLocationClientOption();
				mlocationClient.setLocationListener(this);
				locationOption
						  .setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
				locationOption.setOnceLocation(true);
				mlocationClient.setLocationOption(locationOption);
			}
			mlocationClient.startLocation();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 停止定位
	 */
	@Override
	public void deactivate() {
		mListener = null;
		if (mlocationClient != null) {
			mlocationClient.stopLocation();
			mlocationClient.onDestroy();
		}
		// Nulled so the next activate builds a fresh client.
		mlocationClient = null;
	}

	/**
	 * 定位结果回调函数
	 */
	@Override
	public void onLocationChanged(AMapLocation amapLocation) {
		// Results that arrive after deactivate are ignored, because deactivate clears mListener.
		if (mListener != null && amapLocation != null) {
			if (amapLocation != null
					  && amapLocation.getErrorCode() == 0) {

				locLatlng = new LatLng(amapLocation.getLatitude(), amapLocation.getLongitude());
				// A successful fix moves the camera to the user at 14.561883, just inside level
				// IV, so a settle there requests communities around the user.
				mAmap.moveCamera(
						  CameraUpdateFactory.newLatLngZoom(
									 locLatlng,
									 14.561883F));

				if (mAmap != null) {
					addLocationMarker();
				}

			} else {
				// On failure, the error code and message are logged and a toast is shown. The
				// camera stays where it was.
				String errText = "定位失败";
				Log.e("AmapErr", errText + "," + amapLocation.getErrorCode() + ": "
						  + amapLocation.getErrorInfo());
				UIUtils.showToast(errText);
			}
		}
	}

	private void addLocationMarker() {
	}

    private void removeMarkerExceptCurrentPoint() {
    }

    /**
     * Positions of the markers built by the last list rebuild.
     */
    private List<LatLng> allLatLngs = new ArrayList<>();

	@Override
	protected void onResume() {
		super.onResume();
		mMapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mMapView.onPause();
		// Location is stopped and its client destroyed on every pause.
		deactivate();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mMapView.onSaveInstanceState(outState);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mMapView != null) {
			mMapView.onDestroy();
		}
		if (null != mlocationClient) {
			mlocationClient.onDestroy();
		}
		BaseApplication.getSearchParams().clear(); // 清空搜索参数
	}

	/**
	 * Replaces the toolbar with the search bar. The shown text is keyword, overwritten by the
	 * join-rent label and then by the all-rent label, so the all-rent label wins when both flags
	 * are true.
	 */
	private void initTitleView() {
		getToolBar().removeAllViews();
		View searchView = LayoutInflater.from(this).inflate(R.layout.view_search_map_title, null, false);
		searchView.setLayoutParams(new LinearLayout.LayoutParams(
				  ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		mContent = searchView.findViewById(R.id.et_search);
		mContent.setText(keyword);
		if (isJoinRent) {
			mContent.setText(UIUtils.getString(com.calveria.lib.language.R.string.rent_join));
		}

		if (isAllRent) {
			mContent.setText(UIUtils.getString(com.calveria.lib.language.R.string.rent_all));
		}

		mContent.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each toolbar button first closes an open drop-down, then an open detail panel,
				// and acts only when neither is showing.
				if (isShowing()) {
					closeMenu();
					return;
				}

				if (detailMask.getVisibility() == View.VISIBLE) {
					closeDetail();
					return;
				}

				Intent intent = new Intent(Map2SearchActivity.this, SearchActivity.class);
				intent.putExtra("keyword", keyword);
				startActivity(intent);
			}
		});
		searchView.findViewById(R.id.iv_map).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isShowing()) {
					closeMenu();
					return;
				}

				if (detailMask.getVisibility() == View.VISIBLE) {
					closeDetail();
					return;
				}

				// Starts a new instance of this activity with no extras, so it has no keyword and
				// both rent flags are false.
				Intent intent = new Intent(Map2SearchActivity.this, Map2SearchActivity.class);
				startActivity(intent);
			}
		});

		searchView.findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isShowing()) {
					closeMenu();
					return;
				}

				if (detailMask.getVisibility() == View.VISIBLE) {
					closeDetail();
					return;
				}
				finish();
			}
		});
		getToolBar().addView(searchView);
		getToolBar().setVisibility(View.VISIBLE);

		// A tap on the toolbar outside the buttons only closes the drop-down.
		getToolBar().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isShowing()) {
					closeMenu();
				}
			}
		});
	}

	/**
	 * Adds one tab per entry of the search_bottom array.
	 */
	private void initBottomView() {
		String[] titles = getResources().getStringArray(com.calveria.common.R.array.search_bottom);
		List<String> list = Arrays.asList(titles);
		for (int i = 0; i < list.size(); i++) {
			addTab(list, i);
		}

		maskView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				closeMenu();
			}
		});
	}

	/**
	 * Drops the community filter, closes the menu and keeps params as the current filters. It then
	 * requests for the current level 250 ms later, through a new Handler on the calling thread's
	 * looper.
	 */
	@Override
	public void onBottomSelected(int type, HashMap<String, String> params) {

		if (params.containsKey("communityId")) {
			params.remove("communityId");
		}

		closeMenu();

		// values now refers to the caller's map object itself, so later edits to that map are seen
		// by the event subscribers.
		this.values = params;
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				requestByZoomLevel(params);
			}
		}, 250);
	}

	private void requestByZoomLevel(HashMap<String, String> values){
		switch (ZOOM_LEVEL_INTEX) {
			case ZOOM_LEVEL_INTEX_I:
			case ZOOM_LEVEL_INTEX_II:
				params.clear();
				searchHouseGroup(values);
				break;

			case ZOOM_LEVEL_INTEX_III:
			case ZOOM_LEVEL_INTEX_IV:
				params.clear();
				searchHouse(values);
				break;
		}
	}

	@Override
	public void onBottomCanceled() {
		closeMenu();
	}

	/**
	 * Tabs share the row equally through zero width and weight 1. A 0.5 dp separator follows every
	 * tab but the last, so n tabs give 2n-1 children.
	 */
	private void addTab(List<String> titleList, int i) {
		final TextView tab = new TextView(this);
		tab.setSingleLine();
		tab.setEllipsize(TextUtils.TruncateAt.END);
		tab.setGravity(Gravity.CENTER);
		tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, menuTextSize);
		tab.setLayoutParams(new LinearLayout.LayoutParams(
				  0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0F));
		tab.setTextColor(textUnselectedColor);
		Drawable tabUnselectedIcon = getResources().getDrawable(
				  menuUnselectedIcon);
		tab.setCompoundDrawablesWithIntrinsicBounds(null, null,
				  tabUnselectedIcon, null);
		tab.setText(titleList.get(i));
		tab.setPadding(dpToPx(5), dpToPx(12), dpToPx(5), dpToPx(12));
		tab.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switchMenu(tab);
			}

		});
		bottomContainer.addView(tab);
		if (i < (titleList.size() - 1)) {
			View separator = new View(this);
			separator.setLayoutParams(new LinearLayout.LayoutParams(dpToPx(0.5F), ViewGroup.LayoutParams.MATCH_PARENT));
			separator.setBackgroundColor(dividerColor);
			bottomContainer.addView(separator);
		}
	}

	/**
	 * Walks only the even child indices, which are the tabs. With three tabs the children are tab,
	 * separator, tab, separator, tab, and the tab at index 4 opens popup child 2.
	 */
	private void switchMenu(View target) {
		for (int i = 0; i < bottomContainer.getChildCount(); i += 2) {
			if (target == bottomContainer.getChildAt(i)) {
				// Tapping the tab that is already open closes the menu.
				if (current_tab_position == i) {
					closeMenu();
					continue;
				}

				// The container and mask animate in only when no tab was open. Switching between
				// tabs just shows the new panel, while the loop hides the others.
				if (current_tab_position == -1) {
					popupMenuViews.setVisibility(View.VISIBLE);
					popupMenuViews.setAnimation(AnimationUtils.loadAnimation(this, R.anim.dropdown_menu_in));
					maskView.setVisibility(View.VISIBLE);
					maskView.setAnimation(AnimationUtils.loadAnimation(this, R.anim.dropdown_mask_in));
					popupMenuViews.getChildAt(i / 2).setVisibility(View.VISIBLE);
				} else {
					popupMenuViews.getChildAt(i / 2).setVisibility(View.VISIBLE);
				}

				// Stores the child index, not the tab number, and closeMenu also uses it as a
				// child index.
				current_tab_position = i;
				((TextView) bottomContainer.getChildAt(i)).setTextColor(textSelectedColor);
				((TextView) bottomContainer.getChildAt(i)).setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(menuSelectedIcon), null);
				continue;
			}
			((TextView) bottomContainer.getChildAt(i)).setTextColor(textUnselectedColor);
			((TextView) bottomContainer.getChildAt(i)).setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(menuUnselectedIcon), null);
			popupMenuViews.getChildAt(i / 2).setVisibility(View.GONE);
		}
	}

	/**
	 * Resets the highlighted tab and hides the whole container and mask. The single panel keeps
	 * its own visibility until switchMenu hides it.
	 */
	public void closeMenu() {
		if (current_tab_position != -1) {
			((TextView) bottomContainer.getChildAt(current_tab_position)).setTextColor(textUnselectedColor);
			((TextView) bottomContainer.getChildAt(current_tab_position)).setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(menuUnselectedIcon), null);
			popupMenuViews.setVisibility(View.GONE);
			popupMenuViews.setAnimation(AnimationUtils.loadAnimation(this, R.anim.dropdown_menu_out));
			maskView.setVisibility(View.GONE);
			maskView.setAnimation(AnimationUtils.loadAnimation(this, R.anim.dropdown_mask_out));
			current_tab_position = -1;
		}
	}

	/**
	 * Adds 0.5 before truncating, which rounds to the nearest pixel. For example, 5 dp at density
	 * 2.75 gives 13.75 + 0.5 = 14.25, so 14.
	 */
	public int dpToPx(float dp) {
		return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics()) + 0.5);
	}

	public boolean isShowing() {
		return current_tab_position != -1;
	}

	/**
	 * Back closes the drop-down first, then the detail panel, and only then falls through to the
	 * base behaviour.
	 */
	@Override
	public boolean onBackClick() {
		if (isShowing()) {
			closeMenu();
			return true;
		}

		if (detailMask.getVisibility() == View.VISIBLE) {
			closeDetail();
			return true;
		}

		return super.onBackClick();
	}

	/**
	 * Shows the list fragment's container and its mask. The mask's click listener from
	 * initMarkerDetail hides them again.
	 */
	private void showDetail() {
		detaiContent.setVisibility(View.VISIBLE);
		detaiContent.setAnimation(AnimationUtils.loadAnimation(this, R.anim.dropdown_menu_in));
		detailMask.setVisibility(View.VISIBLE);
		detailMask.setAnimation(AnimationUtils.loadAnimation(this, R.anim.dropdown_mask_in));
	}

	/**
	 * 主要作用是隐藏房源list
	 */
	private void closeDetail() {
		// Removing communityId keeps the closed community's filter out of requests later built on
		// params.
		if (params.containsKey("communityId")) {
			params.remove("communityId");
		}
		detaiContent.setVisibility(View.GONE);
		detaiContent.setAnimation(AnimationUtils.loadAnimation(this, R.anim.dropdown_menu_out));
		detailMask.setVisibility(View.GONE);
		detailMask.setAnimation(AnimationUtils.loadAnimation(this, R.anim.dropdown_mask_out));
	}

	//关键字变更 刷新数据
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void searchHouse(Event.ChangeSearchHouseByKeywordEvent event) {
		// Updates the label, the keyword field and values, then repeats the request for the
		// current level with the new keyword.
		String keyWord = event.getKeyword();
		mContent.setText(keyWord);
		keyword = keyWord;
		values.put("keyWords", keyword);
		requestByZoomLevel(values);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void noticeSuccess(Event.PayEvent event) {
		// Payment and list-refresh events both close any open drop-down and resend values for the
		// current level.
		if (isShowing()) {
			closeMenu();
		}
		requestByZoomLevel(values);
	}

	//刷新房源列表
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void refreshHouseList(Event.RefreshHouseListEvent event) {
		if (isShowing()) {
			closeMenu();
		}
		requestByZoomLevel(values);
	}

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {

    }
}
