/*
 * Shows the user's subscription feed as a pull-to-refresh XListView and fetches its pages from the
 * server. One second after construction the view calls listView.Update(). onRefresh and onLoadMore
 * send requests under the same RequestId, and every reply reaches onSuccess or onException.
 * onSuccess clears the shown list unless isEnd is set, then setData parses the JSON and either
 * replaces the list and caches it (refresh) or appends to it (load more). The fields isEnd, page
 * and lastTime are shared across these calls, so a load-more depends on an earlier successful
 * response having set lastTime.
 */
package com.telverel.dingyue.view;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telverel.R;
import com.telverel.adapter.NewsAdapter;
import com.telverel.base.CApplication;
import com.telverel.bean.FocusFragmentItem;
import com.telverel.bean.FocusItem;
import com.telverel.dingyue.add.DingyueAddActivity;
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

import java.util.ArrayList;
import java.util.List;

public class MyDingyueView extends LinearLayout implements XListView.IXListViewListener, AppCallback {
    private Context mContext;
    private View view;
    private XListView listView;
    private NewsAdapter adapter;
    /**
     * Handed to the adapter after every parse; setData replaces it with the parsed list on a
     * refresh and appends to it on a load-more.
     */
    private List<FocusItem> list = new ArrayList<FocusItem>();
    private FocusFragmentItem fragmentItem;
    private ImageView top_icon;
    private LinearLayout refreshLayout;

    TextView num_text;
    /**
     * Sent as the "p" parameter: reset to 1 by onRefresh, raised by onLoadMore, and lowered again
     * by onException when a load-more fails.
     */
    private int page = 1;
    /**
     * The last_date from the most recent parsed response, sent as "time" by onLoadMore; it stays
     * null until a response has been parsed.
     */
    private String lastTime;
    //是否是加载更多
    private boolean isEnd = false;
    LinearLayout null_layout;

    public MyDingyueView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        initView();
    }

    public MyDingyueView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        initView();
    }

    public MyDingyueView(Context context) {
        super(context);
        this.mContext = context;
        initView();
    }

    private void initView() {
        view = LayoutInflater.from(mContext).inflate(R.layout.my_dintyue_view, this);
        refreshLayout = (LinearLayout) view.findViewById(R.id.focus_refresh_layout);
        // The banner is inflated on its own and placed inside refreshLayout, which stays hidden
        // until addView shows a count of new items.
        View refresh = LayoutInflater.from(mContext).inflate(R.layout.refresh_layout, null);
        refreshLayout.addView(refresh);
        num_text = (TextView) refresh.findViewById(R.id.num_text);
        refreshLayout.setVisibility(View.GONE);
        null_layout = (LinearLayout) view.findViewById(R.id.null_layout);
        listView = (XListView) view.findViewById(R.id.listView);
        listView.setPullRefreshEnable(true);
        // Load-more stays off until setData sees a response with at least 10 items.
        listView.setPullLoadEnable(false);
        listView.setXListViewListener(this);
        view.findViewById(R.id.qudingyue).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, DingyueAddActivity.class);
                mContext.startActivity(intent);
            }
        });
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
                    case SCROLL_STATE_IDLE:
                        // The back-to-top icon appears only when scrolling stops past position 0
                        // and more than 8 items are loaded; for example, 9 items with position 1
                        // first shows it, while 8 items never do.
                        if (listView.getFirstVisiblePosition() >= 1) {
                            if (list.size() > 8) {
                                top_icon.setVisibility(View.VISIBLE);
                            } else {
                                top_icon.setVisibility(View.GONE);
                            }
                        } else {
                            top_icon.setVisibility(View.GONE);
                        }
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });

        adapter = new NewsAdapter(mContext);
        listView.setAdapter(adapter);
        initData();
    }

    private void initData() {
        // The Handler is bound to the looper of the constructing thread, so the update runs on
        // that thread after 1000 ms.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                listView.Update();
            }
        }, 1000);

    }

    /**
     * Ten items is taken as a full page: 12 items enable load-more, while 7 items disable it and
     * mark the list as having no more. A non-load-more response records the update time, shows the
     * new-item banner, stores last_date and the raw JSON, and replaces the list. A load-more
     * response only updates lastTime and appends.
     */
    private void setData(String result, boolean isFresh) {
        if (!TextUtils.isEmpty(result)) {
            fragmentItem = ParserJson.getInstance().getFocusFragmentItem(result);
            if (fragmentItem != null) {
                if (fragmentItem.getData() != null && fragmentItem.getData().size() > 0) {
                    if (fragmentItem.getData().size() >= 10) {
                        listView.setPullLoadEnable(true);
                    } else {
                        listView.setPullLoadEnable(false);
                        listView.setNoMore(true);
                    }
                    LogUtil.getInstance().e("fragmentItem.getData() = " + fragmentItem.getData().size());
                    if (!isEnd) {
                        if (isFresh) {
                            UpdateTime.getInstance().setTime("MyDingyueView_update", System.currentTimeMillis());
                        }

                        // The banner appears only when tnum is present and is not the string "0".
                        if (isFresh && fragmentItem.getTnum() != null && !fragmentItem.getTnum().equals("0")) {
                            addView();
                        }
                        TimeStampUtil.getInstance().setTime("MyDingyueView", fragmentItem.getLast_date());
                        // The raw response is cached under this key, so only first-page data is
                        // ever cached.
                        CacheUtil.getInstance().setData("MyDingyueView_list", result);
                        lastTime = fragmentItem.getLast_date();
                        list = fragmentItem.getData();
                        adapter.setData(list);
                    } else {
                        lastTime = fragmentItem.getLast_date();
                        list.addAll(fragmentItem.getData());
                        adapter.setData(list);
                    }
                } else {
                    // An empty page during a load-more means the feed is exhausted; load-more is
                    // disabled in both cases.
                    if (isEnd && (fragmentItem.getData() == null || fragmentItem.getData().size() == 0)) {
                        listView.setNoMore(true);
                    }
                    listView.setPullLoadEnable(false);
                }
            }
        }
    }

    /**
     * Shows the server's tnum count in the banner and hides it again 2500 ms later using a Handler
     * on the calling thread.
     */
    private void addView() {
        refreshLayout.setVisibility(View.VISIBLE);
        num_text.setText(fragmentItem.getTnum());
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setVisibility(View.GONE);
            }
        }, 2500);
    }

    @Override
    public void onSuccess(int id, Object result) {
        // An empty result only triggers a toast; processing continues and setData ignores the
        // empty string.
        if (TextUtils.isEmpty(result.toString())) {
            Utils.toast("服务器异常！");
        }
        switch (id) {
            case RequestId.MyDingyueView_LIST_ID:
                try {
                    // a loaded-more page is appended, so keep the items already shown
                    if (!isEnd) {
                        list.clear();
                    }
                    // Both indicators are stopped, whichever of the two requests this response
                    // answers.
                    listView.stopRefresh();
                    listView.stopLoadMore();
                    adapter.notifyDataSetChanged();
                    setData(result.toString(), true);
                    // After parsing, an empty list shows the empty-state layout and hides the
                    // new-item banner.
                    if (list != null && list.size() > 0) {
                        null_layout.setVisibility(View.GONE);
                    } else {
                        refreshLayout.setVisibility(View.GONE);
                        null_layout.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                }

                break;
        }
    }

    @Override
    public void onException(int id, Throwable throwable) {
        switch (id) {
            case RequestId.MyDingyueView_LIST_ID:
                listView.stopRefresh();
                listView.stopLoadMore();
                // A failed load-more asks for the same page next time.
                if (isEnd && page > 1) {
                    page--;
                }
                if (throwable instanceof NetWorkException) {
                    LogUtil.getInstance().d("没有网络连接");
                    Utils.toast("网络连接失败，请检查网络设置！");
                } else {
                    Utils.toast("获取数据失败！");
                }
                break;
        }
    }

    @Override
    public boolean isValidate() {
        // Always reports the callback as valid, so responses are always delivered to this view.
        return true;
    }

    @Override
    public void onRefresh() {
        isEnd = false;
        page = 1;
        // The last refresh time is shown only if setData has stored one, meaning a value greater
        // than 0.
        long updatetime = UpdateTime.getInstance().getTime("MyDingyueView_update");
        if (updatetime > 0) {
            listView.setRefreshTime(Utils.longToString(updatetime));
        }
        // The last_date saved by setData on an earlier refresh, so the server can tell which items
        // are new since then.
        String time = TimeStampUtil.getInstance().getTime("MyDingyueView");
        HttpParameters parameters = new HttpParameters();
        parameters.add("m", "custom");
        parameters.add("time", time);
        parameters.add("p", page);
        // Refresh and load-more share this RequestId, so onSuccess uses isEnd to tell them apart.
        CApplication.getInstance().request(HttpManager.HttpType.GET, RequestId.MyDingyueView_LIST_ID, "http://www.api.example/appv2.php?", parameters, this);
    }

    @Override
    public void onLoadMore() {
        isEnd = true;
        // The page is raised before the request goes out; onException lowers it again if the
        // request fails.
        page++;
        HttpParameters parameters = new HttpParameters();
        parameters.add("m", "custom");
        parameters.add("time", lastTime);
        parameters.add("p", page);
        CApplication.getInstance().request(HttpManager.HttpType.GET, RequestId.MyDingyueView_LIST_ID, "http://www.api.example/appv2.php?", parameters, this);
    }


}
