/*
 * Binds a list of FocusItem feed entries into one recycled row layout, and each row becomes an
 * event card, a quote card with share buttons, or an article card that may add a subject block, a
 * followed-source header and a media strip. getView picks the variant from the row position and
 * the item's fields, and hides the sections another variant may have left visible on a reused
 * view. Click handlers open detail screens, mark items read through HaveReadUtil, and store the
 * row position and the adapter's tag in CApplication statics. The host supplies rows through
 * setData or setupData and registers the three listener interfaces to receive share and follow
 * taps. A tap arrives only if its listener is non-null when the tap happens.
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

import cn.sharesdk.dingding.friends.Dingding;
import cn.sharesdk.sina.weibo.SinaWeibo;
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
import com.telverel.utils.preference.HaveReadUtil;
import com.telverel.view.AlignedTextView;
import com.telverel.view.HorizontalListView;
import com.telverel.view.MyGridView;
import com.zhuge.analysis.stat.ZhugeSDK;

import java.util.ArrayList;
import java.util.List;

public class NewsAdapter extends BaseAdapter implements AppCallback{

    /**
     * Starts empty, so getCount is 0 until setData runs; setData stores the caller's list
     * reference itself, so later changes to it show after the next notifyDataSetChanged.
     */
    private List<FocusItem> list=new ArrayList<FocusItem>();

    private Context context;
    /**
     * Receives the quote share-button taps; while null those taps do nothing.
     */
    private yuluClickListener listener;
    private GuanZhuClickListener guanZhuClickListener;
    private SubjectDingyueClickListener subjectDingyueClickListener;
    /**
     * Set only by the two constructors that take an int; when true every row title is drawn at
     * text size 16.
     */
    private boolean isEnd=false;

    /**
     * Selects the analytics event sent on clicks: "0" and "1" send events, and the default "-1"
     * sends none.
     */
    private String type = "-1";

    /**
     * The title of the article row being bound; a row whose post title is empty shows none.
     */
    String title;

    /**
     * Copied into CApplication.tag, together with the row position, whenever a row opens a detail
     * screen; it stays null for constructors that do not take it.
     */
    private String tag;
    /**
     * "toutiao" hides the divider on rows 2 and 10; the value is also passed to DetailActivity as
     * the "where" extra.
     */
    private String where ;
    /**
     * Leaves tag and where null and type at "-1".
     */
    public NewsAdapter(Context context) {
        this.context = context;
    }

    public NewsAdapter(Context context, String tag) {
        this.context=context;
        this.tag=tag;
    }
    public NewsAdapter(Context context, String tag, String type) {
        this.context=context;
        this.tag=tag;
        this.type=type;
    }
    public NewsAdapter(Context context, String tag,String type,String where){
        this.context = context;
        this.tag = tag;
        this.type = type;
        this.where = where ;
    }

    /**
     * Only the context is kept; the constructor switches on the larger title size.
     */
    public NewsAdapter(Context context,int i){
        this.context = context ;
        isEnd = true ;
    }
    /**
     * Like the constructor above, and also sets where for the divider rule and the detail extra.
     */
    public NewsAdapter(Context context,int i,String where){
        this.context = context ;
        isEnd = true ;
        this.where = where ;
    }


    /**
     * A null argument keeps the current rows but still refreshes the view, so the host can force a
     * redraw without new data.
     */
    public void setData(List<FocusItem> the_list)
    {
        if(the_list!=null)
        {
            list = the_list;
        }
        notifyDataSetChanged();
    }


    /**
     * The listener is read at click time, so one registered after rows are bound still gets their
     * share taps.
     */
    public void setYUlu(yuluClickListener listener){
        this.listener=listener;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    /**
     * Follows the List.get contract, so a position outside 0..getCount()-1 throws
     * IndexOutOfBoundsException.
     */
    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    /**
     * The id is the position, so an id points to a different item once rows are inserted or
     * removed.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }


    /**
     * Each row sets every section it uses and hides the rest, because the inflated view may be a
     * reused view that last showed another variant; the order of the visibility calls matters,
     * since later steps override earlier ones.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // Views are looked up once per inflated row and kept in the tag, so recycled rows skip
        // findViewById.
        if (null == convertView) {
            holder = new ViewHolder();
            convertView= LayoutInflater.from(context).inflate(R.layout.focus_list_item2, null);
            holder.titleText = (TextView) convertView.findViewById(R.id.title_text);
            holder.timeText = (TextView) convertView.findViewById(R.id.time_text);
            holder.from_text = (TextView) convertView.findViewById(R.id.from_text);
            holder.flag_text = (TextView) convertView.findViewById(R.id.flag_text);
            holder.location_text = (TextView) convertView.findViewById(R.id.location_text);
            holder.dingyue = (TextView) convertView.findViewById(R.id.dingyue);
            holder.location_layout = (LinearLayout) convertView.findViewById(R.id.location_layout);
            holder.layout1 = (LinearLayout) convertView.findViewById(R.id.layout1);
            holder.layout_a= (RelativeLayout) convertView.findViewById(R.id.layout_a);
            holder.layout_b= (LinearLayout) convertView.findViewById(R.id.layout_b);
            holder.line = convertView.findViewById(R.id.line);
            holder.image = (ImageView) convertView.findViewById(R.id.image);
            holder.original_text = (TextView)convertView.findViewById(R.id.original_text);
            holder.huo_icon_text = (ImageView)convertView.findViewById(R.id.huo_icon_text);

            holder.thuiguang_layout = (LinearLayout)convertView.findViewById(R.id.thuiguang_layout);

            holder.thuijian_layout = (LinearLayout)convertView.findViewById(R.id.thuijian_layout);
            holder.tuijian_image = (ImageView) convertView.findViewById(R.id.tuijian_image);
            holder.tuijian_name = (TextView) convertView.findViewById(R.id.tuijian_name);
            holder.tuijian_dingyue = (TextView)convertView.findViewById(R.id.tuijian_dingyue);


            holder.layout2 = (LinearLayout)convertView.findViewById(R.id.layout2);
            holder.subject_image =  (ImageView) convertView.findViewById(R.id.subject_image);
            holder.subject_title =  (TextView) convertView.findViewById(R.id.subject_title);
            holder.subject_content =  (TextView) convertView.findViewById(R.id.subject_content);
            holder.subject_dingyue =  (TextView) convertView.findViewById(R.id.subject_dingyue);


            holder.tuiguang_list = (HorizontalListView) convertView.findViewById(R.id.tuiguang_list);
            holder.share_layout = (LinearLayout)convertView.findViewById(R.id.share_gridView_layout);
            holder.yulu_layout=(LinearLayout)convertView.findViewById(R.id.yulu_layout);
            holder.new_layout=(LinearLayout)convertView.findViewById(R.id.new_layout);
            holder.share_gridView = (MyGridView)convertView.findViewById(R.id.share_gridView);
            holder.yulu_text=(AlignedTextView)convertView.findViewById(R.id.yulu_text);
            holder.yulu_gongsi=(TextView)convertView.findViewById(R.id.yulu_gongsi);
            holder.yulu_name=(TextView)convertView.findViewById(R.id.yulu_name);
            holder.share_weixin=(ImageView)convertView.findViewById(R.id.share_weixin);
            holder.share_pengyouquan=(ImageView)convertView.findViewById(R.id.share_pengyouquan);
            holder.share_weibo=(ImageView)convertView.findViewById(R.id.share_weibo);
            holder.share_dingding=(ImageView)convertView.findViewById(R.id.share_dingding);
            holder.line1=convertView.findViewById(R.id.line1);

            holder.huodong_layout = (LinearLayout)convertView.findViewById(R.id.huodong_layout);
            holder.huodong_bg = (ImageView)convertView.findViewById(R.id.huo_bg);
            holder.huodong_title = (TextView)convertView.findViewById(R.id.huo_title);


            holder.tou_layout = (LinearLayout)convertView.findViewById(R.id.tou);
            holder.tou_num= (TextView) convertView.findViewById(R.id.tou_num);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The size is applied on every bind but never reset; this holds because isEnd is fixed for
        // the adapter's lifetime.
        if (isEnd){
            holder.titleText.setTextSize(16);
        }
        final FocusItem item = list.get(position);
        // The count header shows only on row 0 of a followed list; a recycled view must drop it.
        holder.tou_layout.setVisibility(View.GONE);
        // The twelfth row shows an event entry when one is attached
        if(position==11&&item.getHuodong()!=null){
            holder.new_layout.setVisibility(View.VISIBLE);
            holder.yulu_layout.setVisibility(View.GONE);
            holder.line.setVisibility(View.GONE);
            holder.line1.setVisibility(View.GONE);
            holder.layout2.setVisibility(View.GONE);
            holder.layout1.setVisibility(View.GONE);
            holder.share_layout.setVisibility(View.GONE);
            holder.thuijian_layout.setVisibility(View.GONE);
            holder.huodong_layout.setVisibility(View.VISIBLE);

            // The event card hides the article, quote, subject, media and followed sections, since
            // a recycled view may have shown any of them.
            final HuoDong huodong = item.getHuodong();
            // A relative thumbnail path gets the fixed site root in front, for example "img/a.jpg"
            // becomes root plus "img/a.jpg", while any value starting with "http" is used as is.
            if(TextUtils.isEmpty(huodong.getActivity_thumbnail())){
                holder.huodong_bg.setVisibility(View.GONE);
            }else{
                holder.huodong_bg.setVisibility(View.VISIBLE);
                String thumbnailUrl =  huodong.getActivity_thumbnail();
                if(!thumbnailUrl.startsWith("http"))
                    CApplication.setImage(holder.huodong_bg,"http://www.news-portal.example/" + thumbnailUrl);
                else
                    CApplication.setImage(holder.huodong_bg,thumbnailUrl);
            }
            holder.huodong_title.setText(huodong.getActivity_title());

            // The whole row opens the event detail screen, keyed by the event id.
            convertView.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View view) {
                    Intent i=new Intent(context,HuodongDetailActivity.class);
                    i.putExtra("id",huodong.getId());
                    context.startActivity(i);
                }
            });
        }else{
            // Every non-event row hides the event card, since a recycled view may have shown it.
            holder.huodong_layout.setVisibility(View.GONE);



            // Quote rows replace the article block with the quote layout and its four share
            // buttons.
            if(item.isYuluType())
            {
                holder.line.setVisibility(View.GONE);
                final YuluItem yuluItem=item.getYuluItem();


                holder.new_layout.setVisibility(View.GONE);
                holder.yulu_layout.setVisibility(View.VISIBLE);


                // Set even when empty, so a recycled view does not keep the previous quote.
                holder.yulu_text.setText(yuluItem.getContent());
                holder.yulu_gongsi.setText(yuluItem.getPosition());
                holder.yulu_name.setText(yuluItem.getName());
                // Long names hide the separator: a 17-character name hides line1, a 16-character
                // one shows it.
                if(yuluItem.getName().length()>16){
                    holder.line1.setVisibility(View.GONE);
                }else{
                    holder.line1.setVisibility(View.VISIBLE);
                }

                // Each share button hands the quote and the platform's NAME constant to the
                // listener, which does the sharing.
                holder.share_weixin.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(listener!=null){
                            listener.setYUlu(yuluItem, Wechat.NAME);
                        }
                    }
                });

                holder.share_pengyouquan.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(listener!=null){
                            listener.setYUlu(yuluItem, WechatMoments.NAME);
                        }
                    }
                });

                holder.share_weibo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(listener!=null){
                            listener.setYUlu(yuluItem, SinaWeibo.NAME);
                        }
                    }
                });

                holder.share_dingding.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(listener!=null){
                            listener.setYUlu(yuluItem, Dingding.NAME);
                        }
                    }
                });


                // Tapping anywhere else on the quote row opens the quote pager for the "zixun"
                // module, "toutiao" part.
                convertView.setOnClickListener(new NoDoubleClickListener() {
                    @Override
                    public void onNoDoubleClick(View view) {
                        Intent i=new Intent(context,YUluPagerActivity.class);
                        i.putExtra("module","zixun");
                        i.putExtra("part_type","toutiao");
                        // The row index is sent as a string; the pager starts at the quote that
                        // "id" names.
                        i.putExtra("location",""+position);
                        i.putExtra("id",yuluItem.getId());
                        context.startActivity(i);
                    }
                });
            }else{
                // Article rows restore the divider and article block that quote and event rows
                // hide.
                holder.line.setVisibility(View.VISIBLE);
                holder.new_layout.setVisibility(View.VISIBLE);
                holder.yulu_layout.setVisibility(View.GONE);

                // Only CR LF pairs are removed, so "A\r\nB" becomes "AB" while a lone "\n" stays;
                // the result goes into the shared title field, which is read again when the title
                // text is set below.
                if(!TextUtils.isEmpty(list.get(position).getPost_title()))
                    title=list.get(position).getPost_title().replaceAll("\r\n", "");
                else
                    title="";


                // Read state comes from the item's ID, which the row click records, so a read
                // article shows the dimmed colour on the next bind.
                if(HaveReadUtil.getInstance().isRead(item.getID())){
                    holder.titleText.setTextColor(context.getResources().getColor(R.color.have_read));
                }else {
                    holder.titleText.setTextColor(context.getResources().getColor(R.color.font_title));
                }

                // The promotion strip is hidden on every article row.
                holder.thuiguang_layout.setVisibility(View.GONE);

                // Hidden first and shown again further down only when the item has media, so a
                // recycled view never keeps an old media strip.
                holder.share_layout.setVisibility(View.GONE);
                // Both backgrounds are reset to white on every bind.
                holder.layout_a.setBackgroundColor(Color.parseColor("#ffffff"));
                holder.layout_b.setBackgroundColor(Color.parseColor("#ffffff"));
                // Subject rows show the subject block; the steps after the followed-source block
                // show layout1 and from_text again and hide dingyue, so the article block still
                // appears below it.
                if(item.getSubject()!=null )
                {

                    holder.line.setVisibility(View.GONE);
                    holder.from_text.setVisibility(View.GONE);
                    holder.dingyue.setVisibility(View.VISIBLE);
                    holder.layout1.setVisibility(View.GONE);

                    holder.thuijian_layout.setVisibility(View.GONE);
                    holder.layout2.setVisibility(View.VISIBLE);

                    holder.subject_title.setText(item.getSubject().getSub_title());
                    holder.subject_content.setText(item.getSubject().getSub_desc());
                    if(TextUtils.isEmpty(item.getSubject().getSub_pic()))
                    {
                        holder.subject_image.setVisibility(View.GONE);
                    }
                    else
                    {
                        holder.subject_image.setVisibility(View.VISIBLE);
                        CApplication.setImage(holder.subject_image,item.getSubject().getSub_pic());
                    }
                    // Only is_check equal to "1" gives the grey followed style; null, empty or any
                    // other value shows the follow button.
                    if((!TextUtils.isEmpty(item.getSubject().getIs_check())&& item.getSubject().getIs_check().equals("1")))
                    {
                        holder.subject_dingyue.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.mine_button_shape_hui));
                        holder.subject_dingyue.setText("已关注");
                        holder.subject_dingyue.setTextColor(context.getResources().getColor(R.color.font_time));
                    }
                    else
                    {
                        holder.subject_dingyue.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.mine_button_shape));
                        holder.subject_dingyue.setText("+ 关注");
                        holder.subject_dingyue.setTextColor(context.getResources().getColor(R.color.white));
                    }
                    // The follow tap hands the button and row position to the host, which looks up
                    // the item and does the following itself.
                    holder.subject_dingyue.setOnClickListener(new NoDoubleClickListener() {
                        @Override
                        public void onNoDoubleClick(View view) {
                            if(subjectDingyueClickListener!=null)
                                subjectDingyueClickListener.dingYueClickListener(view, position);
                        }
                    });

                    // Marks the subject read before opening its detail screen, then stores
                    // position and tag in CApplication for the returning screen.
                    holder.layout2.setOnClickListener(new NoDoubleClickListener() {
                        @Override
                        public void onNoDoubleClick(View v) {
                            if (type.equals("0")){
                                ZhugeSDK.getInstance().track(context, "查看首页话题");
                            }
                            HaveReadUtil.getInstance().setSubjectRead(item.getSubject().getId());
                            Intent i=new Intent(context,ZhuanjiDetailActivity.class);
                            i.putExtra("id",item.getSubject().getId());
                            context.startActivity(i);
                            CApplication.position = position;
                            CApplication.tag = tag;
                        }
                    });
                }
                else
                {
                    holder.layout2.setVisibility(View.GONE);
                }
                // The followed-source header needs both source data and isGuanzhu; other rows show
                // layout_b and hide it.
                if(item.getComMes()!=null && item.isGuanzhu()){
                    // Only row 0 shows the count, which is the whole list size, for example "20"
                    // for twenty rows.
                    if(position == 0){
                        holder.tou_layout.setVisibility(View.VISIBLE);
                        holder.tou_num.setText(""+list.size());
                    }else{
                        holder.tou_layout.setVisibility(View.GONE);
                    }

                    holder.thuijian_layout.setVisibility(View.VISIBLE);


                    holder.layout_a.setBackgroundColor(Color.parseColor("#ffffff"));
                    // Rows with a source header hide layout_b; the else branch shows it again for
                    // all other article rows.
                    holder.layout_b.setVisibility(View.GONE);
                    holder.tuijian_name.setText(item.getComMes().getName());
                    if(TextUtils.isEmpty(item.getComMes().getLogo()))
                    {
                        holder.tuijian_image.setVisibility(View.GONE);
                    }
                    else
                    {
                        holder.tuijian_image.setVisibility(View.VISIBLE);
                        CApplication.setImage(holder.tuijian_image, item.getComMes().getLogo());
                    }

                    // Same rule as the subject button: only "1" counts as followed, styled grey,
                    // and otherwise the follow text is red.
                    if((!TextUtils.isEmpty(item.getComMes().getIs_check())&& item.getComMes().getIs_check().equals("1")))
                    {
                        holder.tuijian_dingyue.setText("已 关 注");
                        holder.tuijian_dingyue.setTextColor(Color.parseColor("#666666"));
                    }
                    else
                    {
                        holder.tuijian_dingyue.setTextColor(Color.parseColor("#FF6666"));
                        holder.tuijian_dingyue.setText("+  关注");
                    }
                    // Hands the button and row position to the host's follow listener, if one is
                    // set.
                    holder.tuijian_dingyue.setOnClickListener(new NoDoubleClickListener() {
                        @Override
                        public void onNoDoubleClick(View view) {
                            if(guanZhuClickListener!=null)
                            {
                                guanZhuClickListener.GuanZhuClick(view, position);
                            }
                        }
                    });


                    // Source type "2" opens the subject screen by cate id; any other type opens
                    // the organisation screen with company id, cate id and type.
                    holder.thuijian_layout.setOnClickListener(new NoDoubleClickListener() {
                        @Override
                        public void onNoDoubleClick(View view) {
                            if(item.getComMes().getType().equals("2"))
                            {
                                if (type.equals("0")){
                                    ZhugeSDK.getInstance().track(context, "查看首页话题");
                                }
                                Intent i=new Intent(context, ZhuanjiDetailActivity.class);
                                i.putExtra("id",item.getComMes().getCate_id());
                                context.startActivity(i);
                            }
                            else
                            {
                                Intent i=new Intent(context, JIgouDetailActivity.class);
                                i.putExtra("id",item.getComMes().getCompany_ID());
                                i.putExtra("Cate_id",item.getComMes().getCate_id());
                                i.putExtra("type",item.getComMes().getType());
                                context.startActivity(i);
                            }
                            CApplication.position = position;
                            CApplication.tag = tag;

                        }
                    });
                }
                else{
                    holder.layout_b.setVisibility(View.VISIBLE);
                    holder.thuijian_layout.setVisibility(View.GONE);
                }

                holder.from_text.setVisibility(View.VISIBLE);

                // On the "toutiao" screen rows 2 and 10 drop their divider.
                if (!TextUtils.isEmpty(where)&&"toutiao".equals(where) && (position == 2 || position == 10)) {
                    holder.line.setVisibility(View.GONE);
                }

                // The base article layout is shown for every non-quote row, including subject
                // rows.
                holder.layout1.setVisibility(View.VISIBLE);
                holder.flag_text.setVisibility(View.GONE);
                holder.dingyue.setVisibility(View.GONE);
                holder.from_text.setVisibility(View.VISIBLE);
                holder.location_layout.setVisibility(View.GONE);


                // timeText receives the source name and from_text the post date.
                holder.titleText.setText(title);
                holder.timeText.setText(item.getSource_name());
                holder.from_text.setText(list.get(position).getPost_date());


                // Same thumbnail rule as the event card: relative paths get the site root, values
                // starting with "http" are used directly, and empty hides the image.
                if(TextUtils.isEmpty(list.get(position).getPost_thumbnail())){
                    holder.image.setVisibility(View.GONE);
                }else {
                    holder.image.setVisibility(View.VISIBLE);
                    String thumbnailUrl =  list.get(position).getPost_thumbnail();
                    if(!thumbnailUrl.startsWith("http"))
                        CApplication.setImage(holder.image,"http://www.news-portal.example/" + thumbnailUrl);
                    else
                        CApplication.setImage(holder.image,thumbnailUrl);
                }

                // Codes "1" and "4" show the badge with their label; "0", null, empty and unlisted
                // codes hide it.
                if(!TextUtils.isEmpty(list.get(position).getOriginal()))
                {
                    if(list.get(position).getOriginal().equals("1"))
                    {
                        holder.original_text.setVisibility(View.VISIBLE);
                        holder.original_text.setText("原创");
                    }
                    else if(list.get(position).getOriginal().equals("4"))
                    {
                        holder.original_text.setVisibility(View.VISIBLE);
                        holder.original_text.setText("原创·首发");
                    }
                    else if(list.get(position).getOriginal().equals("5")){
                        holder.original_text.setText("政策");
                    }
                    else if(list.get(position).getOriginal().equals("0"))
                    {
                        holder.original_text.setText("转载");
                        holder.original_text.setVisibility(View.GONE);
                    }
                    else
                    {
                        holder.original_text.setVisibility(View.GONE);
                    }
                }
                else
                {
                    holder.original_text.setVisibility(View.GONE);
                }
                // "0" makes the hot icon INVISIBLE, so it keeps its space in the layout; any other
                // non-empty value shows it.
                if(!TextUtils.isEmpty(list.get(position).getIs_hot()))
                {
                    if(list.get(position).getIs_hot().equals("0"))
                    {
                        holder.huo_icon_text.setVisibility(View.INVISIBLE);
                    }
                    else
                    {
                        holder.huo_icon_text.setVisibility(View.VISIBLE);
                    }
                }
                // A new ShareAdapter is built on every bind from the item's media list; with no
                // media the strip stays hidden.
                if(item.getMedia()!=null &&item.getMedia().size()>0)
                {
                    holder.share_gridView.setAdapter(new ShareAdapter(item.getMedia()));
                    holder.share_layout.setVisibility(View.VISIBLE);
                }
                else
                {
                    holder.share_layout.setVisibility(View.GONE);
                }

                // Sends an analytics event for type "0" or "1", records the read state so the
                // title dims next time, then opens the article with its id, where, module and
                // position as a string.
                convertView.setOnClickListener(new NoDoubleClickListener() {
                    @Override
                    public void onNoDoubleClick(View v) {
                        if (type.equals("0")){
                            ZhugeSDK.getInstance().track(context, "查看首页文章详情");
                        }else if (type.equals("1")){
                            ZhugeSDK.getInstance().track(context, "查看动态文章详情");
                        }
                        HaveReadUtil.getInstance().setRead(item.getID());
                        Intent i=new Intent(context,DetailActivity.class);
                        i.putExtra("id",list.get(position).getID());
                        i.putExtra("where", where);
                        i.putExtra("module","zixun");
                        i.putExtra("position", "" + position);
                        context.startActivity(i);
                        CApplication.position = position;
                        CApplication.tag = tag;
                    }

                });
            }
        }

        return convertView;
    }

    /**
     * Updates the hits count of one row in place and redraws; a position outside the list throws.
     */
    public void setupData(int position ,String num){
        if(list!=null){
            list.get(position).setHits_count(num);
            LogUtil.getInstance().e("setupData = "+num);
            notifyDataSetChanged();
        }
    }

    /**
     * Network callbacks take no action here.
     */
    @Override
    public void onSuccess(int tag, Object obj) {

    }

    @Override
    public void onException(int tag, Throwable error) {

    }

    /**
     * Always reports true.
     */
    @Override
    public boolean isValidate() {
        return true;
    }

    /**
     * Receives the quote to share and the platform NAME constant of the tapped button.
     */
    public interface yuluClickListener {
        void setYUlu(YuluItem yuluItem, String type);
    }

    /**
     * Receives the tapped follow button and the row position of a followed-source row.
     */
    public interface GuanZhuClickListener
    {
        void GuanZhuClick(View view, int position);
    }
    public void setOnGuanZhuClickListener(GuanZhuClickListener clickListener)
    {
        guanZhuClickListener = clickListener;
    }

    /**
     * Receives the tapped subject follow button and its row position.
     */
    public interface SubjectDingyueClickListener
    {
        void dingYueClickListener(View view, int position);
    }
    public void setSubjectDingyueClickListener(SubjectDingyueClickListener clickListener)
    {
        subjectDingyueClickListener = clickListener;
    }

    /**
     * Caches every view of the row layout so getView can switch sections without repeated lookups.
     */
    public class ViewHolder {
        public TextView titleText;
        public TextView timeText;
        public TextView flag_text;
        public TextView location_text;
        public TextView dingyue;
        public TextView from_text;
        public View line;
        public LinearLayout location_layout;
        public  LinearLayout layout1;
        public  LinearLayout  layout2;

        public RelativeLayout layout_a;
        public LinearLayout layout_b;

        public ImageView image;
        public ImageView huo_icon_text;
        public TextView original_text;
        public LinearLayout tou_layout;
        public TextView tou_num;

        public LinearLayout  thuiguang_layout;
        public LinearLayout  thuijian_layout;
        public ImageView tuijian_image;
        public TextView tuijian_name;
        public TextView tuijian_dingyue;


        public ImageView subject_image;
        public TextView subject_title;
        public TextView subject_content;
        public TextView subject_dingyue;

        public HorizontalListView tuiguang_list;
        public LinearLayout share_layout;
        public MyGridView share_gridView;
        LinearLayout yulu_layout;
        LinearLayout new_layout;
        LinearLayout  huodong_layout;
        AlignedTextView  yulu_text;
        TextView yulu_gongsi;
        TextView yulu_name;
        ImageView share_weixin;
        ImageView share_pengyouquan;
        ImageView share_weibo;
        ImageView share_dingding;
        View line1;
        public ImageView huodong_bg;//活动背景图。
        public TextView huodong_title;//活动title。
        public TextView huodong_time;//活动时间。
        private TextView huodong_baoming;//报名。

    }
    /**
     * Feeds the media grid: up to four source logos, and with more than four the fourth cell shows
     * a text cell in place of a logo.
     */
    class ShareAdapter extends BaseAdapter {

        List<MediaItem> list=new ArrayList<MediaItem>();

        public ShareAdapter(List<MediaItem> media) {

            // A null media list becomes an empty one, so getCount returns 0.
            list = (media == null ? new ArrayList<MediaItem>() : media);
        }

        @Override
        public int getCount() {
            // Caps the cell count at four: 3 items give 3 cells, 7 items give 4.
            if(list.size()<=4)
            {
                return list.size();
            }
            else
            {
                return 4;
            }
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
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (null == convertView) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.detail_tags_item2, null);
                holder.contentText = (ImageView) convertView.findViewById(R.id.content_text);
                holder.text = (TextView)convertView.findViewById(R.id.text);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Reset to the logo cell first, because a recycled cell may have been the text cell.
            holder.text.setVisibility(View.GONE);
            holder.contentText.setVisibility(View.VISIBLE);

            // With more than four items, for example six, cells 0 to 2 show logos and cell 3 shows
            // text.
            if(list.size()>4)
            {
                if(position==3)
                {
                    holder.text.setVisibility(View.VISIBLE);
                    holder.contentText.setVisibility(View.GONE);

                }
            }
            holder.contentText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });

            CApplication.setImage(holder.contentText, list.get(position).getMediaLogo());

            return convertView;
        }

        public class ViewHolder {
            public ImageView contentText;
            public TextView text;
        }
    }
    /**
     * Binds promotion items into the tuiguang_layout row: a tag label, the title coloured by read
     * state, and the thumbnail.
     */
    class TuiguangAdapter extends BaseAdapter {

        List<FocusHeaderItem> tuiguang=new ArrayList<FocusHeaderItem>();

        /**
         * Keeps the given list reference.
         */
        public TuiguangAdapter(List<FocusHeaderItem> list) {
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
            if (null == convertView) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.tuiguang_layout, null);
                holder.tuiguang_tag = (TextView) convertView.findViewById(R.id.tuiguang_tag);
                holder.tuiguang_image = (ImageView) convertView.findViewById(R.id.tuiguang_image);
                holder.tuiguang_title = (TextView) convertView.findViewById(R.id.tuiguang_text);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Tags "1", "2" and "3" map to three fixed labels; any other tag leaves the label text
            // as it was.
            if(tuiguang.get(position).getTag().equals("1"))
            {
                holder.tuiguang_tag.setText("独家");
            }
            else if(tuiguang.get(position).getTag().equals("2"))
            {
                holder.tuiguang_tag.setText("热门");
            }
            else if(tuiguang.get(position).getTag().equals("3"))
            {
                holder.tuiguang_tag.setText("专访");
            }
            // Uses the same read store and colours as article rows, keyed by the promotion item's
            // id.
            if(HaveReadUtil.getInstance().isRead(tuiguang.get(position).getId())){
                holder.tuiguang_title.setTextColor(context.getResources().getColor(R.color.have_read));
            }else {
                holder.tuiguang_title.setTextColor(context.getResources().getColor(R.color.font_title));
            }
            holder.tuiguang_title.setText(tuiguang.get(position).getTitle());
            CApplication.setImage(holder.tuiguang_image, tuiguang.get(position).getThumbnail());
            return convertView;
        }

        public class ViewHolder {
            public TextView tuiguang_tag;
            public ImageView tuiguang_image;
            public TextView tuiguang_title;
        }
    }

}
