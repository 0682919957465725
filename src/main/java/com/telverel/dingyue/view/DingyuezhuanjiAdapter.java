/*
 * A list adapter that shows subscription entries as rows with a title, description, read and
 * article counts, an optional logo and a subscribe icon. setData swaps in the caller's list and
 * redraws. getView reuses row views through a ViewHolder kept in each view's tag and rebinds every
 * field, because recycled rows keep the previous item's state. Tapping the icon first calls the
 * RemoveListener with the row position, then flips the item's is_check flag locally and redraws.
 * Tapping the row opens ZhuanjiDetailActivity for that item's category.
 */
package com.telverel.dingyue.view;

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
import com.telverel.bean.ADDFocusItem;

import java.util.ArrayList;
import java.util.List;

public class DingyuezhuanjiAdapter extends BaseAdapter {
    /**
     * Starts empty, so getCount returns 0 and nothing is drawn before setData is called.
     */
    private List<ADDFocusItem> list = new ArrayList<>();
    private Context             context;
    RemoveListener listener;

    public DingyuezhuanjiAdapter(Context context, RemoveListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * A null list keeps the current data but still triggers a redraw; a non-null list is kept by
     * reference, so the caller and the adapter share the same list object.
     */
    public void setData(List<ADDFocusItem> list) {
        if (list != null) {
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
        // The id is just the position, so it changes whenever items are inserted or removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflating with a null parent means the layout parameters of the row's XML root are
            // not applied.
            convertView = LayoutInflater.from(context).inflate(R.layout.zhuanji_list_item2,
                    null);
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

        ADDFocusItem item = list.get(position);
        // Removes only CR LF pairs, so "A\r\nB" becomes "AB", while a lone "\n" stays in the
        // title.
        String title = item.getName().replaceAll("\r\n", "");
        holder.titleText.setText(title);
        holder.content_text.setText(item.getInfo());
        // Counts are joined with fixed suffixes, so a hits count of 12 shows as "12次阅读".
        holder.timeText.setText(item.getHits_count() + "次阅读");
        holder.new_num.setText(item.getPost_num() + "篇资讯");
        // A null or empty logo hides the image; the else branch must set VISIBLE again because a
        // recycled row may have been hidden.
        if (TextUtils.isEmpty(item.getLogo())) {
            holder.image.setVisibility(View.GONE);
        } else {
            holder.image.setVisibility(View.VISIBLE);
            CApplication.setImagejigou(holder.image, item.getLogo());
        }

        // The red icon is shown only when is_check is exactly "1"; null, empty or any other value
        // gets the plain icon.
        if (TextUtils.isEmpty(item.getIs_check()) == false && item.getIs_check().equals("1")) {
            holder.dingyue.setImageResource(R.drawable.dingyue_red);
        } else {
            holder.dingyue.setImageResource(R.drawable.dingyue);
        }

        // A new listener is attached on each bind so that it captures this row's position.
        holder.dingyue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs before the toggle, so it still sees the item's old is_check
                // value.
                if (listener != null)
                    listener.remove(position);

                // Toggle the subscription state locally
                if("1".equals(list.get(position).getIs_check())){
                    list.get(position).setIs_check("0");
                }else{
                    list.get(position).setIs_check("1");
                }
                notifyDataSetChanged();

            }
        });

        convertView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                Intent intent = new Intent(context, ZhuanjiDetailActivity.class);
                // Passes the item's cate_id under the "id" extra, not its list position.
                intent.putExtra("id", list.get(position).getCate_id());
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    /**
     * Callback that receives the position of the row whose subscribe icon was tapped.
     */
    interface RemoveListener{
        public void remove(int position);
    }
    /**
     * Caches the row's child views so getView skips findViewById when a view is reused.
     */
    public class ViewHolder {
        public TextView  titleText;
        public TextView  timeText;
        public TextView  content_text, new_num;
        public ImageView dingyue;
        public ImageView image;
    }

}
