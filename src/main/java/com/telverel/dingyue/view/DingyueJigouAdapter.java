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
import com.telverel.base.CApplication;
import com.telverel.bean.ADDFocusItem;
import com.telverel.dingyue.activity.JIgouDetailActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of the institutions (spaces, companies, institutions) the user subscribed to, one
 * kind per list: name, introduction, logo and a subscribe icon. Tapping the icon tells the
 * RemoveListener (which sends the order) and flips the row's is_check; tapping the row opens the
 * institution's page.
 */
public class DingyueJigouAdapter extends BaseAdapter {

    /** Told the position whose icon was tapped, before the row's is_check flips. */
    public interface RemoveListener {
        void remove(int position);
    }

    /** Kept by reference: the fragment that owns it indexes the same list. */
    private List<ADDFocusItem> list = new ArrayList<ADDFocusItem>();
    private final Context context;
    private final RemoveListener listener;
    /** The kind of the rows (3 space, 4 company, 5 institution), which the page needs. */
    private final String type;

    public DingyueJigouAdapter(Context context, RemoveListener listener, String type) {
        this.context = context;
        this.listener = listener;
        this.type = type;
    }

    /** A null list keeps the current rows; either way the list redraws. */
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
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // This is inflated without a parent, so the layout width and height set on the row's
            // root view are not applied.
            convertView = LayoutInflater.from(context).inflate(R.layout.jigou_list_item, null);
            holder = new ViewHolder();
            holder.titleText = (TextView) convertView.findViewById(R.id.title_text);
            holder.content_text = (TextView) convertView.findViewById(R.id.content_text);
            holder.dingyue = (ImageView) convertView.findViewById(R.id.dingyue);
            holder.image = (ImageView) convertView.findViewById(R.id.icon_img);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ADDFocusItem item = list.get(position);
        // Only "\r\n" pairs are removed, so the title stays on one line; a lone "\n" is kept. A
        // null name shows as empty.
        holder.titleText.setText(item.getName() == null ? "" : item.getName().replaceAll("\r\n", ""));
        holder.content_text.setText(item.getInfo());
        // With no logo the image is hidden, so a recycled row does not keep the previous row's
        // picture.
        if (TextUtils.isEmpty(item.getLogo())) {
            holder.image.setVisibility(View.GONE);
        } else {
            holder.image.setVisibility(View.VISIBLE);
            CApplication.setImagejigou(holder.image, item.getLogo());
        }
        // Only "1" shows dingyue_red. Any other value, null included, shows dingyue_b.
        holder.dingyue.setImageResource("1".equals(item.getIs_check()) ? R.drawable.dingyue_red : R.drawable.dingyue_b);

        // The listeners are set again on every bind because the row view is recycled. Each
        // listener captures the position of this bind.
        holder.dingyue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flip below happens even with no listener, so the icon can change without any
                // order being sent.
                if (listener != null) {
                    listener.remove(position);
                }
                // The row is read again by the same index after the listener runs. The listener
                // must leave a row at this position, or the wrong row flips or get throws.
                ADDFocusItem row = list.get(position);
                row.setIs_check("1".equals(row.getIs_check()) ? "0" : "1");
                notifyDataSetChanged();
            }
        });

        convertView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                Intent intent = new Intent(context, JIgouDetailActivity.class);
                // Both extras carry getCate_id(); the row's own id is not sent.
                intent.putExtra("id", list.get(position).getCate_id());
                intent.putExtra("Cate_id", list.get(position).getCate_id());
                intent.putExtra("type", type);
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    /**
     * These are the views of one row. They are found once when it is inflated and kept in the
     * row's tag.
     */
    public class ViewHolder {
        public TextView titleText;
        public TextView content_text;
        public ImageView dingyue;
        public ImageView image;
    }
}
