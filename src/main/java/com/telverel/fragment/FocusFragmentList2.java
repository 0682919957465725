/*
 * Shows one channel's news list in a pull-to-refresh list. The list is filled first from cached
 * JSON and then from the server. initData shows any cached response, then calls listView.Update
 * after one second. onRefresh and onLoadMore both send GET requests under the same request id, and
 * onSuccess passes the body to setData. setData replaces the list or appends to it depending on
 * isEnd. The fields isEnd, page and lastTime are shared between the request methods, setData and
 * onException, so they must change together.
 */
package com.telverel.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telverel.R;
import com.telverel.adapter.NewsAdapter;
import com.telverel.base.CApplication;
import com.telverel.bean.FocusFragmentItem;
import com.telverel.bean.FocusItem;
import com.telverel.network.AppCallback;
import com.telverel.network.HttpManager;
import com.telverel.network.HttpParameters;
import com.telverel.network.NetWorkException;
import com.telverel.network.ParserJson;
import com.telverel.network.RequestId;
import com.telverel.utils.LogUtil;
import com.telverel.utils.Utils;
import com.telverel.utils.preference.CacheUtil;
import com.telverel.utils.preference.TimeStampUtil;
import com.telverel.utils.preference.UpdateTime;
import com.telverel.view.XListView;
import com.telverel.view.topnewgrid.ChannelItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The fragment is both the XListView listener and the AppCallback, so pull gestures and request
 * results arrive at the same object and share its fields.
 */
public class FocusFragmentList2 extends Fragment implements
        XListView.IXListViewListener, AppCallback {

    private XListView listView;
    private NewsAdapter adapter;
    private Context mContext;
    private View view;
    /**
     * Replaced by the parsed list on a refresh and appended to on load-more. The scroll listener
     * also reads its size to decide whether to show the top button.
     */
    private List<FocusItem> list = new ArrayList<FocusItem>();
    private TextView num_text;
    private LinearLayout refreshLayout;
    private ChannelItem item;
    /**
     * Starts at 1. onRefresh resets it to 1, onLoadMore increments it, and onException steps it
     * back after a failed load-more.
     */
    private int page = 1;
    /**
     * True when the latest request was a load-more, which makes setData append rather than
     * replace.
     */
    private boolean isEnd = false;
    /**
     * Defaults to all. The xin channel sends the fixed category "18" plus an extra "a" parameter
     * instead of the channel id.
     */
    private Class type = Class.all;

    public static enum Class {
        xin, all
    }

    private FocusFragmentItem fragmentItem;

    /**
     * The channel is stored under the "ChannelItem" key, which onCreate reads back. Without these
     * arguments getArguments returns null and onCreate fails.
     */
    public static FocusFragmentList2 newInstance(ChannelItem mItem) {
        FocusFragmentList2 newFragment = new FocusFragmentList2();
        Bundle bundle = new Bundle();
        bundle.putSerializable("ChannelItem", mItem);
        newFragment.setArguments(bundle);
        return newFragment;
    }

    public FocusFragmentList2() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
        item = (ChannelItem) getArguments().getSerializable("ChannelItem");
        // An exact match on the channel name is the only way to select the xin request format.
        if (item.getName().equals("新三版")) {
            type = Class.xin;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.focus_fragment_layout_list, null);
        refreshLayout = (LinearLayout) view
                .findViewById(R.id.focus_refresh_layout);
        View refreshView = LayoutInflater.from(getActivity()).inflate(
                R.layout.refresh_layout, null);
        refreshLayout.addView(refreshView);
        num_text = (TextView) refreshView.findViewById(R.id.num_text);
        // The count banner stays hidden until addView shows it.
        refreshLayout.setVisibility(View.GONE);
        listView = (XListView) view.findViewById(R.id.listView);
        listView.setPullRefreshEnable(true);
        // Load-more stays off until setData receives a page of at least 10 items.
        listView.setPullLoadEnable(false);
        listView.setXListViewListener(this);
        initView(view);
        initData();
        return view;
    }

    private void initData() {
        // The key is per channel id and is the same key setData writes after a successful network
        // response.
        String text = CacheUtil.getInstance().getData(
                "FocusFragment_list" + item.getId());
        if (!TextUtils.isEmpty(text)) {
            // Cached JSON is shown at once with fromNetwork=false. That skips the timestamp, cache and
            // banner updates, which are reserved for fresh network data.
            setData(text, false);
        }
        // The Handler is created on the main thread, so the delayed Update runs there 1000 ms
        // later, after the cached list is shown.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                listView.Update();
            }
        }, 1000);
    }

    /**
     * Holds the last_date of the most recent response. Load-more sends it as "time" so the server
     * continues after the items already shown.
     */
    String lastTime;

    /**
     * Set Json Data
     *
     * @param json
     * @param fromNetwork
     */
    private void setData(String json, boolean fromNetwork) {
        if (!TextUtils.isEmpty(json)) {
            fragmentItem = ParserJson.getInstance().getFocusFragmentItem(json);
            if (fragmentItem != null) {
                if (fragmentItem.getData() != null
                        && fragmentItem.getData().size() > 0) {
                    // A full page is taken to mean more may follow. For example, 12 items enables
                    // load-more, while 7 items disables it and marks the list as having no more.
                    if (fragmentItem.getData().size() >= 10) {
                        listView.setPullLoadEnable(true);
                    } else {
                        listView.setPullLoadEnable(false);
                        listView.setNoMore(true);
                    }
                    // Refresh path: the new page replaces whatever is shown.
                    if (!isEnd) {
                        if (fromNetwork) {
                            UpdateTime.getInstance().setTime(
                                    "news_post_update" + item.getId(),
                                    System.currentTimeMillis());
                        }
                        if (fromNetwork) {
                            // A count of "0" shows no banner. getTnum is compared directly, so the
                            // parsed value must be non-null.
                            if (!fragmentItem.getTnum().equals("0"))
                                addView();
                            CacheUtil.getInstance().setData(
                                    "FocusFragment_list" + item.getId(), json);
                        }
                        // This stamp is saved for cached data too. onRefresh later sends it as
                        // "time".
                        TimeStampUtil.getInstance().setTime(
                                "news_post" + item.getId(),
                                fragmentItem.getLast_date());
                        lastTime = fragmentItem.getLast_date();
                        // The list field now refers to the parsed list itself, so a later
                        // load-more's addAll grows that same object.
                        list = fragmentItem.getData();
                        adapter.setData(list);
                    } else {
                        // Append path: lastTime advances so the next page request continues from
                        // this response.
                        lastTime = fragmentItem.getLast_date();
                        list.addAll(fragmentItem.getData());
                        adapter.setData(list);
                    }
                } else {
                    // An empty page after a load-more marks the end of the list. In both the
                    // refresh and load-more cases, load-more is switched off.
                    if (isEnd && (fragmentItem.getData() == null
                            || fragmentItem.getData().size() == 0)) {
                        listView.setNoMore(true);
                    }
                    listView.setPullLoadEnable(false);
                }
            }
        }
    }

    /**
     * Shows the latest response's tnum for 2500 ms. Each call schedules its own hide, so repeated
     * calls can hide the banner early.
     */
    private void addView() {
        // 添加View
        LogUtil.getInstance().e("num_text = " + fragmentItem.getTnum());
        num_text.setText(fragmentItem.getTnum());
        refreshLayout.setVisibility(View.VISIBLE);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setVisibility(View.GONE);
            }
        }, 2500);
    }

    private ImageView top_icon;

    private void initView(View v) {
        top_icon = (ImageView) v.findViewById(R.id.top_icon);
        top_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Jumps back to the first row and hides the button until the next idle scroll
                // check.
                listView.setSelection(0);
                top_icon.setVisibility(View.GONE);
                adapter.notifyDataSetInvalidated();
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    // 当不滚动时
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        // 判断是否已滚过第一项
                        if (listView.getFirstVisiblePosition() >= 1) {

                            // The button appears only when the first visible row is past position
                            // 0 and more than 8 items are loaded.
                            if (list.size() > 8) {
                                top_icon.setVisibility(View.VISIBLE);
                            } else {
                                top_icon.setVisibility(View.GONE);
                            }
                        } else {
                            top_icon.setVisibility(View.GONE);
                        }
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
            }
        });
        // The adapter is created here, before initData runs, because setData calls adapter.setData
        // when cached JSON is found.
        adapter = new NewsAdapter(getActivity());
        listView.setAdapter(adapter);
    }

    /**
     * Clears the list and the no-more flag, then reloads through listView.Update. A non-empty
     * searchKey also shows the banner with the previous response's count.
     */
    public void refresh(String searchKey) {
        list.clear();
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
        // A pull-to-refresh always starts over from page 1 in replace mode.
        isEnd = false;
        page = 1;
        long updatetime = UpdateTime.getInstance().getTime(
                "news_post_update" + item.getId());
        // The last-refresh label is set only when a network success has recorded a time. A stored
        // value of 0 means none has.
        if (updatetime > 0) {
            listView.setRefreshTime(Utils.longToString(updatetime));
        }
        // This is the last_date saved by setData and is sent as the "time" parameter.
        String time = TimeStampUtil.getInstance().getTime(
                "news_post" + item.getId());
        if (type == Class.xin) {
            HttpParameters parameters = new HttpParameters();
            parameters.add("m", "post");
            parameters.add("a", "index");
            parameters.add("cat", "18");
            parameters.add("time", time);
            parameters.add("p", page);
            // Request id FOCUS_LIST_ID routes the response back to setData in onSuccess.
            CApplication.getInstance().request(HttpManager.HttpType.GET, RequestId.FOCUS_LIST_ID,
                    "http://www.news.example/appv2.php?", parameters, this);
        } else {
            HttpParameters parameters = new HttpParameters();
            parameters.add("m", "post");
            parameters.add("cat", item.getId());
            parameters.add("time", time);
            parameters.add("p", page);
            CApplication.getInstance().request(HttpManager.HttpType.GET, RequestId.FOCUS_LIST_ID,
                    "http://www.news.example/appv2.php?", parameters, this);
        }
    }

    @Override
    public void onLoadMore() {
        // Switches setData to append mode before the request is sent.
        isEnd = true;
        page++;
        if (type == Class.xin) {
            HttpParameters parameters = new HttpParameters();
            parameters.add("m", "post");
            parameters.add("a", "index");
            parameters.add("cat", "18");
            parameters.add("p", page);
            // Load-more uses lastTime from memory, not the stamp stored for refresh.
            parameters.add("time", lastTime);
            CApplication.getInstance().request(HttpManager.HttpType.GET, RequestId.FOCUS_LIST_ID,
                    "http://www.news.example/appv2.php?", parameters, this);
        } else {
            HttpParameters parameters = new HttpParameters();
            parameters.add("m", "post");
            parameters.add("cat", item.getId());
            parameters.add("time", lastTime);
            parameters.add("p", page);
            CApplication.getInstance().request(HttpManager.HttpType.GET, RequestId.FOCUS_LIST_ID,
                    "http://www.news.example/appv2.php?", parameters, this);
        }
    }

    @Override
    public void onSuccess(int id, Object result) {
        // An empty body shows a toast but still reaches setData, which ignores empty JSON.
        if (TextUtils.isEmpty(result.toString())) {
            Utils.toast("服务器异常！");
        }
        switch (id) {
            case RequestId.FOCUS_LIST_ID:
                // Only the refresh indicator is stopped here. The load-more indicator depends on
                // what setData does with the list view.
                listView.stopRefresh();
                // Network results pass fromNetwork=true, so the cache and timestamps are refreshed.
                setData(result.toString(), true);
                break;

        }
    }

    @Override
    public void onException(int id, Throwable throwable) {
        switch (id) {
            case RequestId.FOCUS_LIST_ID:
                listView.stopRefresh();
                listView.stopLoadMore();
                // A failed load-more asks for the same page next time.
                if (isEnd && page > 1) {
                    page--;
                }
                // NetWorkException gets a message about connectivity. Any other failure gets a
                // generic load-failure message.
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
     * Always reports true to the AppCallback contract, so results are delivered whatever the
     * fragment's state.
     */
    @Override
    public boolean isValidate() {
        return true;
    }

}
