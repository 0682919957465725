/*
 * Shows the detail screen for one map place passed in the launching Intent: the views are first
 * filled from that item, then an HTTP request fetches fuller details and onSuccess overwrites the
 * same views. In parallel, getAddress adds a marker with a type-specific icon and starts an
 * asynchronous reverse geocode. onRegeocodeSearched then moves the camera and that marker to the
 * stored point. If the HTTP reply carries a marker list, setMarkers clears the map and draws those
 * markers instead. Each lifecycle callback is forwarded to the MapView, and the share button does
 * nothing until a reply has been parsed into item.
 */
package com.telverel.map;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.android.bitmapfun.ImageCallback;
import com.telverel.Dialog.MSDialog;
import com.telverel.R;
import com.telverel.base.BaseActivity;
import com.telverel.base.CApplication;
import com.telverel.dingyue.activity.JIgouDetailActivity;
import com.telverel.network.AppCallback;
import com.telverel.network.HttpManager;
import com.telverel.network.HttpParameters;
import com.telverel.network.ParserJson;
import com.telverel.network.RequestId;

import java.util.ArrayList;
import java.util.List;

/**
 * Registered as its own geocode listener and HTTP callback, so results come back on this instance
 * through onRegeocodeSearched and onSuccess.
 */
public class MapDetailActivity extends BaseActivity implements GeocodeSearch.OnGeocodeSearchListener, AppCallback{
	private MapView mapView;
	private AMap aMap;
	TextView dizhi_text;
	TextView title;
	TextView phone_text;
	TextView text3;
	 ImageView iconimage;
	 ImageView tupian;
	/**
	 * Parsed detail from the HTTP reply; it stays null until onSuccess parses one, which is why
	 * the share click checks it first.
	 */
	MapDetailItem item;
	private Difang_map_item map_item;
	 Marker regeoMarker;                // 逆地理编码图标
	private GeocodeSearch geocoderSearch;
	/**
	 * Replaced in onCreate by the item's coordinates; onRegeocodeSearched positions the camera and
	 * marker from this field, not from the geocode result.
	 */
	private LatLonPoint latLonPoint = new LatLonPoint(39.90865, 116.39751);
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.map_detail_layout);
		mapView = (MapView) findViewById(R.id.map);
		mapView.onCreate(savedInstanceState);// 此方法必须重写
		aMap = mapView.getMap();
		// The launching Intent must carry a serializable Difang_map_item under "item"; every later
		// step reads this object.
		map_item = (Difang_map_item) getIntent().getSerializableExtra("item");
		TextView text_tag = (TextView) findViewById(R.id.text_tag);
		text_tag.setText(map_item.getCompany_name());
		
		aMap.getUiSettings().setZoomControlsEnabled(false);
		 geocoderSearch = new GeocodeSearch(this);
		geocoderSearch.setOnGeocodeSearchListener(this);
		// Latitude and longitude arrive as strings and are parsed here; this must happen before
		// getAddress below, which queries this point.
		latLonPoint = new LatLonPoint(Double.parseDouble(map_item.getLat()),Double.parseDouble(map_item.getLng()));
	// Fills the screen from the Intent data first, so something is shown before the network reply
	// arrives.
	initView();
		 // The m, a, id and type parameters select this place's record; the reply is routed to
		 // onSuccess under Difang_cmap_map_item_ID.
		 HttpParameters parameters = new HttpParameters();
		 parameters.add("m", "cmap");
		 parameters.add("a", "home");
		 parameters.add("id", map_item.getCompany_id());
		 parameters.add("type", map_item.getCompany_type());
		 
		CApplication.getInstance().request(HttpManager.HttpType.GET, RequestId.Difang_cmap_map_item_ID, "http://www.newsapp.example/appv2.php?",parameters,this);
		
		getAddress(latLonPoint);
	}

	/**
	 * Binds the views and fills them from map_item, showing the placeholder text for any empty
	 * field, then wires the click handlers. The third text line depends on company type: "1" shows
	 * the price, "2" the description and "3" the tags; any other type leaves text3 and tupian as
	 * the layout defines them.
	 */
	private void initView(){
		iconimage = (ImageView) findViewById(R.id.iconimage);
		tupian = (ImageView) findViewById(R.id.tupian);
		title = (TextView) findViewById(R.id.content);
		dizhi_text = (TextView) findViewById(R.id.dizhi_text);
		phone_text = (TextView) findViewById(R.id.phone_text);
		text3 = (TextView) findViewById(R.id.text3);
		title.setText(map_item.getCompany_name());
		if(TextUtils.isEmpty(map_item.getAddress_str())){
			dizhi_text.setText("暂未收录");
		}else{
			dizhi_text.setText(map_item.getAddress_str());
		}
		if(TextUtils.isEmpty(map_item.getPhone())){
			phone_text.setText("暂未收录");
		}else{
			phone_text.setText(map_item.getPhone());
		}
		if(map_item.getCompany_type().equals("1")){//空间
			tupian.setImageResource(R.drawable.qian_icon);	
			text3.setText(map_item.getMap_price());
			if(TextUtils.isEmpty(map_item.getMap_price())){
				text3.setText("暂未收录");
			}else{
				text3.setText(map_item.getMap_price());
			}
		}else if(map_item.getCompany_type().equals("2")){//公司
			tupian.setImageResource(R.drawable.xinxi_icon);
			if(TextUtils.isEmpty(map_item.getMap_desc())){
				text3.setText("暂未收录");
			}else{
				text3.setText(map_item.getMap_desc());
			}
		}else if(map_item.getCompany_type().equals("3")){//机构
			tupian.setImageResource(R.drawable.biaoqian_icon);
			if(TextUtils.isEmpty(map_item.getMap_tags())){
				text3.setText("暂未收录");
			}else{
				text3.setText(map_item.getMap_tags());
			}
		}
		
		// A logo path not starting with http is treated as relative and prefixed with the site
		// root; the callback sets the bitmap only when one was loaded, so a failed load keeps the
		// previous image.
		if(!map_item.getLogo().startsWith("http")){
			 CApplication.getInstance().getFinalBitmap().display(iconimage, "http://www.newsapp.example/"+map_item.getLogo(), new ImageCallback() {
				@Override
				public void setImage(Bitmap bitmap, ImageView imageView) {
					if(bitmap != null)
						imageView.setImageBitmap(bitmap);
				}
			   });
		}else{
			 CApplication.getInstance().getFinalBitmap().display(iconimage, map_item.getLogo(), new ImageCallback() {
					@Override
					public void setImage(Bitmap bitmap, ImageView imageView) {
						if(bitmap != null)
							imageView.setImageBitmap(bitmap);
					}
				   });
		}
		// The detail screen uses its own type codes: map types 1, 2 and 3 are sent as 3, 4 and 5,
		// and any other type sends no type extra.
		findViewById(R.id.chakan).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent it = new Intent(MapDetailActivity.this,JIgouDetailActivity.class);
				it.putExtra("id", map_item.getCompany_id());
				if(map_item.getCompany_type().equals("1"))
					it.putExtra("type", "3");	
				else if(map_item.getCompany_type().equals("2"))
					it.putExtra("type", "4");
				else if(map_item.getCompany_type().equals("3"))
					it.putExtra("type", "5");
				startActivity(it);
			}
		});
		findViewById(R.id.ruzhu).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MapDetailActivity.this, RuzhuActivity.class);
				startActivity(intent);
			}
		});
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Opens the share dialog with the title, content, image and link from the parsed reply;
		// before onSuccess has filled item, a click does nothing.
		findViewById(R.id.focus_search).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(item != null){
					MSDialog dialog = new MSDialog(MapDetailActivity.this);
					dialog.setShare(item.getShareData().gettTitle(), item.getShareData().gettContent(), item.getShareData().getImgUrl(), item.getShareData().gettUrl());
					dialog.show();
				}
			}
		});
		// Reads the displayed text at click time, so a number written later by onSuccess is the
		// one dialed; empty text or the placeholder is ignored. ACTION_CALL dials directly, which
		// needs the CALL_PHONE permission.
		final TextView et_phonenumber = (TextView)findViewById(R.id.phone_text);
		et_phonenumber.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String phone_number = et_phonenumber.getText().toString();
				if(TextUtils.isEmpty(phone_number)||phone_number.equals("暂未收录"))
					return;
				Intent intent = new Intent("android.intent.action.CALL", Uri.parse("tel:" + phone_number));
				startActivity(intent);
			}
		});
	}
	
	/**
	 * MapView needs each activity lifecycle callback forwarded so it can resume, pause, save and
	 * release its state together with the activity.
	 */
	@Override
	public void onResume(){
		super.onResume();
		mapView.onResume();
	}
	@Override
	public void onPause(){
		super.onPause();
		mapView.onPause();
	}
	@Override
	protected void onSaveInstanceState(Bundle outState){
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}
	@Override
	protected void onDestroy(){
		super.onDestroy();
		// 在activity执行onDestroy时执行mapView.onDestroy()，实现地图生命周期管理
		mapView.onDestroy();
	}

	
	/**
	 * 添加位置图标，并根据经纬度查询地址。
	 */
	private void getAddress(LatLonPoint latLonPoint) {				
		// The marker is added with no position. onRegeocodeSearched sets its position later. A type
		// outside 1, 2 and 3 keeps the map's default marker icon, as on the city map.
		if(map_item.getCompany_type().equals("1")){
			regeoMarker = aMap.addMarker(new MarkerOptions().anchor(0.5f,0.5f).icon(
		    		BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(
		    				MapDetailActivity.this.getResources(), R.drawable.kongjian_icon_small))));
		}else if(map_item.getCompany_type().equals("2")){
			regeoMarker = aMap.addMarker(new MarkerOptions().anchor(0.5f,0.5f).icon(
		    		BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(
		    				MapDetailActivity.this.getResources(), R.drawable.gongsi_icon_small))));
		}else if(map_item.getCompany_type().equals("3")){
			regeoMarker = aMap.addMarker(new MarkerOptions().anchor(0.5f,0.5f).icon(
		    		BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(
		    				MapDetailActivity.this.getResources(), R.drawable.jigou_icon_small))));
		}else{
			regeoMarker = aMap.addMarker(new MarkerOptions().anchor(0.5f,0.5f));
		}
		  
		  // Searches within 200 metres of the point in AMap coordinates; the answer arrives
		  // asynchronously in onRegeocodeSearched.
		  RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200,
                GeocodeSearch.AMAP);
        geocoderSearch .getFromLocationAsyn(query);// 设置异步逆地理编码请求
        
	}
	/**
	 * Only reverse geocoding is requested, so this forward-geocode callback has nothing to do.
	 */
	@Override
	public void onGeocodeSearched(GeocodeResult result, int rCode) {
	
	}
	@Override
	public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
		// 1000 is AMap's success code. The formatted address is only checked for presence and is
		// never displayed; the camera then animates to zoom level 15 on latLonPoint.
		if (rCode == 1000) {
			if (result != null && result.getRegeocodeAddress() != null
					&& result.getRegeocodeAddress().getFormatAddress() != null) {
				aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(
						 new LatLng(latLonPoint.getLatitude(), latLonPoint.getLongitude()),15));
				// This can act on a marker that setMarkers has already cleared with aMap.clear().
				regeoMarker.setPosition(new LatLng(latLonPoint.getLatitude(), latLonPoint.getLongitude()));
			} 
		} 
	}
	/**
	 * Applies the same placeholder rules as initView, but reads from item.getCompany() and
	 * overwrites the Intent values. The type branches still test map_item's type, not the reply's.
	 */
	@Override
	public void onSuccess(int id, Object result) {
		switch (id) {
		case RequestId.Difang_cmap_map_item_ID:
			item = ParserJson.getInstance().getMapDetailItem(result.toString());
			if(item != null){
				if(TextUtils.isEmpty(item.getCompany().getAddress())){
					dizhi_text.setText("暂未收录");
				}else{
					dizhi_text.setText(item.getCompany().getAddress());
				}
				if(TextUtils.isEmpty(item.getCompany().getPhone())){
					phone_text.setText("暂未收录");
				}else{
					phone_text.setText(item.getCompany().getPhone());
				}
				if(map_item.getCompany_type().equals("1")){//空间
					tupian.setImageResource(R.drawable.qian_icon);
					text3.setText(item.getCompany().getMap_price());
					if(TextUtils.isEmpty(item.getCompany().getMap_price())){
						text3.setText("暂未收录");
					}else{
						text3.setText(item.getCompany().getMap_price());
					}
				}else if(map_item.getCompany_type().equals("2")){//公司
					tupian.setImageResource(R.drawable.xinxi_icon);
					if(TextUtils.isEmpty(item.getCompany().getMap_desc())){
						text3.setText("暂未收录");
					}else{
						text3.setText(item.getCompany().getMap_desc());
					}
				}else if(map_item.getCompany_type().equals("3")){//机构
					tupian.setImageResource(R.drawable.biaoqian_icon);
					if(TextUtils.isEmpty(item.getCompany().getMap_tags())){
						text3.setText("暂未收录");
					}else{
						text3.setText(item.getCompany().getMap_tags());
					}
				}

				if(!item.getCompany().getLogo().startsWith("http")){
					CApplication.getInstance().getFinalBitmap().display(iconimage, "http://www.newsapp.example/"+item.getCompany().getLogo(), new ImageCallback() {
						@Override
						public void setImage(Bitmap bitmap, ImageView imageView) {
							if(bitmap != null)
								imageView.setImageBitmap(bitmap);
						}
					});
				}else{
					CApplication.getInstance().getFinalBitmap().display(iconimage, item.getCompany().getLogo(), new ImageCallback() {
						@Override
						public void setImage(Bitmap bitmap, ImageView imageView) {
							if(bitmap != null)
								imageView.setImageBitmap(bitmap);
						}
					});
				}
				// When markers are present, they replace everything on the map, including the
				// marker added in getAddress.
				if(item.getMarkers() != null)
					setMarkers(item.getMarkers());
			}
			break;
		default:
			break;
		}
	}
	/**
	 * Draws one marker per entry at its parsed coordinates, titled with its desc; entries with a
	 * type outside 1 to 3 keep the default icon. Passing true to addMarkers asks AMap to move the
	 * camera to show the added markers.
	 */
	private void setMarkers(List<MapDetail_markers> marks){
		// A null list becomes empty, so the map is still cleared and no markers are drawn.
		if(marks == null)
			marks = new ArrayList<MapDetail_markers>();
		aMap.clear();
		ArrayList<MarkerOptions> markerOptionlst = new ArrayList<MarkerOptions>();
		for(int i = 0; i < marks.size(); i++){
			MapDetail_markers item = marks.get(i);
			MarkerOptions markerOption = new MarkerOptions();
			markerOption.position(new LatLng(Double.parseDouble(item.getLat()), Double.parseDouble(item.getLng())));
			markerOption.title(item.getDesc());
			markerOption.draggable(true);
			if(item.getCompany_type().equals("1")){
				markerOption.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.kongjian_icon_small)));
			}else if(item.getCompany_type().equals("2")){
				markerOption.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.gongsi_icon_small)));
			}else if(item.getCompany_type().equals("3")){
				markerOption.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.jigou_icon_small)));
			}
			markerOptionlst.add(markerOption);
		}
		aMap.addMarkers(markerOptionlst, true);

	}
	/**
	 * A failed request is ignored, and the values from the Intent stay on screen.
	 */
	@Override
	public void onException(int id, Throwable throwable) {
		
	}
	@Override
	public boolean isValidate() {
		return true;
	}
}
