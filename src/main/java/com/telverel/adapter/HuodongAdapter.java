package com.telverel.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telverel.Dialog.HuodongDialog;
import com.telverel.HuodongDetailActivity;
import com.telverel.NoDoubleClickListener;
import com.telverel.R;
import com.telverel.base.CApplication;
import com.telverel.bean.HUODong_list_item;
import com.telverel.network.AppCallback;
import com.telverel.network.NetWorkException;
import com.telverel.network.ParserJson;
import com.telverel.network.RequestId;
import com.telverel.utils.LogUtil;
import com.telverel.utils.Utils;
import com.telverel.view.CenterImageSpan;

import java.util.ArrayList;
import java.util.List;

public class HuodongAdapter extends BaseAdapter implements AppCallback {

    /**
     * Starts empty, so getCount returns 0 until setData supplies rows.
     */
    private List<HUODong_list_item> list = new ArrayList<HUODong_list_item>();
    private Context context;
    /**
     * Dismissed in onSuccess only when it is non-null.
     */
    HuodongDialog dialog;

    public HuodongAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<HUODong_list_item> list) {
        // A null or empty list leaves the previous rows in place, so an empty result cannot clear
        // the display.
        if (list != null && list.size() > 0) {
            this.list = list;
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.huodong_list_item, null);
            holder.titleText = (TextView) convertView.findViewById(R.id.title_text);
            holder.content_text = (TextView) convertView.findViewById(R.id.content_text);
            holder.image = (ImageView) convertView.findViewById(R.id.image);
            holder.dizhi_text = (TextView) convertView.findViewById(R.id.dizhi_text);
            holder.layout1 = (LinearLayout) convertView.findViewById(R.id.layout1);
            holder.layout2 = (LinearLayout) convertView.findViewById(R.id.layout2);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Final so the click listener below opens this exact item.
        final HUODong_list_item item = list.get(position);
        holder.content_text.setText(item.getStart_time());
        holder.dizhi_text.setText(item.getActivity_locale());
        // Each info row is hidden when its text is empty and shown again otherwise, because
        // recycled views keep the visibility of the last row.
        if (TextUtils.isEmpty(item.getActivity_locale())) {
            holder.layout2.setVisibility(View.GONE);
        } else {
            holder.layout2.setVisibility(View.VISIBLE);
        }
        if (TextUtils.isEmpty(item.getStart_time())) {
            holder.layout1.setVisibility(View.GONE);
        } else {
            holder.layout1.setVisibility(View.VISIBLE);
        }
        // The thumbnail value is passed as given, with no site-root prefix added.
        CApplication.setImage(holder.image, item.getActivity_thumbnail());

        // The extras are the item ID, the module "huodong", an empty part_type and the row
        // position as a string.
        convertView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                Intent intent = new Intent(context, HuodongDetailActivity.class);
                intent.putExtra("id", item.getId());
                intent.putExtra("module", "huodong");
                intent.putExtra("part_type", "");
                intent.putExtra("location", "" + position);
                context.startActivity(intent);
            }
        });

        // Eight spaces reserve room at the start of the title that the pin icon span covers.
        String tou = "        ";
        // Status "2" uses huodong_flag3, "3" uses huodong_flag1 and "1" uses huodong_flag2. Any
        // other or empty status gets no status icon.
        if (!TextUtils.isEmpty(item.getActivity_status()) && item.getActivity_status().equals("2")) {
            CenterImageSpan is = new CenterImageSpan(context, R.drawable.huodong_flag3, 1);
            CenterImageSpan toutag = new CenterImageSpan(context, R.drawable.huodong_zhiding, 1);
            String title = item.getActivity_title() + "  ";
            // The pin prefix applies only at position 0 and only when recommend is "1".
            if (position == 0 && !TextUtils.isEmpty(item.getRecommend()) && item.getRecommend() != null && "1".equals(item.getRecommend())) {
                title = tou + title;
            }
            int toulength = tou.length();
            SpannableString ss = new SpannableString(title);
            // The icon replaces the last of the two trailing spaces. For the title "AB", title is
            // "AB  " and the span covers index 3 to 4.
            ss.setSpan(is, title.length() - 1, title.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            // For the recommended title "AB" at position 0, title is eight spaces plus "AB  ", 12
            // characters in all. The pin spans indexes 0 to 8, and the status icon spans index 11
            // to 12.
            if (position == 0 && !TextUtils.isEmpty(item.getRecommend()) && item.getRecommend() != null && "1".equals(item.getRecommend())) {
                ss.setSpan(toutag, 0, toulength, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }
            // subSequence over the full length keeps the spans, so the TextView receives the whole
            // styled title.
            holder.titleText.setText(ss.subSequence(0, title.length()));
            holder.titleText.setGravity(Gravity.CENTER_VERTICAL);
        } else if (!TextUtils.isEmpty(item.getActivity_status()) && item.getActivity_status().equals("3")) {
            CenterImageSpan is = new CenterImageSpan(context, R.drawable.huodong_flag1, 1);
            CenterImageSpan toutag = new CenterImageSpan(context, R.drawable.huodong_zhiding, 1);
            String title = item.getActivity_title() + "  ";
            if (position == 0 && !TextUtils.isEmpty(item.getRecommend()) && item.getRecommend() != null && "1".equals(item.getRecommend())) {
                title = tou + title;
            }
            int toulength = tou.length();
            SpannableString ss = new SpannableString(title);
            ss.setSpan(is, title.length() - 1, title.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            if (position == 0 && !TextUtils.isEmpty(item.getRecommend()) && item.getRecommend() != null && "1".equals(item.getRecommend())) {
                ss.setSpan(toutag, 0, toulength, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }
            holder.titleText.setText(ss.subSequence(0, title.length()));
            holder.titleText.setGravity(Gravity.CENTER_VERTICAL);
        } else if (!TextUtils.isEmpty(item.getActivity_status()) && item.getActivity_status().equals("1")) {
            CenterImageSpan is = new CenterImageSpan(context, R.drawable.huodong_flag2, 1);
            CenterImageSpan toutag = new CenterImageSpan(context, R.drawable.huodong_zhiding, 1);
            String title = item.getActivity_title() + "  ";
            if (position == 0 && !TextUtils.isEmpty(item.getRecommend()) && item.getRecommend() != null && "1".equals(item.getRecommend())) {
                title = tou + title;
            }
            int toulength = tou.length();
            SpannableString ss = new SpannableString(title);
            ss.setSpan(is, title.length() - 1, title.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            if (position == 0 && !TextUtils.isEmpty(item.getRecommend()) && item.getRecommend() != null && "1".equals(item.getRecommend())) {
                ss.setSpan(toutag, 0, toulength, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }
            holder.titleText.setText(ss.subSequence(0, title.length()));
            holder.titleText.setGravity(Gravity.CENTER_VERTICAL);
        } else {
            CenterImageSpan toutag = new CenterImageSpan(context, R.drawable.huodong_zhiding, 1);
            String title = item.getActivity_title() + "  ";
            if (position == 0 && !TextUtils.isEmpty(item.getRecommend()) && item.getRecommend() != null && "1".equals(item.getRecommend())) {
                title = tou + title;
            }
            int toulength = tou.length();
            SpannableString ss = new SpannableString(title);
            if (position == 0 && !TextUtils.isEmpty(item.getRecommend()) && item.getRecommend() != null && "1".equals(item.getRecommend())) {
                ss.setSpan(toutag, 0, toulength, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }
            holder.titleText.setText(ss.subSequence(0, title.length()));
            holder.titleText.setGravity(Gravity.CENTER_VERTICAL);
        }
        return convertView;
    }

    public class ViewHolder {
        public TextView titleText;
        public TextView dingyue;
        public TextView content_text;
        public ImageView image;
        public TextView dizhi_text;
        public LinearLayout layout1;
        public LinearLayout layout2;
    }

    /**
     * Only the signup request ID is handled, and results for any other ID are ignored.
     */
    @Override
    public void onSuccess(int id, Object result) {
        switch (id) {
            case RequestId.GET_act_signup_ID:
                String message = ParserJson.getInstance().getSignup(result.toString());
                Utils.toast(message);
                // The dialog stays open unless the parsed message exactly matches the success
                // text.
                if (message.equals("报名成功！") && dialog != null) {
                    dialog.dismiss();
                }
                break;
        }
    }

    @Override
    public void onException(int id, Throwable loggableException) {
        // A NetWorkException gets a log line and a toast asking the user to check the network. Any
        // other failure gets a generic failure toast.
        switch (id) {
            case RequestId.GET_act_signup_ID:
                if (loggableException instanceof NetWorkException) {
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
