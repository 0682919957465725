/*
 * Shows a paged list of financing rows fetched from the server, and lets the user share a row or
 * build a picture from all rows of that row's date. Every request goes through
 * CApplication.request with this fragment as the callback, and onSuccess and onException pick the
 * work by the request id. A pull-to-refresh resets page to 1 and replaces list, while a load-more
 * raises page and appends to it, with isEnd telling setData which of the two is happening. When
 * scrolling stops, the ids and positions of the rows on screen are added to two buffers, and an
 * UploadArticleID event sends both buffers and then empties them. The row's share button records
 * share_position and opens a bottom dialog; its platform buttons pass that row's fields to
 * ShareTools, and its picture button requests the rows of that date, which reach RongziView before
 * activity dialog 2 is shown.
 */
package com.telverel.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.dingding.friends.Dingding;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.telverel.ApplyRongZiActivity;
import com.telverel.Dialog.CalendarDialog;
import com.telverel.LoginPhoneActivity;
import com.telverel.R;
import com.telverel.RongZiLookActivity;
import com.telverel.RongziView;
import com.telverel.adapter.RongziAdapter;
import com.telverel.base.CApplication;
import com.telverel.bean.WeeklyItem;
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
import com.telverel.utils.LogUtil;
import com.telverel.utils.ShareTools;
import com.telverel.utils.Utils;
import com.telverel.utils.preference.CacheUtil;
import com.telverel.utils.preference.PreferenceUtil;
import com.telverel.view.XListView;
import com.telverel.view.topnewgrid.ChannelItem;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.zhuge.analysis.stat.ZhugeSDK;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * The fragment is the listener for list pulls, network replies, header re-showing, row share taps,
 * dialog button taps and ShareSDK results, so all of these callbacks work on the same fields
 * below.
 */
@NBSInstrumented
public class RongziFragment extends LazyLoadFragment implements XListView.IXListViewListener,
        AppCallback, XListView.ShowHeaderViewListener, RongziAdapter.RongziShareListener,
        View.OnClickListener, PlatformActionListener {

    /**
     * Request id for the exposure upload in onEvent(UploadArticleID); onSuccess has no case for
     * 1006, so its reply goes to the default branch.
     */
    private int bodyID = 1006;

    private Context mContext;

    /**
     * view is built once and kept; later onCreateView calls return the same tree with the same
     * listeners and subscriptions.
     */
    private View view, header;
    private XListView listView;
    private LinearLayout network_layout, null_layout, refreshLayout;
    /**
     * The rows the adapter shows. Refresh replaces the reference, and load-more appends to it.
     * Scroll positions and share_position index into it.
     */
    private List<WeeklyItem> list = new ArrayList<>();
    /**
     * Page number sent as "p", starting at 1; with 10 rows per page, setData compares anum to page
     * * 10.
     */
    private int page = 1;
    /**
     * True while the latest list request is a load-more. setData uses it to append instead of
     * replace, and onException uses it to roll page back.
     */
    private boolean isEnd = false;
    /**
     * Stays true until the first list reply; every list reply after that removes the header before
     * applying data.
     */
    private boolean isFirst = true;
    private TextView refreshText;
    private RongziAdapter rongziAdapter;
    private ImageView top_icon;

    private ShareTools shareTools;

    /**
     * Comma-terminated row ids and positions, added on each scroll stop and emptied by the upload.
     */
    private StringBuffer buffer = new StringBuffer();
    private StringBuffer buffer_position = new StringBuffer();
    /**
     * Snapshots of the two buffers, sent as "id" and "location" by the upload.
     */
    private String article_id;
    private String article_postion;

    /**
     * Built once in showNewDialog; its content view is replaced on each show.
     */
    private Dialog mRecommendDialog;

    /**
     * Total row count from the last list reply, kept as a string; the value stays unchanged if a
     * reply lacks the key.
     */
    String anum = "";
    /**
     * Set only by the Weibo button; in that case onComplete toasts only when the finishing
     * platform is SinaWeibo.
     */
    private boolean isShowTost = false;
    /**
     * Set by each platform button; the three ShareSDK callbacks do nothing while it is false.
     */
    private boolean isShare = false;

    private RongziView rongzi;
    private Bitmap shareBitmap;
    /**
     * Rows for one event date, from reply 1007; passed to RongziView.setShare before dialog 2 is
     * shown.
     */
    private List<WeeklyItem> shareList = new ArrayList<>();


    /**
     * 是否已初始化完成
     */
    private boolean isPrepared;
    /**
     * 是否已被加载过一次，第二次就不再去请求数据了
     */
    private boolean mHasLoadedOnce;


    /**
     * Stores the channel in the arguments under the key "ChannelItem", so the value is still there
     * when the system recreates the fragment.
     */
    public static RongziFragment newInstance(ChannelItem mChanelItem) {
        RongziFragment fragment = new RongziFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("ChannelItem", mChanelItem);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity is captured here and later used to build the adapter and the calendar
        // dialog.
        mContext = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Setup runs only on the first call. The three EventBus registrations here match the three
        // unregistrations in onDestroy, so each type is registered once for as long as the view is
        // kept.
        if (view == null) {
            EventBus.getDefault().register(this, Event.RongZiTuEvent.class);
            EventBus.getDefault().register(this, Event.RongZiQuanXian.class);


            // The SDK is initialised before ShareTools, which receives this fragment as its
            // PlatformActionListener.
            ShareSDK.initSDK(getActivity());
            if (shareTools == null) {
                shareTools = new ShareTools(getActivity(), this);
            }

            EventBus.getDefault().register(this, Event.UploadArticleID.class);

            view = inflater.inflate(R.layout.focus_fragment_layout_list, null);
            header = LayoutInflater.from(getActivity()).inflate(R.layout.rongzi_header, null);
            TextView baodao = (TextView) header.findViewById(R.id.rongzibaodao);
            // A logged-in user goes to the apply screen and any other user goes to phone login.
            // The Enter and Exit trace calls wrap the whole handler.
            baodao.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NBSEventTraceEngine.onClickEventEnter(view, this);
                    Intent intent;
                    if (PreferenceUtil.getInstance().isLogin()) {
                        intent = new Intent(getActivity(), ApplyRongZiActivity.class);
                        startActivity(intent);
                    } else {
                        intent = new Intent(getActivity(), LoginPhoneActivity.class);
                        startActivity(intent);
                    }
                    NBSEventTraceEngine.onClickEventExit();
                }
            });

            rongzi = (RongziView) view.findViewById(R.id.rongzi);



            listView = (XListView) view.findViewById(R.id.listView);
            listView.setPullRefreshEnable(true);
            // Load-more stays off until setData finds that anum exceeds page * 10.
            listView.setPullLoadEnable(false);
            listView.setXListViewListener(this);

            listView.setShowHeaderViewListener(this);//设置下拉刷新显示渐变隐藏

            listView.addHeaderView(header);//头部

            //Scroll的监听
            listView.setOnScrollListener(
                    new AbsListView.OnScrollListener() {
                        // This anonymous class's own isFirst hides the fragment field. It turns
                        // true when scrolling stops and lets onScroll act once per drag.
                        private boolean scrollFlag = false;// 标记是否滑动
                        private int lastVisibleItemPosition = 0;// 标记上次滑动位置
                        private boolean isFirst = false;

                        @Override
                        public void onScrollStateChanged(AbsListView view, int scrollState) {
                            switch (scrollState) {
                                // 滑动停止时记录当前屏幕显示的条目
                                case SCROLL_STATE_IDLE:
                                    isFirst = true;
                                    scrollFlag = false;

                                    // The list view counts its header views before the rows,
                                    // so their number is taken off to index list.
                                    int firstpostion = Math.max(listView.getFirstVisiblePosition() - listView.getHeaderViewsCount(), 0);

                                    // The last position is also adjusted for headers; cha is the
                                    // number of visible rows minus one. Example: visible 3..8 with
                                    // one header gives firstpostion 2, lastposition 7 and cha 5.
                                    int lastposition = listView.getLastVisiblePosition() - listView.getHeaderViewsCount();
                                    int cha = lastposition - firstpostion;

                                    // A screen is logged only when list is longer than
                                    // lastposition + cha. With firstpostion 2 and cha 5, a 20-row
                                    // list logs it (20 > 12), but a 12-row list logs nothing.
                                    // After that, positions "2,3,4,5,6,7," and six ids are
                                    // appended.
                                    if (list.size() >= lastposition) {
                                        if (!(list.size() > lastposition + cha)) {

                                        } else {

                                            //存储当前屏幕
                                            buffer.append(list.get(firstpostion).getId() + ",");
                                            buffer_position.append(firstpostion + ",");
                                            for (int i = 1; i <= cha; i++) {
                                                if (i == cha) {
                                                    if (firstpostion + i <= list.size()) {
                                                        // Each id is followed by a comma, as each
                                                        // position is in buffer_position.
                                                        buffer.append(list.get(firstpostion + i).getId() + ",");
                                                    }
                                                } else {
                                                    if (firstpostion + i <= list.size()) {
                                                        buffer.append(list.get(firstpostion + i).getId() + ",");
                                                    }
                                                }
                                                buffer_position.append((firstpostion + i) + ",");
                                            }

                                            // buffer and buffer_position hold the screens logged
                                            // since the last upload, which empties them.
                                            article_id = buffer.toString();
                                            article_postion = buffer_position.toString();
                                        }
                                    }

                                    break;
                                //记录滑动状态
                                case SCROLL_STATE_TOUCH_SCROLL:
                                    // scrollFlag is true only during a finger drag, because fling
                                    // and idle both clear it, so onScroll reacts only while the
                                    // list is dragged.
                                    scrollFlag = true;

                                    break;
                                case SCROLL_STATE_FLING:
                                    scrollFlag = false;
                                    break;

                                default:
                                    break;
                            }
                        }

                        @Override
                        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                            // 根据滑动方向执行相应操作
                            if (scrollFlag) {
                                // 向下滑动
                                if (firstVisibleItem > lastVisibleItemPosition & isFirst) {
                                    isFirst = false;
                                    listView.removeHeaderView(header);
                                    // 向上滑动
                                } else if (firstVisibleItem < lastVisibleItemPosition & isFirst) {
                                    isFirst = false;
                                    listView.removeHeaderView(header);

                                    // Removing first makes sure the header is present once after
                                    // adding.
                                    listView.addHeaderView(header);//头部
                                }
                                // 当第一个在中间或不动时不滑动
                                else {
                                    return;
                                }

                                // This is reached only after one of the two branches acts, so the
                                // next comparison uses the position from the last header change.
                                lastVisibleItemPosition = firstVisibleItem;

                            }
                        }
                    }
            );


            // initView assigns refreshText, null_layout, network_layout and the adapter, which
            // setData needs. It must therefore run before lazyLoad can send a request.
            initView(view);

            // Marking the view as prepared before calling lazyLoad lets the first load happen as
            // soon as the page is visible.
            isPrepared = true;
            lazyLoad();
        }

        // A View can have only one parent, and adding the cached view again while it is still
        // attached throws IllegalStateException, so it is detached here.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }

        return view;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this, Event.UploadArticleID.class);

        EventBus.getDefault().unregister(this, Event.RongZiTuEvent.class);
        EventBus.getDefault().unregister(this, Event.RongZiQuanXian.class);

    }

    /**
     * A non-empty path closes dialog 2 and the share dialog, then opens the viewer with the path
     * as the "path" extra.
     */
    public void onEvent(Event.RongZiTuEvent event) {
        if (!TextUtils.isEmpty(event.getPath())) {
            getActivity().removeDialog(2);
            mRecommendDialog.dismiss();
            Intent intent = new Intent(getActivity(), RongZiLookActivity.class);
            intent.putExtra("path", event.getPath());
            startActivity(intent);
        }
    }


    /**
     * Does the same two steps that checkPremission does when the permission is already held: hand
     * shareList to RongziView and show dialog 2.
     */
    public void onEvent(Event.RongZiQuanXian event) {
        if (event.isRefresh()) {
            rongzi.setShare(getActivity(),shareList);
            getActivity().showDialog(2);
        }
    }

    /**
     * Sends every screen logged since the last upload, tagged with fixed module and part values,
     * as request 1006.
     */
    public void onEvent(Event.UploadArticleID event) {
        HttpParameters httpParameters = new HttpParameters();
        httpParameters.add("m", "statistics");
        httpParameters.add("a", "exposure");
        httpParameters.add("id", article_id);
        httpParameters.add("module", "zixun");
        httpParameters.add("part_type", "rongzi");
        httpParameters.add("num", 10);
        httpParameters.add("location", article_postion);
        CApplication.getInstance().request(HttpManager.HttpType.GET, bodyID, RequestUrl.HOTS_URL, httpParameters, RongziFragment.this);

        //清空之前的数据
        article_id = "";
        article_postion = "";
        buffer.setLength(0);
        buffer_position.setLength(0);
    }


    /**
     * An empty result or an unparsable list shows the empty layout. Non-empty rows show the list,
     * set the banner and load-more from newnum and anum, then replace or append according to
     * isEnd.
     */
    private void setData(String result, boolean tab) {
        if (!TextUtils.isEmpty(result)) {
            // Any non-empty reply sets this, even one with no rows, so lazyLoad will not fetch the
            // first page again.
            mHasLoadedOnce = true;
            List<WeeklyItem> items = ParserJson.getInstance().getRongziList(result.toString());
            if (items != null) {
                if (items != null && items.size() > 0) {
                    null_layout.setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);
                    network_layout.setVisibility(View.GONE);

                    try {
                        JSONObject resultJSO = NBSJSONObjectInstrumentation.init(result.toString());
                        // getString throws if a key is missing; the catch below then leaves anum
                        // at its old value and the rest of setData still runs.
                        String newnum = resultJSO.getString("newnum");
                        anum = resultJSO.getString("anum");
                        // The banner appears only for page 1, only when newnum is neither empty
                        // nor "0", and hides after 2500 ms.
                        if (!TextUtils.isEmpty(newnum) && !"0".equals(newnum)) {
                            if (page == 1) {
                                refreshText.setBackgroundColor(getResources().getColor(R.color.refresh_bg));
                                refreshText.setText("已更新 " + newnum + " 条内容！");
                                refreshLayout.setVisibility(View.VISIBLE);
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        refreshLayout.setVisibility(View.GONE);
                                    }
                                }, 2500);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    if (!TextUtils.isEmpty(anum)) {
                        // Example: anum "25" on page 2 gives 25 > 20, so load-more stays on; on
                        // page 3, 25 > 30 fails, so it turns off and the list is marked as having
                        // no more rows.
                        if (Integer.parseInt(anum) > page * 10) {
                            listView.setPullLoadEnable(true);
                        } else {
                            listView.setPullLoadEnable(false);
                            listView.setNoMore(true);
                        }

                    }

                    LogUtil.getInstance().e("setData2");
                    // A refresh caches the raw reply under "RongziFragment_list" and makes list
                    // the parser's new list. A load-more adds the new rows to the current list. In
                    // both cases the adapter then gets the same list object.
                    if (!isEnd) {
                        //保存缓存
                        CacheUtil.getInstance().setData("RongziFragment_list", result.toString());
                        LogUtil.getInstance().e("setData3");
                        list = items;

                        rongziAdapter.setData(list);
                    } else {
                        LogUtil.getInstance().e("setData4");
                        list.addAll(items);
                        rongziAdapter.setData(list);
                    }
                } else {
                    // An empty page on load-more marks the end and keeps the rows shown; only an
                    // empty first page shows the empty layout.
                    if (isEnd && items.size() == 0) {
                        listView.setNoMore(true);
                    }
                    listView.setPullLoadEnable(false);
                    if (!isEnd) {
                        null_layout.setVisibility(View.VISIBLE);
                        listView.setVisibility(View.GONE);
                    }
                }
            } else {
                null_layout.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
            }
        } else {
            null_layout.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        }

    }

    /**
     * error_flag == 1 的时候，无网络
     * error_flag == 2 的时候，请求超时
     */
    private void addView(final int error_flag) {

        // A detached fragment has no activity, and getResources would throw, so nothing is shown.
        if (getActivity() == null) {
            return;
        }

        if (error_flag == 1) {
            refreshText.setBackgroundColor(getResources().getColor(R.color.focus_bg2));
            refreshText.setText(getResources().getString(R.string.errcode_tishi_nonetwork));
        } else if (error_flag == 2) {
            refreshText.setBackgroundColor(getResources().getColor(R.color.focus_bg2));
            refreshText.setText(getResources().getString(R.string.errcode_tishi_timeout));
        }
        // Flags other than 1 and 2 leave the banner's previous text and colour, but it is still
        // shown for 2.5 s.
        refreshLayout.setVisibility(View.VISIBLE);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setVisibility(View.GONE);
            }
        }, 2500);
    }


    private void initView(View view) {

        // The adapter is created once and survives later initView calls.
        if (rongziAdapter == null) {
            rongziAdapter = new RongziAdapter(mContext);
        }

        listView.setAdapter(rongziAdapter);
        rongziAdapter.setOnShareClickListener(this);

        top_icon = (ImageView) view.findViewById(R.id.top_icon);
        top_icon.setImageResource(R.drawable.rongzi_rili);
        top_icon.setVisibility(View.VISIBLE);
        top_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                // map is filled by the days reply (Rongzi_data_LIST_ID); it is null until that
                // reply arrives.
                CalendarDialog calendarDialog = new CalendarDialog(mContext, map);
                calendarDialog.show();
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        refreshLayout = (LinearLayout) view.findViewById(R.id.focus_refresh_layout);

        // One banner view sits inside focus_refresh_layout; setData and addView both write their
        // text to refreshText.
        View refreshView = LayoutInflater.from(getActivity()).inflate(R.layout.refresh_layout, null);
        refreshText = (TextView) refreshView.findViewById(R.id.refresh_text);


        refreshLayout.addView(refreshView);

        refreshLayout.setVisibility(View.GONE);


        null_layout = (LinearLayout) view.findViewById(R.id.null_layout);
        network_layout = (LinearLayout) view.findViewById(R.id.network_layout);
        // Tapping the no-network layout retries the first page.
        network_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                onRefresh();
                NBSEventTraceEngine.onClickEventExit();
            }
        });

    }


    /**
     * setNetWork takes true when there is no connection and false when there is one.
     */
    private void checkNetWork() {
        //检查网络
        if (Utils.checkConnection(CApplication.getInstance())) {
            setNetWork(false);
        } else {
            setNetWork(true);
        }
    }


    /**
     * true hides the list and the calendar icon and shows the no-network layout; false does the
     * reverse.
     */
    public void setNetWork(boolean isNetWork) {
        if (isNetWork) {
            listView.setVisibility(View.GONE);
            network_layout.setVisibility(View.VISIBLE);
            top_icon.setVisibility(View.GONE);

        } else {
            listView.setVisibility(View.VISIBLE);
            network_layout.setVisibility(View.GONE);
            top_icon.setVisibility(View.VISIBLE);
        }
    }


    /**
     * 下拉加载数据
     */
    @Override
    public void onRefresh() {
        // Activity dialog 1 stays up while loading; onSuccess or onException removes it.
        getActivity().showDialog(1);

        // Clearing isEnd and resetting page before the request makes setData replace the list and
        // show the new-content banner.
        isEnd = false;

        page = 1;

        HttpParameters httpParameters = new HttpParameters();
        httpParameters.add("m", "invest");
        // Ten rows per page, the same 10 that setData multiplies by page.
        httpParameters.add("p", page);
        httpParameters.add("num", 10);//每页显示条数
        CApplication.getInstance().request(HttpManager.HttpType.GET, RequestId.Rongzi_LIST_ID, RequestUrl.HOTS_URL, httpParameters, RongziFragment.this);
    }


    /**
     * 上拉刷新数据
     */
    @Override
    public void onLoadMore() {
        getActivity().showDialog(1);

        // isEnd is set and page raised before the request; onException undoes the increase if the
        // request fails.
        isEnd = true;

        page++;

        HttpParameters httpParameters = new HttpParameters();
        httpParameters.add("m", "invest");
        httpParameters.add("p", page);
        httpParameters.add("num", 10);//每页显示条数
        CApplication.getInstance().request(HttpManager.HttpType.GET, RequestId.Rongzi_LIST_ID, RequestUrl.HOTS_URL, httpParameters, RongziFragment.this);
    }

    @Override
    public void onSuccess(int bodyID, Object result) {

        // An empty body only shows a toast; the switch below still runs.
        if (TextUtils.isEmpty(result.toString())) {
            Utils.toast("服务器异常！");
        }

        switch (bodyID) {

            // The list, date-rows and calendar-days replies are told apart by request id.
            case RequestId.Rongzi_LIST_ID:
                // Responses are applied while the page is attached, also when it is not the page
                // shown.
                if (isAdded()) {

                    getActivity().removeDialog(1);

                    // Only the first reply keeps the header. Later replies remove it, and
                    // showHeaderView or an upward drag adds it back.
                    if (!isFirst) {
                        //先移除 在 再在尾部添加
                        listView.removeHeaderView(header);
                    }

                    isFirst = false;
                    // stopRefresh ends the pull-down animation before setData applies the rows.
                    listView.stopRefresh();
                    setData(result.toString(), true);
                }
                break;
            // Reply to initRongziData: non-empty rows become shareList and lead to the permission
            // check, while an empty reply does nothing.
            case 1007:
                if (!TextUtils.isEmpty(result.toString())) {
                    List<WeeklyItem> items = ParserJson.getInstance().getRongziList(result.toString());
                    if (items != null && items.size() > 0) {
                        shareList = items;
                        checkPremission();
                    }
                }
                break;
            case RequestId.Rongzi_data_LIST_ID:
                if (!TextUtils.isEmpty(result.toString())) {
                    // The calendar's data is replaced with each days reply.
                    map = ParserJson.getInstance().getRongziDataList(result.toString());
                }

                break;
            default:
                break;

        }
    }

    /**
     * The data CalendarDialog is built with; null until the days reply is parsed.
     */
    Map<String, List<String>> map;

    /**
     * On API 23 and above, WRITE_EXTERNAL_STORAGE needs a runtime grant. Without it, the grant is
     * requested with request code 6 and nothing is shown yet. With it, or on older systems,
     * shareList goes to RongziView and dialog 2 is shown.
     */
    private void checkPremission() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //做不同方案操作 6.0的系统
            //Android 6.0申请权限
            if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 6); //任意整形数
            } else {

                rongzi.setShare(getActivity(),shareList);
                getActivity().showDialog(2);
            }
        } else {
            //其他系统跳到下一步操作
            rongzi.setShare(getActivity(),shareList);
            getActivity().showDialog(2);
        }

    }


    @Override
    public void onException(int bodyID, Throwable error) {
        // Only list-request failures are handled; failures of 1006, 1007 and the days request
        // change nothing.
        switch (bodyID) {
            case RequestId.Rongzi_LIST_ID:
                getActivity().removeDialog(1);
                listView.stopRefresh();
                listView.stopLoadMore();
                // A failed load-more asks for the same page next time.
                if (isEnd && page > 1) {
                    page--;
                }
                if (error instanceof NetWorkException) {
                    // With rows already shown only a banner appears; with none, the no-network
                    // layout replaces the list and dialog 1 flashes for one second. The activity
                    // is held here, since the page may leave it within that second.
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
                    // Any failure that is not a network failure shows the timeout banner, whether
                    // rows are shown or not.
                    addView(2);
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
    public void showHeaderView() {
        // Removing first ensures the header appears once after it is added.
        listView.removeHeaderView(header);

        listView.addHeaderView(header);//头部

    }

    /**
     * 分享-----------------------------------------------------------------------------------
     */
    private String share;
    private int share_position;

    /**
     * The row's share picture, if it has one, is loaded into shareBitmap in the background. The
     * dialog opens at once, and position is saved for the dialog buttons, which are tapped later
     * on the UI thread.
     */
    @Override
    public void onShareClick(View view, int position) {

        if (!TextUtils.isEmpty(list.get(position).getShare_pic()) && list.get(position).getShare_pic() != null) {
            Picasso.with(getActivity()).load(list.get(position).getShare_pic())
                    .into(new Target() {
                        @Override
                        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                            shareBitmap = bitmap;

                        }

                        @Override
                        public void onBitmapFailed(Drawable errorDrawable) {
                        }

                        @Override
                        public void onPrepareLoad(Drawable placeHolderDrawable) {
                        }
                    });
        }

        showNewDialog();

        this.share_position = position;
    }


    private void showNewDialog() {
        // The dialog is built once. Its window y is set to the display height to place it at the
        // bottom, and it can be cancelled by touching outside it.
        if (mRecommendDialog == null) {
            mRecommendDialog = new Dialog(getActivity(), R.style.main_menu_dialog);
            Window window = mRecommendDialog.getWindow();
            window.setWindowAnimations(R.style.main_menu_animstyle);
            WindowManager.LayoutParams wl = window.getAttributes();
            wl.x = 0;
            wl.y = getActivity().getWindowManager().getDefaultDisplay().getHeight();
            mRecommendDialog.onWindowAttributesChanged(wl);
            mRecommendDialog.setCanceledOnTouchOutside(true);
        }

        // A fresh content view is inflated on each show, so its buttons are bound again every
        // time.
        View v = LayoutInflater.from(getActivity()).inflate(R.layout.new_show_dialog4, null);


        v.findViewById(R.id.shengchengtupian).setOnClickListener(this);
        v.findViewById(R.id.wx_friend).setOnClickListener(this);
        v.findViewById(R.id.circle_of_friends).setOnClickListener(this);
        v.findViewById(R.id.qq_qzone).setOnClickListener(this);
        v.findViewById(R.id.sina_weibo).setOnClickListener(this);
        v.findViewById(R.id.qq_weibo).setOnClickListener(this);
        v.findViewById(R.id.qq_friend).setOnClickListener(this);
        v.findViewById(R.id.dingding).setOnClickListener(this);
        v.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSEventTraceEngine.onClickEventEnter(view, this);
                mRecommendDialog.dismiss();
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        // The content spans the full display width, and its height wraps the buttons.
        mRecommendDialog.setContentView(v, new LinearLayout.LayoutParams(getActivity().getWindowManager().getDefaultDisplay().getWidth(),
                LinearLayout.LayoutParams.WRAP_CONTENT));

        mRecommendDialog.show();

    }


    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);

        // Each platform button reads title, content, picture and url from list[share_position].
        // Weibo uses getShare_sina as its text. Every branch sets isShare so the ShareSDK
        // callbacks will act.
        switch (view.getId()) {
            case R.id.wx_friend:
                share = "Wechat";
                isShowTost = false;
                shareTools.initWX(Wechat.NAME, list.get(share_position).getShare_other_title(), list.get(share_position).getShare_other_content(), list.get(share_position).getShare_pic(), list.get(share_position).getShare_url());
                isShare = true;
                break;
            case R.id.circle_of_friends:
                share = "WechatTimeline";
                isShowTost = false;

                shareTools.initWX(WechatMoments.NAME, list.get(share_position).getShare_other_title(), list.get(share_position).getShare_other_content(), list.get(share_position).getShare_pic(), list.get(share_position).getShare_url());
                isShare = true;
                break;
            case R.id.sina_weibo:
                share = "Weibo";
                isShowTost = true;

                shareTools.initSinaWeiBo(list.get(share_position).getShare_sina(), list.get(share_position).getShare_other_content(), list.get(share_position).getShare_pic(), list.get(share_position).getShare_url(), false);
                isShare = true;
                break;
            case R.id.qq_friend:
                share = "QQ";
                isShowTost = false;

                shareTools.initShare(QQ.NAME, list.get(share_position).getShare_other_title(), list.get(share_position).getShare_other_content(), list.get(share_position).getShare_pic(), list.get(share_position).getShare_url());
                isShare = true;
                break;
            case R.id.qq_qzone:
                share = "Qzone";
                isShowTost = false;

                shareTools.initQZone(QZone.NAME, list.get(share_position).getShare_other_title(), list.get(share_position).getShare_other_content(), list.get(share_position).getShare_pic(), list.get(share_position).getShare_url());
                isShare = true;
                break;
            case R.id.dingding:
                share = "DingTalk";
                isShowTost = false;

                shareTools.initDingDing(Dingding.NAME, list.get(share_position).getShare_other_title(), list.get(share_position).getShare_other_content(), list.get(share_position).getShare_pic(), list.get(share_position).getShare_url());
                isShare = true;
                break;
            case R.id.qq_weibo:
                isShowTost = false;

                shareTools.initQQWeiBo(list.get(share_position).getShare_other_title(), list.get(share_position).getShare_other_content(), list.get(share_position).getShare_pic(), list.get(share_position).getShare_url());
                isShare = true;
                break;
            // The picture button does not share directly; it requests the rows of this row's event
            // date as request 1007.
            case R.id.shengchengtupian:
                initRongziData();

                break;
            default:
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    /**
     * 机构融资 数据
     */
    private void initRongziData() {


        HttpParameters httpParameters = new HttpParameters();
        httpParameters.add("m", "invest");
        httpParameters.add("a", "datelist");
        // The selected row's date decides which rows fill shareList.
        httpParameters.add("event_date", list.get(share_position).getEvent_date());
        CApplication.getInstance().request(HttpManager.HttpType.GET, 1007, RequestUrl.HOTS_URL, httpParameters, RongziFragment.this);


    }


    /**
     * Closes the share dialog, tracks the success, and shows a toast through runOnUiThread so it
     * runs on the main thread whatever thread calls back.
     */
    public void onComplete(final Platform platform, int action, HashMap<String, Object> hashMap) {
        if (isShare) {
            if (mRecommendDialog != null) {
                mRecommendDialog.dismiss();
            }
            ZhugeSDK.getInstance().track(getActivity(), "分享成功");

            if (isShowTost) {
                // With isShowTost set, a toast appears only if the finishing platform is
                // SinaWeibo.
                if (SinaWeibo.NAME.equals(platform.getName())) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                Utils.toast("微博分享成功");
                            } catch (Exception e) {
                                LogUtil.getInstance().e("获取分享数据出错");
                                e.printStackTrace();
                            }
                        }
                    });
                }
            } else {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Utils.toast("分享成功");
                        } catch (Exception e) {
                            LogUtil.getInstance().e("获取分享数据出错");
                            e.printStackTrace();

                        }
                    }
                });
            }
        }
    }


    /**
     * Prints the error and shows a failure toast on the main thread; the share dialog stays open.
     */
    public void onError(Platform platform, int action, final Throwable throwable) {
        if (isShare) {
            throwable.printStackTrace();
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Utils.toast("分享失败");
                }
            });
        }
    }

    /**
     * A cancelled share closes the dialog and shows no toast.
     */
    public void onCancel(Platform platform, int action) {
        if (isShare) {
            LogUtil.getInstance().e("取消分享");
            if (mRecommendDialog != null) {
                mRecommendDialog.dismiss();
            }
        }
    }

    /**
     * 分享-----------------------------------------------------------------------------------
     */

    @Override
    protected void lazyLoad() {

        // Runs only when the view is built, the page is visible and no non-empty reply has arrived
        // yet. Calls made before the first reply arrives send the requests again.
        if (!isPrepared || !isVisible || mHasLoadedOnce) {
            return;
        }

        // The first page is requested by the same path as a pull-down refresh.
        onRefresh();

        HttpParameters httpParameters = new HttpParameters();
        httpParameters.add("m", "invest");
        httpParameters.add("a", "days");
        httpParameters.add("version", "1");

        // The days list for the calendar is fetched along with the first page and comes back as
        // bodyID Rongzi_data_LIST_ID.
        CApplication.getInstance().request(HttpManager.HttpType.GET, RequestId.Rongzi_data_LIST_ID, RequestUrl.HOTS_URL, httpParameters, RongziFragment.this);
    }

}
