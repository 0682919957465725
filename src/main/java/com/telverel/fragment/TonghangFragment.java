/*
 * Shows a row of channel tabs above a child fragment area and lets the user choose which
 * categories those tabs hold. On the first visible load with a connection, it reads the stored
 * user channels. If there are some, it builds tabs from them; otherwise it fetches a category
 * response, or reuses a cached one, and saves its recommended list as the user's channels. Choices
 * made in the selection dialog or popup go through saveChannel, which rewrites the database,
 * rebuilds the tabs and reports the chosen ids to the server. The isDialog flag decides whether a
 * category response is applied at once or opens the dialog, and the shared channel lists and
 * otherAdapter are replaced by whichever step ran last.
 */
package com.telverel.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telverel.R;
import com.telverel.base.CApplication;
import com.telverel.network.AppCallback;
import com.telverel.network.HttpManager;
import com.telverel.network.HttpParameters;
import com.telverel.network.NetWorkException;
import com.telverel.network.RequestId;
import com.telverel.network.RequestUrl;
import com.telverel.utils.LazyLoadFragment;
import com.telverel.utils.Utils;
import com.telverel.utils.preference.PreferenceUtil;
import com.telverel.view.MyGridView;
import com.telverel.view.topnewgrid.ChannelItem;
import com.telverel.view.topnewgrid.ChannelManage_User;
import com.telverel.view.topnewgrid.OtherAdapter;
import com.telverel.view.topnewgrid.OtherGridView;
import com.zhuge.analysis.stat.ZhugeSDK;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class TonghangFragment extends LazyLoadFragment implements AppCallback {


    private View view;
    private FragmentTransaction transaction;
    private FragmentManager manager;
    /**
     * Channels the tabs are built from, loaded from the database or taken from the latest
     * selection; addTabView inserts a synthetic "全部" entry at index 0 of this same list.
     */
    private ArrayList<ChannelItem> userChannelList = new ArrayList<>();//用户频道列表
    /**
     * Categories parsed from the cached response's "cates" array, shown with check marks in the
     * dialog and popup.
     */
    private ArrayList<ChannelItem> allChannelList = new ArrayList<>();//全部频道列表
    /**
     * Recommended categories from the response's "recommend" array; caozuo checks all of them and
     * saves them without asking.
     */
    private ArrayList<ChannelItem> otherChannelList = new ArrayList<>();
    private LinearLayout container;
    private LinearLayout container_title;
    private RelativeLayout layout1;
    private LinearLayout layout2;
    private OtherGridView otherGridView;
    /**
     * The checked items of this adapter are what saveChannel stores; it is replaced each time a
     * dialog, popup or recommendation list is built, so saveChannel reads whichever of those came
     * last.
     */
    private OtherAdapter otherAdapter;
    private OtherGridView allGridView;
    /**
     * Set by loadData once a connection was found; after that, lazyLoad only rebuilds tabs and
     * never loads again.
     */
    private boolean mHasLoadedOnce;
    /**
     * True once the view is inflated and initView has run, so lazyLoad does not touch views before
     * they exist.
     */
    private boolean isPrepared;
    private View view_line;
    private ImageView imageView;
    private TextView queren;
    private PopupWindow mPopupWindow;
    private AlertDialog dialog;
    private RelativeLayout layout2_rela;
    /**
     * 0 makes caozuo save the recommended list directly; 1, set by the image click, makes it open
     * the selection dialog instead.
     */
    private int isDialog = 0;
    /**
     * Reused to build all_id; reset to length 0 before each use.
     */
    private StringBuffer buffer = new StringBuffer();
    /**
     * Comma-terminated list of the user's channel ids, e.g. ids 3 and 7 give "3,7,"; it is carried
     * by the "全部" tab item and sent to the server.
     */
    String all_id = "";
    private LinearLayout network_layout;

    public static TonghangFragment newInstance() {
        return new TonghangFragment();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated and wired only once and then cached, so list and tab state survive
        // when onCreateView is called again.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_tonghang, null);
            initView();
            isPrepared = true;
            lazyLoad();
        }
        // A cached view may still be attached to its previous parent; it must be detached before
        // it is returned, or adding it to the new container fails.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        return view;
    }

    private void initView() {
        network_layout = (LinearLayout) view.findViewById(R.id.network_layout);
        // Tapping the no-network placeholder retries the whole load.
        network_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData();
            }
        });
        manager = getChildFragmentManager();
        container_title = (LinearLayout) view.findViewById(R.id.container_title);
        container = (LinearLayout) view.findViewById(R.id.container);
        queren = (TextView) view.findViewById(R.id.layout1_queren);
        layout2_rela = (RelativeLayout) view.findViewById(R.id.layout2_rela);
        view_line = view.findViewById(R.id.view);
        imageView = (ImageView) view.findViewById(R.id.imageView);
        layout1 = (RelativeLayout) view.findViewById(R.id.layout1);
        layout2 = (LinearLayout) view.findViewById(R.id.layout2);
        otherGridView = (OtherGridView) view.findViewById(R.id.layout1_gridview);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is set before fetching, so the category response opens the selection
                // dialog instead of saving recommendations.
                isDialog = 1;
                setCatesData();
            }
        });

        otherGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Toggles the tapped recommended item's check flag, which the adapter's selection
                // is based on.
                if (otherChannelList.get(position).isCheck()) {
                    otherChannelList.get(position).setCheck(false);
                } else {
                    otherChannelList.get(position).setCheck(true);
                }
                otherAdapter.notifyDataSetChanged();
            }
        });

        queren.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirming needs at least one checked item; with none, a toast is shown and
                // nothing is saved.
                if (otherAdapter.getSelectChannel() != null && otherAdapter.getSelectChannel().size() > 0) {
                    layout2.setVisibility(View.VISIBLE);
                    layout1.setVisibility(View.GONE);
                    saveChannel();
                } else {
                    Toast.makeText(getActivity(), "请选取要观看的内容", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    //options_title tab
    private void addTabView() {
        // Clears what the previous call left, so all_id holds only the current channels.
        buffer.setLength(0);
        for (int i = 0; i < userChannelList.size(); i++) {
            buffer.append(userChannelList.get(i).getId() + ",");
        }
        all_id = buffer.toString();
        // A synthetic first tab with id 0 whose item carries all_id; it is inserted into
        // userChannelList itself, so the loops below treat it as the first channel.
        ChannelItem all = new ChannelItem();
        all.setId(0);
        all.setAll_id(all_id);
        all.setName("全部");
        userChannelList.add(0, all);

        for (int i = 0; i < userChannelList.size(); i++) {
            final TextView textView = new TextView(getActivity());
            textView.setGravity(Gravity.CENTER);
            textView.setText("# " + userChannelList.get(i).getName());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            textView.setLayoutParams(params);
            textView.setPadding(20, 10, 20, 10);
            // The view id is set to the channel id, which the click handler uses to match the tab
            // and find its channel.
            textView.setId(userChannelList.get(i).getId());
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Walks all tabs: the clicked one is highlighted and its channel's list
                    // fragment is shown, and the others are greyed.
                    for (int i = 0; i < container_title.getChildCount(); i++) {
                        if (textView.getId() == container_title.getChildAt(i).getId()) {
                            textView.setTextColor(getResources().getColor(R.color.font_time));
                            for (int j = 0; j < userChannelList.size(); j++) {
                                if (userChannelList.get(j).getId() == textView.getId()) {
                                    changeFragment(FocusFragmentList2.newInstance(userChannelList.get(j)));
                                }
                            }
                        } else {
                            TextView chileView = (TextView) container_title.getChildAt(i);
                            chileView.setTextColor(getResources().getColor(R.color.font_sub));
                        }
                    }
                }
            });
            // The first tab, "全部", starts selected and its fragment is shown right away, so each
            // rebuild starts on that tab.
            if (i == 0) {
                textView.setTextColor(getResources().getColor(R.color.font_time));
                changeFragment(FocusFragmentList2.newInstance(userChannelList.get(i)));
            } else {
                textView.setTextColor(getResources().getColor(R.color.font_sub));
            }
            container_title.addView(textView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }

        // Reports the chosen ids to the server under request id 1002; onSuccess has no case for
        // 1002, so the reply is ignored.
        HttpParameters params = new HttpParameters();
        params.add("m", "user");
        params.add("a", "user_category");
        params.add("cat", all_id);
        params.add("index", 2);//同行
        CApplication.getInstance().request(HttpManager.HttpType.GET, 1002, RequestUrl.UPLOAD_TONGHANG, params, this);
    }



    private void changeFragment(Fragment targetFragment) {
        // Delegates the swap of the content fragment to Utils.ChangeFragment, using the child
        // fragment manager.
        Utils.ChangeFragment(targetFragment, transaction, manager);
    }

    //弹框
    public void dialog() {
        // Builds the category selection dialog: categories come from the cached response, those
        // matching a stored user channel are pre-checked, and confirming saves the checked set.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        dialog = builder.create();
        dialog.setCanceledOnTouchOutside(true);

        View view = View.inflate(getActivity(), R.layout.dialog_shouye_xingqu, null);
        // 关闭
        view.findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        MyGridView gridView = (MyGridView) view.findViewById(R.id.gridview);

        final TextView queding = (TextView) view.findViewById(R.id.queding);
        String discuss_value = PreferenceUtil.getInstance().getString("GET_CATES_ID", null);
        // GET_CATES_ID is stored only for a good reply, so after a failed one it is still null
        // here and the categories loaded before stay.
        if (!TextUtils.isEmpty(discuss_value)) {
            try {
                JSONObject jsonObject = new JSONObject(discuss_value.toString());
                String retCode = jsonObject.getString("retCode");
                if (retCode.equals("0")) {
                    ArrayList<ChannelItem> channelList = new ArrayList<ChannelItem>();
                    JSONArray cateArr = jsonObject.getJSONArray("cates");
                    for (int i = 0; i < cateArr.length(); i++) {
                        JSONObject cate = cateArr.getJSONObject(i);
                        String name = cate.getString("name");
                        ChannelItem channelItem = new ChannelItem();
                        channelItem.setId(Integer.parseInt(cate.getString("id")));
                        channelItem.setOrderId(Integer.parseInt(cate.getString("id")));
                        channelItem.setName(name);
                        channelList.add(channelItem);
                    }
                    allChannelList = channelList;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Checks are reset first because allChannelList may be kept from an earlier dialog and
        // still carry old marks.
        for (int i = 0; i < allChannelList.size(); i++) {
            allChannelList.get(i).setCheck(false);
        }

        // Reloads the stored channels from the database for pre-checking; a null result leaves
        // every category unchecked.
        userChannelList = (ArrayList<ChannelItem>) ChannelManage_User.getManage(CApplication.getInstance().getSQLHelper()).getUserChannel();
        if (userChannelList != null) {
            for (int i = 0; i < allChannelList.size(); i++) {
                for (int j = 0; j < userChannelList.size(); j++) {
                    // Matching is by name, not id, so a stored channel named "A" checks every
                    // category named "A".
                    if (allChannelList.get(i).getName().equals(userChannelList.get(j).getName())) {
                        allChannelList.get(i).setCheck(true);
                    }
                }
            }
        }

        // A new adapter over allChannelList replaces the field, so saveChannel later reads this
        // dialog's choices.
        otherAdapter = new OtherAdapter(getActivity(), allChannelList);
        gridView.setAdapter(otherAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (allChannelList.get(position).isCheck()) {
                    allChannelList.get(position).setCheck(false);
                } else {
                    allChannelList.get(position).setCheck(true);
                }
                otherAdapter.notifyDataSetChanged();
                // The confirm button is styled as active only while at least one item is checked.
                if (otherAdapter.getSelectChannel() != null && otherAdapter.getSelectChannel().size() > 0) {
                    queding.setBackgroundDrawable(getResources().getDrawable(R.drawable.mine_button_shape));
                    queding.setTextColor(getResources().getColor(R.color.white));
                } else {
                    queding.setBackgroundDrawable(getResources().getDrawable(R.drawable.mine_button_shape_hui));
                    queding.setTextColor(getResources().getColor(R.color.font_sub));
                }
            }
        });
        queding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (otherAdapter.getSelectChannel() != null && otherAdapter.getSelectChannel().size() > 0) {
                    saveChannel();
                    dialog.dismiss();
                } else {
                    Toast.makeText(getActivity(), "请选取要观看的内容", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Zero spacing lets the custom layout fill the dialog.
        dialog.setView(view, 0, 0, 0, 0);
        dialog.show();
        //获取当前Activity所在的窗体
        WindowManager manager = getActivity().getWindowManager();
        //获取屏幕
        Display display = manager.getDefaultDisplay();
        //获取对话框当前的参数值
        WindowManager.LayoutParams lp = dialog.getWindow()
                .getAttributes();
        // The dialog's width is set to the screen width through its window attributes once it is
        // shown.
        lp.width = display.getWidth();
        dialog.getWindow().setAttributes(lp);
    }

    private void setPop() {
        // Same selection as dialog(), but in a full-size popup that slides in below view_line; the
        // analytics event is recorded on each opening.
        ZhugeSDK.getInstance().track(getContext(), "点击加号");
        View Pop = LayoutInflater.from(getActivity()).inflate(R.layout.channel_grid_dialog, null);
        setAnimations(Pop, true);
        mPopupWindow = new PopupWindow(Pop, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        allGridView = (OtherGridView) Pop.findViewById(R.id.layout1_gridview);
        //确认
        Pop.findViewById(R.id.layout1_queren).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (otherAdapter.getSelectChannel() != null && otherAdapter.getSelectChannel().size() > 0) {
                    saveChannel();
                    mPopupWindow.dismiss();
                } else {
                    Toast.makeText(getActivity(), "请选取要观看的内容", Toast.LENGTH_SHORT).show();
                }
            }
        });
        String discuss_value = PreferenceUtil.getInstance().getString("GET_CATES_ID", null);
        if (!TextUtils.isEmpty(discuss_value.toString())) {
            try {
                JSONObject jsonObject = new JSONObject(discuss_value.toString());
                String retCode = jsonObject.getString("retCode");
                if (retCode.equals("0")) {
                    ArrayList<ChannelItem> channelList = new ArrayList<ChannelItem>();
                    JSONArray cateArr = jsonObject.getJSONArray("cates");
                    for (int i = 0; i < cateArr.length(); i++) {
                        JSONObject cate = cateArr.getJSONObject(i);
                        String name = cate.getString("name");
                        ChannelItem channelItem = new ChannelItem();
                        channelItem.setId(Integer.parseInt(cate.getString("id")));
                        channelItem.setOrderId(Integer.parseInt(cate.getString("id")));
                        channelItem.setName(name);
                        channelList.add(channelItem);
                    }
                    allChannelList = channelList;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Resets the checks, then re-checks by name against the current userChannelList, as
        // dialog() does, but without reloading from the database.
        for (int i = 0; i < allChannelList.size(); i++) {
            allChannelList.get(i).setCheck(false);
        }
        for (int i = 0; i < allChannelList.size(); i++) {
            for (int j = 0; j < userChannelList.size(); j++) {
                if (allChannelList.get(i).getName().equals(userChannelList.get(j).getName())) {
                    allChannelList.get(i).setCheck(true);
                }
            }
        }

        otherAdapter = new OtherAdapter(getActivity(), allChannelList);
        allGridView.setAdapter(otherAdapter);

        allGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (allChannelList.get(position).isCheck()) {
                    allChannelList.get(position).setCheck(false);
                } else {
                    allChannelList.get(position).setCheck(true);
                }
                otherAdapter.notifyDataSetChanged();
            }
        });
        // A background drawable is set together with outside-touchable, so touches outside the
        // popup dismiss it.
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow.showAsDropDown(view_line);
    }


    private void setCatesData() {
        // Uses the cached category response when present and otherwise requests it; either way the
        // data reaches caozuo, directly or through onSuccess.
        String discuss_value = PreferenceUtil.getInstance().getString("GET_CATES_ID", null);
        if (discuss_value == null) {
            HttpParameters params = new HttpParameters();
            params.add("m", "cate");
            params.add("a", "cates");
            // Request id GET_CATES_ID is the one that onSuccess caches under GET_CATES_ID.
            CApplication.getInstance().request(HttpManager.HttpType.GET, RequestId.GET_CATES_ID, RequestUrl.TONGHANG_BIAOQIAN, params, this);
        } else {
            caozuo(discuss_value);
        }
    }

    private void setAnimations(final View view, boolean is_in) {
        if (is_in) {
            // Slides the view in from 2000 px above to its place over 500 ms.
            TranslateAnimation mHiddenAction = new TranslateAnimation(0, 0, -2000, 0);
            mHiddenAction.setDuration(500);
            mHiddenAction.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    view.clearAnimation();
                }
            });
            view.startAnimation(mHiddenAction);
        } else {
            // Reverse motion: slides the view 2000 px up and out over 800 ms.
            TranslateAnimation mHiddenAction = new TranslateAnimation(0, 0, 0, -2000);
            mHiddenAction.setDuration(800);
            mHiddenAction.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    view.clearAnimation();
                }
            });
            view.startAnimation(mHiddenAction);
        }
    }

    //保存添加的channel
    private void saveChannel() {
        // The stored set is replaced as a whole, not merged: the old list is cleared and every
        // database row is deleted before the new selection is saved.
        if (userChannelList != null) {
            userChannelList.clear();
        }
        ChannelManage_User.getManage(CApplication.getInstance().getSQLHelper()).deleteAllChannel();
        ChannelManage_User.getManage(CApplication.getInstance().getSQLHelper()).saveUserChannel(otherAdapter.getSelectChannel());
        // The tab list becomes the adapter's selection, and old tabs are removed before addTabView
        // so they are not doubled.
        userChannelList = (ArrayList<ChannelItem>) otherAdapter.getSelectChannel();
        container_title.removeAllViews();
        addTabView();
    }


    @Override
    protected void lazyLoad() {
        // After the first load, each lazyLoad call rebuilds the tabs from the database before the
        // guard below returns; with no channels stored yet (the category fetch failed) there are
        // no tabs to build.
        if (mHasLoadedOnce) {
            container_title.removeAllViews();
            userChannelList = (ArrayList<ChannelItem>) ChannelManage_User.getManage(CApplication.getInstance().getSQLHelper()).getUserChannel();
            if (userChannelList != null) {
                addTabView();
            }
        }
        // Loads at most once, and only after the view exists and the fragment is visible.
        if (!isPrepared || !isVisible || mHasLoadedOnce) {
            return;
        }
        loadData();
    }

    private void loadData() {
        //判断是否有网,无网状态下，不加载数据
        if (Utils.checkConnection(CApplication.getInstance())) {
            // A null result means no channels are stored yet, which leads to the first-run
            // category fetch below.
            userChannelList = (ArrayList<ChannelItem>) ChannelManage_User.getManage(CApplication.getInstance().getSQLHelper()).getUserChannel();
            // Marked as loaded before the fetch finishes, so lazyLoad does not retry a failed
            // fetch; only tapping the network placeholder does.
            mHasLoadedOnce = true;
            //判断数据库中是否已有用户频道
            if (userChannelList != null) {
                network_layout.setVisibility(View.GONE);
                layout2.setVisibility(View.VISIBLE);
                layout1.setVisibility(View.GONE);
                addTabView();
            } else {
                network_layout.setVisibility(View.GONE);
                layout1.setVisibility(View.GONE);
                layout2.setVisibility(View.VISIBLE);
                isDialog = 0;
                setCatesData();
            }
        } else {
            // Without a connection, only the retry placeholder is shown and mHasLoadedOnce stays
            // false, so the next visible lazyLoad tries again.
            layout1.setVisibility(View.GONE);
            layout2.setVisibility(View.GONE);
            network_layout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onSuccess(int id, Object result) {
        // An empty reply shows a toast but still goes through the switch, where the GET_CATES_ID
        // case skips it.
        if (TextUtils.isEmpty(result.toString())) {
            Utils.toast("服务器异常！");
        }
        switch (id) {
            case RequestId.GET_CATES_ID:
                if (!TextUtils.isEmpty(result.toString())) {
                    // A good response is cached, so later setCatesData calls skip the network; a
                    // failed one is not, so the next call asks again.
                    try {
                        if ("0".equals(new JSONObject(result.toString()).getString("retCode"))) {
                            PreferenceUtil.getInstance().saveString("GET_CATES_ID", result.toString());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // caozuo is called whatever the retCode: with isDialog 0 a non-zero code
                    // changes nothing, and with 1 the dialog opens on whatever categories were
                    // cached before.
                    caozuo(result);
                }
                break;
            default:
                break;
        }
    }

    private void caozuo(Object result) {
        // Mode 0 is the first-run path: every recommended category is checked and saved as the
        // user's channels without offering a choice.
        if (isDialog == 0) {
            try {
                JSONObject jsonObject = new JSONObject(result.toString());
                String retCode = jsonObject.getString("retCode");

                // Views switch to the tab layout only on retCode 0; otherwise, or on a parse
                // error, the screen stays as it was.
                if (retCode.equals("0")) {
                    layout1.setVisibility(View.GONE);
                    layout2.setVisibility(View.VISIBLE);
                    network_layout.setVisibility(View.GONE);
                    ArrayList<ChannelItem> channelList = new ArrayList<ChannelItem>();
                    JSONArray recommendArr = jsonObject.getJSONArray("recommend");
                    for (int i = 0; i < recommendArr.length(); i++) {
                        JSONObject cate = recommendArr.getJSONObject(i);
                        String name = cate.getString("name");
                        ChannelItem channelItem = new ChannelItem();
                        channelItem.setId(Integer.parseInt(cate.getString("id")));
                        channelItem.setOrderId(Integer.parseInt(cate.getString("id")));
                        channelItem.setName(name);
                        channelList.add(channelItem);
                    }
                    otherChannelList = channelList;
                    for (int i = 0; i < otherChannelList.size(); i++) {
                        otherChannelList.get(i).setCheck(true);
                    }
                    otherAdapter = new OtherAdapter(getActivity(), otherChannelList);
                    otherGridView.setAdapter(otherAdapter);
                    // saveChannel reads the adapter set just above, so the recommended list
                    // becomes both the stored channels and the tabs.
                    saveChannel();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Mode 1 ignores result and builds the dialog from the cached response, which
            // onSuccess wrote before calling here when the reply was good.
            dialog();
        }
    }

    @Override
    public void onException(int id, Throwable throwable) {
        switch (id) {
            case RequestId.GET_CATES_ID:
                // A failed fetch hides both content layouts and shows the retry placeholder.
                layout1.setVisibility(View.GONE);
                layout2.setVisibility(View.GONE);
                network_layout.setVisibility(View.VISIBLE);
                if (throwable instanceof NetWorkException) {
                    // The activity-managed dialog with id 1 is shown for network errors and closed
                    // again after 1000ms, through the activity held here, since the page may leave
                    // it by then.
                    final Activity activity = getActivity();
                    activity.showDialog(1);
                    //延时1s 关闭
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            activity.removeDialog(1);
                        }
                    }, 1000);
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
        return true;
    }
}
