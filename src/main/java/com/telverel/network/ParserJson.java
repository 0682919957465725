/*
 * Turns server response text into bean objects, lists or a map, one public method per response
 * shape. Nearly every method follows the same path: null or empty text gives null, org.json parses
 * the text, the "retCode" field must equal "0", and then the shared Gson maps either the whole
 * object, its "data" object or one named array into the target type. Every exception is printed
 * and swallowed, so callers get null for a failure code and for malformed text alike. The
 * singleton and a static Gson are the only shared state, and getInstance must run first because it
 * both sets up that Gson and is the only way to reach the instance. getDifangMapItem skips the
 * code check, getMainFocusListItem and getSignup test "is_error" instead, and getRongziDataList,
 * getMapindex2 and getALLList assemble their results from several parts.
 */
package com.telverel.network;

import android.text.TextUtils;

import com.telverel.bean.ADDFocusItem;
import com.telverel.bean.AddFocusFragmentItem;
import com.telverel.bean.ApplayRongZiBean;
import com.telverel.bean.CommentsItem;
import com.telverel.bean.DetailItem;
import com.telverel.bean.Detail_CommentsItem;
import com.telverel.bean.DingyueFenlei;
import com.telverel.bean.DoUlikeItem;
import com.telverel.bean.FocusFragmentItem;
import com.telverel.bean.FocusHeaderItem;
import com.telverel.bean.FocusItem;
import com.telverel.bean.FoundItems;
import com.telverel.bean.HUODong_list_item;
import com.telverel.bean.HuoDongBaner;
import com.telverel.bean.Map_huodongitem;
import com.telverel.bean.MsgItem;
import com.telverel.bean.PingItem;
import com.telverel.bean.Private_cates_edit;
import com.telverel.bean.Private_cates_ietm;
import com.telverel.bean.SearchAll;
import com.telverel.bean.SearchAll_item;
import com.telverel.bean.SearchKeyItem;
import com.telverel.bean.SearchTnum;
import com.telverel.bean.StartBannerBean;
import com.telverel.bean.TongHangCates;
import com.telverel.bean.TouTiaoBean;
import com.telverel.bean.TuisongListBean;
import com.telverel.bean.UserIdentifyBean;
import com.telverel.bean.UserMessage;
import com.telverel.bean.WeeklyFragmentItem;
import com.telverel.bean.WeeklyItem;
import com.telverel.bean.WeiXinPay;
import com.telverel.bean.YueDuListBean;
import com.telverel.bean.YuluItem;
import com.telverel.bean.ZanBean;
import com.telverel.bean.ZanItem;
import com.telverel.bean.ZhuanjiItem;
import com.telverel.dingyue.activity.GanzhuItem;
import com.telverel.fragment.HUOdongitem;
import com.telverel.map.Difang_map_item;
import com.telverel.map.MapDetailItem;
import com.telverel.map.MapindexItem;
import com.telverel.view.indexer.SortModel;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ParserJson {
	
	
	
	// 返回的 json 格式标志
	private final static String LOCAL_IDENTIFER = "retCode";
	// 表示成功的标志值
	private final static String LOCAL_ERR_FLAG = "0";
	/**
	 * Created eagerly when the class loads. It has no instance fields, so every caller shares the
	 * same stateless parser.
	 */
	private static ParserJson instance = new ParserJson();
	/**
	 * Static Gson used by every parse method. It stays null until getInstance runs, and every
	 * parse method is reachable only through the instance that getInstance returns, so it is
	 * always set before parsing. Each getInstance call replaces it with a new Gson that has the
	 * same settings.
	 */
	private static Gson gson;

	/**
	 * Private, so the eager instance above is the only one.
	 */
	private ParserJson() {
	}

	/**
	 * Rebuilds the Gson on every call, then hands back the same instance each time.
	 */
	public static ParserJson getInstance() {
		// Bean fields of type java.util.Date are read with this pattern. A date string in any
		// other layout makes fromJson throw, and the calling method then returns null.
		gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss")
				.create();
		return instance;
	}
	
	
	/**
	 * 解析 首页 主Fragment列表
	 * 
	 * @param data
	 * @return
	 */
	public FocusFragmentItem getFocusFragmentItem(String data) {
		// TextUtils.isEmpty is true for both null and "", so both return null before any parsing
		// starts.
		if (TextUtils.isEmpty(data)) {
			return null;
		}
		FocusFragmentItem item = null;
		try {
			// Throws JSONException when the text is not a JSON object, for example a top-level
			// array or an HTML error page. The catch below turns that into a null result.
			JSONObject json = new JSONObject(data);
			// getString throws when "retCode" is absent. Android's org.json converts non-string
			// values to text, so a numeric 0 and the string "0" both pass. Any other code skips
			// the mapping and leaves item null.
			if (json.getString(LOCAL_IDENTIFER).equals(LOCAL_ERR_FLAG)) {
				// The parsed object is turned back into text so Gson maps the whole top level,
				// "retCode" included. Gson ignores JSON keys that have no matching field and
				// leaves unmatched fields unset.
				item = gson.fromJson(json.toString(), FocusFragmentItem.class);
			}
		} catch (Exception e) {
			// Errors are only printed. The method still returns whatever item holds, which is null
			// here because the assignment above is the last step that can throw.
			e.printStackTrace();
		}
		return item;
	}
	
	/**
	 * 获取 头条Fragment列表的头部数据
	 * 
	 * @param data
	 * @return
	 */
	public TouTiaoBean getTouTiaoData(String data) {
		if (TextUtils.isEmpty(data)) {
			return null;
		}
		TouTiaoBean item = null;
		try {
			JSONObject json = new JSONObject(data);
			if (json.getString(LOCAL_IDENTIFER).equals(LOCAL_ERR_FLAG)) {
				// Same whole-object mapping as getFocusFragmentItem. The result is null for empty
				// text, a non-zero code or a parse failure.
				item = gson.fromJson(json.toString(), TouTiaoBean.class);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return item;
	}
	
	/**
	 * 我的页面 被赞列表
	 * 
	 * @param data
	 * @return
	 */
	public ZanItem getZanMeData(String data) {
		if (TextUtils.isEmpty(data)) {
			return null;
		}
		ZanItem item = null;
		try {
			JSONObject json = new JSONObject(data);
			if (json.getString(LOCAL_IDENTIFER).equals(LOCAL_ERR_FLAG)) {
				// The whole response, not just its "data" part, is mapped onto ZanItem.
				item = gson.fromJson(json.toString(), ZanItem.class);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return item;
	}
	
	/**
	 * 融资申请信息
	 * 
	 * @param data
	 * @return
	 */
	public ApplayRongZiBean getRongZiItem(String data) {
		if (TextUtils.isEmpty(data)) {
			return null;
		}
		ApplayRongZiBean item = null;
		try {
			JSONObject json = new JSONObject(data);
			if (json.getString(LOCAL_IDENTIFER).equals(LOCAL_ERR_FLAG)) {
				// Only the nested "data" object reaches Gson. If "data" is missing or is not an
				// object, getJSONObject throws and the result is null.
				JSONObject json2 = json.getJSONObject("data");
				item = gson.fromJson(json2.toString(), ApplayRongZiBean.class);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return item;
	}
	
	/**
	 * 点赞列表
	 * 
	 * @param data
	 * @return
	 */
	public ZanBean getZanItems(String data) {
		if (TextUtils.isEmpty(data)) {
			return null;
		}
		ZanBean item = null;
		try {
			JSONObject json = new JSONObject(data);
			if (json.getString(LOCAL_IDENTIFER).equals(LOCAL_ERR_FLAG)) {
				// Whole-object mapping again, so ZanBean must declare its own fields for the
				// response's nested parts.
				item = gson.fromJson(json.toString(), ZanBean.class);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return item;
	}
	
	/**
	 * 地方地图数据（不检查 retCode）
	 * 
	 * @param data
	 * @return
	 */
	public Difang_map_item getDifangMapItem(String data) {
		if (TextUtils.isEmpty(data)) {
			return null;
		}
		Difang_map_item item = null;
		try {
			// Parsing first rejects text that is not a JSON object before Gson sees it.
			JSONObject json = new JSONObject(data);

			// No result code is checked here. Any well-formed object is mapped, including an error
			// response, whose missing fields simply stay unset on the bean.
			item = gson.fromJson(json.toString(), Difang_map_item.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return item;
	}
	
	/**
	 * 获取我的页面个人信息
	 * 
	 * @param data
	 * @return
	 */
	public UserMessage getUserMessage(String data) {
		if (TextUtils.isEmpty(data)) {
			return null;
		}
		UserMessage item = null;
		try {
			JSONObject json = new JSONObject(data);
			if (json.getString(LOCAL_IDENTIFER).equals(LOCAL_ERR_FLAG)) {
				// Whole-response mapping. The profile is returned only when "retCode" is "0".
				item = gson.fromJson(json.toString(), UserMessage.class);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return item;
	}
	
	/**
	 * 获取是否已认证了某行业
	 * 
	 * @param data
	 * @return
	 */
	public UserIdentifyBean getUserIdentify(String data) {
		if (TextUtils.isEmpty(data)) {
			return null;
		}
		UserIdentifyBean item = null;
		try {
			JSONObject json = new JSONObject(data);
			if (json.getString(LOCAL_IDENTIFER).equals(LOCAL_ERR_FLAG)) {
				// Whole-response mapping onto UserIdentifyBean. A failure code gives null rather
				// than an empty bean.
				item = gson.fromJson(json.toString(), UserIdentifyBean.class);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return item;
	}
	
	/**
	 * 获取所有的行业
	 * 
	 * @param data
	 * @return
	 */
	public TongHangCates getTongHangCates(String data) {
		if (TextUtils.isEmpty(data)) {
			return null;
		}
		TongHangCates item = null;
		try {
			JSONObject json = new JSONObject(data);
			if (json.getString(LOCAL_IDENTIFER).equals(LOCAL_ERR_FLAG)) {
				// Whole-response mapping onto TongHangCates.
				item = gson.fromJson(json.toString(), TongHangCates.class);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return item;
	}
	
	
	/**
	 * 获取 发现 页面
	 * 
	 * @param data
	 * @return
	 */
	public FoundItems getFoundItem(String data) {
		if (TextUtils.isEmpty(data)) {
			return null;
		}
		FoundItems item = null;
		try {
			JSONObject json = new JSONObject(data);
			if (json.getString(LOCAL_IDENTIFER).equals(LOCAL_ERR_FLAG)) {
				// Whole-response mapping onto FoundItems.
				item = gson.fromJson(json.toString(), FoundItems.class);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return item;
	}
	
	/**
	 * 获取 HuoDong 页面
	 * 
	 * @param data
	 * @return
	 */
	public HuoDongBaner getHuoDongBanner(String data) {
		if (TextUtils.isEmpty(data)) {
			return null;
		}
		HuoDongBaner item = null;
		try {
			JSONObject json = new JSONObject(data);
			if (json.getString(LOCAL_IDENTIFER).equals(LOCAL_ERR_FLAG)) {
				// Whole-response mapping onto HuoDongBaner.
				item = gson.fromJson(json.toString(), HuoDongBaner.class);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return item;
	}
	
	
	/**
	 * 获取 首页 轮播广告
	 * 
	 * @param data
	 * @return
	 */
	public StartBannerBean getBannerData(String data) {
		if (TextUtils.isEmpty(data)) {
			return null;
		}
		StartBannerBean item = null;
		try {
			JSONObject json = new JSONObject(data);
			if (json.getString(LOCAL_IDENTIFER).equals(LOCAL_ERR_FLAG)) {
				// Whole-response mapping onto StartBannerBean.
				item = gson.fromJson(json.toString(), StartBannerBean.class);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return item;
	}
	
	
	/**
	 * 获取热门搜索搜索框
	 * 
	 * @param data
	 * @return
	 */
	public List<SearchKeyItem> getSearchKeyList(String data) {
		if (TextUtils.isEmpty(data)) {
			return null;
		}
		List<SearchKeyItem> list = null;
		try {
			JSONObject json = new JSONObject(data);
			if (json.getString(LOCAL_IDENTIFER).equals(LOCAL_ERR_FLAG)) {
				// "data" must be a JSON array here. An object or missing key throws, and the
				// result is null.
				JSONArray json2 = json.getJSONArray("data");
				// The anonymous TypeToken subclass keeps the element type List<SearchKeyItem> at
				// runtime. Passing List.class alone would give Gson no element type, and the
				// elements would not be built as SearchKeyItem.
				Type type = new TypeToken<List<SearchKeyItem>>() {
				}.getType();

				// An empty "data" array gives an empty list, not null. A caller can therefore tell
				// "success with nothing" apart from "failed".
				list = gson
						.fromJson(json2.toString(), type);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}
	

	/**
	 * 点评 主Fragment列表
	 * 
	 * @param data
	 * @return
	 */
	public WeeklyFragmentItem getWeeklyFragmentItem(String data) {
		if (TextUtils.isEmpty(data)) {
			return null;
		}
		WeeklyFragmentItem item = null;
		try {
			JSONObject json = new JSONObject(data);
			if (json.getString(LOCAL_IDENTIFER).equals(LOCAL_ERR_FLAG)) {
				// Whole-response mapping onto WeeklyFragmentItem.
				item = gson.fromJson(json.toString(),
						WeeklyFragmentItem.class);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return item;
	}

	/**
	 * detail
	 * 
	 * @param data
	 * @return
	 */
	public DetailItem getDetail(String data) {
		if (TextUtils.isEmpty(data)) {
			return null;
		}
		DetailItem item = null;
		try {
			JSONObject json = new JSONObject(data);
			if (json.getString(LOCAL_IDENTIFER).equals(LOCAL_ERR_FLAG)) {
				// Whole-response mapping onto DetailItem. Unlike getDetailYuluItem below, the top
				// level is mapped, not "data".
				item = gson.fromJson(json.toString(),
						DetailItem.class);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return item;
	}
	
	
	/**
	 * 其余两栏frag的item详情 data 对象
	 * 
	 * @param data
	 * @return
	 */
	public YuluItem getDetailYuluItem(String data) {
		if (TextUtils.isEmpty(data)) {
			return null;
		}
		YuluItem item = null;
		try {
			JSONObject json = new JSONObject(data);
			// 判断是否返回数据正确
			if (json.getString(LOCAL_IDENTIFER).equals(LOCAL_ERR_FLAG)) {
				// Only the "data" object is mapped, so YuluItem fields line up with the keys
				// inside it.
				JSONObject json2 = json.getJSONObject("data");
				item = gson.fromJson(json2.toString(), YuluItem.class);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return item;
	}

	/**
	 * 详情评论List数据
	 * 
	 * @param data
	 * @return
	 */
	public List<Detail_CommentsItem> getDetailComments(String data) {
		if (TextUtils.isEmpty(data)) {
			return null;
		}
		List<Detail_CommentsItem> list = null;
		try {
			JSONObject json = new JSONObject(data);
			if (json.getString(LOCAL_IDENTIFER).equals(LOCAL_ERR_FLAG)) {
				// The list is read from a top-level "comments" array, not from "data".
				JSONArray json2 = json.getJSONArray("comments");
				Type type = new TypeToken<List<Detail_CommentsItem>>() {
				}.getType();

				list = gson
						.fromJson(json2.toString(), type);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}
	
	/**
	 * 评论List数据
	 * 
	 * @param data
	 * @return
	 */
	public List<CommentsItem> getComments(String data) {
		if (TextUtils.isEmpty(data)) {
			return null;
		}
		List<CommentsItem> list = null;
		try {
			JSONObject json = new JSONObject(data);
			if (json.getString(LOCAL_IDENTIFER).equals(LOCAL_ERR_FLAG)) {
				// Same "comments" array as getDetailComments, but the elements are built as
				// CommentsItem.
				JSONArray json2 = json.getJSONArray("comments");
				Type type = new TypeToken<List<CommentsItem>>() {
				}.getType();

				list = gson
						.fromJson(json2.toString(), type);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * 详情页底下更多
	 * 
	 * @param data
	 * @return
	 */
	public List<DoUlikeItem> getDetailMore(String data) {
		if (TextUtils.isEmpty(data)) {
			return null;
		}
		List<DoUlikeItem> list = null;
		try {
			JSONObject json = new JSONObject(data);
			if (json.getString(LOCAL_IDENTIFER).equals(LOCAL_ERR_FLAG)) {
				// The list comes from the top-level "data" array.
				JSONArray json2 = json.getJSONArray("data");
				Type type = new TypeToken<List<DoUlikeItem>>() {
				}.getType();

				list = gson
						.fromJson(json2.toString(), type);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * 分类下拉列表
	 * 
	 * @param data
	 * @return
	 */
	public List<Private_cates_ietm> getCatesList(String data) {
		if (TextUtils.isEmpty(data)) {
			return null;
		}
		List<Private_cates_ietm> list = null;
		try {
			JSONObject json = new JSONObject(data);
			if (json.getString(LOCAL_IDENTIFER).equals(LOCAL_ERR_FLAG)) {
				// The list comes from a top-level "cates" array.
				JSONArray json2 = json.getJSONArray("cates");
				Type type = new TypeToken<List<Private_cates_ietm>>() {
				}.getType();

				list = gson
						.fromJson(json2.toString(), type);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * 下拉列表编辑差异
	 * 
	 * @param data
	 * @return
	 */
	public Private_cates_edit getCatesEditList(String data) {
		if (TextUtils.isEmpty(data)) {
			return null;
		}
		Private_cates_edit list = null;
		try {
			JSONObject json = new JSONObject(data);
			if (json.getString(LOCAL_IDENTIFER).equals(LOCAL_ERR_FLAG)) {
				// Whole-response mapping. The result is a single bean even though the variable is
				// named list.
				list  = gson.fromJson(json.toString(), Private_cates_edit.class);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * 阅读List
	 * 
	 * @param data
	 * @return
	 */
	public YueDuListBean getYueDuList(String data) {
		if (TextUtils.isEmpty(data)) {
			return null;
		}
		YueDuListBean list = null;
		try {
			JSONObject json = new JSONObject(data);
			if (json.getString(LOCAL_IDENTIFER).equals(LOCAL_ERR_FLAG)) {
				// Whole-response mapping onto YueDuListBean.
				list  = gson.fromJson(json.toString(), YueDuListBean.class);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	

	/**
	 * 推送List
	 * 
	 * @param data
	 * @return
	 */
	public TuisongListBean getTuisongList(String data) {
		if (TextUtils.isEmpty(data)) {
			return null;
		}
		TuisongListBean list = null;
		try {
			JSONObject json = new JSONObject(data);
			if (json.getString(LOCAL_IDENTIFER).equals(LOCAL_ERR_FLAG)) {
				// Whole-response mapping onto TuisongListBean.
				list  = gson.fromJson(json.toString(), TuisongListBean.class);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}
	
	/**
	 * 收藏 list
	 * 
	 * @param data
	 * @return
	 */
	public List<FocusItem> getCollectList(String data) {
		if (TextUtils.isEmpty(data)) {
			return null;
		}
		List<FocusItem> list = null;
		try {
			JSONObject json = new JSONObject(data);
			if (json.getString(LOCAL_IDENTIFER).equals(LOCAL_ERR_FLAG)) {
				// Reads the same "data" array and element type as getFocusListItem, so both
				// methods give equal results for the same text.
				JSONArray json2 = json.getJSONArray("data");
				Type type = new TypeToken<List<FocusItem>>() {
				}.getType();

				list = gson
						.fromJson(json2.toString(), type);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}
	
	/**
	 * 消息中心 list
	 * 
	 * @param data
	 * @return
	 */
	public List<MsgItem> getMsgList(String data) {
		if (TextUtils.isEmpty(data)) {
			return null;
		}
		List<MsgItem> list = null;
		try {
			JSONObject json = new JSONObject(data);
			if (json.getString(LOCAL_IDENTIFER).equals(LOCAL_ERR_FLAG)) {
				// Reads the top-level "data" array as MsgItem elements.
				JSONArray json2 = json.getJSONArray("data");
				Type type = new TypeToken<List<MsgItem>>() {
				}.getType();

				list = gson
						.fromJson(json2.toString(), type);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}
	
	
	/**
	 * 站点 list
	 * 
	 * @param data
	 * @return
	 */
	public List<SortModel> getstationlist(String data) {
		if (TextUtils.isEmpty(data)) {
			return null;
		}
		List<SortModel> list = null;
		try {
			JSONObject json = new JSONObject(data);
			if (json.getString(LOCAL_IDENTIFER).equals(LOCAL_ERR_FLAG)) {
				// The array sits two levels down, at data.station_list. If either level is
				// missing, the call throws and the result is null.
				JSONArray data2 = json.getJSONObject("data").getJSONArray("station_list");
				Type type = new TypeToken<List<SortModel>>() {
				}.getType();
				list = gson
						.fromJson(data2.toString(), type);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}
	
	
	/**
	 * 城市 list
	 * 
	 * @param data
	 * @return
	 */
	public List<SortModel> getCitylist(String data) {
		if (TextUtils.isEmpty(data)) {
			return null;
		}
		List<SortModel> list = null;
		try {
			JSONObject json = new JSONObject(data);
			if (json.getString(LOCAL_IDENTIFER).equals(LOCAL_ERR_FLAG)) {
				// Same nesting as getstationlist, but it reads data.city_list. Both produce
				// SortModel lists.
				JSONArray data2 = json.getJSONObject("data").getJSONArray("city_list");
				Type type = new TypeToken<List<SortModel>>() {
				}.getType();
		
				list = gson
						.fromJson(data2.toString(), type);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}
	
	/**
	 * 关注 头部 list
	 * 
	 * @param data
	 * @return
	 */
	public List<FocusHeaderItem> getFocusHeader(String data) {
		if (TextUtils.isEmpty(data)) {
			return null;
		}
		List<FocusHeaderItem> list = null;
		try {
			JSONObject json = new JSONObject(data);
			if (json.getString(LOCAL_IDENTIFER).equals(LOCAL_ERR_FLAG)) {
				// Reads the top-level "data" array as FocusHeaderItem elements.
				JSONArray json2 = json.getJSONArray("data");
				Type type = new TypeToken<List<FocusHeaderItem>>() {
				}.getType();

				list = gson
						.fromJson(json2.toString(), type);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}
	
	/**
	 * 专辑列表
	 * 
	 * @param data
	 * @return
	 */
	public List<ZhuanjiItem> getzhuanjiItem(String data) {
		if (TextUtils.isEmpty(data)) {
			return null;
		}
		List<ZhuanjiItem> list = null;
		try {
			JSONObject json = new JSONObject(data);
			if (json.getString(LOCAL_IDENTIFER).equals(LOCAL_ERR_FLAG)) {
				// Reads the top-level "data" array as ZhuanjiItem elements.
				// getMainzhuanjiDetailItem maps a single "data" object into the same type.
				JSONArray json2 = json.getJSONArray("data");
				Type type = new TypeToken<List<ZhuanjiItem>>() {
				}.getType();
				list = gson
						.fromJson(json2.toString(), type);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * 我的关注 list
	 * 
	 * @param data
	 * @return
	 */
	public List<FocusItem> getFocusListItem(String data) {
		if (TextUtils.isEmpty(data)) {
			return null;
		}
		List<FocusItem> list = null;
		try {
			JSONObject json = new JSONObject(data);
			if (json.getString(LOCAL_IDENTIFER).equals(LOCAL_ERR_FLAG)) {
				// Reads the top-level "data" array as FocusItem elements.
				JSONArray json2 = json.getJSONArray("data");
				Type type = new TypeToken<List<FocusItem>>() {
				}.getType();

				list = gson
						.fromJson(json2.toString(), type);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}
	
	/**
	 * 搜索机构 list
	 * 
	 * @param data
	 * @return
	 */
	public List<ADDFocusItem> getSearchjigou(String data) {
		if (TextUtils.isEmpty(data)) {
			return null;
		}
		List<ADDFocusItem> list = null;
		try {
			JSONObject json = new JSONObject(data);
			if (json.getString(LOCAL_IDENTIFER).equals(LOCAL_ERR_FLAG)) {
				// Reads the top-level "data" array as ADDFocusItem elements. getADDFocusItem maps
				// a single "data" object into the same type.
				JSONArray json2 = json.getJSONArray("data");
				Type type = new TypeToken<List<ADDFocusItem>>() {
				}.getType();

				list = gson
						.fromJson(json2.toString(), type);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}
	
	
	/**
	 * 活动 list
	 * 
	 * @param data
	 * @return
	 */
	public List<HUODong_list_item> getHUOList(String data) {
		if (TextUtils.isEmpty(data)) {
			return null;
		}
		List<HUODong_list_item> list = null;
		try {
			JSONObject json = new JSONObject(data);
			if (json.getString(LOCAL_IDENTIFER).equals(LOCAL_ERR_FLAG)) {
				// Reads the top-level "data" array as HUODong_list_item elements.
				JSONArray json2 = json.getJSONArray("data");
				Type type = new TypeToken<List<HUODong_list_item>>() {
				}.getType();

				list = gson
						.fromJson(json2.toString(), type);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}
	
	/**
	 * 地图 活动数据
	 * 
	 * @param data
	 * @return
	 */
	public Map_huodongitem getHUOList2(String data) {
		if (TextUtils.isEmpty(data)) {
			return null;
		}
		Map_huodongitem list = null;
		try {
			JSONObject json = new JSONObject(data);
			if (json.getString(LOCAL_IDENTIFER).equals(LOCAL_ERR_FLAG)) {
				// Whole-response mapping onto Map_huodongitem, not a list, despite the variable
				// name.
				list= gson
						.fromJson(json.toString(), Map_huodongitem.class);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * 别的Fragment
	 * 
	 * @param data
	 * @return
	 */
	public List<FocusItem> getMainFocusListItem(String data) {
		if (TextUtils.isEmpty(data)) {
			return null;
		}
		List<FocusItem> list = null;
		try {
			final JSONObject json = new JSONObject(data);
			// This method gates on "is_error" instead of "retCode". A response that carries only
			// "retCode" throws here and gives null.
			if (json.getString("is_error").equals("0")) {
				JSONArray json2 = json.getJSONArray("data");
				Type type = new TypeToken<List<FocusItem>>() {
				}.getType();

				list = gson
						.fromJson(json2.toString(), type);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	

	/**
	 * PingItem 列表
	 * 
	 * @param data
	 * @return
	 */
	public List<PingItem> getPingList(String data) {
		if (TextUtils.isEmpty(data)) {
			return null;
		}
		List<PingItem> list = null;
		try {
			JSONObject json = new JSONObject(data);
			if (json.getString(LOCAL_IDENTIFER).equals(LOCAL_ERR_FLAG)) {
				// Reads the top-level "data" array as PingItem elements.
				JSONArray json2 = json.getJSONArray("data");
				Type type = new TypeToken<List<PingItem>>() {
				}.getType();

				list = gson
						.fromJson(json2.toString(), type);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}
	
	

	/**
	 * 已定阅分类
	 * 
	 * @param data
	 * @return
	 */
	public List<DingyueFenlei> getcustom_cat_LIST_ID(String data) {
		if (TextUtils.isEmpty(data)) {
			return null;
		}
		List<DingyueFenlei> list = null;
		try {
			JSONObject json = new JSONObject(data);
			if (json.getString(LOCAL_IDENTIFER).equals(LOCAL_ERR_FLAG)) {
				// Reads the top-level "data" array as DingyueFenlei elements.
				JSONArray json2 = json.getJSONArray("data");
				Type type = new TypeToken<List<DingyueFenlei>>() {
				}.getType();

				list = gson
						.fromJson(json2.toString(), type);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}
	
	/**
	 * add关注 主Fragment列表
	 * 
	 * @param data
	 * @return
	 */
	public AddFocusFragmentItem getADDFocusFragmentItem(String data) {
		if (TextUtils.isEmpty(data)) {
			return null;
		}
		AddFocusFragmentItem item = null;
		try {
			JSONObject json = new JSONObject(data);
			if (json.getString(LOCAL_IDENTIFER).equals(LOCAL_ERR_FLAG)) {
				// Whole-response mapping onto AddFocusFragmentItem.
				item = gson.fromJson(json.toString(), AddFocusFragmentItem.class);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return item;
	}

	/**
	 * 微信支付
	 * 
	 * @param data
	 * @return
	 */
	public WeiXinPay get_pay_weinxin_pay(String data) {
		if (TextUtils.isEmpty(data)) {
			return null;
		}
		WeiXinPay item = null;
		try {
			JSONObject json = new JSONObject(data);
			if (json.getString(LOCAL_IDENTIFER).equals(LOCAL_ERR_FLAG)) {
				// Whole-response mapping onto WeiXinPay. Any non-zero code gives null, so the
				// caller gets no payment fields.
				item = gson.fromJson(json.toString(), WeiXinPay.class);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return item;
	}
	

	/**
	 * 融资 列表
	 * 
	 * @param data
	 * @return
	 */
	public List<WeeklyItem> getRongziList(String data) {
		if (TextUtils.isEmpty(data)) {
			return null;
		}
		List<WeeklyItem> list = null;
		try {
			JSONObject json = new JSONObject(data);
			if (json.getString(LOCAL_IDENTIFER).equals(LOCAL_ERR_FLAG)) {
				// Reads the top-level "data" array as WeeklyItem elements.
				JSONArray json2 = json.getJSONArray("data");
				Type type = new TypeToken<List<WeeklyItem>>() {
				}.getType();

				list = gson
						.fromJson(json2.toString(), type);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}
	
		
	/**
	 * 融资 按 "年-月" 分组的数据
	 * 
	 * @param data
	 * @return
	 */
	public Map<String, List<String>> getRongziDataList(String data) {
		if (TextUtils.isEmpty(data)) {
			return null;
		}
		Map<String, List<String>> list = null;
		try {
			
		
			// The map is created before the code check. When the code is not "0", control reaches
			// the final return null instead of returning this empty map.
			list = new HashMap<String, List<String>>();
			JSONObject json = new JSONObject(data);
			if (json.getString(LOCAL_IDENTIFER).equals(LOCAL_ERR_FLAG)) {
				// "data" must be an object keyed by year, and each year an object keyed by month
				// number.
				final JSONObject json2 = json.getJSONObject("data");
				List<String> days = null;
				// 年份 1999 到今年，月份 1 到 12
				for (int i = 0; 1999 + i <= Calendar.getInstance().get(Calendar.YEAR); i ++) {
					// getJSONObject throws if any year from 1999 to this year is absent. The outer
					// catch then turns that into a null result for the whole call, so every year
					// key must be present.
					JSONObject year= json2.getJSONObject(String.valueOf(1999+i));
					// Months run from 1 to 12 inclusive. The month keys are plain numbers with no
					// leading zero, for example "3" and not "03".
					for (int month = 1; month < 13; month ++) {
						// This inner catch skips a month that is missing or is not an array, and
						// the loop goes on to the next month. Only a missing year aborts the whole
						// call.
						try {
						JSONArray monthDays = year.getJSONArray(String.valueOf(month));
						Type type = new TypeToken<List<String>>() {
						}.getType();

						days = gson.fromJson(monthDays.toString(), type);
						// Keys join year and month with a dash and no zero padding. For example,
						// data {"1999":{"2":["a","b"]}} gives the key "1999-2" mapped to
						// ["a","b"].
						String key = String.valueOf(1999 + i) + "-" + String.valueOf(month);
						list.put(key, days);
						} catch (Exception e) {
						}
					

					}
				}
				// Returned only on a "0" code. Months that had no array simply have no key, so a
				// caller's get returns null for them.
				return list;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * 专辑详情
	 * 
	 * @param data
	 * @return
	 */
	public ZhuanjiItem getMainzhuanjiDetailItem(String data) {
		if (TextUtils.isEmpty(data)) {
			return null;
		}
		ZhuanjiItem item = null;
		try {
			JSONObject json = new JSONObject(data);
			if (json.getString(LOCAL_IDENTIFER).equals(LOCAL_ERR_FLAG)) {
				JSONObject json2 = json.getJSONObject("data");
				// Maps the single "data" object onto ZhuanjiItem, the same type that
				// getzhuanjiItem builds for list entries.
				item = gson.fromJson(json2.toString(), ZhuanjiItem.class);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return item;
	}
	
	
	/**
	 * add关注 单项
	 * 
	 * @param data
	 * @return
	 */
	public ADDFocusItem getADDFocusItem(String data) {
		if (TextUtils.isEmpty(data)) {
			return null;
		}
		ADDFocusItem item = null;
		try {
			JSONObject json = new JSONObject(data);
			if (json.getString(LOCAL_IDENTIFER).equals(LOCAL_ERR_FLAG)) {
				final JSONObject json2 = json.getJSONObject("data");
				// Maps the single "data" object onto ADDFocusItem.
				item = gson.fromJson(json2.toString(), ADDFocusItem.class);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return item;
	}
	
	/**
	 * 地图 map index
	 * 
	 * @param data
	 * @return
	 */
	public MapindexItem getMapindex(String data) {
		if (TextUtils.isEmpty(data)) {
			return null;
		}
		MapindexItem item = null;
		try {
			JSONObject json = new JSONObject(data);
			if (json.getString(LOCAL_IDENTIFER).equals(LOCAL_ERR_FLAG)) {
				JSONObject json2 = json.getJSONObject("data");
				// Maps the "data" object only. Unlike getMapindex2, the nested "markers" object is
				// not copied onto the item's marker setters.
				item = gson.fromJson(json2.toString(), MapindexItem.class);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return item;
	}
	
	/**
	 * 地图 map index（含 markers）
	 * 
	 * @param data
	 * @return
	 */
	public MapindexItem getMapindex2(String data) {
		if (TextUtils.isEmpty(data)) {
			return null;
		}
		MapindexItem item = null;
		try {
			JSONObject json = new JSONObject(data);
			if (json.getString(LOCAL_IDENTIFER).equals(LOCAL_ERR_FLAG)) {
				JSONObject json2 = json.getJSONObject("data");
				// First pass: the whole "data" object is mapped, and item is no longer null from
				// this point on.
				item = gson.fromJson(json2.toString(), MapindexItem.class);
					
				// 开始解析
					// 兴趣点marker
					JSONObject markers = 	json.getJSONObject("data").getJSONObject("markers");

					// Second pass: data.markers is mapped onto a throwaway MapindexItem only to
					// read its company_markers, investfirm_markers and space_markers fields. Those
					// lists are then copied onto item through its setters.
					MapindexItem temItem = gson.fromJson(markers.toString(),
							MapindexItem.class);
			item.setCompany_marker(temItem.company_markers);
			item.setFirm_marker(temItem.investfirm_markers);
			item.setSpace_marker(temItem.space_markers);
			// A successful parse returns here with the three marker lists attached.
			return item;
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Reset because item may already hold the first-pass result when "markers" is missing
			// or malformed. Without this reset, a half-filled item with no markers would be
			// returned.
			item = null;
		}
		return item;
	}
	
	
	/**
	 * 地图 markers
	 * 
	 * @param data
	 * @return
	 */
	public List<Difang_map_item> getmarkers(String data) {
		if (TextUtils.isEmpty(data)) {
			return null;
		}
		List<Difang_map_item> list = null;
		try {
			JSONObject json = new JSONObject(data);
			if (json.getString(LOCAL_IDENTIFER).equals(LOCAL_ERR_FLAG)) {
				// The array sits at data.markers, and each marker is built as a Difang_map_item.
				JSONArray json2 = json.getJSONObject("data").getJSONArray("markers");
				Type type = new TypeToken<List<Difang_map_item>>() {
				}.getType();

				list = gson
						.fromJson(json2.toString(), type);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}
	
	/**
	 * YuluItem 列表
	 * 
	 * @param data
	 * @return
	 */
	public List<YuluItem> getYuluItemList(String data) {
		if (TextUtils.isEmpty(data)) {
			return null;
		}
		List<YuluItem> list = null;
		try {
			JSONObject json = new JSONObject(data);
			if (json.getString(LOCAL_IDENTIFER).equals(LOCAL_ERR_FLAG)) {
				// Reads the top-level "data" array as YuluItem elements.
				JSONArray json2 = json.getJSONArray("data");
				Type type = new TypeToken<List<YuluItem>>() {
				}.getType();

				list = gson
						.fromJson(json2.toString(), type);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}
	
	
	/**
	 * GanzhuItem 列表
	 * 
	 * @param data
	 * @return
	 */
	public List<GanzhuItem> getGanzhuItem(String data) {
		if (TextUtils.isEmpty(data)) {
			return null;
		}
		List<GanzhuItem> list = null;
		try {
			JSONObject json = new JSONObject(data);
			if (json.getString(LOCAL_IDENTIFER).equals(LOCAL_ERR_FLAG)) {
				// Reads the top-level "data" array as GanzhuItem elements.
				JSONArray json2 = json.getJSONArray("data");
				Type type = new TypeToken<List<GanzhuItem>>() {
				}.getType();

				list = gson
						.fromJson(json2.toString(), type);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}
	
	

	/**
	 *  地图 MapDetailItem
	 * 
	 * @param data
	 * @return
	 */
	public MapDetailItem getMapDetailItem(String data) {
		if (TextUtils.isEmpty(data)) {
			return null;
		}
		MapDetailItem item = null;
		try {
			JSONObject json = new JSONObject(data);
			if (json.getString(LOCAL_IDENTIFER).equals(LOCAL_ERR_FLAG)) {
				JSONObject json2 = json.getJSONObject("data");
				// Maps the "data" object onto MapDetailItem.
				item = gson.fromJson(json2.toString(), MapDetailItem.class);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return item;
	}
	
	/**
	 *  HUODong
	 * 
	 * @param data
	 * @return
	 */
	public HUOdongitem getHUOdongitem(String data) {
		if (TextUtils.isEmpty(data)) {
			return null;
		}
		HUOdongitem item = null;
		try {
			JSONObject json = new JSONObject(data);
			if (json.getString(LOCAL_IDENTIFER).equals(LOCAL_ERR_FLAG)) {
				// The bean comes from data.activity. If either level is missing, the result is
				// null.
				JSONObject json2 = json.getJSONObject("data").getJSONObject("activity");
				item = gson.fromJson(json2.toString(), HUOdongitem.class);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return item;
	}
	
	
	
	/**
	 * 报名结果提示
	 * 
	 * @param data
	 * @return
	 */
	public String getSignup(String data) {
		if (TextUtils.isEmpty(data)) {
			return null;
		}
		String item = null;
		try {
			JSONObject json = new JSONObject(data);
			// No "retCode" check. If "is_error" is "0", the result is the fixed success text.
			// Otherwise it is the server's "msg". If either key is missing, getString throws and
			// the result is null.
			item = json.getString("is_error").equals("0") ? "报名成功！"
					: json.getString("msg");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return item;
	}

	/**
	 * 搜索 全部结果
	 * 
	 * @param data
	 * @return
	 */
	public SearchAll getALLList(String data) {
		if (TextUtils.isEmpty(data)) {
			return null;
		}
		SearchAll list = null;
		try {
			JSONObject json = new JSONObject(data);
			if (json.getString(LOCAL_IDENTIFER).equals(LOCAL_ERR_FLAG)) {
				// The result object is created before both parts are parsed. The catch below
				// resets it so a half-built object never escapes.
				list = new SearchAll();
				// The "tnum" part comes from the top level, outside "data".
				SearchTnum tnum = gson.fromJson(json.getJSONObject("tnum").toString(),
						SearchTnum.class);
				
				// The items come from a doubled nesting, data.data, which must be an array.
				List<SearchAll_item> items = gson.fromJson(json.getJSONObject("data").getJSONArray("data").toString(),
						new TypeToken<List<SearchAll_item>>() {
					}.getType());
 				
				list.setTnum(tnum);
				list.setData(items);
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Reset so that a failure in either part above returns null rather than a SearchAll
			// whose tnum and items are unset.
			list = null;
		}
		return list;
	}

}
