/*
 * Lets the user choose a search keyword and passes it to SearchListActivity in the "searchKey"
 * extra. Up to ten past keywords are kept in keyString, newest first. onCreate loads them from a
 * comma-joined preference string, initView hands them to the autocomplete adapter, and the list is
 * written back after every search or deletion. onCreate also requests hot keywords; onSuccess
 * passes the body to setData, which parses it, caches it and feeds each keyword into the
 * KeywordsFlow. Tapping one of those keywords opens the same result screen.
 */
package com.telverel;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.telverel.base.BaseActivity;
import com.telverel.base.CApplication;
import com.telverel.bean.SearchKeyItem;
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
import com.telverel.view.KeywordsFlow;
import com.telverel.view.MyAutoCompleteTextView;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends BaseActivity implements AppCallback {
    /**
     * 搜索输入框
     */
    private MyAutoCompleteTextView searchEdit;
    /**
     * 热点关键词
     */
    private KeywordsFlow keywordsFlow;
    /**
     * 搜索的关键词
     */
    private String searchKey;
    /**
     * 关键词列表
     */
    private List<SearchKeyItem> keyList = new ArrayList<SearchKeyItem>();
    /**
     * 关键词记录
     */
    private List<String> keyString = new ArrayList<String>();
    /**
     * 联想适配
     */
    AutoTextAdapater adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_layout);
        //得到搜索的关键字
        searchKey = getIntent().getStringExtra("searchKey");
        // The history is saved with a comma after each keyword, for example "news,sports,".
        // String.split drops the trailing empty piece and yields ["news","sports"]. An empty or
        // missing value leaves the history empty.
        String saved = PreferenceUtil.getInstance().getString("search_key_save", "");
        if (!TextUtils.isEmpty(saved)) {
             String[] keys = saved.split(",");
            for (int i = 0; i < keys.length; i++) {
                keyString.add(keys[i]);
                LogUtil.getInstance().e("str[i] ＝ " + keys[i]);
            }
        }
        // initView runs after the history is loaded, so the adapter is built with the saved
        // keywords and the edit text shows any incoming searchKey.
        initView();
        //关键词列表父布局
        keywordsFlow = (KeywordsFlow) findViewById(R.id.keywordsflow);

        // 得到热点关键词
        HttpParameters param = new HttpParameters();
        param.add("m", "search");
        param.add("a", "rec");
        // keywordsFlow is found before this request is sent because setData feeds the response
        // into it. The answer comes back through onSuccess or onException under SEARCH_KEY_ID.
        CApplication.getInstance().request(HttpManager.HttpType.GET, RequestId.SEARCH_KEY_ID, "http://api.newsfeed.example/appv2.php?",
                param, this);
        keywordsFlow.setOnItemClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The tapped keyword's text becomes the search key. Unlike a typed search, it is
                // not added to the history.
                searchKey = ((TextView) v).getText().toString();
                Intent intent = new Intent(SearchActivity.this, SearchListActivity.class);
                intent.putExtra("searchKey", searchKey);
                startActivity(intent);
            }
        });

    }

    private void initView() {
        searchEdit = (MyAutoCompleteTextView) findViewById(R.id.search_editText);
        searchEdit.setText(searchKey);
        adapter = new AutoTextAdapater(keyString, this, new AutoTextAdapater.AutoTextDelete() {

            @Override
            public void deleted(int postion) {
                // Removing by index shifts the later entries down. The list is then rejoined with
                // a comma after each keyword and saved. Deleting the last entry saves an empty
                // string, which onCreate treats as no history.
                keyString.remove(postion);
                adapter.notifyDataSetChanged();
                StringBuffer stringBuffer = new StringBuffer();
                for (int i = 0; i < keyString.size(); i++) {
                    stringBuffer.append(keyString.get(i));
                    stringBuffer.append(",");
                }
                PreferenceUtil.getInstance().saveString("search_key_save", stringBuffer.toString());
            }
        });
        searchEdit.setAdapter(adapter);
        // The field starts unfocusable, so the keyboard stays closed until the first touch; the
        // touch listener then turns focus on.
        searchEdit.setFocusable(false);
        searchEdit.setFocusableInTouchMode(false);
        searchEdit.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        String endStr = searchEdit.getText().toString();
                        // Setting and then clearing text on an empty field still fires the
                        // text-change handling, and the field ends up empty.
                        if (TextUtils.isEmpty(endStr)) {
                            searchEdit.setText("  ");
                            searchEdit.setText("");
                        }
                        searchEdit.setFocusable(true);
                        searchEdit.setFocusableInTouchMode(true);
                        searchEdit.requestFocus();
                        break;
                }

                // Returning false lets the view handle the touch as well, so cursor placement and
                // the keyboard still work.
                return false;
            }
        });
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                String content = v.getText().toString().trim();// 拿到用户输入的内容
                // 判断用户是否输入内容或者按下的键盘是否[搜索键]
                if (TextUtils.isEmpty(content) || (actionId != EditorInfo.IME_ACTION_SEARCH && actionId != 0)) {
                    return true;
                } else {
                    // The trimmed text only decides whether to search; the untrimmed text is what
                    // gets stored and sent.
                    searchKey = searchEdit.getText().toString();
                    if (!TextUtils.isEmpty(searchKey)) {
                        // The history update removes any duplicate, puts the keyword first and
                        // drops the oldest entry past ten. With ten entries, a new keyword makes
                        // eleven and the last one is removed. Searching an existing entry only
                        // moves it to the front, and the size stays the same.
                        if (keyString.contains(searchKey)) {
                            keyString.remove(searchKey);
                        }
                        keyString.add(0, searchKey);
                        if (keyString.size() > 10) {
                            keyString.remove(keyString.size() - 1);
                        }
                        StringBuffer stringBuffer = new StringBuffer();
                        for (int i = 0; i < keyString.size(); i++) {
                            LogUtil.getInstance().e("keyString ＝ " + keyString.size());
                            stringBuffer.append(keyString.get(i));
                            stringBuffer.append(",");
                        }
                        PreferenceUtil.getInstance().saveString("search_key_save", stringBuffer.toString());
                        Intent intent = new Intent(SearchActivity.this, SearchListActivity.class);
                        intent.putExtra("searchKey", searchKey);
                        startActivity(intent);
                    } else {
                        Utils.toast("请输入关键字！");
                    }
                }
                return true;
            }
        });
        findViewById(R.id.delete).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Clicking this view runs the same history update and search as the keyboard
                // action, but it checks the untrimmed text, so a field holding only spaces is
                // still searched.
                searchKey = searchEdit.getText().toString();
                if (!TextUtils.isEmpty(searchKey)) {
                    if (keyString.contains(searchKey)) {
                        keyString.remove(searchKey);
                    }
                    keyString.add(0, searchKey);
                    if (keyString.size() > 10) {
                        keyString.remove(keyString.size() - 1);
                    }
                    StringBuffer stringBuffer = new StringBuffer();
                    for (int i = 0; i < keyString.size(); i++) {
                        LogUtil.getInstance().e("keyString ＝ " + keyString.size());
                        stringBuffer.append(keyString.get(i));
                        stringBuffer.append(",");
                    }
                    PreferenceUtil.getInstance().saveString("search_key_save", stringBuffer.toString());
                    Intent intent = new Intent(SearchActivity.this, SearchListActivity.class);
                    intent.putExtra("searchKey", searchKey);
                    startActivity(intent);
                } else {
                    Utils.toast("请输入关键字！");
                }
            }
        });
        findViewById(R.id.back_icon).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    /**
     * 填充数据
     *
     * @param result
     */
    private void setData(String result) {
        // Only a non-null, non-empty parsed list is cached under "SearchActivity_key" and replaces
        // the keywords. Any other body leaves the keywords already on screen.
        if (!TextUtils.isEmpty(result)) {
            List<SearchKeyItem> list = ParserJson.getInstance().getSearchKeyList(result);
            if (list != null && list.size() > 0) {
                CacheUtil.getInstance().setData("SearchActivity_key", result);
                keyList = list;
                addChildTo();
                keywordsFlow.go2Show(1);
            }
        }
    }

    private void addChildTo() {
        // KeywordsFlow.MAX is static, so it is set for the whole class to the number of fetched
        // keywords. Each keyword is then fed in list order.
        KeywordsFlow.MAX = keyList.size();
        for (int i = 0; i < KeywordsFlow.MAX; i++) {
            keywordsFlow.feedKeyword(keyList.get(i).getKeyName());
        }
    }

    @Override
    public void onSuccess(int id, Object data) {
        switch (id) {
            case RequestId.SEARCH_KEY_ID:
                // Only the hot-keyword request is handled here; other ids are ignored.
                setData(data.toString());
                break;
        }
    }

    @Override
    public void onException(int id, Throwable tr) {
        switch (id) {
            case RequestId.SEARCH_KEY_ID:
                // A NetWorkException gets the connection message and any other failure gets a
                // generic one. The keywords on screen are left as they are.
                if (tr instanceof NetWorkException) {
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
        return true;
    }

}
