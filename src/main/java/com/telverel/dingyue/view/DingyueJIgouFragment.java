/*
 * Shows one type's subscribed items as a paged list, rendered by DingyueJigouAdapter.
 * Pull-to-refresh and load-more both send the custom_cat_list request with the current page
 * number. The reply comes back to this fragment through onSuccess, and setData either replaces or
 * extends the list field depending on isEnd. The adapter's remove callback sends an order request
 * for the row at the given position. The list field is read by the callback, by setData and by the
 * scroll listener, so all of them must see the same instance.
 */
package com.telverel.dingyue.view;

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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telverel.R;
import com.telverel.base.CApplication;
import com.telverel.bean.ADDFocusItem;
import com.telverel.bean.AddFocusFragmentItem;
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
import com.telverel.view.XListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts both as the XListView's refresh and load-more listener and as the network callback, so
 * every request it sends reports back into this same instance.
 */
public class DingyueJIgouFragment extends Fragment implements XListView.IXListViewListener,
        AppCallback {

    /**
     * Taken from getActivity in onCreate, and later used to build the adapter and to start the add
     * screen.
     */
    private Context mContext;
    private XListView listView;
    /**
     * A first page replaces this field with the parsed list, while later pages are appended to it.
     * Code must read the field each time rather than keep an older reference.
     */
    private List<ADDFocusItem> list = new ArrayList<ADDFocusItem>();
    private DingyueJigouAdapter JigouAdapter;
    /**
     * Page number sent as "p". onRefresh resets it to 1, onLoadMore raises it, and a failed
     * load-more lowers it again.
     */
    private int page = 1;
    // true while a further page is being loaded and appended
    private boolean isEnd = false;
    /**
     * Holds the most recently parsed response. Only setData reads it.
     */
    private AddFocusFragmentItem fragmentItem;
    private View view;
    private ImageView top_icon;
    private String typeName;
    /**
     * Holds the separately inflated header that carries num_text. It stays hidden until a reply
     * leaves the list non-empty.
     */
    LinearLayout refreshLayout;
    TextView num_text;
    /**
     * Shown in place of the list when a reply leaves the list empty.
     */
    LinearLayout null_layout;

    /**
     * Both arguments are read back in onCreate, so the fragment must be built here rather than
     * with a bare constructor. "type" becomes the subscription type id, and "name" becomes the
     * label shown in the count text.
     */
    public static DingyueJIgouFragment newInstance(String name, String type) {
        final DingyueJIgouFragment f = new DingyueJIgouFragment();
        final Bundle args = new Bundle();
        // Stored under "ChannelItem" and read back under the same key in onCreate.
        args.putString("ChannelItem", type);
        args.putString("name", name);
        f.setArguments(args);
        return f;

    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
        // Bundle.getString returns null for a missing key, so without this argument type would
        // become null and be sent as custom_type.
        type = getArguments().getString("ChannelItem");
        typeName = getArguments().getString("name");
    }

    /**
     * The "" default is overwritten in onCreate, which runs before onCreateView sends any request.
     */
    String type = "";

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.jigou_fragment_layout_list, null);
        refreshLayout = (LinearLayout) view.findViewById(R.id.focus_refresh_layout);
        // num_text is looked up in this header (next lines), not in the main layout, because it
        // lives only in the header.
        View layout = LayoutInflater.from(getActivity()).inflate(R.layout.refresh_layout3, null);
        refreshLayout.addView(layout);
        refreshLayout.setVisibility(View.GONE);
        null_layout = (LinearLayout) view.findViewById(R.id.null_layout);
        num_text = (TextView) layout.findViewById(R.id.num_text);
        listView = (XListView) view.findViewById(R.id.listView);
        listView.setPullRefreshEnable(true);
        // Load-more stays off until setData sees a full page.
        listView.setPullLoadEnable(false);
        listView.setXListViewListener(this);
        initView(view);
        // Unlike the other list fragment, this adapter is also given the type.
        JigouAdapter = new DingyueJigouAdapter(mContext, new DingyueJigouAdapter.RemoveListener() {
            @Override
            public void remove(int position) {
                HttpParameters parameters = new HttpParameters();
                parameters.add("m", "custom");
                parameters.add("a", "order");
                parameters.add("type", type);
                // position indexes the current list, so the adapter must hold the same list instance
                // and order as this fragment.
                parameters.add("id", list.get(position).getCate_id());
                // The reply arrives under Add_dingyue_LIST_ID, which onSuccess and onException
                // pass to their default branch, so this callback does not change the list.
                CApplication.getInstance().request(HttpManager.HttpType.GET, RequestId.Add_dingyue_LIST_ID, "http://www.newsapp.example/appv2.php?",
                        parameters,
                        DingyueJIgouFragment.this);
            }
        }, type);
        listView.setAdapter(JigouAdapter);
        initData();
        return view;
    }

    private void initData() {
        // The Handler is created in onCreateView, so the runnable runs on the thread that built
        // the view, one second later.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                listView.Update();
            }
        }, 1000);

    }

    /**
     * fromNetwork is unused. The isEnd flag decides between replacing the list and appending to it.
     */
    private void setData(String result, boolean fromNetwork) {
        // An empty reply leaves the list, the count text and the load-more state unchanged.
        if (!TextUtils.isEmpty(result)) {
            fragmentItem = ParserJson.getInstance().getADDFocusFragmentItem(result);
            if (fragmentItem != null) {
                // The count shows the server's total tnum, not the number of rows loaded so far.
                num_text.setText("已经订阅" + fragmentItem.getTnum() + "个" + typeName);
                if (fragmentItem.getData() != null && fragmentItem.getData().size() > 0) {
                    // a full page of 10 means more may follow
                    if (fragmentItem.getData().size() >= 10) {
                        listView.setPullLoadEnable(true);
                    } else {
                        listView.setPullLoadEnable(false);
                        listView.setNoMore(true);
                    }
                    if (!isEnd) {
                        // Only replies that replace the list are cached, keyed by type. Appended
                        // pages are not cached.
                        CacheUtil.getInstance().setData(
                                "dingyueFragment_list_" + type ,
                                result);
                        // The field now points to the parsed list itself, so the previous list is
                        // dropped rather than cleared.
                        list = fragmentItem.getData();
                        for (int i = 0; i < list.size(); i++) {
                            list.get(i).setIs_check("1");
                        }
                        JigouAdapter.setData(list);
                    } else {
                        List<ADDFocusItem> pageItems = fragmentItem.getData();
                        for (int i = 0; i < pageItems.size(); i++) {
                            pageItems.get(i).setIs_check("1");
                        }
                        // Example: page 1 gave 10 rows and page 2 gives 4, so the list grows to 14
                        // and the earlier branch has already turned load-more off.
                        list.addAll(pageItems);
                        JigouAdapter.setData(list);
                    }
                } else {
                    // This branch is reached when the data is null or empty; either ends a
                    // load-more.
                    if (isEnd) {
                        if (fragmentItem.getData() == null || fragmentItem.getData().size() == 0) {
                            listView.setNoMore(true);
                        }
                    } else {
                        // A first page with no rows empties the list in place, which later leads
                        // onSuccess to show null_layout.
                        list.clear();
                        JigouAdapter.setData(list);
                    }
                    listView.setPullLoadEnable(false);
                }
            }
        }
    }


    private void initView(View view) {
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
                // Jumps back to the first row. Invalidating the adapter makes the list rebuild its
                // rows.
                listView.setSelection(0);
                top_icon.setVisibility(View.GONE);
                if (JigouAdapter != null)
                    JigouAdapter.notifyDataSetInvalidated();
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                switch (scrollState) {
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        // show the back-to-top button only when scrolled down a longer list
                        if (listView.getFirstVisiblePosition() >= 1) {
                            // Example: with 9 rows and the first visible row at index 1, the
                            // button appears. With 8 rows it stays hidden.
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
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
    }

    /**
     * Clears the rows and the no-more state before asking the list to update. The text of result
     * is not used, because both branches make the same call.
     */
    public void refresh(String result) {
        list.clear();
        listView.setNoMore(false);
        if (!TextUtils.isEmpty(result)) {
            listView.Update();
        } else {
            listView.Update();
        }
    }

    @Override
    public void onRefresh() {
        // Clearing isEnd makes setData replace the list rather than append to it.
        isEnd = false;
        page = 1;
        HttpParameters parameters = new HttpParameters();
        parameters.add("m", "custom");
        parameters.add("a", "custom_cat_list");
        parameters.add("custom_type", type);
        parameters.add("p", page);
        CApplication.getInstance().request(HttpManager.HttpType.GET, RequestId.Dingyue_jigou_LIST_ID, "http://www.newsapp.example/appv2.php?",
                parameters,
                this);
    }

    @Override
    public void onLoadMore() {
        // page is advanced before the request is sent; onException rolls it back when the
        // request fails, so the failed page is asked for again.
        isEnd = true;
        page++;
        HttpParameters parameters = new HttpParameters();
        parameters.add("m", "custom");
        parameters.add("a", "custom_cat_list");
        parameters.add("custom_type", type);
        parameters.add("p", page);
        CApplication.getInstance().request(HttpManager.HttpType.GET, RequestId.Dingyue_jigou_LIST_ID, "http://www.newsapp.example/appv2.php?",
                parameters,
                this);
    }

    @Override
    public void onSuccess(int id, Object result) {
        // After the toast the reply still goes through the switch. setData ignores an empty
        // string, so the current list size decides which view is shown.
        if (TextUtils.isEmpty(result.toString())) {
            Utils.toast("服务器异常！");
        }
        switch (id) {
            case RequestId.Dingyue_jigou_LIST_ID:
                listView.stopRefresh();
                setData(result.toString(), true);
                // This check runs after setData, so it sees the list as replaced or extended.
                if (list != null && list.size() > 0) {
                    null_layout.setVisibility(View.GONE);
                    refreshLayout.setVisibility(View.VISIBLE);
                } else {
                    listView.setPullLoadEnable(false);
                    // With no rows at all, the no-more footer is cleared as well as load-more,
                    // leaving only null_layout.
                    listView.setNoMore(false);
                    refreshLayout.setVisibility(View.GONE);
                    null_layout.setVisibility(View.VISIBLE);
                }
                break;
            default:
                break;
        }

    }

    @Override
    public void onException(int id, Throwable throwable) {
        switch (id) {
            case RequestId.Dingyue_jigou_LIST_ID:
                // Both indicators are stopped because the reply does not say whether a refresh or
                // a load-more failed.
                listView.stopRefresh();
                listView.stopLoadMore();
                // A failed load-more asks for the same page next time.
                if (isEnd && page > 1) {
                    page--;
                }
                // A NetWorkException gets its own log line and message. Every other failure gets
                // the generic message.
                if (throwable instanceof NetWorkException) {
                    LogUtil.getInstance().d("没有网络连接");
                    Utils.toast("网络连接失败，请检查网络设置！");
                } else {
                    Utils.toast("获取数据失败！");
                }
                break;
            default:
                break;
        }

    }

    @Override
    public boolean isValidate() {
        // Always returns true, whatever the fragment's state.
        return true;
    }

}
