/*
 * Shows a city's article feed in a pull-to-refresh list under a city map header, and lets the user
 * switch city from a popup that offers an alphabetical side-bar list and a grid of stations. On
 * creation it reads the saved city from preferences and builds the header and list. It then shows
 * cached city and article data at once, requests a fresh city list, and asks the list to update
 * one second later. onRefresh and onLoadMore both send the article request, and onSuccess routes
 * each reply by request id either into setData or into city parsing. Picking a city updates the
 * labels, header and preferences, then reloads the feed for that city.
 */
package com.telverel.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telverel.R;
import com.telverel.adapter.NewsAdapter;
import com.telverel.base.CApplication;
import com.telverel.bean.FocusFragmentItem;
import com.telverel.bean.FocusItem;
import com.telverel.map.MapActivity;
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
import com.telverel.utils.preference.TimeStampUtil;
import com.telverel.utils.preference.UpdateTime;
import com.telverel.view.MyGridView;
import com.telverel.view.XListView;
import com.telverel.view.indexer.CharacterParser;
import com.telverel.view.indexer.PinyinComparator;
import com.telverel.view.indexer.SideBar;
import com.telverel.view.indexer.SortAdapter;
import com.telverel.view.indexer.SortModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DifangFragment extends Fragment implements XListView.IXListViewListener, AppCallback {
    private XListView listView;
    /**
     * Articles bound to the adapter: a first page replaces this list, a load-more page is appended
     * to it, and refresh clears it.
     */
    private List<FocusItem> list = new ArrayList<>();
    /**
     * Page number sent as "p"; onRefresh resets it to 1 and each onLoadMore increments it before
     * sending, so the second load-more asks for page 3.
     */
    private int page = 1;
    /**
     * last_date of the most recently parsed page, sent as "time" with each load-more request.
     */
    private String lastTime;
    private View view;
    private NewsAdapter adapter;
    private View header;
    private RelativeLayout ha_view;
    private TextView headerText;
    private ImageView heard_image;
    /**
     * True while the pending article request came from onLoadMore and false after onRefresh;
     * setData reads it to decide between replacing and appending, and to treat an empty reply as
     * the end of the list.
     */
    private boolean isEnd = false;
    /**
     * Request ids that onSuccess and onException switch on to tell an article reply from a
     * city-list reply.
     */
    private final int GET_POST_DATA = RequestId.Difang_LIST_ID;
    private final int GET_LOAD_DATA = RequestId.Difang_citylist_ID;
    private RelativeLayout network_text;
    private LinearLayout refreshLayout;
    TextView num_text;
    private TextView text_tag;
    private FocusFragmentItem fragmentItem;

    /**
     * The current city; it starts from preferences and changes on popup picks, and filledData also
     * updates cityUrl when the city list contains the current id.
     */
    private String cityUrl,cityName,cityId;
    private ListView sortListView;
    private SideBar sideBar;
    private TextView dialog;
    private SortAdapter sortAdapter;
    private CharacterParser characterParser;
    /**
     * City models for the side-bar list, rebuilt by filledData; the city button opens the popup
     * only when this list is non-empty.
     */
    private List<SortModel> sortModels = new ArrayList<SortModel>();
    private PinyinComparator pinyinComparator;
    private ListAdapter listAdapter;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.difang_fragment_layout_list, null);
        refreshLayout = (LinearLayout) view.findViewById(R.id.focus_refresh_layout);

        // The new-count banner is added once and kept hidden; addView shows it briefly.
        View refresh = LayoutInflater.from(getActivity()).inflate(R.layout.refresh_layout,null);
        refreshLayout.addView(refresh);
        refreshLayout.setVisibility(View.GONE);

        num_text = (TextView) refresh.findViewById(R.id.num_text);
        listView = (XListView) view.findViewById(R.id.listView);
        //城市
        cityId = PreferenceUtil.getInstance().getString("city_Id","2");
        cityName = PreferenceUtil.getInstance().getString("city_Name","北京");
        cityUrl = PreferenceUtil.getInstance().getString("city_mappic","");


        header = inflater.inflate(R.layout.map_heard_view, null);
        // Placeholder listener; initHeaderView replaces it with one that opens the map.
        header.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        // The header is added before initView calls setAdapter, the order that older ListView
        // versions require.
        listView.addHeaderView(header);
        listView.setPullRefreshEnable(true);
        // Load-more stays off until setData receives a page with at least ten items.
        listView.setPullLoadEnable(false);
        listView.setXListViewListener(this);

        // The steps below must keep this order: filledData, called from initData, uses
        // characterParser and the header views, and setData needs the adapter that initView
        // creates.
        characterParser = CharacterParser.getInstance();
        initHeaderView();
        initView(view);
        initData();
        return view;
    }

    /**
     * Shows the map area only when a map picture path is known, and loads that picture into the
     * header image.
     */
    private void initHeaderView(){
        ha_view = (RelativeLayout) header.findViewById(R.id.ha_view);
        if(!TextUtils.isEmpty(cityUrl)){
            ha_view.setVisibility(View.VISIBLE);
        }else{
            ha_view.setVisibility(View.GONE);
        }
        headerText = (TextView) header.findViewById(R.id.textView);
        heard_image = (ImageView) header.findViewById(R.id.heard_image);
        headerText.setText(cityName+"双创地图，点击地图全屏查看");

        // A path that does not start with "http" is treated as relative to the portal root and
        // prefixed with it; a full URL is used as is.
        if(!cityUrl.startsWith("http")){
            CApplication.getInstance().getFinalBitmap().display(heard_image,"http://www.portal.example/"+cityUrl);
        }else{
            CApplication.getInstance().getFinalBitmap().display(heard_image,cityUrl);
        }

        // The listener reads cityName when it is clicked, so later city changes carry through to
        // the map screen.
        header.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), MapActivity.class);
                intent.putExtra("cityName",cityName);
                startActivity(intent);
            }
        });

    }
    /**
     * true shows the offline notice and re-enables pull-to-refresh so the user can retry; false
     * only hides the notice.
     */
    public void setNetWork(boolean show) {
        if (show == true) {
            network_text.setVisibility(View.VISIBLE);
            listView.setPullRefreshEnable(true);
        } else {
            network_text.setVisibility(View.GONE);
        }
    }

    private void initData() {
        // The cached city list is parsed first, so the popup works before the network reply
        // arrives or when there is none.
        String cityJson = CacheUtil.getInstance().getData("Difang_citylist_ID");
        if(!TextUtils.isEmpty(cityJson)){
            List<SortModel> city_list = ParserJson.getInstance().getCitylist(cityJson);
            // station_list comes from the same JSON as the city list and feeds the grid in the
            // popup.
            station_list = ParserJson.getInstance().getstationlist(cityJson);
            if (city_list != null) {
                sortModels = filledData(city_list);
            }
        }
        HttpParameters parameters = new HttpParameters();
        parameters.add("m","post");
        parameters.add("a","citylist");
        parameters.add("version","new");
        // The reply comes back through onSuccess as GET_LOAD_DATA, which overwrites this cache and
        // rebuilds sortModels.
        CApplication.getInstance().request(HttpManager.HttpType.GET, GET_LOAD_DATA, "http://www.portal.example/appv2.php?", parameters, this);


        String json = CacheUtil.getInstance().getData("DifangFragment_list");
        if(!TextUtils.isEmpty(json)){
            // fromServer is false here, so cached articles show no banner and leave the update
            // time untouched.
            setData(json,false);
        }
        // The same Update call follows a city pick, so the feed reloads after the cached data has
        // been drawn.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                listView.Update();
            }
        }, 1000);
    }

    //设置数据
    private void setData(String json, boolean fromServer) {
        // Nothing happens on empty JSON or when parsing yields null, which leaves the list as it
        // was.
        if (!TextUtils.isEmpty(json)) {
            fragmentItem = ParserJson.getInstance().getFocusFragmentItem(json);
            if (fragmentItem != null) {
                if (fragmentItem.getData() != null &&fragmentItem.getData().size() > 0){

                    // Ten items count as a full page. For example, 10 items enable load-more,
                    // while 7 turn it off and mark that there is no more.
                    if(fragmentItem.getData().size() >= 10 ){
                        listView.setPullLoadEnable(true);
                    }else{
                        listView.setPullLoadEnable(false);
                        listView.setNoMore(true);
                    }
                    LogUtil.getInstance().e("fragmentItem.getData() = " + fragmentItem.getData().size());

                    // A first page (after onRefresh or from the cache) replaces the list, while a
                    // load-more page is appended below.
                    if (!isEnd){
                        if (fromServer) {
                            // Only server replies stamp the time that onRefresh shows as the last
                            // refresh time.
                            UpdateTime.getInstance().setTime("Difang_post_update", System.currentTimeMillis());
                        }
                        // The banner appears only for server replies whose tnum string is not "0".
                        if(fromServer && !fragmentItem.getTnum().equals("0")){
                            addView();
                        }
                        TimeStampUtil.getInstance().setTime("Difang_post",  fragmentItem.getLast_date());

                        // Only first pages are cached, so the next start shows page one and not a
                        // single appended page.
                        CacheUtil.getInstance().setData("DifangFragment_list", json);

                        lastTime = fragmentItem.getLast_date();
                        // The list field becomes the parsed list object itself, so later addAll
                        // calls extend that object.
                        list = fragmentItem.getData();
                        adapter.setData(list);

                    }else {
                        lastTime = fragmentItem.getLast_date();
                        list.addAll(fragmentItem.getData());
                        adapter.setData(list);
                    }

                }else{
                    // An empty page after load-more marks the end. An empty first page from the
                    // server (a city without articles) empties the list, so the previous city's
                    // articles do not stay under the new city's name.
                    if(isEnd && (fragmentItem.getData() == null || fragmentItem.getData().size() == 0)){
                        listView.setNoMore(true);
                    }
                    if (!isEnd && fromServer) {
                        list.clear();
                        adapter.setData(list);
                    }
                    // Every empty or missing reply turns load-more off.
                    listView.setPullLoadEnable(false);
                }
            }
        }
    }

    /**
     * Shows the banner with the tnum of the last parsed page, then hides it after 2.5 seconds.
     */
    private void addView() {
        refreshLayout.setVisibility(View.VISIBLE);
        num_text.setText(fragmentItem.getTnum());
        new Handler().postDelayed(new Runnable() {
            public void run() {
                refreshLayout.setVisibility(View.GONE);
            }
        }, 2500);
    }


    private void initView(View view) {
        root = view.findViewById(R.id.root);
        // The city selector does nothing until a city list has been parsed into sortModels.
        view.findViewById(R.id.dif_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(sortModels != null && sortModels.size() > 0){
                    setPop();
                }
            }
        });

        text_tag = (TextView) view.findViewById(R.id.text_tag);
        text_tag.setText(cityName);

        // The back-to-top icon jumps to position 0 and hides itself.
        top_icon = (ImageView) view.findViewById(R.id.top_icon);
        top_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listView.setSelection(0);
                top_icon.setVisibility(View.GONE);
                adapter.notifyDataSetInvalidated();
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    case SCROLL_STATE_FLING:

                        break;
                    case SCROLL_STATE_IDLE:
                        // Position 0 is the map header. For example, once scrolling stops past the
                        // header, 9 articles show the icon while 8 or fewer keep it hidden.
                        if(listView.getFirstVisiblePosition()>= 1){
                            if(list.size() > 8){
                                top_icon.setVisibility(View.VISIBLE);
                            }else{
                                top_icon.setVisibility(View.GONE);
                            }
                        }else{
                            top_icon.setVisibility(View.GONE);
                        }

                        break;
                    case SCROLL_STATE_TOUCH_SCROLL:

                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {

            }
        });
        network_text = (RelativeLayout) view.findViewById(R.id.network_text);
        view.findViewById(R.id.network_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                network_text.setVisibility(View.GONE);
            }
        });
        // Sets the initial state of the offline notice from a connection check.
        if (Utils.checkConnection(CApplication.getInstance())) {
            setNetWork(false);
        } else {
            setNetWork(true);
        }


        // setData depends on this adapter existing, which is why initView runs before initData.
        adapter = new NewsAdapter(getActivity());
        listView.setAdapter(adapter);
    }


    /**
     * Anchor below which the city popup is shown.
     */
    private View root;
    /**
     * Station entries for the popup grid, parsed from the same city-list JSON as sortModels.
     */
    List<SortModel> station_list;
    private PopupWindow mPopupWindow;
    private ImageView top_icon;

    /**
     * Builds a new popup on every open, slides it in, and fills the side-bar list and the grid;
     * both pick handlers change the current city the same way.
     */
    private void setPop() {
        View Pop = LayoutInflater.from(getActivity()).inflate(R.layout.difang_grid_dialog, null);
        setAnimations(Pop, true);
        mPopupWindow = new PopupWindow(Pop, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT, true);
        final MyGridView gridView = (MyGridView) Pop.findViewById(R.id.gridView);
        TextView c_text = (TextView) Pop.findViewById(R.id.c_text);
        c_text.setText(cityName);
        pinyinComparator = new PinyinComparator();
        sideBar = (SideBar) Pop.findViewById(R.id.sidrbar);
        dialog = (TextView) Pop.findViewById(R.id.dialog);
        sideBar.setTextView(dialog);
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String s) {
                // 该字母首次出现的位置
                int position = sortAdapter.getPositionForSection(s.charAt(0));
                // The position is -1 when no city starts with the touched letter, and the list
                // then stays where it is.
                if (position != -1) {
                    sortListView.setSelection(position);
                }

            }
        });

        sortListView = (ListView) Pop.findViewById(R.id.country_lvcountry);
        sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                SortModel item = (SortModel) sortAdapter.getItem(position);
                cityId = item.getRegion_id();
                cityName = item.getRegion_name();
                cityUrl =item.getMappic();
                LogUtil.getInstance().e("cityUrl = "+cityUrl);

                text_tag.setText(cityName);
                headerText.setText(cityName+"双创地图，点击地图全屏查看");

                if(!TextUtils.isEmpty(cityUrl)){
                    ha_view.setVisibility(View.VISIBLE);

                    if(!cityUrl.startsWith("http")){
                        CApplication.getInstance().getFinalBitmap().display(heard_image,"http://www.portal.example/"+cityUrl);
                    }else{
                        CApplication.getInstance().getFinalBitmap().display(heard_image,cityUrl);
                    }

                }else{
                    ha_view.setVisibility(View.GONE);
                }

                // Saved so the next onCreateView starts with this city.
                PreferenceUtil.getInstance().saveString("city_Id", cityId);
                PreferenceUtil.getInstance().saveString("city_Name", cityName);
                PreferenceUtil.getInstance().saveString("city_mappic",cityUrl);

                // The reload runs after the city fields are set, so onRefresh builds its request
                // from the new cityId.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        listView.Update();
                    }
                }, 500);

                mPopupWindow.dismiss();

            }
        });
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Grid positions index station_list through listAdapter, separately from the
                // sorted side-bar list.
                SortModel item = (SortModel) listAdapter.getItem(position);
                cityId = item.getRegion_id();
                cityName = item.getRegion_name();
                cityUrl = item.getMappic();

                text_tag.setText(cityName);

                headerText.setText(cityName+"双创地图，点击地图全屏查看");
                if(!TextUtils.isEmpty(cityUrl)){
                    ha_view.setVisibility(View.VISIBLE);

                    if(!cityUrl.startsWith("http")){
                        CApplication.getInstance().getFinalBitmap().display(heard_image,"http://www.portal.example/"+cityUrl);
                    }else{
                        CApplication.getInstance().getFinalBitmap().display(heard_image,cityUrl);
                    }

                }else{
                    ha_view.setVisibility(View.GONE);
                }
                PreferenceUtil.getInstance().saveString("city_Id", cityId);
                PreferenceUtil.getInstance().saveString("city_Name", cityName);
                PreferenceUtil.getInstance().saveString("city_mappic",cityUrl);

                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        listView.Update();
                    }
                }, 500);
                mPopupWindow.dismiss();

            }
        });


        // Sorts sortModels in place, so the adapter positions follow pinyin order and getItem
        // returns the city that was tapped.
        Collections.sort(sortModels, pinyinComparator);
        sortAdapter = new SortAdapter(getActivity(), sortModels);
        sortListView.setAdapter(sortAdapter);
        listAdapter = new ListAdapter();
        gridView.setAdapter(listAdapter);

        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(true);
        // Older Android versions need a background on a PopupWindow before outside touches or back
        // can dismiss it.
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        // The popup is shown below root and fills the screen.
        mPopupWindow.showAsDropDown(root);
    }

    /**
     * Grid of stations backed by station_list; it reuses item views through a view holder.
     */
    class ListAdapter extends BaseAdapter {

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

            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item2, null);
                holder.titleText = (TextView) convertView.findViewById(R.id.title);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // The colour is set on every bind because recycled views would otherwise keep the red
            // of the first item.
            if (position == 0) {
                holder.titleText.setTextColor(Color.parseColor("#d13137"));
            } else {
                holder.titleText.setTextColor(Color.parseColor("#333333"));
            }
            holder.titleText.setText(station_list.get(position).getRegion_name());
            return convertView;
        }

        public class ViewHolder {
            public TextView titleText;
        }
    }



    /**
     * true slides the view down from 2000 px above into place over 500 ms; false slides it 2000 px
     * up over 800 ms. Either way the animation is cleared when it ends.
     */
    private void setAnimations(final View view, boolean isShow) {
        if (isShow) {
            TranslateAnimation animation = new TranslateAnimation(
                    Animation.ABSOLUTE, 0f, Animation.ABSOLUTE, 0f,
                    Animation.ABSOLUTE, -2000f, Animation.ABSOLUTE, 0f);
            animation.setDuration(500);
            animation.setAnimationListener(new Animation.AnimationListener() {
                public void onAnimationStart(Animation animation) {
                }

                public void onAnimationRepeat(Animation animation) {
                }

                public void onAnimationEnd(Animation animation) {
                    view.clearAnimation();
                }
            });
            view.startAnimation(animation);
        } else {
            TranslateAnimation animation = new TranslateAnimation(
                    Animation.ABSOLUTE, 0f, Animation.ABSOLUTE, 0f,
                    Animation.ABSOLUTE, 0f, Animation.ABSOLUTE, -2000f);
            animation.setDuration(800);
            animation.setAnimationListener(new Animation.AnimationListener() {
                public void onAnimationStart(Animation animation) {
                }

                public void onAnimationRepeat(Animation animation) {
                }

                public void onAnimationEnd(Animation animation) {
                    view.clearAnimation();
                }
            });
            view.startAnimation(animation);
        }
    }
    /**
     * Clears the list and reloads it; shows the new-count banner when searchKey is not empty.
     */
    public void refresh(String searchKey) {
        list.clear();
        // Resets the end-of-list marker that a short page or an empty load-more set.
        listView.setNoMore(false);
        if (!TextUtils.isEmpty(searchKey)) {
            addView();
            listView.Update();
        } else {
            refreshLayout.setVisibility(View.GONE);
            listView.Update();
        }
    }

    @Override
    public void onRefresh() {
        // A refresh always goes back to page 1 and replace mode before requesting the current
        // city's articles.
        isEnd = false;
        page = 1;
        long updatetime = UpdateTime.getInstance().getTime("Difang_post_update");
        // Zero means no server reply has stamped a time yet, so no refresh time is shown.
        if (updatetime > 0) {
            listView.setRefreshTime(Utils.longToString(updatetime));
        }
        HttpParameters parameters = new HttpParameters();
        parameters.add("m","post");
        parameters.add("a","city_posts");
        parameters.add("city",cityId);
        parameters.add("p",page);
        CApplication.getInstance().request(HttpManager.HttpType.GET, GET_POST_DATA, "http://www.portal.example/appv2.php?", parameters, this);
    }

    @Override
    public void onLoadMore() {
        // isEnd makes setData append the reply; the request carries lastTime and the incremented
        // page.
        isEnd = true;
        page = page + 1;
        HttpParameters parameters = new HttpParameters();
        parameters.add("m","post");
        parameters.add("a","city_posts");
        parameters.add("city",cityId);
        parameters.add("time",lastTime);
        parameters.add("p",page);
        CApplication.getInstance().request(HttpManager.HttpType.GET, GET_POST_DATA, "http://www.portal.example/appv2.php?", parameters, this);
    }

    @Override
    public boolean isValidate() {
        // Always returns true.
        return true;
    }

    @Override
    public void onSuccess(int id, Object result) {

        // After the toast the reply still goes through the switch; setData ignores empty JSON and
        // the city branch checks for it.
        if (TextUtils.isEmpty(result.toString())) {
            Utils.toast("服务器异常！");
        }
        switch (id) {
            case GET_POST_DATA:
                listView.stopRefresh();
                setData(result.toString(),true);
                break;
            case GET_LOAD_DATA:
                if (!TextUtils.isEmpty(result.toString())) {
                    // Cached under the key initData reads, so the next start can open the popup
                    // offline.
                    CacheUtil.getInstance().setData("Difang_citylist_ID", result.toString());
                    List<SortModel> city_list = ParserJson.getInstance().getCitylist(result.toString());
                    station_list = ParserJson.getInstance().getstationlist(result.toString());
                    if (city_list != null) {
                        sortModels = filledData(city_list);
                    }
                }
                break;
        }
    }

    @Override
    public void onException(int id, Throwable throwable) {
        // Only article failures are reported; a failed city-list request leaves the cached city
        // data in use.
        switch (id) {
            case GET_POST_DATA:
                listView.stopRefresh();
                listView.stopLoadMore();
                if (throwable instanceof NetWorkException) {
                    LogUtil.getInstance().d("没有网络连接");
                    Utils.toast("网络连接失败，请检查网络设置！");
                } else {
                    Utils.toast("获取数据失败！");
                }
                break;
        }

    }

    /**
     * Copies name, id and map picture into new models and gives each a sort letter: the first
     * character of the converted name, uppercased. If the converted name starts with "b" the
     * letter is "B", while a digit gives "#".
     */
    private List<SortModel> filledData(List<SortModel> sortList) {
        List<SortModel> mSortList = new ArrayList<SortModel>();

        for (int i = 0; i < sortList.size(); i++) {
            SortModel sortModel = new SortModel();
            sortModel.setRegion_name(sortList.get(i).getRegion_name());
            sortModel.setRegion_id(sortList.get(i).getRegion_id());
            sortModel.setMappic(sortList.get(i).getMappic());
            String sortString = characterParser.getSelling(sortList.get(i).getRegion_name()).substring(0, 1).toUpperCase();
            if (sortString.matches("[A-Z]")) {
                sortModel.setSortLetters(sortString.toUpperCase());
            } else {
                sortModel.setSortLetters("#");
            }
            mSortList.add(sortModel);

            // When the list contains the current city, its latest map path replaces the saved one
            // and the header picture is reloaded.
            if(sortList.get(i).getRegion_id().equals(cityId)){
                cityUrl = sortList.get(i).getMappic();
                if(!TextUtils.isEmpty(cityUrl)){
                    ha_view.setVisibility(View.VISIBLE);

                    if(!cityUrl.startsWith("http")){
                        CApplication.getInstance().getFinalBitmap().display(heard_image,"http://www.portal.example/"+cityUrl);
                    }else{
                        CApplication.getInstance().getFinalBitmap().display(heard_image,cityUrl);
                    }

                }else{
                    ha_view.setVisibility(View.GONE);
                }

            }


        }
        return mSortList;

    }



}
