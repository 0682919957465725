/*
 * Binds a list of FocusItem records to feed rows for an Android list view, using one inflated row
 * layout whose sections are shown or hidden per item. getView picks one of three looks: an
 * activity card (only at index 11 when the item carries a HuoDong), a quote card with three share
 * buttons, or an article row with an optional subject or company header, thumbnail, hot icon and a
 * strip of media logos. Taps start detail activities, record read state through HaveReadUtil, copy
 * the row position and the adapter's tag into static fields of CApplication, and send analytics
 * events chosen by the type string. Callers feed rows through setData, may patch one row's hit
 * count with setupData, and register share callbacks through setYUlu.
 */
package com.telverel.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.dingding.friends.Dingding;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.telverel.DetailActivity;
import com.telverel.HuodongDetailActivity;
import com.telverel.NoDoubleClickListener;
import com.telverel.R;
import com.telverel.YUluPagerActivity;
import com.telverel.ZhuanjiDetailActivity;
import com.telverel.base.CApplication;
import com.telverel.bean.FocusHeaderItem;
import com.telverel.bean.FocusItem;
import com.telverel.bean.HuoDong;
import com.telverel.bean.MediaItem;
import com.telverel.bean.YuluItem;
import com.telverel.dingyue.activity.JIgouDetailActivity;
import com.telverel.network.AppCallback;
import com.telverel.utils.LogUtil;
import com.telverel.utils.Utils;
import com.telverel.utils.preference.HaveReadUtil;
import com.telverel.view.AlignedTextView;
import com.telverel.view.HorizontalListView;
import com.telverel.view.MyGridView;
import com.telverel.view.SelectableRoundedImageView;
import com.zhuge.analysis.stat.ZhugeSDK;

import java.util.ArrayList;
import java.util.List;

/**
 * Every row comes from the same layout, so each bind must set the visibility of every section it
 * relies on, or a recycled view shows leftovers from the item it held before.
 */
public class NewsAdapter_Guanzhu extends BaseAdapter implements AppCallback {
    /**
     * Starts empty, so getCount is 0 until setData runs. setData stores the caller's list object
     * itself, so the caller's later edits appear at the next redraw.
     */
    private List<FocusItem> list = new ArrayList<FocusItem>();
    private Context context;
    /**
     * Set to true only by the two int-type constructors. For those adapters every title is drawn
     * at 16 (scaled pixels, the default unit of setTextSize(float)).
     */
    private boolean isEnd = false;
    /**
     * Compared with "0" and "1" to choose which analytics event a tap sends. The default "-1"
     * sends no article or topic event.
     */
    private String type = "-1";
    private GuanZhuClickListener guanZhuClickListener;
    /**
     * Only the value "toutiao" changes layout (the dividers at positions 2 and 10). It is also
     * passed to DetailActivity as the "where" extra.
     */
    private String where;
    /**
     * Receives the quote and the share platform name when a share button on a quote row is tapped.
     * Taps do nothing while it is null.
     */
    private yuluClickListener listener;
    /**
     * Copied into CApplication.tag, together with the row position, when an article or subject
     * detail screen is opened.
     */
    private String tag;
    private SubjectDingyueClickListener subjectDingyueClickListener;

    /**
     * The int argument is not stored; these constructors only switch on the larger title text.
     */
    public NewsAdapter_Guanzhu(Context context, int type) {
        this.context = context;
        isEnd = true;
    }

    /**
     * Same as the two-argument int constructor, but also keeps the where value.
     */
    public NewsAdapter_Guanzhu(Context context, int type, String where) {
        this.context = context;
        isEnd = true;
        this.where = where;
    }

    /**
     * The String-tag constructors leave isEnd false, so title size comes from the layout.
     */
    public NewsAdapter_Guanzhu(Context context, String tag) {
        this.context = context;
        this.tag = tag;
    }

    public NewsAdapter_Guanzhu(Context context, String tag, String type) {
        this.context = context;
        this.tag = tag;
        this.type = type;
    }

    public NewsAdapter_Guanzhu(Context context, String tag, String type, String where) {
        this.context = context;
        this.tag = tag;
        this.type = type;
        this.where = where;
    }

    /**
     * A null argument keeps the current rows but still triggers a redraw. A non-null list replaces
     * the rows by reference, without a copy.
     */
    public void setData(List<FocusItem> list) {
        if(list != null) {
            this.list = list;
        }
        notifyDataSetChanged();
    }

    /**
     * Replaces any earlier quote-share listener. Passing null makes the share buttons do nothing.
     */
    public void setYUlu(yuluClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        // Delegates to List.get, so a position outside 0..size-1 throws IndexOutOfBoundsException.
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Scratch value shared by all getView calls. The article branch sets it on every bind before
     * it is shown, so no title carries over between rows.
     */
    String title;

    /**
     * Uses the holder pattern: findViewById runs only when a fresh row is inflated, and recycled
     * rows reuse the holder stored in their tag. Branch order matters. The activity card wins
     * first, then the quote card, and the article row is the fallback.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // The null parent means the root's layout parameters from the XML are not applied; the
            // list view gives the row default ones.
            convertView = LayoutInflater.from(context).inflate(R.layout.focus_list_item2_guanzhu, null);
            holder.titleText = (TextView) convertView.findViewById(R.id.title_text);
            holder.timeText = (TextView) convertView.findViewById(R.id.time_text);
            holder.from_text = (TextView) convertView.findViewById(R.id.from_text);
            holder.flag_text = (TextView) convertView.findViewById(R.id.flag_text);
            holder.location_text = (TextView) convertView.findViewById(R.id.location_text);
            holder.dingyue = (TextView) convertView.findViewById(R.id.dingyue);
            holder.location_layout = (LinearLayout) convertView.findViewById(R.id.location_layout);
            holder.layout1 = (LinearLayout) convertView.findViewById(R.id.layout1);
            holder.layout_a = (RelativeLayout) convertView.findViewById(R.id.layout_a);
            holder.layout_b = (LinearLayout) convertView.findViewById(R.id.layout_b);
            holder.line = convertView.findViewById(R.id.line);
            holder.image = (SelectableRoundedImageView) convertView.findViewById(R.id.image);
            holder.original_text = (TextView) convertView.findViewById(R.id.original_text);
            holder.huo_icon_text = (ImageView) convertView.findViewById(R.id.huo_icon_text);
            holder.thuiguang_layout = (LinearLayout) convertView.findViewById(R.id.thuiguang_layout);
            holder.thuijian_layout = (LinearLayout) convertView.findViewById(R.id.thuijian_layout);
            holder.tuijian_image = (ImageView) convertView.findViewById(R.id.tuijian_image);
            holder.tuijian_name = (TextView) convertView.findViewById(R.id.tuijian_name);
            holder.tuijian_dingyue = (TextView) convertView.findViewById(R.id.tuijian_dingyue);
            holder.layout2 = (LinearLayout) convertView.findViewById(R.id.layout2);
            holder.subject_image = (ImageView) convertView.findViewById(R.id.subject_image);
            holder.subject_title = (TextView) convertView.findViewById(R.id.subject_title);
            holder.subject_content = (TextView) convertView.findViewById(R.id.subject_content);
            holder.subject_dingyue = (TextView) convertView.findViewById(R.id.subject_dingyue);
            holder.subject_header = (SelectableRoundedImageView) convertView.findViewById(R.id.subject_header);
            holder.tuiguang_list = (HorizontalListView) convertView.findViewById(R.id.tuiguang_list);
            holder.share_layout = (LinearLayout) convertView.findViewById(R.id.share_gridView_layout);
            holder.yulu_layout = (LinearLayout) convertView.findViewById(R.id.yulu_layout);
            holder.new_layout = (LinearLayout) convertView.findViewById(R.id.new_layout);
            holder.share_gridView = (MyGridView) convertView.findViewById(R.id.share_gridView);
            holder.yulu_text = (AlignedTextView) convertView.findViewById(R.id.yulu_text);
            holder.yulu_gongsi = (TextView) convertView.findViewById(R.id.yulu_gongsi);
            holder.yulu_name = (TextView) convertView.findViewById(R.id.yulu_name);
            holder.share_weixin = (ImageView) convertView.findViewById(R.id.share_weixin);
            holder.share_pengyouquan = (ImageView) convertView.findViewById(R.id.share_pengyouquan);
            holder.share_dingding = (ImageView) convertView.findViewById(R.id.share_dingding);
            holder.line1 = convertView.findViewById(R.id.line1);
            holder.huodong_layout = (LinearLayout) convertView.findViewById(R.id.huodong_layout);
            holder.huodong_bg = (ImageView) convertView.findViewById(R.id.huo_bg);
            holder.huodong_title = (TextView) convertView.findViewById(R.id.huo_title);
            holder.tou_layout = (LinearLayout) convertView.findViewById(R.id.tou);
            holder.tou_num = (TextView) convertView.findViewById(R.id.tou_num);
            // The holder is kept on the view so that later binds of a recycled view can reach its
            // children without new lookups.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // isEnd is fixed for the adapter's lifetime, so recycled rows never need the size reset.
        if (isEnd) {
            holder.titleText.setTextSize(16);
        }
        final FocusItem item = list.get(position);

        // Needs both conditions. A HuoDong at any other index is ignored, and that item is drawn
        // as a quote or article row instead.
        if(position == 11 && item.getHuodong() != null){
            // Hides the quote section and both content blocks but keeps new_layout visible,
            // because the activity card is shown inside it.
            holder.new_layout.setVisibility(View.VISIBLE);
            holder.yulu_layout.setVisibility(View.GONE);
            holder.line.setVisibility(View.GONE);
            holder.line1.setVisibility(View.GONE);
            holder.layout2.setVisibility(View.GONE);
            holder.layout1.setVisibility(View.GONE);
            holder.huodong_layout.setVisibility(View.VISIBLE);
            final HuoDong huodong = item.getHuodong();
            if(TextUtils.isEmpty(huodong.getActivity_thumbnail())){
                holder.huodong_bg.setVisibility(View.GONE);
            }else {
                holder.huodong_bg.setVisibility(View.VISIBLE);
                String thumbnailUrl = huodong.getActivity_thumbnail();
                // Relative paths get the site base prepended. For example, "upload/a.jpg" becomes
                // the base followed by "upload/a.jpg", while an address already starting with
                // "http" is loaded as is.
                if (!thumbnailUrl.startsWith("http")) {
                    thumbnailUrl = "http://www.newsportal.example/" + thumbnailUrl;
                    CApplication.setImage(holder.huodong_bg, thumbnailUrl);
                }else {
                    CApplication.setImage(holder.huodong_bg, thumbnailUrl);
                }
            }
            holder.huodong_title.setText(huodong.getActivity_title());
            // The click listener is replaced on every bind, so a recycled view always opens the
            // activity for its current item.
            convertView.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    Intent intent = new Intent(context, HuodongDetailActivity.class);
                    intent.putExtra("id", huodong.getId());
                    context.startActivity(intent);
                }
            });
        }else {
            // Hides the activity card so that a view last used at index 11 does not keep it.
            holder.huodong_layout.setVisibility(View.GONE);
            if (item.isYuluType()) {
                holder.line.setVisibility(View.GONE);
                final YuluItem yuluItem = item.getYuluItem();
                holder.new_layout.setVisibility(View.GONE);
                holder.yulu_layout.setVisibility(View.VISIBLE);
                // Set even when empty, so a recycled row does not keep the previous quote.
                holder.yulu_text.setText(yuluItem.getContent());
                holder.yulu_gongsi.setText(yuluItem.getPosition());
                holder.yulu_name.setText(yuluItem.getName());
                // A name longer than 16 characters hides line1; a name of exactly 16 characters
                // keeps it.
                if(yuluItem.getName().length() > 16){
                    holder.line1.setVisibility(View.GONE);
                }else {
                    holder.line1.setVisibility(View.VISIBLE);
                }
                // Each button passes the ShareSDK platform NAME constant for WeChat, WeChat
                // Moments or DingTalk. The actual sharing is done by the registered listener.
                holder.share_weixin.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null)
                            listener.setYUlu(yuluItem, Wechat.NAME);
                    }
                });
                holder.share_pengyouquan.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null)
                            listener.setYUlu(yuluItem, WechatMoments.NAME);
                    }
                });
                holder.share_dingding.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null)
                            listener.setYUlu(yuluItem, Dingding.NAME);
                    }
                });
                // Opens the quote pager with the row index as a string, so position 5 is sent as
                // "5" in the "location" extra.
                convertView.setOnClickListener(new NoDoubleClickListener() {
                    @Override
                    public void onNoDoubleClick(View v) {
                        Intent intent = new Intent(context, YUluPagerActivity.class);
                        intent.putExtra("module", "zixun");
                        intent.putExtra("part_type", "toutiao");
                        intent.putExtra("location", position + "");
                        context.startActivity(intent);
                    }
                });
            } else {
                // The article row restores the divider and content block that the quote and
                // activity branches hide.
                holder.line.setVisibility(View.VISIBLE);
                holder.new_layout.setVisibility(View.VISIBLE);
                holder.yulu_layout.setVisibility(View.GONE);
                // An empty post title shows no title rather than the last bound row's.
                if (!TextUtils.isEmpty(list.get(position).getPost_title())) {
                    // replaceAll takes a regex, but "\r\n" only matches CR-LF pairs. "A\r\nB"
                    // becomes "AB", while a lone "\n" stays.
                    title = list.get(position).getPost_title().replaceAll("\r\n", "");
                } else {
                    title = "";
                }
                // The colour is chosen on every bind, so a row marked read by the click handler
                // below changes colour the next time it is drawn.
                if (HaveReadUtil.getInstance().isRead(item.getID())) {
                    holder.titleText.setTextColor(context.getResources().getColor(R.color.have_read));
                } else {
                    holder.titleText.setTextColor(context.getResources().getColor(R.color.font_title));
                }
                // These resets run on every article bind. The media section is switched on again
                // further down only when the item has media.
                holder.thuiguang_layout.setVisibility(View.GONE);


                holder.share_layout.setVisibility(View.GONE);
                holder.layout_a.setBackgroundColor(Color.parseColor("#ffffff"));
                holder.layout_b.setBackgroundColor(Color.parseColor("#ffffff"));
                // Only the divider is affected. At positions 2 and 10 it is hidden, and every
                // other row keeps the visible divider set earlier.
                if (!TextUtils.isEmpty(where) && "toutiao".equals(where)) {
                    switch (position) {
                        case 2:
                            holder.line.setVisibility(View.GONE);
                            break;
                        case 10:
                            holder.line.setVisibility(View.GONE);
                            break;
                    }
                }
                holder.layout1.setVisibility(View.VISIBLE);

                holder.flag_text.setVisibility(View.GONE);

                holder.dingyue.setVisibility(View.GONE);

                holder.location_layout.setVisibility(View.GONE);
                holder.titleText.setText(title);
                // timeText is set up to three times. The source name is overwritten by the company
                // name, and both are overwritten by the subject title, so the subject has top
                // priority. from_text holds the post date.
                holder.timeText.setText(item.getSource_name());
                holder.from_text.setText(list.get(position).getPost_date());
                // Loads the company logo into subject_header, with the same relative-path
                // prefixing as the thumbnails.
                if (item.getComMes() != null) {
                    holder.timeText.setText(item.getComMes().getName());
                    if (TextUtils.isEmpty(item.getComMes().getLogo())) {
                        holder.subject_header.setVisibility(View.GONE);
                    } else {
                        holder.subject_header.setVisibility(View.VISIBLE);
                        String logoUrl = item.getComMes().getLogo();
                        if (!logoUrl.startsWith("http")) {
                            logoUrl = "http://www.newsportal.example/" + logoUrl;
                            CApplication.setImage(holder.subject_header, logoUrl);
                        }else {
                            CApplication.setImage(holder.subject_header, logoUrl);
                        }
                    }
                }
                // A subject hides layout2 and sets the header picture. Without a subject the
                // header is hidden, whatever the company branch above set.
                if (item.getSubject() != null) {
                    holder.layout2.setVisibility(View.GONE);
                    holder.timeText.setText(item.getSubject().getSub_title());
                    if (TextUtils.isEmpty(item.getSubject().getSub_pic())) {
                        holder.subject_header.setVisibility(View.GONE);
                    } else {
                        holder.subject_header.setVisibility(View.VISIBLE);
                        String picUrl = item.getSubject().getSub_pic();
                        if (!picUrl.startsWith("http")) {
                            picUrl = "http://www.newsportal.example/" + picUrl;
                            CApplication.setImage(holder.subject_header, picUrl);
                        }else {
                            CApplication.setImage(holder.subject_header, picUrl);
                        }
                    }
                } else {
                    holder.subject_header.setVisibility(View.GONE);
                }
                // A tap on timeText checks the subject first and the company second; an item with
                // neither does nothing. Both paths need a network connection and otherwise show a
                // short toast asking the user to check the network.
                holder.timeText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    if (item.getSubject() != null) {
                        if(Utils.checkConnection(CApplication.getInstance())){
                            if (type.equals("0"))//类型-1：全部，0：首页，1：动态
                                ZhugeSDK.getInstance().track(context, "查看首页话题");
                            // Records the subject as read before the topic screen is opened.
                            // Position and tag are written to CApplication only on this subject
                            // path.
                            HaveReadUtil.getInstance().setSubjectRead(item.getSubject().getId());
                            Intent intent = new Intent(context, ZhuanjiDetailActivity.class);
                            intent.putExtra("id", item.getSubject().getId());
                            context.startActivity(intent);
                            CApplication.position = position;
                            CApplication.tag = tag;
                        }else {
                            Toast.makeText(context,"请检查手机网络~",Toast.LENGTH_SHORT).show();
                        }

                    } else if (item.getComMes() != null) {
                        if(Utils.checkConnection(CApplication.getInstance())){
                            // The company path sends Company_ID as "id", the company record's id
                            // as "Cate_id", and its type, but it does not touch CApplication or
                            // analytics.
                            Intent intent = new Intent(context, JIgouDetailActivity.class);
                            intent.putExtra("id", item.getComMes().getCompany_ID());
                            intent.putExtra("Cate_id", item.getComMes().getId());
                            intent.putExtra("type",item.getComMes().getType());
                            context.startActivity(intent);
                        }else {
                            Toast.makeText(context,"请检查手机网络~",Toast.LENGTH_SHORT).show();
                        }
                    }
                    }
                });
                // Same behaviour as the timeText tap, so tapping the header picture or the header
                // text opens the same screen.
                holder.subject_header.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (item.getSubject() != null) {
                            if(Utils.checkConnection(CApplication.getInstance())){
                            if (type.equals("0"))//类型-1：全部，0：首页，1：动态
                                ZhugeSDK.getInstance().track(context, "查看首页话题");
                            HaveReadUtil.getInstance().setSubjectRead(item.getSubject().getId());
                            Intent intent = new Intent(context, ZhuanjiDetailActivity.class);
                            intent.putExtra("id", item.getSubject().getId());
                            context.startActivity(intent);
                            CApplication.position = position;
                            CApplication.tag = tag;
                        }else {
                            Toast.makeText(context,"请检查手机网络~",Toast.LENGTH_SHORT).show();
                        }

                        } else if (item.getComMes() != null) {
                            if(Utils.checkConnection(CApplication.getInstance())){
                            Intent intent = new Intent(context, JIgouDetailActivity.class);
                            intent.putExtra("id", item.getComMes().getCompany_ID());
                            intent.putExtra("Cate_id", item.getComMes().getId());
                            intent.putExtra("type",item.getComMes().getType());
                            context.startActivity(intent);
                        }else {
                            Toast.makeText(context,"请检查手机网络~",Toast.LENGTH_SHORT).show();
                        }
                        }
                    }
                });
                // An empty thumbnail hides the image view. Otherwise the URL is prefixed in the
                // same way as the other pictures.
                if (TextUtils.isEmpty(list.get(position).getPost_thumbnail())) {
                    holder.image.setVisibility(View.GONE);
                } else {
                    holder.image.setVisibility(View.VISIBLE);
                    String thumbnailUrl = list.get(position).getPost_thumbnail();
                    if (!thumbnailUrl.startsWith("http")) {
                        thumbnailUrl = "http://www.newsportal.example/" + thumbnailUrl;
                        CApplication.setImage(holder.image, thumbnailUrl);
                    } else {
                        CApplication.setImage(holder.image, thumbnailUrl);
                    }
                }
                // "0" hides the hot icon and any other non-empty value shows it. When is_hot is
                // empty the icon keeps the visibility left by the view's previous bind.
                if (!TextUtils.isEmpty(list.get(position).getIs_hot())){
                    if (list.get(position).getIs_hot().equals("0")) {
                        holder.huo_icon_text.setVisibility(View.GONE);
                    } else {
                        holder.huo_icon_text.setVisibility(View.VISIBLE);
                    }
                }

                // A new ShareAdapter is made on every bind. It draws at most four media cells no
                // matter how long the media list is.
                if (item.getMedia() != null && item.getMedia().size() > 0) {
                    ShareAdapter adapter = new ShareAdapter(item.getMedia());
                    holder.share_gridView.setAdapter(adapter);
                    holder.share_layout.setVisibility(View.VISIBLE);
                } else {
                    holder.share_layout.setVisibility(View.GONE);
                }


                // The tracked event depends on type: "0" records a home-page article view, "1"
                // records a feed article view, and other values record nothing.
                convertView.setOnClickListener(new NoDoubleClickListener() {
                    @Override
                    public void onNoDoubleClick(View v) {
                        if (type.equals("0"))//类型-1：全部，0：首页，1：动态
                            ZhugeSDK.getInstance().track(context, "查看首页文章详情");
                        else if (type.equals("1"))
                            ZhugeSDK.getInstance().track(context, "查看动态文章详情");
                        // The item is marked read before the detail screen starts, so the title
                        // uses the have_read colour on its next bind.
                        HaveReadUtil.getInstance().setRead(item.getID());
                        Intent intent = new Intent(context, DetailActivity.class);
                        intent.putExtra("id", list.get(position).getID());
                        intent.putExtra("where", where);
                        intent.putExtra("module", "zixun");
                        // Like the quote pager, the position is sent as a string, along with where
                        // and the fixed module "zixun".
                        intent.putExtra("position", position + "");
                        context.startActivity(intent);
                        CApplication.position = position;
                        CApplication.tag = tag;

                    }
                });
            }
        }

        return convertView;
    }


    /**
     * Sets the hit count of the item at the given index and redraws. The index must be inside the
     * current list, or List.get throws.
     */
    public void setupData(int position, String num) {
        if (list != null) {
            list.get(position).setHits_count(num);
            LogUtil.getInstance().e("setupData = " + num);
            notifyDataSetChanged();
        }
    }

    /**
     * Both AppCallback handlers take no action, so responses sent to this adapter are dropped;
     * isValidate always reports true.
     */
    @Override
    public void onSuccess(int rawId, Object response) {

    }

    @Override
    public void onException(int rawID, Throwable mException) {

    }

    @Override
    public boolean isValidate() {
        return true;
    }

    /**
     * Shows media logos in the row's grid. With more than four items, the fourth cell shows a text
     * label instead of a logo. For example, with six items the count is 4, positions 0 to 2 show
     * logos, and position 3 shows the text.
     */
    class ShareAdapter extends BaseAdapter {
        List<MediaItem> list = new ArrayList<>();

        public ShareAdapter(List<MediaItem> list) {
                // A null list becomes an empty one, so getCount returns 0 instead of throwing.
                this.list = list == null ? new ArrayList<MediaItem>() : list;
        }

        @Override
        public int getCount() {
            // Caps the count at four: 2 items give 2, and 7 items give 4.
            return list.size() <= 4 ? list.size() : 4;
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
                convertView = LayoutInflater.from(context).inflate(R.layout.detail_tags_item2, null);
                holder.contentText = (ImageView) convertView.findViewById(R.id.content_text);
                holder.text = (TextView) convertView.findViewById(R.id.text);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Starts each cell as a logo cell, so a recycled view that held the text cell goes
            // back to showing a logo.
            holder.text.setVisibility(View.GONE);
            holder.contentText.setVisibility(View.VISIBLE);
            if (list.size() > 4) {
                if (position == 3) {
                    holder.text.setVisibility(View.VISIBLE);
                    holder.contentText.setVisibility(View.GONE);
                }
            }
            // Setting any click listener makes the image clickable, so taps on a logo are taken by
            // this empty handler and do not reach the grid.
            holder.contentText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                }
            });
            // The logo URL is passed as it comes, without the base-URL prefixing used for the feed
            // pictures. It is also loaded for the fourth cell even when that image is hidden.
            CApplication.setImage(holder.contentText,list.get(position).getMediaLogo());
            return convertView;
        }

        public class ViewHolder {
            public ImageView contentText;
            public TextView text;
        }
    }

    /**
     * Binds promotion entries: a tag label, a thumbnail and a title coloured by read state.
     */
    class TuiguangAdapter extends BaseAdapter {
        List<FocusHeaderItem> tuiguang = new ArrayList<>();

        public TuiguangAdapter(List<FocusHeaderItem> list) {
            // Holds the given list by reference; getCount reads its size directly.
            tuiguang = list;
        }

        @Override
        public int getCount() {
            return tuiguang.size();
        }

        @Override
        public Object getItem(int position) {
            return tuiguang.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.tuiguang_layout, null);
                holder.tuiguang_tag = (TextView) convertView.findViewById(R.id.tuiguang_tag);
                holder.tuiguang_image = (ImageView) convertView.findViewById(R.id.tuiguang_image);
                holder.tuiguang_title = (TextView) convertView.findViewById(R.id.tuiguang_text);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Tag "1" shows 独家 (exclusive), "2" shows 热门 (hot) and "3" shows 专访 (interview). Any
            // other value leaves the label text from the view's previous bind.
            if (tuiguang.get(position).getTag().equals("1")) {
                holder.tuiguang_tag.setText("独家");
            } else if (tuiguang.get(position).getTag().equals("2")) {
                holder.tuiguang_tag.setText("热门");
            } else if (tuiguang.get(position).getTag().equals("3")) {
                holder.tuiguang_tag.setText("专访");
            }
            // The colour rule matches the feed rows: ids recorded by HaveReadUtil get have_read,
            // and all others get font_title.
            if (HaveReadUtil.getInstance().isRead(tuiguang.get(position).getId())) {
                holder.tuiguang_title.setTextColor(context.getResources().getColor(R.color.have_read));
            } else {
                holder.tuiguang_title.setTextColor(context.getResources().getColor(R.color.font_title));
            }
            holder.tuiguang_title.setText(tuiguang.get(position).getTitle());
            CApplication.setImage(holder.tuiguang_image, tuiguang.get(position).getThumbnail());
            return convertView;
        }

        public class ViewHolder {
            public ImageView tuiguang_image;
            public TextView tuiguang_tag;
            public TextView tuiguang_title;
        }
    }

    /**
     * Holds the child views of focus_list_item2_guanzhu, filled once per inflated row in getView
     * and reused through the view tag.
     */
    public class ViewHolder {
        public TextView dingyue;
        public TextView flag_text;
        public TextView timeText;
        public TextView from_text;
        public TextView original_text;
        public TextView titleText;
        public TextView location_text;
        public   TextView tou_num;
        public LinearLayout location_layout;
        public LinearLayout share_layout;
        public LinearLayout layout1;
        public SelectableRoundedImageView image;
        public View line;
        public ImageView huo_icon_text;
        public ImageView tuijian_image;
        public ImageView subject_image;
        public TextView tuijian_name;
        public TextView tuijian_dingyue;
        public LinearLayout thuijian_layout;
        public LinearLayout thuiguang_layout;
        public LinearLayout layout2;
        public TextView subject_title;
        public TextView subject_content;
        public TextView subject_dingyue;
        public HorizontalListView tuiguang_list;
        public MyGridView share_gridView;
        public RelativeLayout layout_a;
        public LinearLayout layout_b;

        public LinearLayout tou_layout;
        LinearLayout yulu_layout;
        TextView yulu_gongsi;
        TextView yulu_name;
        AlignedTextView yulu_text;
        ImageView share_weixin, share_pengyouquan, share_dingding;
        LinearLayout new_layout;
        View line1;
        LinearLayout huodong_layout;
        private TextView huodong_baoming;
        public ImageView huodong_bg;
        public TextView huodong_title;
        public TextView huodong_time;
        private SelectableRoundedImageView subject_header;
    }

    /**
     * Stores the follow-click callback, replacing any earlier one.
     */
    public void setOnGuanZhuClickListener(GuanZhuClickListener guanZhuClickListener) {
        this.guanZhuClickListener = guanZhuClickListener;
    }

    /**
     * Callback that receives the tapped view and the row position.
     */
    public interface GuanZhuClickListener {
        abstract void GuanZhuClick(View v, int position);
    }


    /**
     * getView calls setYUlu with the tapped quote and the ShareSDK NAME of the chosen platform.
     */
    public interface yuluClickListener {
        abstract void setYUlu(YuluItem yuluItem, String plateform);
    }

    /**
     * Stores the subject-subscribe callback, replacing any earlier one.
     */
    public void setSubjectDingyueClickListener(SubjectDingyueClickListener subjectDingyueClickListener)
    {
        this.subjectDingyueClickListener = subjectDingyueClickListener;
    }
    /**
     * Callback that receives the tapped view and the row position for a subscribe tap.
     */
    public interface SubjectDingyueClickListener{
        abstract void dingYueClickListener(View v,int position);
    }
}
