package com.telverel.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telverel.NoDoubleClickListener;
import com.telverel.R;
import com.telverel.ZhuanjiDetailActivity;
import com.telverel.base.CApplication;
import com.telverel.bean.ZhuanjiItem;
import com.telverel.network.AppCallback;
import com.telverel.utils.DateUtil;
import com.telverel.utils.LogUtil;
import com.telverel.utils.preference.HaveReadUtil;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.zhuge.analysis.stat.ZhugeSDK;

import java.util.ArrayList;
import java.util.List;

public class MainzhuanjiAdapter extends BaseAdapter implements AppCallback {
    private List<ZhuanjiItem> list = new ArrayList<ZhuanjiItem>();
    private Context context;
    /**
     * Optional, and clicks on the subscribe icon are dropped while it is null.
     */
    private MainZhuanjiClickListener mainZhuanjiClickListener;
    /**
     * Compared with "1" when a row is tapped, so it must be non-null by then.
     */
    private String type;

    public MainzhuanjiAdapter(Context context, String type) {
        this.context = context;
        this.type = type;
    }

    public void setData(List<ZhuanjiItem> list) {
        // A null or empty list keeps the current rows, and the refresh still runs.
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
            convertView = LayoutInflater.from(context).inflate(R.layout.zhuanji_list_item2, null);
            holder.titleText = (TextView) convertView.findViewById(R.id.title_text);
            holder.timeText = (TextView) convertView.findViewById(R.id.time_text);
            holder.content_text = (TextView) convertView.findViewById(R.id.content_text);
            holder.new_num = (TextView) convertView.findViewById(R.id.new_num);
            holder.dingyue = (ImageView) convertView.findViewById(R.id.dingyue);
            holder.image = (ImageView) convertView.findViewById(R.id.image);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Final so the click listener opens and marks this exact item.
        final ZhuanjiItem item = list.get(position);
        holder.dingyue.setVisibility(View.GONE);
        // Both branches set both colors, because recycled rows would otherwise keep the previous
        // item's read state.
        if (HaveReadUtil.getInstance().isSubjectRead(item.getId())) {
            holder.titleText.setTextColor(context.getResources().getColor(R.color.have_read));
            holder.content_text.setTextColor(context.getResources().getColor(R.color.have_read));
        } else {
            holder.titleText.setTextColor(context.getResources().getColor(R.color.font_title));
            holder.content_text.setTextColor(context.getResources().getColor(R.color.font_time));
        }
        holder.titleText.setText(item.getSub_title());
        holder.content_text.setText(item.getSub_desc());

        // sub_time is parsed only to log the result. Any parse failure is caught and printed, so a
        // malformed time does not stop the row from binding.
        try {
            long l = DateUtil.stringToLong(item.getSub_time(), "yyyy-MM-dd hh:mm");
            LogUtil.getInstance().e("l = " + l);
        } catch (Exception e) {
            e.printStackTrace();
        }
        holder.timeText.setText(item.getHits_count() + "次阅读");
        holder.new_num.setText(item.getPost_num() + "篇资讯");
        // Rows without a picture hide the image view, and the visibility is restored for rows that
        // have one.
        if (TextUtils.isEmpty(item.getSub_pic())) {
            holder.image.setVisibility(View.GONE);
        } else {
            holder.image.setVisibility(View.VISIBLE);
            CApplication.setImage(holder.image, item.getSub_pic());
        }
        // An is_check value of "1" selects the red subscribe icon, and any other value, including
        // empty, selects the plain one.
        if (!TextUtils.isEmpty(list.get(position).getIs_check()) && list.get(position).getIs_check().equals("1")) {
            holder.dingyue.setImageResource(R.drawable.dingyue_red);
        } else {
            holder.dingyue.setImageResource(R.drawable.dingyue);
        }
        holder.dingyue.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The listener call sits between the trace engine's enter and exit calls, so the
                // click is recorded around the callback.
                NBSEventTraceEngine.onClickEventEnter(v, this);
                if (mainZhuanjiClickListener != null) {
                    mainZhuanjiClickListener.mainZhuanjiClick(v, position);
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        convertView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // The topic is marked read before notifyDataSetChanged below, so the rebind shows
                // the read colors.
                HaveReadUtil.getInstance().setSubjectRead(item.getId());
                if (type.equals("1")) {

                    ZhugeSDK.getInstance().track(context, "查看话题详情");
                }
                Intent intent = new Intent(context, ZhuanjiDetailActivity.class);
                intent.putExtra("id", item.getId());
                context.startActivity(intent);

                // The tag is set to "zhuanji" alongside the tapped position in CApplication.
                CApplication.position = position;
                CApplication.tag = "zhuanji";
                notifyDataSetChanged();
            }
        });
        return convertView;
    }

    public class ViewHolder {
        public TextView titleText;
        public TextView timeText;
        public TextView content_text;
        public ImageView dingyue;
        public TextView new_num;
        public ImageView image;
    }

    /**
     * Both AppCallback results are ignored by this adapter.
     */
    @Override
    public void onSuccess(int id, Object result) {
    }

    @Override
    public void onException(int id, Throwable loggableException) {

    }

    @Override
    public boolean isValidate() {
        return true;
    }

    /**
     * Receives the tapped subscribe view and its row position.
     */
    public interface MainZhuanjiClickListener {
        public void mainZhuanjiClick(View view, int position);
    }

    public void setMainZhuanjiClickListener(MainZhuanjiClickListener mainZhuanjiClickListener) {
        this.mainZhuanjiClickListener = mainZhuanjiClickListener;
    }

    /**
     * Updates the read count of row position after a detail view. position must be within the
     * list bounds.
     */
    public void setupData(int position, String hitsCount) {
        // The item is changed in place, so after the refresh the row shows the new read count.
        if (list != null) {
            list.get(position).setHits_count(hitsCount);
            LogUtil.getInstance().e("setupData = " + hitsCount);
            notifyDataSetChanged();
        }
    }
}
