/*
 * Shows one channel's headline feed as a pull-to-refresh list, with a horizontal row of focus
 * cards as its header. onCreateView builds the header and the feed adapter, then initData fills
 * both from the cache and starts a refresh one second later. onRefresh asks for the feed's first
 * page, sending the time of the newest row seen, and for the focus cards; onLoadMore asks for the
 * next page. Replies come back through onSuccess, which routes them by request id to setData or
 * setHeader; both cache network replies under keys ending in the channel id. isEnd, set by
 * onRefresh or onLoadMore, tells setData whether to replace or append.
 */
package com.telverel.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telverel.DetailActivity;
import com.telverel.LoginPhoneActivity;
import com.telverel.R;
import com.telverel.YUluView;
import com.telverel.adapter.NewsAdapter_Toutiao;
import com.telverel.base.CApplication;
import com.telverel.bean.FocusHeaderItem;
import com.telverel.bean.TouTiaoBean;
import com.telverel.bean.YuluItem;
import com.telverel.network.AppCallback;
import com.telverel.network.HttpManager;
import com.telverel.network.HttpParameters;
import com.telverel.network.NetWorkException;
import com.telverel.network.ParserJson;
import com.telverel.network.RequestId;
import com.telverel.network.RequestUrl;
import com.telverel.utils.LogUtil;
import com.telverel.utils.Utils;
import com.telverel.utils.preference.CacheUtil;
import com.telverel.utils.preference.HaveReadUtil;
import com.telverel.utils.preference.PreferenceUtil;
import com.telverel.utils.preference.TimeStampUtil;
import com.telverel.utils.preference.UpdateTime;
import com.telverel.view.HorizontalListView;
import com.telverel.view.XListView;
import com.telverel.view.topnewgrid.ChannelItem;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The headline page (头条), page 0 of the home tab's channel pager: the mixed feed of
 * newarticle/products (articles, quotes, topics, events) under a row of focus cards
 * (article/focus). A refresh that brings new rows shows their count and marks where the rows
 * seen before begin; a row's × hides it for good (user/user_no_interest).
 */
public class FocusFragmentList extends Fragment implements
        XListView.IXListViewListener, AppCallback {

    private XListView listView;
    private NewsAdapter_Toutiao adapter;
    private Context mContext;
    private View view;
    /**
     * The rows the adapter shows; the × and follow handlers index into it with the adapter's
     * position.
     */
    private List<TouTiaoBean.TouTiaoList> list = new ArrayList<TouTiaoBean.TouTiaoList>();
    private TextView num_text;
    private LinearLayout refreshLayout;
    private ChannelItem item;
    /**
     * The page last asked for: 1 after a refresh, raised by onLoadMore and lowered again when a
     * load-more fails.
     */
    private int page = 1;
    /**
     * False after onRefresh, true after onLoadMore; setData reads it to replace the rows or append
     * to them.
     */
    private boolean isEnd = false;
    private YUluView yuluView;

    private TouTiaoBean fragmentItem;

    // The focus cards above the feed.
    private LinearLayout headerLayout;
    private HorizontalListView headerList;
    private HeaderAdapter headerAdapter;

    /**
     * The channel travels in the arguments bundle, and onCreate reads it back, so item and its id
     * are set before any view, cache key or request needs them.
     */
    public static FocusFragmentList newInstance(ChannelItem mItem) {
        FocusFragmentList newFragment = new FocusFragmentList();
        Bundle bundle = new Bundle();
        bundle.putSerializable("ChannelItem", mItem);
        newFragment.setArguments(bundle);
        return newFragment;
    }

    public FocusFragmentList() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
        item = (ChannelItem) getArguments().getSerializable("ChannelItem");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.focus_fragment_layout_toutiao, null);
        refreshLayout = (LinearLayout) view
                .findViewById(R.id.focus_refresh_layout);
        View refreshView = LayoutInflater.from(getActivity()).inflate(
                R.layout.refresh_layout, null);
        refreshLayout.addView(refreshView);
        num_text = (TextView) refreshView.findViewById(R.id.num_text);
        // Hidden until addView shows the number of new rows.
        refreshLayout.setVisibility(View.GONE);
        // The quote share picture is drawn from this view; this is the home page's share.
        yuluView = (YUluView) view.findViewById(R.id.yulu_view);
        yuluView.setFromHomePage();
        listView = (XListView) view.findViewById(R.id.listView);
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(false);
        listView.setXListViewListener(this);
        // The header goes in before initView sets the adapter, and initData runs last because it
        // writes into both adapters.
        initHeader();
        initView(view);
        initData();
        return view;
    }

    private void initData() {
        // The last pages from the network are shown at once; a refresh follows after 1000 ms.
        setHeader(CacheUtil.getInstance().getData("FocusFragment_toutiao_focus" + item.getId()), false);
        String text = CacheUtil.getInstance().getData(
                "FocusFragment_toutiao" + item.getId());
        if (!TextUtils.isEmpty(text)) {
            setData(text, false);
        }
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                listView.Update();
            }
        }, 1000);
    }

    /**
     * Set Json Data
     *
     * @param json
     * @param fromNetwork true for a reply from the network, false for the cached page
     */
    private void setData(String json, boolean fromNetwork) {
        // An empty reply, or one the parser returns null for, changes nothing: rows and load-more
        // state stay as they were.
        if (!TextUtils.isEmpty(json)) {
            fragmentItem = ParserJson.getInstance().getTouTiaoData(json);
            if (fragmentItem != null) {
                List<TouTiaoBean.TouTiaoList> data = fragmentItem.getData();
                if (data != null && data.size() > 0) {
                    // The server names the next page while there is one (0 on the last page).
                    if (fragmentItem.getNext_p_num() > 0) {
                        listView.setPullLoadEnable(true);
                    } else {
                        listView.setPullLoadEnable(false);
                        listView.setNoMore(true);
                    }
                    if (!isEnd) {
                        // The first row of a refresh carries how many rows came in since the
                        // time sent with it.
                        int refreshNum = data.get(0).getRefresh_num();
                        // Taken before list is replaced, so the marker below only goes in when
                        // rows were already on the page.
                        boolean seen = !list.isEmpty();
                        if (fromNetwork) {
                            // Only network replies update the refresh time, the banner, the cache
                            // and the timestamp; the cached page replayed by initData touches none
                            // of them.
                            UpdateTime.getInstance().setTime(
                                    "toutiao_post_update" + item.getId(),
                                    System.currentTimeMillis());
                            if (refreshNum > 0) {
                                addView(refreshNum);
                            }
                            CacheUtil.getInstance().setData(
                                    "FocusFragment_toutiao" + item.getId(), json);
                            // The newest row's time is sent with the next refresh.
                            if (!TextUtils.isEmpty(data.get(0).getAdd_time())) {
                                TimeStampUtil.getInstance().setTime(
                                        "toutiao_post" + item.getId(),
                                        data.get(0).getAdd_time());
                            }
                        }
                        // The parsed page becomes the list itself, so the marker is inserted into
                        // the same object the adapter receives.
                        list = data;
                        // The rows after the new ones were on the page before: mark the place.
                        if (fromNetwork && seen && refreshNum > 0 && refreshNum < list.size()) {
                            TouTiaoBean.TouTiaoList last = new TouTiaoBean.TouTiaoList();
                            last.setType(5);
                            list.add(refreshNum, last);
                        }
                        adapter.setData(list);
                    } else {
                        // Load-more appends the next page after the rows already shown, marker
                        // included.
                        list.addAll(data);
                        adapter.setData(list);
                    }
                } else {
                    if (isEnd) {
                        listView.setNoMore(true);
                    }
                    listView.setPullLoadEnable(false);
                }
            }
        }
    }

    /**
     * Called only for network refreshes that report a positive count.
     */
    private void addView(int num) {
        // 添加View
        LogUtil.getInstance().e("num_text = " + num);
        // The banner hides itself after 2500 ms.
        num_text.setText(String.valueOf(num));
        refreshLayout.setVisibility(View.VISIBLE);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setVisibility(View.GONE);
            }
        }, 2500);
    }

    /**
     * The focus cards, as the list's first header. The outer view stays in the list; the inner
     * layout is shown once there are cards.
     */
    private void initHeader() {
        // Inflated with the list as parent but not attached, so the header gets the list's layout
        // parameters before addHeaderView adds it.
        View header = LayoutInflater.from(getActivity()).inflate(
                R.layout.focus_toutiao_header, listView, false);
        headerLayout = (LinearLayout) header.findViewById(R.id.focus_header_layout);
        headerList = (HorizontalListView) header.findViewById(R.id.focus_header_list);
        headerAdapter = new HeaderAdapter();
        headerList.setAdapter(headerAdapter);
        headerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                FocusHeaderItem focus = headerAdapter.getItem(position);
                // Marked read before the page opens; the redraw then greys the title, as getView
                // asks HaveReadUtil for every card.
                HaveReadUtil.getInstance().setRead(focus.getId());
                Intent intent = new Intent(mContext, DetailActivity.class);
                intent.putExtra("id", focus.getId());
                startActivity(intent);
                headerAdapter.notifyDataSetChanged();
            }
        });
        listView.addHeaderView(header);
    }

    /**
     * A null parse leaves the cards as they were and an empty list hides the row; network replies
     * are cached only once they parse, so a reply the parser rejects never replaces the cached
     * one.
     */
    private void setHeader(String json, boolean fromNetwork) {
        if (TextUtils.isEmpty(json)) {
            return;
        }
        List<FocusHeaderItem> focus = ParserJson.getInstance().getFocusHeader(json);
        if (focus != null) {
            if (fromNetwork) {
                CacheUtil.getInstance().setData(
                        "FocusFragment_toutiao_focus" + item.getId(), json);
            }
            headerAdapter.setData(focus);
            headerLayout.setVisibility(focus.size() > 0 ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Back-to-top button, shown when a scroll ends past the first list item with more than 8 rows
     * loaded.
     */
    private ImageView top_icon;

    private void initView(View v) {
        top_icon = (ImageView) v.findViewById(R.id.top_icon);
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
                // Only the idle state is handled, so the button changes when a scroll ends, not
                // while it runs.
                switch (scrollState) {
                    // 当不滚动时
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        // 判断是否已滚过第一项
                        if (listView.getFirstVisiblePosition() >= 1) {
                            // With 8 rows or fewer the button stays hidden even when scrolled
                            // down, e.g. a first page of 6 rows.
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
        adapter = new NewsAdapter_Toutiao(getActivity(), item.getName(), "0", "toutiao");
        // A quote row's share buttons: the quote becomes a picture through yuluView.
        adapter.setYUlu(new NewsAdapter_Toutiao.yuluClickListener() {
            @Override
            public void setYUlu(YuluItem yuluItem, String platform) {
                yuluView.setShare(getActivity(), yuluItem, platform);
            }
        });
        // An article row's ×: the row goes at once, and the server leaves it out from now on.
        adapter.setOnChaClick(new NewsAdapter_Toutiao.ChaClickListener() {
            @Override
            public void setOnChaClickListener(View v, int position) {
                // A position outside list is ignored, for this handler and the follow handler
                // below.
                if (position < 0 || position >= list.size()) {
                    return;
                }
                // The row leaves list and the screen before the request is sent, so it disappears
                // whatever the server answers.
                TouTiaoBean.TouTiaoList row = list.remove(position);
                adapter.setData(list);
                HttpParameters parameters = new HttpParameters();
                parameters.add("id", row.getPost_ID());
                CApplication.getInstance().request(HttpManager.HttpType.GET, 2040,
                        RequestUrl.ACTICAL_DELETE, parameters, FocusFragmentList.this);
            }
        });
        // The "last seen here" row: back to the top and refresh.
        adapter.setOnLastPositionClickListener(new NewsAdapter_Toutiao.LastPositionClickListener() {
            @Override
            public void setLastPositionClickListener(View v, int position) {
                listView.setSelection(0);
                listView.Update();
            }
        });
        // A topic row's follow button: the label flips at once, as on the topic's own page.
        adapter.setSubjectDingyueClickListener(new NewsAdapter_Toutiao.SubjectDingyueClickListener() {
            @Override
            public void dingYueClickListener(View v, int position) {
                if (position < 0 || position >= list.size()) {
                    return;
                }
                // Without login the tap only opens the login page; nothing is sent or flipped.
                if (PreferenceUtil.getInstance().isLogin()) {
                    TouTiaoBean.TouTiaoList subject = list.get(position);
                    HttpParameters parameters = new HttpParameters();
                    parameters.add("m", "custom");
                    parameters.add("a", "order");
                    parameters.add("type", "2");
                    parameters.add("id", subject.getSub_ID());
                    CApplication.getInstance().request(HttpManager.HttpType.GET, RequestId.Add_dingyue_LIST_ID,
                            "http://api.example/appv2.php?", parameters, FocusFragmentList.this);
                    // Flipped without waiting for the reply; any value other than "1", null
                    // included, becomes "1".
                    subject.setSub_unatt("1".equals(subject.getSub_unatt()) ? "0" : "1");
                    adapter.notifyDataSetChanged();
                } else {
                    startActivity(new Intent(mContext, LoginPhoneActivity.class));
                }
            }
        });
        listView.setAdapter(adapter);
    }

    @Override
    public void onRefresh() {
        // A refresh resets paging: isEnd false makes setData replace the rows, and page 1 is sent.
        isEnd = false;
        page = 1;
        long updatetime = UpdateTime.getInstance().getTime(
                "toutiao_post_update" + item.getId());
        // The label keeps its old text until a network refresh has stored a time above 0.
        if (updatetime > 0) {
            listView.setRefreshTime(new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA)
                    .format(new Date(updatetime)));
        }
        // The newest row's time of the last refresh, or null before the first one.
        String time = TimeStampUtil.getInstance().getTime(
                "toutiao_post" + item.getId());
        HttpParameters parameters = new HttpParameters();
        parameters.add("time", time);
        parameters.add("p", page);
        CApplication.getInstance().request(HttpManager.HttpType.GET, RequestId.FOCUS_LIST_ID,
                RequestUrl.ACTICAL_TOUTIAO, parameters, this);
        // The focus cards are fetched on every refresh with no parameters; their reply arrives on
        // its own and goes to setHeader.
        CApplication.getInstance().request(HttpManager.HttpType.GET, RequestId.FOCUS_header_LIST_ID,
                RequestUrl.ACTICAL_TOUTIAO_BANNER, new HttpParameters(), this);
    }

    @Override
    public void onLoadMore() {
        // isEnd true makes setData append; only the page number is sent, not the timestamp.
        isEnd = true;
        page++;
        HttpParameters parameters = new HttpParameters();
        parameters.add("p", page);
        CApplication.getInstance().request(HttpManager.HttpType.GET, RequestId.FOCUS_LIST_ID,
                RequestUrl.ACTICAL_TOUTIAO, parameters, this);
    }

    @Override
    public void onSuccess(int id, Object result) {
        switch (id) {
            case RequestId.FOCUS_LIST_ID:
                // An empty reply only adds a toast; setData then ignores it, so the rows stay.
                if (TextUtils.isEmpty(result.toString())) {
                    Utils.toast("服务器异常！");
                }
                // Both stop calls run, whichever of refresh or load-more was pending.
                listView.stopRefresh();
                listView.stopLoadMore();
                setData(result.toString(), true);
                break;
            case RequestId.FOCUS_header_LIST_ID:
                // A failed card request reaches onException, which has no case for this id, so the
                // cards stay as they were without a message.
                setHeader(result.toString(), true);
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
                    // E.g. onLoadMore raised page from 1 to 2 and the request failed: page goes
                    // back to 1, and the next load-more asks for 2 again.
                    page--;
                }
                // NetWorkException stands for no connection; any other failure gets the generic
                // message.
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
        // Replies that arrive after the page's view is gone are dropped.
        return view != null && isAdded();
    }

    /**
     * The focus cards: picture, tag (1 独家, 2 热门, 3 专访) and title; titles already read are grey.
     */
    private class HeaderAdapter extends BaseAdapter {
        /**
         * Replaced whole by setData; the list passed in is kept as given.
         */
        private List<FocusHeaderItem> focus = new ArrayList<FocusHeaderItem>();

        void setData(List<FocusHeaderItem> _focus) {
            focus = _focus;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return focus.size();
        }

        @Override
        public FocusHeaderItem getItem(int position) {
            return focus.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reused rows are rebound in full, so picture, tag text, tag visibility and title
            // colour are all reset from the current card.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(
                        R.layout.focus_toutiao_header_item, parent, false);
            }
            FocusHeaderItem card = focus.get(position);
            ImageView image = (ImageView) convertView.findViewById(R.id.focus_header_image);
            TextView tag = (TextView) convertView.findViewById(R.id.focus_header_tag);
            TextView title = (TextView) convertView.findViewById(R.id.focus_header_title);
            CApplication.setImage(image, card.getThumbnail());
            // A null or unknown tag, e.g. "4", gives no label and hides the tag view.
            String label = "1".equals(card.getTag()) ? "独家" : "2".equals(card.getTag()) ? "热门"
                    : "3".equals(card.getTag()) ? "专访" : null;
            tag.setText(label);
            tag.setVisibility(label == null ? View.GONE : View.VISIBLE);
            title.setText(card.getTitle());
            title.setTextColor(mContext.getResources().getColor(
                    HaveReadUtil.getInstance().isRead(card.getId()) ? R.color.have_read : R.color.font_title));
            return convertView;
        }
    }
}
