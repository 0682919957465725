/*
 * Shows paged news results for the keyword passed in the "searchKey" extra, with pull to refresh
 * and pull to load more. onCreate opens the loading dialog and calls onRefresh for page 1.
 * onLoadMore asks for the next page and sends the last date from the previous response. Both
 * answers come back under GET_SEARCH_LIST_ID to onSuccess or onException, which close the dialog
 * and stop the list's indicators. setData then replaces or appends to list. page and isEnd are set
 * when a request is sent and read again when its answer arrives.
 */
package com.telverel;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telverel.adapter.NewsAdapter;
import com.telverel.base.BaseActivity;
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
import com.telverel.view.XListView;

import java.util.ArrayList;
import java.util.List;

public class SearchListActivity extends BaseActivity implements XListView.IXListViewListener, AppCallback {
    /**
     * 无数据的布局
     */
    private LinearLayout null_layout;
    /**
     * 显示新闻列表、刷新
     */
    private XListView listView;
    /**
     * 新闻列表适配器
     */
    private NewsAdapter adapter;
    /**
     * 搜索结果或关注数、时间
     */
    private TextView num_text;
    /**
     * 显示搜索结果数的布局
     */
    private LinearLayout refreshLayout;
    /**
     * 页面传过来的搜索关键字
     */
    private String searchKey;
    /**
     * 搜索结果数据
     */
    private FocusFragmentItem fragmentItem;
    /**
     * 新闻集合
     */
    private List<FocusItem> list = new ArrayList<>();
    /**
     * 上次刷新时的时间
     */
    private String lastTime;
    /**
     * 至顶按钮
     */
    private ImageView top_icon;
    /**
     * 记录当前页
     */
    private int page = 1;
    /**
     * 判断当前是刷新还是加载
     */
    private boolean isEnd = false;
    /**
     * 网络不好时提示
     */
    private RelativeLayout network_text;

    /**
     * Builds the managed loading dialog that showDialog(1) opens and removeDialog(1) discards, so
     * each showDialog call builds a new one. A full-screen dialog is built for every id, but for
     * any id other than 1 the base class result replaces it.
     */
    @Deprecated
    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dlg = new Dialog(this, R.style.dialog);
        Window window = dlg.getWindow();
        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.loading_layout, null);
        window.setContentView(view);
        window.setLayout(CApplication.getScreenWidth(), CApplication.getScreenHeight());
        TextView loading_title = (TextView) view.findViewById(R.id.loading_title);
        switch (id) {
            case 1:
                loading_title.setText("正在加载数据···");
                break;
            default:
                dlg = super.onCreateDialog(id);
                break;
        }
        return dlg;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_list_layout);
        searchKey = getIntent().getStringExtra("searchKey");
        initView();
        // The dialog opens before the first request so it covers the whole first load.
        showDialog(1);
        onRefresh();
    }

    /**
     * 解析数据
     *
     * @param result
     */
    private void setData(String result, boolean isRefresh) {
        if (!TextUtils.isEmpty(result)) {
            // Whether the page replaces or extends the list depends on isEnd, which whichever of
            // onRefresh or onLoadMore sent the request has set.
            fragmentItem = ParserJson.getInstance().getFocusFragmentItem(result);
            if (fragmentItem != null) {
                // The count shown is getTnum from the response, not the size of the page just
                // received.
                num_text.setText("找到相关内容" + fragmentItem.getTnum() + "条");
                refreshLayout.setVisibility(View.VISIBLE);
                if (fragmentItem.getData() != null && fragmentItem.getData().size() > 0) {
                    // Ten or more items enable pull to load. Fewer items end paging: a first page
                    // of 7 results disables loading more and marks the list as having no more.
                    if (fragmentItem.getData().size() >= 10) {
                        listView.setPullLoadEnable(true);
                    } else {
                        listView.setPullLoadEnable(false);
                        listView.setNoMore(true);
                    }
                    // lastTime is sent as "time" by the next onLoadMore.
                    lastTime = fragmentItem.getLast_date();
                    if (!isEnd) {
                        // A refresh makes list the parsed list itself, so later pages are appended
                        // to that same list.
                        list = fragmentItem.getData();
                        adapter.setData(list);
                    } else {
                        list.addAll(fragmentItem.getData());
                        adapter.setData(list);
                    }
                } else {
                    // An empty page reached by load more marks the end. An empty refresh clears
                    // the earlier results, and the caller then shows the empty layout.
                    if (isEnd && (fragmentItem.getData() == null || fragmentItem.getData().size() == 0)) {
                        listView.setNoMore(true);
                    }
                    if (!isEnd) {
                        list.clear();
                        adapter.setData(list);
                    }
                   listView. setPullLoadEnable(false);
                }
            }
        }
    }

    /**
     * 初始化视图
     */
    private void initView() {
        null_layout = (LinearLayout) findViewById(R.id.null_layout);
        refreshLayout = (LinearLayout) findViewById(R.id.focus_refresh_layout);
        // The result-count header is added here but stays hidden until setData receives a parsed
        // result.
        View view = LayoutInflater.from(this).inflate(R.layout.refresh_layout3, null);
        refreshLayout.addView(view);
        refreshLayout.setVisibility(View.GONE);
        num_text = (TextView) view.findViewById(R.id.num_text);
        listView = (XListView) findViewById(R.id.listView);
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(false);
        listView.setXListViewListener(this);
        top_icon = (ImageView) findViewById(R.id.top_icon);
        top_icon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Jumps to the first row and hides the icon until a later idle scroll shows it
                // again.
                listView.setSelection(0);
                top_icon.setVisibility(View.GONE);
                adapter.notifyDataSetInvalidated();
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        // The back-to-top icon shows only when scrolling stops past the first row
                        // and more than eight results are loaded. With eight or fewer results it
                        // always stays hidden.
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
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
        findViewById(R.id.back_icon).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        network_text = (RelativeLayout) findViewById(R.id.network_text);
        findViewById(R.id.network_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                network_text.setVisibility(View.GONE);
            }
        });
        // The no-network banner starts visible when Utils.checkConnection reports no connection.
        // Tapping network_img only hides the banner.
        if (Utils.checkConnection(CApplication.getInstance())) {
            setNetWork(false);
        } else {
            setNetWork(true);
        }
        // The adapter is ready before onCreate sends the first request, since setData and the top
        // icon both use it.
        adapter = new NewsAdapter(this);
        listView.setAdapter(adapter);
    }

    public void setNetWork(boolean isUnstate) {
        if (isUnstate) {
            network_text.setVisibility(View.VISIBLE);
        } else {
            network_text.setVisibility(View.GONE);
        }
    }

    @Override
    public void onRefresh() {
        // A refresh always restarts at page 1 and sends no "time", so its result replaces the
        // list.
        isEnd = false;
        page = 1;
        HttpParameters param = new HttpParameters();
        param.add("m", "search");
        param.add("key", searchKey);
        param.add("p", page);
        CApplication.getInstance().request(HttpManager.HttpType.GET, RequestId.GET_SEARCH_LIST_ID, "http://api.newsfeed.example/appv2.php?",
                param, this);
    }

    @Override
    public void onLoadMore() {
        // isEnd set to true makes setData append the answer instead of replacing the list.
        isEnd = true;
        // The page number is advanced before the response arrives; onException rolls it back.
        page += 1;
        HttpParameters param = new HttpParameters();
        param.add("m", "search");
        param.add("key", searchKey);
        param.add("time", lastTime);
        param.add("p", page);
        CApplication.getInstance().request(HttpManager.HttpType.GET, RequestId.GET_SEARCH_LIST_ID, "http://api.newsfeed.example/appv2.php?",
                param, this);
    }

    @Override
    public void onSuccess(int id, Object data) {
        // An empty body only adds a toast. The handling below still runs, and setData ignores the
        // empty string, so the list keeps what it had.
        if (TextUtils.isEmpty(data.toString())) {
            Utils.toast("服务器异常！");
        }
        switch (id) {
            case RequestId.GET_SEARCH_LIST_ID:
                removeDialog(1);
                listView.stopRefresh();
                setData(data.toString(), true);
                // The empty layout follows the resulting list: it is shown when the list has no
                // items and hidden otherwise.
                if (list != null && list.size() > 0) {
                    null_layout.setVisibility(View.GONE);
                } else {
                    null_layout.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    @Override
    public void onException(int id, Throwable tr) {
        switch (id) {
            case RequestId.GET_SEARCH_LIST_ID:
                removeDialog(1);
                listView.stopRefresh();
                listView.stopLoadMore();
                // A failed load-more asks for the same page next time.
                if (isEnd && page > 1) {
                    page--;
                }
                if (tr instanceof NetWorkException) {
                    LogUtil.getInstance().d("没有网络连接");
                    Utils.toast("网络连接失败，请检查网络设置！");
                } else {
                    Utils.toast("获取数据失败！");
                }
                // Earlier results stay after a failure, so the empty layout appears only if
                // nothing was loaded before.
                if (list != null && list.size() > 0) {
                    null_layout.setVisibility(View.GONE);
                } else {
                    null_layout.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    @Override
    public boolean isValidate() {
        return true;
    }

}
