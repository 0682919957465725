/*
 * Shows a city map with markers for three kinds of places loaded from a server, and lets the user
 * change city, filter or search the markers and open details. onCreate reads the city name from
 * the launching intent and the city id from preferences. It builds a city list from the cache and
 * asks the server for a fresh one, then requests the map data through setData. onSuccess parses
 * map responses into the shared field item, updates the three counters and draws every marker.
 * setMap centres the camera through a district search, and each info window is rebuilt from the
 * JSON stored in its marker's snippet.
 */
package com.telverel.map;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.district.DistrictItem;
import com.amap.api.services.district.DistrictResult;
import com.amap.api.services.district.DistrictSearch;
import com.amap.api.services.district.DistrictSearchQuery;
import com.android.bitmapfun.ImageCallback;
import com.telverel.Dialog.MSDialog;
import com.telverel.R;
import com.telverel.base.BaseActivity;
import com.telverel.base.CApplication;
import com.telverel.network.AppCallback;
import com.telverel.network.HttpManager;
import com.telverel.network.HttpParameters;
import com.telverel.network.NetWorkException;
import com.telverel.network.ParserJson;
import com.telverel.network.RequestId;
import com.telverel.utils.LogUtil;
import com.telverel.utils.Utils;
import com.telverel.utils.preference.CacheUtil;
import com.telverel.utils.preference.PreferenceUtil;
import com.telverel.view.MyGridView;
import com.telverel.view.indexer.CharacterParser;
import com.telverel.view.indexer.PinyinComparator;
import com.telverel.view.indexer.SideBar;
import com.telverel.view.indexer.SortAdapter;
import com.telverel.view.indexer.SortModel;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * This shows how to place a marker on a map.
 */
public class MapActivity extends BaseActivity implements AppCallback, DistrictSearch.OnDistrictSearchListener, AMap.OnMarkerClickListener, AMap.OnInfoWindowClickListener, AMap.OnMapLoadedListener, AMap.InfoWindowAdapter,View.OnClickListener, AMap.OnCameraChangeListener {
	/**
	 * Views and helpers of the letter-indexed city list, assigned in setPop each time the popup is
	 * built.
	 */
	private ListView sortListView;
	private SideBar sideBar;
	private TextView dialog;
	private SortAdapter sortAdapter;
	private CharacterParser characterParser;
	/**
	 * 根据拼音来排列ListView里面的数据类
	 */
	private PinyinComparator pinyinComparator;
    /**
     * City models with name, id and first pinyin letter, replaced by filledData whenever a city
     * list is parsed and sorted in place in setPop.
     */
    private List<SortModel> sortModels = new ArrayList<SortModel>();
	private AMap mAMap;
	private MapView mMapView;
	private TextView text_tag,Scale_text;
	private TextView gongsi_num,jigou_num,kongjian_num;
	private RelativeLayout network_text;
	private PopupWindow mPopupWindow;
	private View root;
	/**
	 * Set from the intent and replaced when the user picks a city in the popup; setMap searches
	 * for this name.
	 */
	private String cityName;
	/**
	 * Sent as the city parameter of both the index and the search requests.
	 */
	private String cityId;
	/**
	 * 0 means no filter, and 1, 2 and 3 pick the space, firm and company marker lists in getData
	 * and the type parameter of a search.
	 */
	private int type = 0;
	private EditText searchEditText;
	/**
	 * Second list parsed from the same city-list JSON and shown in the popup grid; setPop does
	 * nothing while it is null.
	 */
	List<SortModel> station_list;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.map_latout);
		Intent intent = getIntent();
		cityName = intent.getStringExtra("cityName");
		// Falls back to id "2" when no city id has been stored.
		cityId = PreferenceUtil.getInstance().getString("city_Id", "2");
		characterParser = CharacterParser.getInstance();
		mMapView = (MapView) findViewById(R.id.map);
		// The MapView needs the activity lifecycle forwarded; onResume, onPause,
		// onSaveInstanceState and onDestroy do the same further down.
		mMapView.onCreate(savedInstanceState);// 此方法必须重写
		mAMap = mMapView.getMap();
		// setMap only posts a delayed search, so the camera moves after onCreate has finished,
		// using the cityName read above.
		setMap();
		initView();
		setUpMap();
		// The cached city list lets the city popup work before the fresh list arrives; onSuccess
		// overwrites this cache under the same key.
		String json=CacheUtil.getInstance().getData("Difang_citylist_ID");
		if(!TextUtils.isEmpty(json)){
			List<SortModel> list=ParserJson.getInstance().getCitylist(json);
			station_list=ParserJson.getInstance().getstationlist(json);
			if(list!=null)sortModels=filledData(list);
			
		}
		
		 HttpParameters parameters=new HttpParameters();
		   parameters.add("m", "post");
		   parameters.add("a", "citylist");
		   parameters.add("version", "new");
		   // The answer comes back in onSuccess or onException under Difang_citylist_ID.
		   CApplication.getInstance().request(HttpManager.HttpType.GET, RequestId.Difang_citylist_ID, "http://www.app-service.example/appv2.php?", parameters, this);
		
		   setData();
	     // getData draws only when item already holds a parsed response and a type other than 0 is
	     // selected.
	     getData();
		

	}
	/**
	 * Redraws the map from the last parsed response, keeping only the list chosen by type, so type
	 * 2 draws item.getFirm_marker(). With type 0 or no response yet, the map stays as it is.
	 */
	private void getData()
	{
		  if(item!=null)
		  {
			  if(type!=0)
			  {
		    if(type==1)
		    {
		    	setMarkers(item.getSpace_marker());
		    }else if(type==2)
		    {
		    	setMarkers(item.getFirm_marker());
		    }else if(type==3)
		    {
		    	setMarkers(item.getCompany_marker());
		    }
		   }
		  } 
	}
	
	/**
	 * Registers this activity for map load, marker click, info window, camera and click events,
	 * and hides the zoom buttons.
	 */
	private void setUpMap() {
		mAMap.setOnMapLoadedListener(this);
		mAMap.setOnMarkerClickListener(this);
		mAMap.setOnInfoWindowClickListener(this);
		mAMap.setInfoWindowAdapter(this);
		mAMap.setOnCameraChangeListener(this);
		mAMap.getUiSettings().setZoomControlsEnabled(false);
		mAMap.setOnMapClickListener(new AMap.OnMapClickListener() {

			@Override
			public void onMapClick(LatLng latLng) {
				// currentMarker is the marker whose info window was last built in getInfoWindow,
				// so a tap on empty map closes that window.
				if (currentMarker != null) {
					currentMarker.hideInfoWindow();
				}
			}
		});
	}

	/**
	 * 方法必须重写
	 */
	protected void onDestroy() {
		super.onDestroy();
		mMapView.onDestroy();
	}

	/**
	 * 方法必须重写
	 */
	@Override
	public void onResume() {
		super.onResume();
		mMapView.onResume();
	}

	/**
	 * 方法必须重写
	 */
	@Override
	public void onPause() {
		super.onPause();
		mMapView.onPause();
	}

	/**
	 * 方法必须重写
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mMapView.onSaveInstanceState(outState);
	}

	/**
	 * Wires the header and filter buttons to onClick, shows the city name and shows the offline
	 * banner only when there is no connection at start.
	 */
	private void initView() {
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		 root=findViewById(R.id.root);
		findViewById(R.id.ruzhu).setOnClickListener(this);
		findViewById(R.id.s_layout1).setOnClickListener(this);
		findViewById(R.id.s_layout2).setOnClickListener(this);
		findViewById(R.id.s_layout3).setOnClickListener(this);
		findViewById(R.id.dif_layout).setOnClickListener(this);
		findViewById(R.id.focus_search).setOnClickListener(this);
		findViewById(R.id.network_img).setOnClickListener(this);
		findViewById(R.id.search).setOnClickListener(this);
		searchEditText=(EditText) findViewById(R.id.searchEditText);
		gongsi_num=(TextView) findViewById(R.id.gongsi_num);
		jigou_num=(TextView) findViewById(R.id.jigou_num);
		kongjian_num=(TextView) findViewById(R.id.kongjian_num);
		Scale_text=(TextView) findViewById(R.id.Scale_text);
		text_tag=(TextView) findViewById(R.id.text_tag);
		text_tag.setText(cityName);
		network_text=(RelativeLayout) findViewById(R.id.network_text);
		
		if (Utils.checkConnection(CApplication.getInstance())) {

			setNetWork(false);
		} else {
			setNetWork(true);
		}
		
		
		
	}

	public void setNetWork(boolean visible) {
		if (visible) {
			network_text.setVisibility(View.VISIBLE);
		} else {
			network_text.setVisibility(View.GONE);
		}

	}

	/**
	 * Clears the filter, then after 500 ms starts an asynchronous district search for cityName;
	 * onDistrictSearched then centres the camera.
	 */
	private void setMap(){
		type=0;
		 // The Handler posts to the looper of the calling thread, which is the UI thread for every
		 // call in this class.
		 new Handler().postDelayed(new Runnable(){  
		 public void run(){  
		       DistrictSearch districtSearch = new DistrictSearch(MapActivity.this);
		       districtSearch.setOnDistrictSearchListener(MapActivity.this);
		       // The query is set before the search starts, which searches the query it has then.
		       // The result arrives in onDistrictSearched.
		       DistrictSearchQuery districtQuery = new DistrictSearchQuery(cityName, "city", 0);
		       districtSearch.setQuery(districtQuery);
		       districtSearch.searchDistrictAnsy();
		     
		  }  
		  }, 500); 
	}
	
	/**
	 * Builds a new full-screen popup on each call, with a grid of station_list and a sorted,
	 * letter-indexed list of sortModels. Picking from either sets cityId and cityName, reloads the
	 * map data, recentres the map and dismisses the popup.
	 */
	private void setPop() {
		if(station_list!=null){
			View Pop = LayoutInflater.from(this).inflate(R.layout.difang_grid_dialog, null);
			setAnimations(Pop, true);
			mPopupWindow = new PopupWindow(Pop, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
			MyGridView gridView = (MyGridView) Pop.findViewById(R.id.gridView);
			TextView c_text = (TextView) Pop.findViewById(R.id.c_text);
			c_text.setText(cityName);
			
			pinyinComparator = new PinyinComparator();
			sideBar =(SideBar) Pop.findViewById(R.id.sidrbar);
			dialog = (TextView) Pop.findViewById(R.id.dialog);
			sideBar.setTextView(dialog);

			// 设置右侧触摸监听
			sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

				@Override
				public void onTouchingLetterChanged(String s) {
					// 该字母首次出现的位置
					int position = sortAdapter.getPositionForSection(s.charAt(0));
					if (position != -1) {
						sortListView.setSelection(position);
					}

				}
			});
			sortListView =  (ListView) Pop.findViewById(R.id.country_lvcountry);
			sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView< ?> parent, View view, int position, long id) {
					// sortAdapter.getItem returns models from the sorted sortModels list, so the
					// position matches what is on screen.
					SortModel item = (SortModel) sortAdapter.getItem(position);
					cityId=item.getRegion_id();
					cityName=item.getRegion_name();
					text_tag.setText(item.getRegion_name());
					setData();
					setMap();
					mPopupWindow.dismiss();
					 
				}
			});
			gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView< ?> parent, View view, int position, long id) {
					SortModel item = (SortModel) listAdapter.getItem(position);
					cityId=item.getRegion_id();
					cityName=item.getRegion_name();
					text_tag.setText(item.getRegion_name());
					setData();
					setMap();
					 
					mPopupWindow.dismiss();
					
				}
			});
			// Sorts the shared sortModels list in place by pinyin before the adapter takes it, so
			// the side bar positions match the order of the rows.
			Collections.sort(sortModels, pinyinComparator);
			sortAdapter = new SortAdapter(this, sortModels);
			sortListView.setAdapter(sortAdapter);
			listAdapter = new ListAdapter();
			gridView.setAdapter(listAdapter);
			mPopupWindow.setFocusable(true);
			mPopupWindow.setOutsideTouchable(true);
			mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
			// The popup is anchored below the root view.
			mPopupWindow.showAsDropDown(root);
			
		} 
		
	}
	/**
	 * Shows the loading dialog with id 1, built in onCreateDialog, and requests the map index for
	 * cityId; onSuccess or onException removes the dialog.
	 */
	void setData()
	{
		showDialog(1);
		 HttpParameters parameters=new HttpParameters();
			parameters.add("m", "cmap");
			parameters.add("a", "index");
			parameters.add("city", cityId);
			CApplication.getInstance().request(HttpManager.HttpType.GET, RequestId.Difang_cmap_ID, "http://www.app-service.example/appv2.php?", parameters, this);
			
	  	
	}
	/**
	 * With slideIn true, moves the view down from 2000 px above into place over 500 ms; with
	 * false, moves it 2000 px up over 800 ms. Either way the animation is cleared at its end.
	 */
	private void setAnimations(final View viewmain, final boolean slideIn) {
		if(slideIn){
			TranslateAnimation trans = new TranslateAnimation(Animation.ABSOLUTE, 0f, Animation.ABSOLUTE, 0f, Animation.ABSOLUTE, -2000f, Animation.ABSOLUTE, 0f);
			trans.setDuration(500);
			trans.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {

				}

				@Override
				public void onAnimationRepeat(Animation animation) {

				}

				@Override
				public void onAnimationEnd(Animation animation) {
					viewmain.clearAnimation();
				}
			});
			viewmain.startAnimation(trans);
			}else{
			TranslateAnimation trans = new TranslateAnimation(Animation.ABSOLUTE, 0f, Animation.ABSOLUTE, 0f, Animation.ABSOLUTE, 0f, Animation.ABSOLUTE, -2000f);
			trans.setDuration(800);
			trans.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {

				}

				@Override
				public void onAnimationRepeat(Animation animation) {

				}

				@Override
				public void onAnimationEnd(Animation animation) {
					viewmain.clearAnimation();
				}
			});
			viewmain.startAnimation(trans);
		}
	}

	/**
	 * Handles index and search responses the same way: it hides the dialog, replaces item, sets
	 * the counters and draws all markers. A city-list response is cached and rebuilds sortModels
	 * and station_list.
	 */
	@Override
	public void onSuccess(int id, Object result) {
		// The empty-result toast runs before the switch, so it shows for every request id.
		if(TextUtils.isEmpty(result.toString()))Utils.toast("服务器异常！");
		switch (id) {
		case RequestId.Difang_cmap_ID:
		case RequestId.Difang_cmap_markers_ID:
			removeDialog(1);
			if(!TextUtils.isEmpty(result.toString())){
				// A search response also replaces item, so later filter taps in getData work on
				// the search results.
				item=ParserJson.getInstance().getMapindex(result.toString());
		if(item!=null){
			
					
					gongsi_num.setText(item.getTotal().getCompany());
					jigou_num.setText(item.getTotal().getInvestfirm());
					kongjian_num.setText(item.getTotal().getSpace());
					// Merges company, firm and space markers in that order and skips any list that
					// is null.
					List<Difang_map_item> list=new ArrayList<Difang_map_item>();
					if(item.getCompany_marker()!=null)list.addAll(item.getCompany_marker());
					if(item.getFirm_marker()!=null)list.addAll(item.getFirm_marker());
					if(item.getSpace_marker()!=null)list.addAll(item.getSpace_marker());
					// setMarkers clears the map first, so the markers of the previous city or
					// search disappear.
					setMarkers(list);
					
					
		 
		}
			}
		   break;
		case RequestId.Difang_citylist_ID:
			if(!TextUtils.isEmpty(result.toString())){
			// Stored under the same key that onCreate reads, so the next launch starts with this
			// list.
			CacheUtil.getInstance().setData("Difang_citylist_ID", result.toString());
			List<SortModel> list=ParserJson.getInstance().getCitylist(result.toString());
			station_list=ParserJson.getInstance().getstationlist(result.toString());
			if(list!=null)sortModels=filledData(list);
			
		}
			break;
		default:
			break;
		}
	}

	@Override
	public void onException(int id, Throwable throwable) {
		switch (id) {
		case RequestId.Difang_cmap_ID:
		case RequestId.Difang_cmap_markers_ID:
			removeDialog(1);
			if (throwable instanceof NetWorkException) {
				LogUtil.getInstance().d("没有网络连接");
				Utils.toast("网络连接失败，请检查网络设置！");
			} else {
				Utils.toast("获取数据失败！");
			}
			break;
		case RequestId.Difang_citylist_ID:
			removeDialog(1);
			if (throwable instanceof NetWorkException) {
				LogUtil.getInstance().d("没有网络连接");
				Utils.toast("网络连接失败，请检查网络设置！");
			} else {
				Utils.toast("获取数据失败！");
			}
			break;
		default:
			break;
		}
	}
  
	/**
	 * 为ListView填充数据
	 */
	private List<SortModel> filledData(List<SortModel> cities) {
		List<SortModel> mSortList = new ArrayList<SortModel>();

		for (int i = 0; i < cities.size(); i++) {
			SortModel sortModel = new SortModel();
			sortModel.setRegion_name(cities.get(i).getRegion_name());
			sortModel.setRegion_id(cities.get(i).getRegion_id());
			// 汉字转换成拼音
			String pinyin = characterParser.getSelling(cities.get(i).getRegion_name());
			// Takes only the first pinyin character and uppercases it before the A to Z test.
			String sortString = pinyin.substring(0, 1).toUpperCase();

			// 正则表达式，判断首字母是否是英文字母
			if (sortString.matches("[A-Z]")) {
				sortModel.setSortLetters(sortString.toUpperCase());
			} else {
				sortModel.setSortLetters("#");
			}

			mSortList.add(sortModel);
		}
		return mSortList;

	}
	@Override
	public boolean isValidate() {
		return true;
	}

	
	@Override
	public void onDistrictSearched(DistrictResult districtResult) {
		if ( districtResult != null && districtResult.getDistrict() != null && !districtResult.getDistrict().isEmpty()) {
			DistrictItem districtItem = districtResult.getDistrict().get(0);
			if ( districtItem == null) 
			return;
			LatLonPoint centerPoint = districtItem.getCenter();
			if (centerPoint != null) {
				mAMap.moveCamera(CameraUpdateFactory
						.newLatLngZoom(new LatLng(centerPoint.getLatitude(),
								centerPoint.getLongitude()), 10));
			}
	}
	}
	/**
	 * Last parsed index or search response, null until the first one succeeds; getData filters it
	 * and the share button reads its share data.
	 */
	MapindexItem item;
	/**
	 * 清空地图并为每个条目添加标注
	 */
	private void setMarkers(List<Difang_map_item> Maplist) 
	{
         if(Maplist==null)Maplist=new ArrayList<Difang_map_item>();
		    mAMap.clear();
		  ArrayList<MarkerOptions> markerOptionlst = new ArrayList<MarkerOptions>();
		  for (int i = 0; i < Maplist.size(); i++) 
		  {
			  Difang_map_item locationMarker = Maplist.get(i);
			  MarkerOptions markerOption = new MarkerOptions();
			  // Latitude and longitude arrive as strings and are parsed to doubles here.
			  markerOption.position(new LatLng(Double.parseDouble(locationMarker.getLat()), Double.parseDouble(locationMarker.getLng())));
			  markerOption.title(locationMarker.getCompany_name()).snippet(locationMarker.getJson(locationMarker));
			  markerOption.draggable(true);
			  if(locationMarker.getCompany_type().equals("1"))markerOption.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.kongjian_icon_small)));
			  else if(locationMarker.getCompany_type().equals("2"))markerOption.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.gongsi_icon_small)));
			  else if(locationMarker.getCompany_type().equals("3"))markerOption.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.jigou_icon_small)));
			  
			  // A marker with this one fixed name is added on its own and opens its info window at
			  // once, while all others go into the batch added at the end.
			  if(locationMarker.getCompany_name().equals("思达派"))
			  {
				  Marker currentMarker = mAMap.addMarker(markerOption);
				  currentMarker.showInfoWindow();
			  }else
			  {
				  markerOptionlst.add(markerOption);
			  }
		   }
		mAMap.addMarkers(markerOptionlst, true);
	}


	/**
	 * 监听amap地图加载成功事件回调
	 */
	@Override
	public void onMapLoaded() {
		LogUtil.getInstance().e("onMapLoaded");

	}

	/**
	 * 对marker标注点点击响应事件
	 */
	@Override
	public boolean onMarkerClick(final Marker marker) {
		// Returning false leaves the map's default handling of the click in place.
		return false;
	}


	/**
	 * 监听点击infowindow窗口事件回调
	 */
	@Override
	public void onInfoWindowClick(Marker marker) {
		
	}


	@Override
	public View getInfoContents(Marker marker) {
		// Returning null here leaves the layout of the info window to getInfoWindow.
		return null;
	}
 
	/**
	 * Marker of the info window built most recently, which setUpMap's map click hides.
	 */
	Marker currentMarker ;
	/**
	 * 自定义infowinfow窗口
	 */
	@Override
	public View getInfoWindow(Marker marker) {
		
		// A new view is inflated for every info window, so the fields that render makes visible
		// never carry over from another marker.
		View infoWindow = getLayoutInflater().inflate(R.layout.custom_info_window, null);
		currentMarker = marker;
		render(marker, infoWindow);
		return infoWindow;
	}

	/**
	 * 自定义infowinfow窗口
	 */
	public void render(final Marker marker, View view) 
	{
		
		TextView title = ((TextView) view.findViewById(R.id.title));
		ImageView iconimage=((ImageView) view.findViewById(R.id.iconimage));
		TextView content = ((TextView) view.findViewById(R.id.content));
		TextView content1 = ((TextView) view.findViewById(R.id.content1));
		TextView content2 = ((TextView) view.findViewById(R.id.content2));
		title.setText(marker.getTitle());  
		String json = marker.getSnippet(); 
		Gson gson = new GsonBuilder().create();
		final Difang_map_item map_item = gson.fromJson(json,Difang_map_item.class);
		if(map_item.getCompany_type().equals("1"))
		{
			  view.findViewById(R.id.kongjian_content).setVisibility(View.VISIBLE);
			  if(TextUtils.isEmpty(map_item.getMap_price()))content1.setText("价格："+"暂未收录");
			  else content1.setText("价格："+map_item.getMap_price());
			  if(TextUtils.isEmpty(map_item.getPhone()))content2.setText("电话："+"暂未收录");
			  else content2.setText("电话："+map_item.getPhone());
			
		}else if(map_item.getCompany_type().equals("2")){
			  content.setVisibility(View.VISIBLE);
			  content.setText(map_item.getInfo());
			
			
		}else if(map_item.getCompany_type().equals("3")){
			content.setVisibility(View.VISIBLE);
			  if(!TextUtils.isEmpty(map_item.getMap_tags())) content.setText(map_item.getMap_tags());
			  else if(!TextUtils.isEmpty(map_item.getInfo())) content.setText(map_item.getInfo());
			  else content.setText("暂未收录");
		}
		
		// A logo path that does not start with "http" is treated as relative and prefixed with the
		// server address; the image is set only when a bitmap loads.
		if (!(map_item.getLogo().startsWith("http"))) {
			CApplication.getInstance().getFinalBitmap().display(iconimage, "http://www.app-service.example/" + map_item.getLogo(), new ImageCallback() {
						@Override
						public void setImage(Bitmap bitmap, ImageView imageView) {
							if (bitmap != null) {
								imageView.setImageBitmap(bitmap);
							}
						}
					});
		} else {
			CApplication.getInstance().getFinalBitmap().display(iconimage, map_item.getLogo(), new ImageCallback() {
				@Override
				public void setImage(Bitmap bitmap, ImageView imageView) {
					if (bitmap != null) {
						imageView.setImageBitmap(bitmap);
					}
				}
			});

		}
		view.findViewById(R.id.chakan).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the detail screen with the parsed item passed as the "item" extra.
				Intent intent=new Intent(MapActivity.this, MapDetailActivity.class);
				intent.putExtra("item", map_item);
				startActivity(intent);
				
			}
		});
		view.findViewById(R.id.close_image).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (marker.isInfoWindowShown()) {
					marker.hideInfoWindow();
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.s_layout1:
			type=1;
			getData();
			break;
		case R.id.s_layout2:
			type=2;
			getData();
			break;
		case R.id.s_layout3:
			type=3;
			getData();
			break;
		case R.id.dif_layout:
			setPop();
			break;
		case R.id.network_img:
			network_text.setVisibility(View.GONE);
			break;
		case R.id.ruzhu:
			Intent intent=new Intent(this, RuzhuActivity.class);
			startActivity(intent);
			break;
		case R.id.search:
	 // An empty search box only shows a toast and sends no request.
	 if(TextUtils.isEmpty(searchEditText.getText().toString())){
			 Utils.toast("请输入搜索内容!");
		 }else{
			 showDialog(1);
			 HttpParameters parameters=new HttpParameters();
				parameters.add("m", "cmap");
				parameters.add("a", "search");
				parameters.add("city", cityId);
				parameters.add("keywords", searchEditText.getText().toString());
				// The type number maps to the server names, so type 1 sends "space", 2
				// "investfirm" and 3 "company", and type 0 sends no type.
				if(type==1)parameters.add("type", "space");
				else if(type==2)parameters.add("type", "investfirm");
				else if(type==3)parameters.add("type", "company");
				CApplication.getInstance().request(HttpManager.HttpType.GET, RequestId.Difang_cmap_markers_ID, "http://www.app-service.example/appv2.php?", parameters, this);
				
		 }
			
			break;
		case R.id.focus_search:
			// Sharing needs a parsed response, because the share title, text, image and link come
			// from item.
			if(item!=null){
				MSDialog dialog=new MSDialog(this);
				dialog.setShare(item.getShareData().gettTitle(), item.getShareData().gettContent(), item.getShareData().getImgUrl(), item.getShareData().gettUrl());
				dialog.show();
			}
			
			break;

		default:
			break;
		}
	}

	@Override
	public void onCameraChange(CameraPosition position) {
		 
		  
	}

	
	
	
	@Override
	public void onCameraChangeFinish(CameraPosition position) {
		// Converts a 41 dp scale bar into metres at the current zoom, truncating to an int. From
		// 1000 up it shows kilometres with one decimal, so 2345 gives round(23.45) = 23, then 2.3.
		// Below that it shows metres, such as 850.
		float barWidth=Utils.dip2px(this, 41);
		float metresPerPixel=mAMap.getScalePerPixel();
		int metres=(int)(barWidth*metresPerPixel);
		if(metres>=1000)
		{
			  Scale_text.setText(Math.round(metres/100.0)/10d+"公里");
		}
		else Scale_text.setText(metres+"米");
			
	}
 
	/**
	 * showDialog
	 */
	@Deprecated
	@Override
	protected Dialog onCreateDialog(int id)
	{
		// For id 1, builds a loading dialog sized to the full screen with a loading title; any
		// other id falls back to the superclass dialog.
		Dialog dlg = new Dialog(this,R.style.dialog);
		Window window = dlg.getWindow();
		View view = LayoutInflater.from(this).inflate(R.layout.loading_layout, null);
		
		window.setContentView(view);
		window.setLayout(CApplication.getScreenWidth(),CApplication.getScreenHeight());
		
		TextView loading_title = (TextView)view.findViewById(R.id.loading_title);
		    
			 switch(id)
		     {
		     case 1:
		    	 loading_title.setText("正在加载数据···");
		    	 break;
		     default:
		    	 dlg = super.onCreateDialog(id);
		    	 break;
		     }
		 
			
        return dlg;
	}
	private ListAdapter listAdapter;
	/**
	 * Grid adapter over station_list, created by setPop only when that list is not null. A
	 * ViewHolder kept in each recycled view's tag avoids repeated lookups of its title view.
	 */
	class ListAdapter extends BaseAdapter
	{

		public class ViewHolder {

			public TextView titleText;

		}

		@Override
		public int getCount() {
			return station_list.size();
		}

		@Override
		public Object getItem(int position) {
			return station_list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(MapActivity.this).inflate(R.layout.item2, null);
				holder.titleText = (TextView) convertView.findViewById(R.id.title);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			if (position == 0) {
				// The first grid entry is shown in red and every other entry in dark grey.
				holder.titleText.setTextColor(Color.parseColor("#d13137"));
			} else {
				holder.titleText.setTextColor(Color.parseColor("#333333"));
			}
			holder.titleText.setText(station_list.get(position).getRegion_name());
			return convertView;
		}

	}
}
