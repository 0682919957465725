/*
 * Lists one type's subscribed items a page at a time through DingyuezhuanjiAdapter. The paging,
 * caching, count header and empty view work as in the other list fragment, but requests and
 * replies use Dingyue_zhuanji_LIST_ID. onRefresh and onLoadMore set isEnd and page before each
 * custom_cat_list request, and setzhuanjiData reads them back when the reply arrives. The
 * adapter's remove callback reads the shared list field to find the id for the tapped row.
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
 * This is the same paging list with a different adapter and request code 2003. Removal always
 * sends type "2" and not the argument type.
 */
public class DingyuezhuanjiFragment extends Fragment implements XListView.IXListViewListener,
        AppCallback {

    /**
     * Set to the hosting activity in onCreate. It is used for the adapter and for starting the add
     * screen.
     */
    private Context mContext;
    private XListView listView;
    /**
     * Replaced by the parsed first page and extended by later pages. Remove callbacks and the
     * scroll listener always read the current field.
     */
    private List<ADDFocusItem> list = new ArrayList<ADDFocusItem>();
    private DingyuezhuanjiAdapter zhuanjiAdapter;
    /**
     * Starts at 1 and is reset by onRefresh. onException lowers it after a failed load-more.
     */
    private int page = 1;
    // true while a further page is being loaded and appended
    private boolean isEnd = false;
    /**
     * The last parsed reply. Only setzhuanjiData uses it.
     */
    private AddFocusFragmentItem fragmentItem;
    private View view;
    private ImageView top_icon;
    /**
     * Wraps the inflated header holding num_text. It stays gone until the list has rows.
     */
    LinearLayout refreshLayout;
    private String typeName;
    TextView num_text;
    /**
     * Becomes visible only when a reply leaves the list empty.
     */
    LinearLayout null_layout;

    /**
     * "type" becomes the type id, and "name" becomes the label shown in the count text.
     */
    public static DingyuezhuanjiFragment newInstance(String name,String type) {
        final DingyuezhuanjiFragment f = new DingyuezhuanjiFragment();
        final Bundle args = new Bundle();
        // Kept under the "ChannelItem" key, which onCreate reads into type.
        args.putString("ChannelItem", type);
        args.putString("name",name);
        f.setArguments(args);
        return f;

    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
        // If the fragment was not built through newInstance, getArguments returns null here.
        type = getArguments().getString("ChannelItem");
        typeName= getArguments().getString("name");
    }
    /**
     * Replaced in onCreate before any request is built.
     */
    String type="";
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.jigou_fragment_layout_list,
                null);
        refreshLayout= (LinearLayout) view.findViewById(R.id.focus_refresh_layout);
         // The header is a separate inflation, so num_text must be found in it rather than in
         // view.
         View layout =LayoutInflater.from(getActivity()).inflate(R.layout.refresh_layout3,null);
        null_layout = (LinearLayout) view.findViewById(R.id.null_layout);
        refreshLayout.addView(layout);
        refreshLayout.setVisibility(View.GONE);
        num_text= (TextView) layout.findViewById(R.id.num_text);
        listView = (XListView) view.findViewById(R.id.listView);
        listView.setPullRefreshEnable(true);
        // Load-more starts disabled until a reply of 10 or more rows arrives.
        listView.setPullLoadEnable(false);
        listView.setXListViewListener(this);
        initView(view);
        // The adapter is not given a type, and the removal request below always sends "2".
        zhuanjiAdapter = new DingyuezhuanjiAdapter(mContext, new DingyuezhuanjiAdapter.RemoveListener() {
            @Override
            public void remove(int position) {
                HttpParameters parameters = new HttpParameters();
                parameters.add("m", "custom");
                parameters.add("a", "order");
                parameters.add("type", "2");
                // position indexes the fragment's current list, which must match what the adapter
                // shows.
                parameters.add("id", list.get(position).getCate_id());
                // onSuccess has no case for Add_dingyue_LIST_ID, so the reply to a removal does
                // not reload the list.
                CApplication.getInstance().request(HttpManager.HttpType.GET, RequestId.Add_dingyue_LIST_ID, "http://www.newsapp.example/appv2.php?",
                        parameters,
                        DingyuezhuanjiFragment.this);
            }
        });
        listView.setAdapter(zhuanjiAdapter);
        initData();
        return view;
    }

    private void initData() {
        // The update is posted one second after the view is built, on the Handler's thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                listView.Update();
            }
        },1000);

    }

    private void initView(View view) {
        view.findViewById(R.id.qudingyue).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, DingyueAddActivity.class);
                mContext.startActivity(intent);
            }
        });
        top_icon= (ImageView) view.findViewById(R.id.top_icon);
        top_icon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Returns to the top row. Unlike the other list fragment, the adapter is not
                // invalidated here.
                listView.setSelection(0);
                top_icon.setVisibility(View.GONE);
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                switch (scrollState){
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        // show the back-to-top button only when scrolled down a longer list
                        if(listView.getFirstVisiblePosition()>=1){
                            // Example: 12 rows with the first visible row at index 2 shows the
                            // button. Scrolling back to row 0 hides it.
                            if(list.size()>8){
                                top_icon.setVisibility(View.VISIBLE);
                            }else {
                                top_icon.setVisibility(View.GONE);
                            }
                        }else {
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
     * Empties the rows and clears no-more, then asks the list to update. result changes nothing
     * because both branches are the same.
     */
    public void refresh(String result){
        list.clear();
        listView.setNoMore(false);
        if(!TextUtils.isEmpty(result)){
            listView.Update();
        }else {
            listView.Update();
        }
    }

    @Override
    public void onRefresh() {
        // A refresh always asks for page 1 and makes setzhuanjiData replace the list.
        isEnd = false;
        page = 1;
        HttpParameters parameters = new HttpParameters();
        parameters.add("m", "custom");
        parameters.add("a", "custom_cat_list");
        parameters.add("custom_type",type);
        parameters.add("p",page);
        CApplication.getInstance().request(HttpManager.HttpType.GET, RequestId.Dingyue_zhuanji_LIST_ID, "http://www.newsapp.example/appv2.php?",
                parameters,
                this);
    }

    @Override
    public void onLoadMore() {
        // page is incremented before sending and restored in onException if the request fails.
        isEnd = true;
        // Example: after page 3 fails, page drops back to 3 via onException, so the next load-more
        // asks for 4 again.
        page++;
        HttpParameters parameters = new HttpParameters();
        parameters.add("m", "custom");
        parameters.add("a", "custom_cat_list");
        parameters.add("custom_type",type);
        parameters.add("p",page);
        CApplication.getInstance().request(HttpManager.HttpType.GET, RequestId.Dingyue_zhuanji_LIST_ID, "http://www.newsapp.example/appv2.php?",
                parameters,
                this);
    }

    @Override
    public void onSuccess(int id, Object result) {
        // An empty reply is only reported. setzhuanjiData then leaves the rows as they were.
        if(TextUtils.isEmpty(result.toString())){
            Utils.toast("服务器异常！");
        }
        switch (id){
            case RequestId.Dingyue_zhuanji_LIST_ID:
                listView.stopRefresh();
                setzhuanjiData(result.toString(), true);
                // The visible view is chosen from the list as it stands after parsing.
                if(list!=null && list.size()>0){
                    null_layout.setVisibility(View.GONE);
                    refreshLayout.setVisibility(View.VISIBLE);
                }else {
                    // With no rows, both load-more and the no-more footer are turned off.
                    listView.setPullLoadEnable(false);
                    listView.setNoMore(false);
                    refreshLayout.setVisibility(View.GONE);
                    null_layout.setVisibility(View.VISIBLE);
                }
                break;
        }

    }

    /**
     * This is parallel to the other fragment's setData. fromNetwork is unused, and isEnd chooses
     * between replace and append.
     */
    private void setzhuanjiData(String result, boolean fromNetwork) {
        if (!TextUtils.isEmpty(result)) {
            fragmentItem = ParserJson.getInstance().getADDFocusFragmentItem(result);
            if (fragmentItem != null) {
                // The count text uses the server's total, so it can be larger than the rows shown.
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
                        // Only a replacing reply is written to the cache, and only under the type
                        // key.
                        CacheUtil.getInstance().setData(
                                "dingyueFragment_list_" + type,
                                result);
                        // Points the field at the parsed list instead of copying into the old one.
                        list =fragmentItem.getData();
                        for (int i = 0; i < list.size(); i++) {
                            list.get(i).setIs_check("1");
                        }
                        zhuanjiAdapter.setData(list);
                    } else {
                        List<ADDFocusItem> pageItems = fragmentItem.getData();
                        for (int i = 0; i < pageItems.size(); i++) {
                            pageItems.get(i).setIs_check("1");
                        }
                        // Appended rows are marked "1" like first-page rows before being added.
                        list.addAll(pageItems);
                        zhuanjiAdapter.setData(list);
                    }
                } else {
                    // This is reached when the data is null or empty; either ends a load-more.
                    if (isEnd) {
                        if (fragmentItem.getData() == null || fragmentItem.getData().size() == 0) {
                            listView.setNoMore(true);
                        }
                    } else {
                        // An empty first page clears the existing list object and pushes it to the
                        // adapter.
                        list.clear();
                        zhuanjiAdapter.setData(list);
                    }
                    // Both empty cases leave load-more disabled until the next refresh.
                    listView.setPullLoadEnable(false);
                }
            }
        }
    }
    @Override
    public void onException(int id, Throwable throwable) {
        switch (id){
            case RequestId.Dingyue_zhuanji_LIST_ID:
                // Both are stopped since the failed request may have been either kind.
                listView.stopRefresh();
                listView.stopLoadMore();
                // A failed load-more asks for the same page next time.
                if (isEnd && page > 1) {
                    page--;
                }
                // A missing connection gets a logged message and its own toast. Other errors get a
                // generic toast.
                if(throwable instanceof NetWorkException){
                    LogUtil.getInstance().d("没有网络连接");
                    Utils.toast("网络连接失败，请检查网络设置！");
                }else{
                    Utils.toast("获取数据失败！");
                }
                break;
        }

    }

    @Override
    public boolean isValidate() {
        // Reports true every time, whatever the fragment's state.
        return true;
    }

}
