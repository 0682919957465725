/*
 * Robolectric tests drive the local-news tab, the city picker, the city map, its place pages and
 * the settle-in web page against TestBackend's fake server. They check what each screen shows and
 * which activity it starts. Each test calls TestBackend.get() first and then builds the screens it
 * needs. host() makes a fresh MainActivity and closes any earlier one, and close() destroys the
 * last one after every test. Assertions on loaded data follow TestBackend.waitFor on a matching
 * condition, or idleFor, which advances the main looper's clock. Map markers are read from the
 * MapView's AMap, and each marker's snippet is parsed back into a Difang_map_item with Gson.
 */
package com.telverel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Marker;
import com.telverel.bean.FocusItem;
import com.telverel.dingyue.activity.JIgouDetailActivity;
import com.telverel.fragment.DifangFragment;
import com.telverel.map.Difang_map_item;
import com.telverel.map.MapActivity;
import com.telverel.map.MapDetailActivity;
import com.telverel.map.RuzhuActivity;
import com.telverel.utils.preference.PreferenceUtil;
import com.telverel.view.indexer.SideBar;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import cn.sharesdk.framework.ShareSDK;

@RunWith(RobolectricTestRunner.class)
public class DifangTest {

	/**
	 * The cast to TextView fails with ClassCastException if the id names another kind of view.
	 */
	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/**
	 * Searches from the decor view, so any view in the activity's window can be read.
	 */
	private static String text(Activity activity, int id) {
		return text(activity.getWindow().getDecorView(), id);
	}

	/**
	 * Runs the main looper's queued work while moving its clock forward by ms, so posted and
	 * delayed callbacks due within that time fire.
	 */
	private static void idleFor(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/**
	 * Set by host() and replaced on each call; close() destroys whichever one is current.
	 */
	private ActivityController<MainActivity> main;

	/** Closing the home screen lets its pages leave the event bus. */
	@After
	public void close() {
		if (main != null) {
			main.destroy();
		}
	}

	/**
	 * DifangFragment shown from a new home screen's tab bar (the one before is closed), after its
	 * first refresh has been sent.
	 */
	private DifangFragment host() {
		// Closing first means a second host() call in one test still leaves only one home screen
		// alive.
		close();
		main = Robolectric.buildActivity(MainActivity.class).setup();
		DifangFragment fragment = TestBackend.showTab(main.get(), R.id.tab_difang);
		// One second of looper time lets the tab's first refresh go out before the caller waits on
		// its rows.
		idleFor(1000);
		return fragment;
	}

	/** The articles that the list's news adapter shows. */
	private static List<String> titles(DifangFragment fragment) {
		ListView list = (ListView) fragment.getView().findViewById(R.id.listView);
		// The list has header views, so its adapter is a HeaderViewListAdapter; the wrapped
		// adapter holds only FocusItem rows, which keeps headers and footers out of the count.
		HeaderViewListAdapter rows = (HeaderViewListAdapter) list.getAdapter();
		List<String> out = new ArrayList<>();
		for (int i = 0; i < rows.getWrappedAdapter().getCount(); i++)
			out.add(((FocusItem) rows.getWrappedAdapter().getItem(i)).getPost_title());
		return out;
	}

	private static MapActivity openMap(String cityName) {
		// The map screen takes its city from the cityName extra.
		MapActivity map = Robolectric.buildActivity(MapActivity.class, new Intent().putExtra("cityName", cityName))
				.setup().get();
		// The wait ends once the place list has put markers on the map, then 600 ms more of looper
		// time runs before the caller checks counts and the camera.
		TestBackend.waitFor(() -> markers(map).size() > 0);
		idleFor(600);
		return map;
	}

	private static List<Marker> markers(Activity activity) {
		// getMapScreenMarkers lists the markers now on the map, so a filter that removes markers
		// shrinks this list.
		return ((MapView) activity.findViewById(R.id.map)).getMap().getMapScreenMarkers();
	}

	private static Difang_map_item item(Marker marker) {
		// A marker's snippet holds its place as JSON, and parsing it back gives the company_type
		// and company_id that the tests check.
		return new com.google.gson.Gson().fromJson(marker.getSnippet(), Difang_map_item.class);
	}

	@Test
	public void localNewsShowTheDefaultCitysArticlesAndPage() {
		Backend backend = TestBackend.get();
		DifangFragment fragment = host();
		View view = fragment.getView();
		// The first page holds ten articles, 北京本地快讯1 to 北京本地快讯10, shown in that order.
		TestBackend.waitFor(() -> titles(fragment).size() == 10);
		assertEquals("北京", text(view, R.id.text_tag));
		assertEquals("北京本地快讯1", titles(fragment).get(0));
		assertEquals("北京本地快讯10", titles(fragment).get(9));

		// The city list names the map picture of 北京, which the header then shows.
		TestBackend.waitFor(() -> view.findViewById(R.id.ha_view).getVisibility() == View.VISIBLE);
		assertEquals("北京双创地图，点击地图全屏查看", text(view, R.id.textView));

		// Load-more appends the next page, and going from 10 to 12 rows shows that page two holds
		// two articles.
		fragment.onLoadMore();
		TestBackend.waitFor(() -> titles(fragment).size() == 12);
		assertEquals("北京本地快讯12", titles(fragment).get(11));

		// A refresh replaces the rows with page one again, 10 rows, rather than adding to them.
		fragment.onRefresh();
		TestBackend.waitFor(() -> titles(fragment).size() == 10);
		assertTrue(backend.served.contains("post/city_posts"));

		ListView list = (ListView) view.findViewById(R.id.listView);
		// Position 1 of the header-wrapped adapter is the map-picture header whose click opens the
		// map.
		View header = list.getAdapter().getView(1, null, list);
		header.performClick();
		Intent map = shadowOf(fragment.getActivity()).getNextStartedActivity();
		assertEquals(MapActivity.class.getName(), map.getComponent().getClassName());
		assertEquals("北京", map.getStringExtra("cityName"));
	}

	@Test
	public void aCityIsPickedByLetterAndKeptForTheNewsAndTheMap() {
		TestBackend.get();
		DifangFragment fragment = host();
		View view = fragment.getView();
		TestBackend.waitFor(() -> titles(fragment).size() == 10);
		// Clicking the city area opens the picker as a PopupWindow, which is fetched from
		// Robolectric's application shadow.
		view.findViewById(R.id.dif_layout).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		View picker = popup.getContentView();
		assertEquals("北京", text(picker, R.id.c_text));

		ListView cities = (ListView) picker.findViewById(R.id.country_lvcountry);
		List<String> names = new ArrayList<>(), letters = new ArrayList<>();
		// Each row is built through the adapter, and a letter is recorded only where the row's
		// catalog header is visible; a row sharing the letter above it would record an empty
		// string.
		for (int i = 0; i < cities.getAdapter().getCount(); i++) {
			View row = cities.getAdapter().getView(i, null, cities);
			names.add(text(row, R.id.title));
			letters.add(row.findViewById(R.id.catalog).getVisibility() == View.VISIBLE ? text(row, R.id.catalog) : "");
		}
		assertEquals(List.of("北京", "重庆", "上海", "厦门"), names);
		assertEquals(List.of("B", "C", "S", "X"), letters);
		assertEquals(2, ((android.widget.GridView) picker.findViewById(R.id.gridView)).getAdapter().getCount());

		// Touching S on the side bar shows the letter and brings 上海 to the top of the list.
		cities.measure(View.MeasureSpec.makeMeasureSpec(360, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
		// A 360x100 layout gives the list a real size, so a selection can move a row to its top
		// and getFirstVisiblePosition can report it.
		cities.layout(0, 0, 360, 100);
		SideBar bar = (SideBar) picker.findViewById(R.id.sidrbar);
		// The bar is laid out 270 px tall, and the touch below lands at y = 18 * 10 + 5 = 185, the
		// point the test relies on to hit S.
		bar.layout(0, 0, 28, 270);
		long now = SystemClock.uptimeMillis();
		bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 18 * 10 + 5, 0));
		assertEquals("S", text(picker, R.id.dialog));
		assertEquals(View.VISIBLE, picker.findViewById(R.id.dialog).getVisibility());
		// Laying out again applies the selection made by the touch, after which 上海 at index 2 is
		// the first visible row.
		cities.measure(View.MeasureSpec.makeMeasureSpec(360, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
		cities.layout(0, 0, 360, 100);
		assertEquals(2, cities.getFirstVisiblePosition());
		// Lifting the finger hides the overlay as INVISIBLE, not GONE.
		bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 185, 0));
		assertEquals(View.INVISIBLE, picker.findViewById(R.id.dialog).getVisibility());

		// Position 2 is 上海 in the names read above; picking it closes the popup, sets the tag and
		// stores city_Id 3.
		cities.performItemClick(cities.getChildAt(0), 2, 2);
		assertTrue(!popup.isShowing());
		assertEquals("上海", text(view, R.id.text_tag));
		assertEquals("3", PreferenceUtil.getInstance().getString("city_Id", null));
		// The new city's articles come from a fresh request, and 上海 has two.
		idleFor(500);
		TestBackend.waitFor(() -> titles(fragment).size() == 2);
		assertEquals(List.of("上海本地快讯1", "上海本地快讯2"), titles(fragment));
		assertEquals("上海双创地图，点击地图全屏查看", text(view, R.id.textView));

		// The choice is kept: the tab made anew and the city map both use 上海.
		DifangFragment again = host();
		assertEquals("上海", text(again.getView(), R.id.text_tag));
		TestBackend.waitFor(() -> titles(again).size() == 2);
		MapActivity map = openMap("上海");
		assertEquals("1", text(map, R.id.kongjian_num));
		assertEquals("0", text(map, R.id.gongsi_num));
		assertEquals("0", text(map, R.id.jigou_num));
		assertEquals("浦江创业空间", markers(map).get(0).getTitle());

		// A city without articles (重庆) shows none, and no map picture.
		again.getView().findViewById(R.id.dif_layout).performClick();
		ListView others = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
				.getContentView().findViewById(R.id.country_lvcountry);
		// Index 1 of the city list is 重庆; a null view is passed because only the position is
		// needed.
		others.performItemClick(null, 1, 1);
		idleFor(500);
		TestBackend.waitFor(() -> titles(again).isEmpty());
		assertEquals("重庆", text(again.getView(), R.id.text_tag));
		// GONE rather than INVISIBLE, so the header takes no space for a city without a map
		// picture.
		assertEquals(View.GONE, again.getView().findViewById(R.id.ha_view).getVisibility());
	}

	@Test
	public void theCityMapShowsFiltersAndSearchesPlacesAndAMarkerOpensItsPage() {
		TestBackend.get();
		MapActivity map = openMap("北京");
		assertEquals("北京", text(map, R.id.text_tag));
		assertEquals("1", text(map, R.id.kongjian_num));
		assertEquals("2", text(map, R.id.gongsi_num));
		assertEquals("1", text(map, R.id.jigou_num));
		assertEquals(4, markers(map).size());
		// The district search puts the camera on the city at zoom 10; the scale line follows.
		AMap amap = ((MapView) map.findViewById(R.id.map)).getMap();
		// Zoom 10 and latitude 39.90469 are the camera position left by the district search for
		// 北京.
		assertEquals(10f, amap.getCameraPosition().zoom, 0);
		assertEquals(39.90469, amap.getCameraPosition().target.latitude, 1e-5);
		assertTrue(text(map, R.id.Scale_text).endsWith("公里"));

		// s_layout3 keeps only places whose company_type is 2, and the loop checks every marker
		// that remains.
		map.findViewById(R.id.s_layout3).performClick();
		assertEquals(2, markers(map).size());
		for (Marker m : markers(map)) assertEquals("2", item(m).getCompany_type());
		map.findViewById(R.id.s_layout2).performClick();
		assertEquals(List.of("测试机构"), List.of(markers(map).get(0).getTitle()));

		// With an empty search box the click shows a toast instead of sending a search.
		map.findViewById(R.id.search).performClick();
		assertEquals("请输入搜索内容!", ShadowToast.getTextOfLatestToast());
		// The search for 云存储 runs with the s_layout3 filter chosen again; the counts then become 1
		// for gongsi_num and 0 for kongjian_num.
		map.findViewById(R.id.s_layout3).performClick();
		((EditText) map.findViewById(R.id.searchEditText)).setText("云存储");
		map.findViewById(R.id.search).performClick();
		TestBackend.waitFor(() -> text(map, R.id.gongsi_num).equals("1"));
		assertEquals("0", text(map, R.id.kongjian_num));
		assertEquals(1, markers(map).size());
		Marker found = markers(map).get(0);
		assertEquals("青木数据", found.getTitle());

		ArrayList<View> dots = new ArrayList<>();
		// The marker is found as a view under the map by its title text, and clicking that view
		// opens its info window.
		map.findViewById(R.id.map).findViewsWithText(dots, "青木数据", View.FIND_VIEWS_WITH_TEXT);
		dots.get(0).performClick();
		assertTrue(found.isInfoWindowShown());
		assertEquals("青木数据", text(map, R.id.title));
		assertEquals("做云存储的公司。", text(map, R.id.content));
		// chakan starts MapDetailActivity with the marker's parsed place as the Serializable extra
		// item.
		map.findViewById(R.id.chakan).performClick();
		Intent detail = shadowOf(map).getNextStartedActivity();
		assertEquals(MapDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("603", ((Difang_map_item) detail.getSerializableExtra("item")).getCompany_id());

		map.findViewById(R.id.ruzhu).performClick();
		assertEquals(RuzhuActivity.class.getName(), shadowOf(map).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void thePlacePageShowsThePlaceWithItsMarkerSharesItAndOpensItsInstitution() {
		TestBackend.get();
		// Clearing the recorded shares makes getShares().get(0) the share made in this test.
		ShareSDK.reset();
		MapActivity map = openMap("北京");
		Marker firm = null;
		// The loop keeps the last marker with company_type 3; if none matches, firm stays null and
		// showInfoWindow throws.
		for (Marker m : markers(map)) if ("3".equals(item(m).getCompany_type())) firm = m;
		firm.showInfoWindow();
		assertEquals("早期 · 硬科技", text(map, R.id.content));
		map.findViewById(R.id.chakan).performClick();
		Intent intent = shadowOf(map).getNextStartedActivity();

		// The started intent is reused to build the detail screen, so it carries the same item
		// extra.
		MapDetailActivity detail = Robolectric.buildActivity(MapDetailActivity.class, intent).setup().get();
		assertEquals("测试机构", text(detail, R.id.text_tag));
		// The wait covers both the single marker and its title, so the title check below cannot
		// run on a marker that has no title yet.
		TestBackend.waitFor(() -> markers(detail).size() == 1 && markers(detail).get(0).getTitle() != null);
		assertEquals("北京市朝阳区三号", text(detail, R.id.dizhi_text));
		assertEquals("010-11110003", text(detail, R.id.phone_text));
		assertEquals("早期 · 硬科技", text(detail, R.id.text3));
		Marker place = markers(detail).get(0);
		assertEquals("测试机构", place.getTitle());
		assertEquals(39.91465, place.getPosition().latitude, 1e-9);
		AMap amap = ((MapView) detail.findViewById(R.id.map)).getMap();
		// The detail screen centres on the one place at zoom 15, closer than the city map's zoom
		// 10.
		assertEquals(15f, amap.getCameraPosition().zoom, 0);

		detail.findViewById(R.id.focus_search).performClick();
		// focus_search opens a share Dialog; its wx_friend button makes a share that ShareSDK
		// records, and 100 ms of looper time lets it complete.
		Dialog share = ShadowDialog.getLatestDialog();
		share.findViewById(R.id.wx_friend).performClick();
		idleFor(100);
		assertEquals("测试机构", ShareSDK.getShares().get(0).params.getTitle());

		detail.findViewById(R.id.chakan).performClick();
		Intent open = shadowOf(detail).getNextStartedActivity();
		assertEquals(JIgouDetailActivity.class.getName(), open.getComponent().getClassName());
		// The institution page is opened with the place's id 91 and type 5 as string extras.
		assertEquals("91", open.getStringExtra("id"));
		assertEquals("5", open.getStringExtra("type"));
		JIgouDetailActivity jigou = Robolectric.buildActivity(JIgouDetailActivity.class, open).setup().get();
		TestBackend.waitFor(() -> text(jigou, R.id.title_text).equals("测试机构"));
		assertEquals("机构主页", text(jigou, R.id.title));

		detail.findViewById(R.id.ruzhu).performClick();
		assertEquals(RuzhuActivity.class.getName(),
				shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aPlaceOfAnotherTypeIsShownWithThePlainMarker() {
		Backend backend = TestBackend.get();
		// A deep copy of place 601 is given company_type 4 and added to the backend's places. The
		// detail screen then still shows one marker at the copy's latitude.
		com.google.gson.JsonObject hub = backend.find("places", "company_id", "601").deepCopy();
		hub.addProperty("company_type", "4");
		backend.list("places").add(hub);
		Difang_map_item item = new com.google.gson.Gson().fromJson(hub, Difang_map_item.class);
		// The detail screen is built straight from the item extra, without going through the map
		// screen.
		MapDetailActivity detail = Robolectric.buildActivity(MapDetailActivity.class, new Intent().putExtra("item", item))
				.setup().get();
		TestBackend.waitFor(() -> markers(detail).size() == 1 && markers(detail).get(0).getTitle() != null);
		assertEquals(39.98374, markers(detail).get(0).getPosition().latitude, 1e-9);
	}

	@Test
	public void theSettleInPageOpensInAWebViewAndIsShared() throws Exception {
		Backend backend = TestBackend.get();
		ShareSDK.reset();
		RuzhuActivity ruzhu = Robolectric.buildActivity(RuzhuActivity.class).setup().get();
		assertEquals("新知讯企业号信息申请表", text(ruzhu, R.id.text));
		WebView web = (WebView) ruzhu.findViewById(R.id.webview);
		String url = shadowOf(web).getLastLoadedUrl();
		// The settle-in page loads a fixed URL that carries a utm_source query parameter.
		assertEquals("http://www.newsapp.example/utemp.php?utm_source=app", url);

		// The same URL is fetched with HttpURLConnection, outside the WebView, to check that the
		// backend serves an HTML form with a company_name field.
		HttpURLConnection page = (HttpURLConnection) new URL(url).openConnection();
		assertEquals(200, page.getResponseCode());
		assertTrue(page.getContentType().startsWith("text/html"));
		String html;
		try (InputStream in = page.getInputStream()) { html = new String(in.readAllBytes(), StandardCharsets.UTF_8); }
		assertTrue(html.contains("<form") && html.contains("name=\"company_name\""));
		HttpURLConnection send = (HttpURLConnection) new URL(url).openConnection();
		// setDoOutput turns the request into a POST carrying the URL-encoded form body; the
		// backend then stores the application under ruzhu_applications.
		send.setDoOutput(true);
		send.getOutputStream().write("company_name=%E6%98%9F%E4%BA%91&phone=13800000000".getBytes(StandardCharsets.UTF_8));
		try (InputStream in = send.getInputStream()) { html = new String(in.readAllBytes(), StandardCharsets.UTF_8); }
		assertTrue(html.contains("申请已提交"));
		assertEquals("星云", Backend.str(backend.list("ruzhu_applications").get(0).getAsJsonObject(), "company_name"));

		assertEquals(View.VISIBLE, ruzhu.findViewById(R.id.focus_search).getVisibility());
		ruzhu.findViewById(R.id.focus_search).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.wx_friend).performClick();
		idleFor(100);
		assertEquals("新知讯企业号信息申请表", ShareSDK.getShares().get(0).params.getTitle());
		// The share carries the page's title and the same URL the WebView loaded.
		assertEquals(url, ShareSDK.getShares().get(0).params.getUrl());

		// Asking the WebView client to load the site root finishes the activity instead of loading
		// it in the WebView.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://www.newsapp.example/");
		assertTrue(ruzhu.isFinishing());
	}
}
