/*
 * Shows one channel's paged list of policy news items in a pager page, filtered by a region picked
 * from a drop-down popup, and reports which rows were on screen. onCreateView builds the view once
 * and calls lazyLoad, which starts onRefresh only when the view is ready, the page is visible and
 * nothing has loaded yet. onRefresh and onLoadMore send the same list request, and the reply
 * reaches setData through onSuccess; isEnd and page decide whether the reply replaces or extends
 * list. The scroll listener collects the ids and positions of the rows on screen into shared
 * buffers, which onEvent sends and empties.
 */
package com.telverel.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telverel.NoDoubleClickListener;
import com.telverel.R;
import com.telverel.adapter.NewsAdapter;
import com.telverel.adapter.ZhengceCityAdapter;
import com.telverel.base.CApplication;
import com.telverel.bean.FocusFragmentItem;
import com.telverel.bean.FocusItem;
import com.telverel.event.Event;
import com.telverel.event.EventBus;
import com.telverel.network.AppCallback;
import com.telverel.network.HttpManager;
import com.telverel.network.HttpParameters;
import com.telverel.network.NetWorkException;
import com.telverel.network.ParserJson;
import com.telverel.network.RequestId;
import com.telverel.network.RequestUrl;
import com.telverel.utils.LazyLoadFragment;
import com.telverel.utils.Utils;
import com.telverel.utils.preference.CacheUtil;
import com.telverel.utils.preference.TimeStampUtil;
import com.telverel.utils.preference.UpdateTime;
import com.telverel.view.XListView;
import com.telverel.view.topnewgrid.ChannelItem;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

@SuppressLint({"ValidFragment", "InflateParams", "ClickableViewAccessibility"})
@SuppressWarnings("deprecation")
public class ZhengceFragment extends LazyLoadFragment implements XListView.IXListViewListener, AppCallback {
    private Context mContext;
    private RelativeLayout zhengce_layout, zhengce_layout2;
    private XListView listView;
    private View view;
    private TextView zhengce_text, zhengce_text2;
    private LinearLayout null_layout, refreshLayout, network_layout;
    private TextView refreshText;
    private FocusFragmentItem fragmentItem;

    // On a refresh this is replaced by the parsed page, and on a load-more that page is appended.
    // The adapter receives this same list, and the scroll listener and onException read its size.
    private List<FocusItem> list = new ArrayList<FocusItem>();
    // 上下拉判定，如果是true，上拉，false为下拉
    private boolean isEnd = false;
    // One-based page number sent as "p", with 10 rows per page. onRefresh resets it to 1,
    // onLoadMore increments it, and onException takes a failed load-more back.
    private int page = 1;
    private ChannelItem item;
    private NewsAdapter adapter;
    //返回顶部的按钮
    private ImageView top_icon;
    //政策城市
    private PopupWindow popupWindow;
    private ListView listViewcity;
    private ArrayList<FocusFragmentItem.ZhengCeCity> zhengCeCity = new ArrayList<FocusFragmentItem.ZhengCeCity>();
    private ZhengceCityAdapter zhengceCityAdapter;
    // Set once the view is built, so that lazyLoad never runs before the widgets exist.
    private boolean isPrepared;
    // Set by setData on any non-empty reply, even one that fails to parse, so lazyLoad loads the
    // page at most once.
    private boolean mHasLoadedOnce;

    // Channel name, compared with CApplication.tag in onResume to tell whether a pending count
    // belongs to this page.
    public String tag;
    //文章position  id
    private String article_id, article_postion;
    // Comma-separated ids, appended at each scroll stop and emptied only by onEvent, so a row can
    // appear more than once between two reports.
    private StringBuffer buffer = new StringBuffer();
    // Positions that match buffer, kept in the same order.
    private StringBuffer buffer_position = new StringBuffer();
    // Region id sent as region_id, set only when a row in the popup is chosen.
    private String cityid;
    // last_date of the latest reply, sent as "time" by onLoadMore.
    String lastTime;

    // onCreate reads the item back from the "ChannelItem" argument, so the fragment has to be
    // created through this method.
    public static ZhengceFragment newInstance(ChannelItem item) {
        ZhengceFragment fragment = new ZhengceFragment();
        Bundle args = new Bundle();
        args.putSerializable("ChannelItem", item);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Applies a position and count left in CApplication for this channel to the adapter. Any
        // exception from the adapter is ignored.
        if (!TextUtils.isEmpty(CApplication.tag) && CApplication.tag.equals(tag)) {
            if (CApplication.position != -1 && !TextUtils.isEmpty(CApplication.num)) {
                try {
                    adapter.setupData(CApplication.position, CApplication.num);
                } catch (Exception e) {
                }

            }

        }
        // The shared values are cleared on every resume, whatever the tag, so a value meant for
        // another page is dropped as well.
        CApplication.tag = "";
        CApplication.position = -1;
        CApplication.num = "";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Used only as the adapter context of the popup list.
        mContext = getActivity();
        item = (ChannelItem) getArguments().getSerializable("ChannelItem");
        tag = item.getName();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The inflated view is kept in a field, so it is built, and the EventBus registration
        // made, once per instance. That single registration is the one onDestroy removes.
        if (view == null) {
            EventBus.getDefault().register(this, Event.UploadArticleID.class);
            view = inflater.inflate(R.layout.focus_fragment_layout_zhengce, null);
            zhengce_layout = (RelativeLayout) view.findViewById(R.id.zhengce_layout);
            zhengce_text = (TextView) view.findViewById(R.id.zhengce_text);
            zhengce_layout2 = (RelativeLayout) view.findViewById(R.id.zhengce_layout2);
            zhengce_text2 = (TextView) view.findViewById(R.id.zhengce_text2);
            listView = (XListView) view.findViewById(R.id.listView);
            // Pull-to-load starts off; setData turns it on only when the reply's total count
            // exceeds the rows loaded so far.
            listView.setPullRefreshEnable(true);
            listView.setPullLoadEnable(false);
            listView.setXListViewListener(this);
            // Must come before lazyLoad, because onRefresh and setData use the adapter,
            // refreshText and the layouts found here.
            initView(view);
            isPrepared = true;
            lazyLoad();
        }
        // 缓存的viewPager应该移除当前view
        ViewGroup parent = (ViewGroup) view.getParent();
        // When the view is reused, it may still be attached to the container it had before. It is
        // removed from that parent so the pager can add it again.
        if (parent != null) {
            parent.removeView(view);
        }
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the registration made in onCreateView.
        EventBus.getDefault().unregister(this, Event.UploadArticleID.class);
    }

    // Sends the exposure statistics for the ids and positions gathered by the scroll listener,
    // then clears them, so the next report holds only what was seen after this one.
    public void onEvent(Event.UploadArticleID event) {
        // Sends the snapshots taken at the last scroll stop; before the first stop, id and
        // location are null.
        HttpParameters parameters = new HttpParameters();
        parameters.add("m", "statistics");
        parameters.add("a", "exposure");
        parameters.add("id", article_id);
        parameters.add("module", "zixun");//资讯：zixun
        parameters.add("num", 10);
        parameters.add("part_type", "zhengce");//政策：zhengce
        parameters.add("location", article_postion);
        CApplication.getInstance().request(HttpManager.HttpType.GET, 1006, RequestUrl.HOTS_URL, parameters, this);
        // Clearing both the strings and the buffers starts the next report from empty.
        article_id = "";
        article_postion = "";
        buffer.setLength(0);
        buffer_position.setLength(0);
    }

    /**
     * 设置数据
     */
    private void setData(String json, boolean saveCache) {
        // A null or empty reply shows the empty layout.
        if (!TextUtils.isEmpty(json)) {
            mHasLoadedOnce = true;
            fragmentItem = ParserJson.getInstance().getFocusFragmentItem(json);
            if (fragmentItem != null) {
                // The region list is replaced in place only when the reply carries one. The popup
                // adapter holds this same list, so it shows the new regions the next time it
                // opens.
                if (fragmentItem.getRegion() != null) {
                    zhengCeCity.clear();
                    zhengCeCity.addAll(fragmentItem.getRegion());
                }
                if (fragmentItem.getData() != null && fragmentItem.getData().size() > 0) {
                    null_layout.setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);
                    network_layout.setVisibility(View.GONE);
                    if (!TextUtils.isEmpty(fragmentItem.getAnum())) {
                        // anum is the total number of rows. For example, anum 25 on page 2 gives
                        // 25 > 20, so more can be loaded; on page 3 it gives 25 > 30, which is
                        // false, so the list is marked as having no more.
                        if (Integer.parseInt(fragmentItem.getAnum()) > (page * 10)) {
                            listView.setPullLoadEnable(true);
                        } else {
                            listView.setPullLoadEnable(false);
                            listView.setNoMore(true);
                        }
                    }
                    try {
                        // The reply is parsed again to read newnum. If the key is missing, the
                        // exception is caught below and no banner is shown.
                        JSONObject jsonObject = new JSONObject(json.toString());
                        String newnum = jsonObject.getString("newnum");
                        if (!TextUtils.isEmpty(newnum) && !"0".equals(newnum)) {
                            // The "updated" banner appears only for a first-page reply, and only
                            // while the fragment has an activity to read resources from.
                            if (page == 1) {
                                if (getActivity() != null) {
                                    refreshText.setBackgroundColor(getResources().getColor(R.color.refresh_bg));
                                    refreshText.setText("已更新 " + newnum + " 条内容！");
                                    refreshLayout.setVisibility(View.VISIBLE);
                                    // Hides the banner 2.5 s after it appears.
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            refreshLayout.setVisibility(View.GONE);
                                        }
                                    }, 2500);
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // A refresh saves the update time and the raw JSON only when saveCache is set.
                    // It also stores last_date as the timestamp that the next onRefresh sends, and
                    // replaces list. A load-more only moves lastTime on and appends.
                    if (!isEnd) {
                        if (saveCache) {
                            UpdateTime.getInstance().setTime("news_post_update" + item.getId(), System.currentTimeMillis());
                        }
                        if (saveCache) {
                            CacheUtil.getInstance().setData("FocusFragment_list" + item.getId(), json);
                        }
                        TimeStampUtil.getInstance().setTime("news_post" + item.getId(), fragmentItem.getLast_date());
                        lastTime = fragmentItem.getLast_date();
                        list = fragmentItem.getData();
                    } else {
                        lastTime = fragmentItem.getLast_date();
                        list.addAll(fragmentItem.getData());
                    }
                    // The adapter receives the same list reference on every path.
                    adapter.setData(list);
                } else {
                    // A load-more that returns nothing marks the end and keeps the rows shown;
                    // only an empty first page shows the empty layout.
                    if (isEnd && (fragmentItem.getData() == null || fragmentItem.getData().size() == 0)) {
                        listView.setNoMore(true);
                    }
                    // Pull-to-load is turned off whenever a reply has no rows.
                    listView.setPullLoadEnable(false);
                    if (!isEnd) {
                        null_layout.setVisibility(View.VISIBLE);
                        listView.setVisibility(View.GONE);
                    }
                }
            } else {
                // A reply that does not parse into an item is treated like an empty one.
                null_layout.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
            }
        } else {
            null_layout.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        }

    }

    // Error type 1 shows the no-network text and type 2 the timeout text. Any other value shows
    // the banner with whatever text it held before. Nothing happens once the fragment is detached.
    private void addView(int errorType) {
        if(getActivity()!=null){
            if (errorType == 1) {
                refreshText.setBackgroundColor(getResources().getColor(R.color.focus_bg2));
                refreshText.setText(getResources().getString(R.string.errcode_tishi_nonetwork));
            } else if (errorType == 2) {
                refreshText.setBackgroundColor(getResources().getColor(R.color.focus_bg2));
                refreshText.setText(getResources().getString(R.string.errcode_tishi_timeout));
            }
            refreshLayout.setVisibility(View.VISIBLE);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    refreshLayout.setVisibility(View.GONE);
                }
            }, 2500);
        }

    }

    /**
     * 初始化
     */
    @SuppressWarnings({"deprecation", "unchecked"})
    private void initView(View view) {
        null_layout = (LinearLayout) view.findViewById(R.id.null_layout);
        top_icon = (ImageView) view.findViewById(R.id.top_icon);
        // Jumps back to the first row, hides the button and invalidates the adapter's views.
        top_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listView.setSelection(0);
                top_icon.setVisibility(View.GONE);
                adapter.notifyDataSetInvalidated();
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            private boolean scrollFlag = false;// 标记是否滑动
            // 上次滑动的第一个可见条目下标
            private int lastVisibleItemPosition = 0;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    // 当停止滑动的时候
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        scrollFlag = false;
                        // The back-to-top button appears only when the list has moved past its
                        // first position and holds more than 8 items.
                        if (listView.getFirstVisiblePosition() >= 1) {
                            if (list.size() > 8) {
                                //滚动超过1页的
                                top_icon.setVisibility(View.VISIBLE);
                            } else {
                                top_icon.setVisibility(View.GONE);
                            }
                        } else {
                            top_icon.setVisibility(View.GONE);
                        }

                        // The fixed region header shows only at the top. Away from the top, its
                        // floating copy zhengce_layout2 is controlled by onScroll.
                        if (listView.getFirstVisiblePosition() == 0) {
                            zhengce_layout2.setVisibility(View.GONE);
                            zhengce_layout.setVisibility(View.VISIBLE);
                        } else {
                            zhengce_layout.setVisibility(View.GONE);
                        }
                        // The list view counts its header views before the rows, so their number
                        // is taken off to index list.
                        int firstpostion = Math.max(listView.getFirstVisiblePosition() - listView.getHeaderViewsCount(), 0);
                        int lastposition = listView.getLastVisiblePosition() - listView.getHeaderViewsCount();
                        int cha = lastposition - firstpostion;
                        // Rows are recorded only when list has more than lastposition + cha items.
                        // With 20 items, last row 6 and cha 4, 20 > 10 holds, and the rows 2 to 6
                        // are added as "2,3,4,5,6,".
                        if (list.size() >= lastposition && list.size() > lastposition + cha) {
                            // 记录当前可见条目的id和位置
                            buffer.append(list.get(firstpostion).getID() + ",");
                            buffer_position.append(firstpostion + ",");
                            // Adds the ids and positions after the first one, up to the last
                            // visible row.
                            for (int i = 1; i <= cha; i++) {
                                if (i == cha) {
                                    if (firstpostion + i <= list.size())
                                        buffer.append(list.get(firstpostion + i).getID() + ",");
                                } else {
                                    if (firstpostion + i <= list.size())
                                        buffer.append(list.get(firstpostion + i).getID() + ",");
                                }
                                buffer_position.append((firstpostion + i) + ",");
                            }
                            // Snapshots everything gathered since the last report, ready for
                            // onEvent.
                            article_id = buffer.toString();
                            article_postion = buffer_position.toString();
                        }
                        break;
                    // 惯性滑动
                    case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                        scrollFlag = true;
                        break;
                    // 手指滑动
                    case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                        scrollFlag = true;
                        break;
                    default:
                        break;
                }

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                // Acts only during a touch scroll or a fling. Moving further down the list hides
                // both headers, and moving back up shows the floating header.
                if (scrollFlag) {
                    // 正在滑动
                    if (firstVisibleItem > lastVisibleItemPosition) {
                        // 上滑
                        zhengce_layout.setVisibility(View.GONE);
                        zhengce_layout2.setVisibility(View.GONE);
                    } else if (firstVisibleItem < lastVisibleItemPosition) {
                        zhengce_layout2.setVisibility(View.VISIBLE);

                    }
                    // Updated only while scrolling, so the first move after a stop is compared
                    // with the position where the last scroll ended.
                    lastVisibleItemPosition = firstVisibleItem;
                }

            }
        });
        // Created empty here; setData fills it once a reply arrives.
        adapter = new NewsAdapter(getActivity(), tag, "0", "zhengce");
        listView.setAdapter(adapter);
        // Both the fixed and the floating header open the same region popup.
        zhengce_layout.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                showPopupWindow();
            }
        });
        zhengce_layout2.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                showPopupWindow();
            }
        });
        refreshLayout = (LinearLayout) view.findViewById(R.id.focus_refresh_layout);
        // The banner is inflated into focus_refresh_layout and kept hidden until setData or
        // addView shows it.
        View refresh = LayoutInflater.from(getActivity()).inflate(R.layout.refresh_layout, null);
        refreshText = (TextView) refresh.findViewById(R.id.refresh_text);
        refreshLayout.addView(refresh);
        refreshLayout.setVisibility(View.GONE);
        network_layout = (LinearLayout) view.findViewById(R.id.network_layout);
        // Tapping the offline layout retries the first page.
        network_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRefresh();
            }
        });

    }

    /**
     * 检查网络
     */
    private void checkNetWork() {
        // 检查网络
        if (Utils.checkConnection(CApplication.getInstance())) {
            // 有网络
            setNetWork(false);
        } else {
            // 没有网络
            setNetWork(true);
        }
    }

    /**
     * true：没有网络，false：有网络
     */
    private void setNetWork(boolean offline) {
        // Offline hides the list and the region header and shows the network layout. Online
        // reverses this. onSuccess calls it before setData, which can then switch to the empty
        // layout.
        if (offline) {
            // 没有网络
            listView.setVisibility(View.GONE);
            network_layout.setVisibility(View.VISIBLE);
            zhengce_layout.setVisibility(View.GONE);
        } else {
            // 有网络
            listView.setVisibility(View.VISIBLE);
            network_layout.setVisibility(View.GONE);
            zhengce_layout.setVisibility(View.VISIBLE);

        }
    }

    /**
     * 展示政策列表
     */
    @SuppressWarnings("deprecation")
    private void showPopupWindow() {
        // The popup is built on the first tap and reused after that. On reuse, the adapter is
        // notified because setData may have replaced the region rows in the meantime.
        if (null == popupWindow) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.zhengce_list, null);
            view.setFocusable(true);
            view.setFocusableInTouchMode(true);
            listViewcity = (ListView) view.findViewById(R.id.zhengce_list);
            zhengceCityAdapter = new ZhengceCityAdapter(zhengCeCity, getActivity());
            listViewcity.setAdapter(zhengceCityAdapter);
            listViewcity.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Stores the chosen region id, moves the check mark to the chosen row, puts
                    // its name in both headers, then reloads from page 1 with the new region_id.
                    cityid = zhengCeCity.get(position).getRegion_id();
                    for (int i = 0; i < zhengCeCity.size(); i++) {
                        zhengCeCity.get(i).setCheck(false);
                    }
                    zhengce_text.setText(zhengCeCity.get(position).getRegion_name());
                    zhengce_text2.setText(zhengCeCity.get(position).getRegion_name());
                    zhengCeCity.get(position).setCheck(true);
                    zhengceCityAdapter.notifyDataSetChanged();
                    onRefresh();
                    popupWindow.dismiss();
                }
            });
            popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // With a background set and outside touches enabled, a tap outside the popup dismisses
            // it.
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setOutsideTouchable(true);
            popupWindow.setFocusable(true);
            popupWindow.showAsDropDown(zhengce_layout);
        } else {
            zhengceCityAdapter.notifyDataSetChanged();
            popupWindow.showAsDropDown(zhengce_layout);
        }
    }

    @Override
    public void onRefresh() {
        // Managed dialog 1 stays open until onSuccess or onException removes it.
        getActivity().showDialog(1);
        // Resetting isEnd and page makes setData replace list instead of appending to it.
        isEnd = false;
        page = 1;
        // 最近更新时间
        long updatetime = UpdateTime.getInstance().getTime(
                "news_post_update" + item.getId());
        // The refresh time label is set only once a refresh has saved an update time.
        if (updatetime > 0) {
            listView.setRefreshTime(Utils.longToString(updatetime));
        }
        // 保存的时间戳
        String time = TimeStampUtil.getInstance().getTime("news_post" + item.getId());
        HttpParameters parameters = new HttpParameters();
        parameters.add("m", "post");
        parameters.add("cat", item.getId());
        // Timestamp saved from the last_date of the last refresh reply.
        parameters.add("time", time);
        parameters.add("p", page);
        parameters.add("type", "new");
        parameters.add("num", 10);
        parameters.add("region_id", cityid);
        CApplication.getInstance().request(HttpManager.HttpType.GET, RequestId.FOCUS_LIST_ID, RequestUrl.HOTS_URL, parameters,
                this);
    }

    @Override
    public void onLoadMore() {
        getActivity().showDialog(1);
        isEnd = true;
        // page is increased before the request; onException takes it back if the request fails.
        page++;
        HttpParameters parameters = new HttpParameters();
        parameters.add("m", "post");
        parameters.add("cat", item.getId());
        // Unlike onRefresh, this sends the last_date of the latest reply, whether it came from a
        // refresh or a load-more.
        parameters.add("time", lastTime);
        parameters.add("type", "new");
        parameters.add("region_id", cityid);
        parameters.add("num", 10);
        parameters.add("p", page);
        CApplication.getInstance().request(HttpManager.HttpType.GET, RequestId.FOCUS_LIST_ID, RequestUrl.HOTS_URL, parameters,
                this);
    }

    @Override
    public void onSuccess(int id, Object result) {
        // An empty result only shows a toast; processing carries on.
        if (TextUtils.isEmpty(result.toString())) {
            Utils.toast("服务器异常！");
        }
        switch (id) {
            case RequestId.FOCUS_LIST_ID:
                // Responses are applied while the page is attached, also when it is not the page
                // shown.
                if (isAdded()) {
                    getActivity().removeDialog(1);
                    listView.stopRefresh();
                    // The network layout is set first, so setData can then override the list
                    // visibility.
                    checkNetWork();
                    // Every successful list reply is cached, as saveCache is always true here.
                    setData(result.toString(), true);
                }
                break;

            default:
                break;
        }
    }


    @Override
    public boolean isValidate() {
        // Replies that arrive after the page has left its activity are dropped.
        return isAdded();
    }

    @Override
    public void onException(int id, Throwable throwable) {
        switch (id) {
            case RequestId.FOCUS_LIST_ID:
                getActivity().removeDialog(1);
                listView.stopRefresh();
                listView.stopLoadMore();
                // A failed load-more asks for the same page next time.
                if (isEnd && page > 1) {
                    page--;
                }
                // NetWorkException takes the no-network path; any other failure shows the timeout
                // banner.
                if (throwable instanceof NetWorkException) {
                    // With items already shown, only a short no-network banner appears; with
                    // nothing loaded, the offline layout is shown and the dialog closes after 1 s,
                    // through the activity held here, since the page may leave it by then.
                    if (list.size() > 0) {
                        addView(1);
                    } else {
                        checkNetWork();
                        final Activity activity = getActivity();
                        activity.showDialog(1);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                activity.removeDialog(1);
                            }
                        }, 1000);
                    }
                } else {
                    addView(2);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 懒加载，仅当用户可见切view初始化结束后才加载数据
     */
    @Override
    protected void lazyLoad() {
        // isVisible comes from LazyLoadFragment. Until all three checks pass, no request is sent
        // from here.
        if (!isPrepared || !isVisible || mHasLoadedOnce) {
            return;
        }
        onRefresh();
    }

}
