/*
 * Binds a list of TouTiaoBean.TouTiaoList rows to one shared row layout, choosing from each row's
 * type code which sections of that layout are shown and what a tap does. getView inflates the
 * layout once per recycled view and caches its children in a ViewHolder. On every bind it then
 * sets the visibility of the sections it uses, because the same view may have shown a different
 * row type before. Taps open detail activities with the row's ids as extras, record read state in
 * HaveReadUtil, or pass the view and position to listener interfaces the host sets through the
 * setter methods. Rows come only from setData, which replaces the backing list and refreshes the
 * list view.
 */
package com.telverel.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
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
import com.telverel.bean.MediaItem;
import com.telverel.bean.TouTiaoBean;
import com.telverel.bean.YuluItem;
import com.telverel.network.AppCallback;
import com.telverel.utils.DateUtil;
import com.telverel.utils.Utils;
import com.telverel.utils.preference.HaveReadUtil;
import com.telverel.view.AlignedTextView;
import com.telverel.view.HorizontalListView;
import com.telverel.view.MyGridView;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.zhuge.analysis.stat.ZhugeSDK;

import java.util.ArrayList;
import java.util.List;

/**
 * Also implements AppCallback, so it can be handed to request code as a callback; isValidate
 * always reports true.
 */
public class NewsAdapter_Toutiao extends BaseAdapter implements AppCallback {
	/**
	 * Backing rows; starts empty so getCount is 0 before setData, and is replaced by reference,
	 * not copied, when setData gets a non-null list.
	 */
	private List<TouTiaoBean.TouTiaoList> list = new ArrayList<TouTiaoBean.TouTiaoList>();
	private Context context;
	/**
	 * Set only by the constructors that take an int; when true, every bound title is given text
	 * size 16.
	 */
	private boolean isEnd = false;
	private String tag;
	/**
	 * Compared against "0" and "1" on taps to pick which analytics event to track; constructors
	 * that take no type leave "-1", so no event is tracked then.
	 */
	private String type = "-1";//0:首页  1:动态
	/**
	 * Passed on unchanged as the "where" extra when an article row opens DetailActivity; null when
	 * the constructor used does not set it.
	 */
	private String where;
	private GuanZhuClickListener guanZhuClickListener;
	private ChaClickListener clickListener;
	private SubjectDingyueClickListener subjectDingyueClickListener;
	private yuluClickListener listener;
	
	/**
	 * The tag given here is later copied into CApplication.tag, together with the row position,
	 * whenever an article or subject row is opened.
	 */
	public NewsAdapter_Toutiao(Context context,String tag,String type,String where){
		this.context = context;
		this.tag = tag;
		this.type = type;
		this.where = where;
	}
	
	/**
	 * Leaves type at "-1" and where null, so article and subject taps track no analytics event.
	 */
	public NewsAdapter_Toutiao(Context context,String tag){
		this.context = context;
		this.tag = tag;
	}
	
	/**
	 * The int-argument constructors leave tag null and type "-1" and switch on the larger-title
	 * mode.
	 */
	public NewsAdapter_Toutiao(Context context,int type){
		this.context = context;
		isEnd = true;
	}
	
	public NewsAdapter_Toutiao(Context context,int type,String where){
		this.context = context;
		isEnd = true;
		this.where = where;
	}
	
	public NewsAdapter_Toutiao(Context context,String tag,String type){
		this.context = context;
		this.tag = tag;
		this.type = type;
	}
	
	/**
	 * A null list keeps the current rows but still calls notifyDataSetChanged, so the list redraws
	 * either way. Because the given list is kept by reference, later changes to it show only after
	 * the adapter is notified again.
	 */
	public void setData(List<TouTiaoBean.TouTiaoList> _list){
		if(_list != null){
			list = _list;
		}
		notifyDataSetChanged();
	}
	
	/**
	 * Registers the receiver of the four share buttons on large yulu rows; with none set, those
	 * buttons do nothing.
	 */
	public void setYUlu(yuluClickListener _listener){
		listener = _listener;
	}
	
	public int getCount() {
		return list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}
	
	
	
	/**
	 * Builds or reuses a row view and configures it from list.get(position). Each branch sets the
	 * visibility of the sections it relies on, since convertView may still carry the state of
	 * another row type. Click listeners are likewise set anew on each bind, so they capture the
	 * current item and position.
	 */
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// First use of this view: inflate with a null parent, look up every child once, and store
		// the holder as the view's tag so later binds skip findViewById.
		if(convertView == null){
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.focus_list_item2_toutiao, null);
			holder.titleText = (TextView)convertView.findViewById(R.id.title_text);
			holder.timeText = (TextView)convertView.findViewById(R.id.time_text);
			holder.from_text = (TextView)convertView.findViewById(R.id.from_text);
			holder.flag_text = (TextView)convertView.findViewById(R.id.flag_text);
			holder.location_text = (TextView)convertView.findViewById(R.id.location_text);
			holder.dingyue = (TextView)convertView.findViewById(R.id.dingyue);
			holder.location_layout = (LinearLayout)convertView.findViewById(R.id.location_layout);
			holder.line = convertView.findViewById(R.id.line);
			holder.image = (ImageView)convertView.findViewById(R.id.image);
			holder.original_text = (TextView)convertView.findViewById(R.id.original_text);
			holder.huo_icon_text = (ImageView)convertView.findViewById(R.id.huo_icon_text);
			holder.thuiguang_layout = (LinearLayout)convertView.findViewById(R.id.thuiguang_layout);
			holder.tuijian_image = (ImageView)convertView.findViewById(R.id.tuijian_image);
			holder.tuijian_name = (TextView)convertView.findViewById(R.id.tuijian_name);
			holder.tuijian_dingyue = (TextView)convertView.findViewById(R.id.tuijian_dingyue);
			holder.subject_image = (ImageView)convertView.findViewById(R.id.subject_image);
			holder.subject_title = (TextView)convertView.findViewById(R.id.subject_title);
			holder.subject_content = (TextView)convertView.findViewById(R.id.subject_content);
			holder.subject_dingyue = (TextView)convertView.findViewById(R.id.subject_dingyue);
			holder.tuiguang_list = (HorizontalListView)convertView.findViewById(R.id.tuiguang_list);
			holder.share_layout = (LinearLayout)convertView.findViewById(R.id.share_gridView_layout);
			holder.share_gridView = (MyGridView)convertView.findViewById(R.id.share_gridView);
			holder.thuijian_layout = (LinearLayout)convertView.findViewById(R.id.thuijian_layout);
			holder.layout1 = (LinearLayout)convertView.findViewById(R.id.layout1);
			holder.layout_a = (RelativeLayout)convertView.findViewById(R.id.layout_a);
			holder.layout_b = (FrameLayout)convertView.findViewById(R.id.layout_b);
			holder.layout2 = (LinearLayout)convertView.findViewById(R.id.layout2);
			holder.new_layout = (LinearLayout)convertView.findViewById(R.id.new_layout);
			
			holder.yulu_layout = (LinearLayout)convertView.findViewById(R.id.yulu_layout);
			holder.yulu_text = (AlignedTextView)convertView.findViewById(R.id.yulu_text);
			holder.yulu_gongsi = (TextView)convertView.findViewById(R.id.yulu_gongsi);
			holder.yulu_name = (TextView)convertView.findViewById(R.id.yulu_name);
			holder.share_weixin = (ImageView)convertView.findViewById(R.id.share_weixin);
			holder.share_pengyouquan = (ImageView)convertView.findViewById(R.id.share_pengyouquan);
			holder.share_weibo = (ImageView)convertView.findViewById(R.id.share_weibo);
			holder.share_dingding = (ImageView)convertView.findViewById(R.id.share_dingding);
			holder.line1 = convertView.findViewById(R.id.line1);
			holder.yulu_layout_samll = (LinearLayout)convertView.findViewById(R.id.yulu_layout_small);
			holder.yulu_text_small = (AlignedTextView)convertView.findViewById(R.id.yulu_text_small);
			holder.yulu_look_small = (TextView)convertView.findViewById(R.id.yulu_look_small);
			
			holder.huodong_layout = (LinearLayout)convertView.findViewById(R.id.huodong_layout);
			holder.huodong_bg = (ImageView)convertView.findViewById(R.id.huo_bg);
			holder.huodong_title = (TextView)convertView.findViewById(R.id.huo_title);
			
			holder.tou_layout = (LinearLayout)convertView.findViewById(R.id.tou);
			holder.tou_num = (TextView)convertView.findViewById(R.id.tou_num);
			holder.cha = (ImageView)convertView.findViewById(R.id.cha);
			
			holder.last_refresh_text = (TextView)convertView.findViewById(R.id.last_refresh_text);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder)convertView.getTag();
		}
		// isEnd is fixed per adapter, so every row of such an adapter gets size 16; other adapters
		// keep the layout's default size.
		if(isEnd){
			holder.titleText.setTextSize(16);
		}
		final TouTiaoBean.TouTiaoList item = list.get(position);
		// Type 4 shows the activity section: a cover image and title that open
		// HuodongDetailActivity with the row's activity id.
		if(item.getType() == 4){
			holder.new_layout.setVisibility(View.VISIBLE);
			holder.yulu_layout.setVisibility(View.GONE);
			holder.line.setVisibility(View.GONE);
			holder.line1.setVisibility(View.GONE);
			holder.layout2.setVisibility(View.GONE);
			holder.layout1.setVisibility(View.GONE);
			holder.yulu_layout_samll.setVisibility(View.GONE);
			holder.last_refresh_text.setVisibility(View.GONE);
			holder.share_layout.setVisibility(View.GONE);
			holder.huodong_layout.setVisibility(View.VISIBLE);
			// No thumbnail hides the image instead of leaving the previous row's picture visible.
			if(android.text.TextUtils.isEmpty(item.getActivity_thumbnail())){
				holder.huodong_bg.setVisibility(View.GONE);
			}
			else {
				holder.huodong_bg.setVisibility(View.VISIBLE);
				final String thumbnailUrl = item.getActivity_thumbnail();
				// Relative paths get the site's base address prefixed; anything starting with
				// "http", https addresses included, is loaded as given. For example "upload/a.jpg"
				// becomes the base address followed by "upload/a.jpg".
				if(!thumbnailUrl.startsWith("http")){
					CApplication.setImage(holder.huodong_bg,"http://www.telverel.com/"+thumbnailUrl);
				}
				else {
					CApplication.setImage(holder.huodong_bg,thumbnailUrl);
				}
			}
			holder.huodong_title.setText(item.getActivity_title());
			convertView.setOnClickListener(new NoDoubleClickListener() {
				
				@Override
				public void onNoDoubleClick(View v) {
					Intent intent = new Intent(context, HuodongDetailActivity.class);
					intent.putExtra("id", item.getActivity_ID());
					context.startActivity(intent);
				}
			});
		}
		else {
			holder.huodong_layout.setVisibility(View.GONE);
			// Type 2 rows use one of the two yulu sections, chosen by getQuo_isnew: 1 picks the
			// large one with share buttons, and any other value picks the small one.
			if(item.getType() == 2){
				if(item.getQuo_isnew() == 1){
					holder.line.setVisibility(View.GONE);
					holder.new_layout.setVisibility(View.GONE);
					holder.yulu_layout_samll.setVisibility(View.GONE);
					holder.yulu_layout.setVisibility(View.VISIBLE);
					// Set even when empty, so a recycled view does not keep the previous quote.
					holder.yulu_text.setText(item.getQuo_title());
					holder.yulu_gongsi.setText(item.getSub_subtitle());
					holder.yulu_name.setText(item.getQuo_author());
					// Authors longer than 16 characters hide line1; for example a 20-character
					// name hides it and a 10-character name shows it.
					if(item.getQuo_author().length() > 16){
						holder.line1.setVisibility(View.GONE);
					}
					else {
						holder.line1.setVisibility(View.VISIBLE);
					}
					// Built fresh on each bind from the row, so share taps send the content of the
					// row currently shown, not that of a recycled one.
					final YuluItem yuluItem = new YuluItem();
					yuluItem.setContent(item.getQuo_title());
					yuluItem.setName(item.getQuo_subtitle());
					yuluItem.setPosition(item.getQuo_author());
					yuluItem.setAdd_time(item.getAdd_time());
					yuluItem.setQrcode(item.getQrcode());
					
					// Each share button passes the same YuluItem plus its platform's NAME constant
					// to the yuluClickListener; the NBSEventTraceEngine enter and exit calls
					// bracket the handler body.
					holder.share_weixin.setOnClickListener(new View.OnClickListener() {
						
						public void onClick(View v) {
							NBSEventTraceEngine.onClickEventEnter(v, this);
							if(listener != null){
								listener.setYUlu(yuluItem,Wechat.NAME);
							}
							NBSEventTraceEngine.onClickEventExit();
						}
					});
					holder.share_pengyouquan.setOnClickListener(new View.OnClickListener() {
						
						public void onClick(View v) {
							NBSEventTraceEngine.onClickEventEnter(v, this);
							if(listener != null){
								listener.setYUlu(yuluItem,WechatMoments.NAME);
							}
							NBSEventTraceEngine.onClickEventExit();
						}
					});
					holder.share_weibo.setOnClickListener(new View.OnClickListener() {
						
						public void onClick(View v) {
							NBSEventTraceEngine.onClickEventEnter(v, this);
							if(listener != null){
								listener.setYUlu(yuluItem,SinaWeibo.NAME);
							}
							NBSEventTraceEngine.onClickEventExit();
						}
					});
					holder.share_dingding.setOnClickListener(new View.OnClickListener() {
						
						public void onClick(View v) {
							NBSEventTraceEngine.onClickEventEnter(v, this);
							if(listener != null){
								listener.setYUlu(yuluItem,Dingding.NAME);
							}
							NBSEventTraceEngine.onClickEventExit();
						}
					});
					
					// Tapping elsewhere on the large form opens YUluPagerActivity with the module
					// and part labels, the list position as a string and the quote id.
					convertView.setOnClickListener(new NoDoubleClickListener() {
						
						@Override
						public void onNoDoubleClick(View v) {
							Intent intent = new Intent(context,YUluPagerActivity.class);
							intent.putExtra("module", "zixun");
							intent.putExtra("part_type", "toutiao");
							intent.putExtra("location", position+"");
							intent.putExtra("id", item.getQuo_ID());
							context.startActivity(intent);
						}
					});
				}
				else{
					// Small form: the small section itself, not the whole row, takes the tap and
					// opens the same pager with the same extras as the large form.
					holder.line.setVisibility(View.GONE);
					holder.new_layout.setVisibility(View.GONE);
					holder.yulu_layout_samll.setVisibility(View.VISIBLE);
					holder.yulu_layout.setVisibility(View.GONE);
					// As in the large layout, an empty title clears the recycled small view.
					holder.yulu_text_small.setText(item.getQuo_title());
					// The link label is underlined by wrapping it in <u> and rendering it with
					// Html.fromHtml.
					holder.yulu_look_small.setText(Html.fromHtml("<u>"+"去看看"+"</u>"));
					holder.yulu_layout_samll.setOnClickListener(new NoDoubleClickListener() {
						
						@Override
						public void onNoDoubleClick(View v) {
							Intent intent = new Intent(context,YUluPagerActivity.class);
							intent.putExtra("module", "zixun");
							intent.putExtra("part_type", "toutiao");
							intent.putExtra("location", position+"");
							intent.putExtra("id", item.getQuo_ID());
							context.startActivity(intent);
						}
					});
				}
			}
			else if(item.getType() == 3){
				holder.new_layout.setVisibility(View.VISIBLE);
				holder.yulu_layout_samll.setVisibility(View.GONE);
				holder.yulu_layout.setVisibility(View.GONE);
				holder.line.setVisibility(View.GONE);
				holder.from_text.setVisibility(View.GONE);
				holder.dingyue.setVisibility(View.VISIBLE);
				holder.layout1.setVisibility(View.GONE);
				holder.last_refresh_text.setVisibility(View.GONE);
				holder.thuijian_layout.setVisibility(View.GONE);
				holder.share_layout.setVisibility(View.GONE);
				holder.layout2.setVisibility(View.VISIBLE);
				
				holder.subject_title.setText(item.getSub_title());
				holder.subject_content.setText(item.getSub_subtitle());
				if(TextUtils.isEmpty(item.getSub_thumbnail())){
					holder.subject_image.setVisibility(View.GONE);
				}
				else {
					holder.subject_image.setVisibility(View.VISIBLE);
					CApplication.setImage(holder.subject_image, item.getSub_thumbnail());
				}
				// Only a non-empty getSub_unatt equal to "1" selects the followed styling
				// (mine_button_shape_hui background, font_time text). Null, empty or any other
				// value shows the mine_button_shape background with white text.
				if(!TextUtils.isEmpty(item.getSub_unatt()) && item.getSub_unatt().equals("1")){
					holder.subject_dingyue.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.mine_button_shape_hui));
					holder.subject_dingyue.setText("已关注");
					holder.subject_dingyue.setTextColor(context.getResources().getColor(R.color.font_time));
				}
				else {
					holder.subject_dingyue.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.mine_button_shape));
					holder.subject_dingyue.setText("+ 关注");
					holder.subject_dingyue.setTextColor(context.getResources().getColor(R.color.white));
				}
				// The follow button only reports the tap and position; its styling changes only on
				// a later bind from updated row data.
				holder.subject_dingyue.setOnClickListener(new NoDoubleClickListener() {
					
					@Override
					public void onNoDoubleClick(View v) {
						if(subjectDingyueClickListener != null){
							subjectDingyueClickListener.dingYueClickListener(v, position);
						}
					}
				});
				// Opening a subject marks its id read through HaveReadUtil before launching
				// ZhuanjiDetailActivity. It then records position and tag in CApplication's static
				// fields, so other code can see which row of which list was opened last.
				holder.layout2.setOnClickListener(new NoDoubleClickListener() {
					
					@Override
					public void onNoDoubleClick(View v) {
						if(type.equals("0")){
							ZhugeSDK.getInstance().track(context, "查看首页话题");
						}
						HaveReadUtil.getInstance().setSubjectRead(item.getSub_ID());
						Intent intent = new Intent(context,ZhuanjiDetailActivity.class);
						intent.putExtra("id", item.getSub_ID());
						context.startActivity(intent);
						CApplication.position = position;
						CApplication.tag = tag;
					}
				});
			}
			else if(item.getType() == 1){
				holder.layout2.setVisibility(View.GONE);
				holder.layout1.setVisibility(View.VISIBLE);
				holder.line.setVisibility(View.VISIBLE);
				// line stays visible when this is the last row or the next row is also type 1, and
				// is hidden before any other type. For example, with types [1,1,3] row 0 shows it
				// and row 1 hides it; with [1,1] both rows show it.
				if(!(position >= list.size() - 1) && list.get(position+1).getType() != 1){
					holder.line.setVisibility(View.GONE);
				}
				holder.new_layout.setVisibility(View.VISIBLE);
				holder.last_refresh_text.setVisibility(View.GONE);
				holder.yulu_layout.setVisibility(View.GONE);
				holder.yulu_layout_samll.setVisibility(View.GONE);
				// An empty post title shows no title rather than the previous row's.
				if(!TextUtils.isEmpty(list.get(position).getPost_title())){
					// Line breaks written as "\r\n" are removed from the title; a lone "\n" is
					// left in place.
					title = list.get(position).getPost_title()
							.replaceAll("\r\n", "");
				}
				else {
					title = "";
				}
				// Titles of articles already opened (recorded by the tap handler below) use the
				// have_read color; others use font_title.
				if(HaveReadUtil.getInstance().isRead(item.getPost_ID())){
					holder.titleText.setTextColor(context.getResources().getColor(R.color.have_read));
				}
				else {
					holder.titleText.setTextColor(context.getResources().getColor(R.color.font_title));
				}
				holder.thuiguang_layout.setVisibility(View.GONE);
				holder.share_layout.setVisibility(View.GONE);
				// White backgrounds are set explicitly on each bind, so a recycled view always
				// ends up with a known background.
				holder.layout_a.setBackgroundColor(Color.parseColor("#ffffff"));
				holder.layout_b.setBackgroundColor(Color.parseColor("#ffffff"));
				holder.layout_b.setVisibility(View.VISIBLE);
				holder.thuijian_layout.setVisibility(View.GONE);
				holder.from_text.setVisibility(View.VISIBLE);
				holder.flag_text.setVisibility(View.GONE);
				holder.dingyue.setVisibility(View.GONE);
				holder.from_text.setVisibility(View.VISIBLE);
				holder.location_layout.setVisibility(View.GONE);
				
				// timeText shows the post source, while from_text shows the formatted post date.
				holder.titleText.setText(title);
				holder.timeText.setText(item.getPost_source());
				try {
					DateUtil.stringToLong(list.get(position).getPost_date(), "yyyy-MM-dd hh:mm:ss");
					holder.from_text.setText(Utils.getStandardDate(list.get(position).getPost_date()));
				} catch (Exception e) {
					holder.from_text.setText(Utils.getStandardDate(list.get(position).getPost_date()));
				}
				// Same thumbnail rule as the activity row: an empty value hides the image, and
				// relative paths get the site base address.
				if(TextUtils.isEmpty(list.get(position).getPost_thumbnail())){
					holder.image.setVisibility(View.GONE);
				}
				else {
					holder.image.setVisibility(View.VISIBLE);
					final String thumbnailUrl = list.get(position).getPost_thumbnail();
					if(!thumbnailUrl.startsWith("http")){
						CApplication.setImage(holder.image, "http://www.telverel.com/"+thumbnailUrl);
					}
					else {
						CApplication.setImage(holder.image,thumbnailUrl);
					}
				}
				// Source types "1" and "4" show their label; "0", unknown values and an empty
				// value hide it.
				if(!TextUtils.isEmpty(list.get(position).getPost_source_type())){
					if(list.get(position).getPost_source_type().equals("1")){
						holder.original_text.setVisibility(View.VISIBLE);
						holder.original_text.setText("原创");
					}
					else if(list.get(position).getPost_source_type().equals("4")){
						holder.original_text.setVisibility(View.VISIBLE);
						holder.original_text.setText("原创·首发");
					}
					else if(list.get(position).getPost_source_type().equals("5")){
						holder.original_text.setText("政策");
					}
					else if(list.get(position).getPost_source_type().equals("0")){
						holder.original_text.setText("转载");
						holder.original_text.setVisibility(View.GONE);
					}
					else {
						holder.original_text.setVisibility(View.GONE);
					}
				}
				else {
					holder.original_text.setVisibility(View.GONE);
				}
				// A non-empty hot flag of "0" hides the icon; any other non-empty value shows it.
				if(!TextUtils.isEmpty(list.get(position).getPost_ishot())){
					if(list.get(position).getPost_ishot().equals("0")){
						holder.huo_icon_text.setVisibility(View.GONE);
					}
					else {
						holder.huo_icon_text.setVisibility(View.VISIBLE);
					}
				}
				// A new ShareAdapter is created on each bind; with no media, the grid section is
				// hidden.
				if(item.getPost_medialist() != null && item.getPost_medialist().size() > 0){
					ShareAdapter adapter = new ShareAdapter(item.getPost_medialist());
					holder.share_gridView.setAdapter(adapter);
					holder.share_layout.setVisibility(View.VISIBLE);
				}
				else {
					holder.share_layout.setVisibility(View.GONE);
				}
				
				// The cha icon passes its tap and position to the ChaClickListener, if one is set.
				holder.cha.setOnClickListener(new View.OnClickListener() {
					
					public void onClick(View v) {
						NBSEventTraceEngine.onClickEventEnter(v, this);
						if(clickListener != null){
							clickListener.setOnChaClickListener(v, position);
						}
						NBSEventTraceEngine.onClickEventExit();
					}
				});
				
				// Opening an article tracks an event chosen by type and marks the post read, so
				// its title turns have_read on the next bind. It then starts DetailActivity with
				// id, where, module and the position as a string.
				convertView.setOnClickListener(new NoDoubleClickListener() {
					
					@Override
					public void onNoDoubleClick(View v) {
						if(type.equals("0")){
							ZhugeSDK.getInstance().track(context, "查看首页文章详情");
						}
						else if(type.equals("1")){
							ZhugeSDK.getInstance().track(context, "查看动态文章详情");
						}
						HaveReadUtil.getInstance().setRead(item.getPost_ID());
						Intent intent = new Intent(context, DetailActivity.class);
						intent.putExtra("id", list.get(position).getPost_ID());
						intent.putExtra("where", where);
						intent.putExtra("module", "zixun");
						intent.putExtra("position", position+"");
						context.startActivity(intent);
						// Recorded after the activity starts, in CApplication's static fields, the
						// same way as for subject rows.
						CApplication.position = position;
						CApplication.tag = tag;
					}
				});
				
			}
			else if(item.getType() == 5){
				holder.new_layout.setVisibility(View.VISIBLE);
				holder.yulu_layout.setVisibility(View.GONE);
				holder.yulu_layout_samll.setVisibility(View.GONE);
				holder.line.setVisibility(View.GONE);
				holder.line1.setVisibility(View.GONE);
				holder.layout2.setVisibility(View.GONE);
				holder.layout1.setVisibility(View.GONE);
				holder.huodong_layout.setVisibility(View.GONE);
				holder.share_layout.setVisibility(View.GONE);
				holder.last_refresh_text.setVisibility(View.VISIBLE);
				convertView.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						NBSEventTraceEngine.onClickEventEnter(v, this);
						if(lastPositionClickListener != null){
							lastPositionClickListener.setLastPositionClickListener(v, position);
						}
						NBSEventTraceEngine.onClickEventExit();
					}
				});
			}
		}
		return convertView;
	}
	
	/**
	 * Cached children of one row view; one holder lives in each inflated view's tag and is reused
	 * for every row type that view later shows.
	 */
	public class ViewHolder{
		public TextView titleText;
		public TextView timeText;
		public ImageView image;
		public TextView from_text;
		public TextView dingyue;
		public TextView flag_text;
		public TextView location_text;
		public LinearLayout location_layout;
		public View line;
		public TextView original_text;
		public ImageView huo_icon_text;
		public LinearLayout thuiguang_layout;
		public ImageView tuijian_image;
		public TextView tuijian_name;
		public TextView tuijian_dingyue;
		public ImageView subject_image;
		public TextView subject_title;
		public TextView subject_content;
		public TextView subject_dingyue;
		public HorizontalListView tuiguang_list;
		public MyGridView share_gridView;
		public LinearLayout share_layout;
		public LinearLayout thuijian_layout;
		public LinearLayout layout1;
		public RelativeLayout layout_a;
		public FrameLayout layout_b;
		public LinearLayout layout2;
		LinearLayout new_layout;
		LinearLayout yulu_layout;
		AlignedTextView yulu_text;
		TextView yulu_gongsi;
		TextView yulu_name;
		ImageView share_weixin;
		ImageView share_pengyouquan;
		ImageView share_weibo;
		ImageView share_dingding;
		View line1;
		private LinearLayout yulu_layout_samll;
		private AlignedTextView yulu_text_small;
		private TextView yulu_look_small;
		LinearLayout huodong_layout;
		public ImageView huodong_bg;
		public TextView huodong_time;
		public TextView huodong_title;
		private TextView huodong_baoming;
		//头布局的标签时间
		public LinearLayout tou_layout;
		public TextView tou_num;
		
		private ImageView cha;
		
		private TextView last_refresh_text;
		
	}
	
	/**
	 * Fills the article row's media grid with up to four logos taken from one row's media list.
	 */
	class ShareAdapter extends BaseAdapter{
		
		List<MediaItem> list = new ArrayList<MediaItem>();
		
		public ShareAdapter(List<MediaItem> _list){
			// A null list becomes empty, so getCount returns 0 instead of failing.
			list = _list == null ? new ArrayList<MediaItem>() : _list;
		}
		
		public int getCount() {
			// Caps the grid at 4 cells; for example 7 items give 4 cells and 3 items give 3.
			return list.size() <= 4 ? list.size() : 4;
		}

		public Object getItem(int position) {
			return list.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if(convertView == null){
				holder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(R.layout.detail_tags_item2, null);
				holder.contentText = (ImageView) convertView.findViewById(R.id.content_text);
				holder.text = (TextView)convertView.findViewById(R.id.text);
				convertView.setTag(holder);
			}
			else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Both views are reset first, because the cell may be recycled from the overflow
			// position.
			holder.text.setVisibility(View.GONE);
			holder.contentText.setVisibility(View.VISIBLE);
			// When more than four items exist, the fourth cell (position 3) shows the text view in
			// place of a logo; with exactly 4 items, all four cells show logos.
			if(list.size() > 4 && position == 3){
				holder.text.setVisibility(View.VISIBLE);
				holder.contentText.setVisibility(View.GONE);
			}
			holder.contentText.setOnClickListener(new View.OnClickListener() {
				
				public void onClick(View v) {
					NBSEventTraceEngine.onClickEventEnter(v, this);
					NBSEventTraceEngine.onClickEventExit();
				}
			});
			// The logo is loaded even into a hidden image; the position used is always below 4,
			// because getCount caps the cells.
			CApplication.setImage(holder.contentText, list.get(position).getMediaLogo());
			return convertView;
		}
	
		public class ViewHolder{
			public ImageView contentText;
			public TextView text;
		}
	}

	public boolean isValidate() {
		return true;
	}

	public void onSuccess(int requestId, Object response) {
	}

	public void onException(int requestId, Throwable e) {
	}
	public void setOnGuanZhuClickListener(GuanZhuClickListener clickListener){
		this.guanZhuClickListener = clickListener;
	}
	
	/**
	 * Host callback declared for the view and row position of a follow tap.
	 */
	public interface GuanZhuClickListener{
		public void GuanZhuClick(View v,int position);
	}
	
	/**
	 * Adapter for a row of FocusHeaderItem entries, each showing a tag label, a thumbnail and a
	 * title colored by read state.
	 */
	class TuiguangAdapter extends BaseAdapter{
		
		List<FocusHeaderItem> tuiguang = new ArrayList<FocusHeaderItem>();
		
		public TuiguangAdapter(List<FocusHeaderItem> list){
			tuiguang = list;
		}
		
		public int getCount() {
			return tuiguang.size();
		}

		public Object getItem(int position) {
			return tuiguang.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if(convertView == null){
				holder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(R.layout.tuiguang_layout, null);
				holder.tuiguang_tag = (TextView)convertView.findViewById(R.id.tuiguang_tag);
				holder.tuiguang_image = (ImageView)convertView.findViewById(R.id.tuiguang_image);
				holder.tuiguang_title = (TextView)convertView.findViewById(R.id.tuiguang_text);
				convertView.setTag(holder);
			}
			else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Tag codes "1", "2" and "3" each pick one of three fixed labels.
			if(tuiguang.get(position).getTag().equals("1")){
				holder.tuiguang_tag.setText("独家");
			}
			else if(tuiguang.get(position).getTag().equals("2")){
				holder.tuiguang_tag.setText("热门");
			}
			else if(tuiguang.get(position).getTag().equals("3")){
				holder.tuiguang_tag.setText("专访");
			}
			// Uses the same read-state coloring as article titles, keyed by the entry's id.
			if(HaveReadUtil.getInstance().isRead(tuiguang.get(position).getId())){
				holder.tuiguang_title.setTextColor(context.getResources().getColor(R.color.have_read));
			}
			else {
				holder.tuiguang_title.setTextColor(context.getResources().getColor(R.color.font_title));
			}
			holder.tuiguang_title.setText(tuiguang.get(position).getTitle());
			CApplication.setImage(holder.tuiguang_image, tuiguang.get(position).getThumbnail());
			return convertView;
		}
	
		public class ViewHolder{
			public TextView tuiguang_tag;
			public ImageView tuiguang_image;
			public TextView tuiguang_title;
		}
	}

	/**
	 * Receives follow-button taps on type 3 rows, with a position that indexes this adapter's
	 * current list.
	 */
	public interface SubjectDingyueClickListener{
		public void dingYueClickListener(View v,int position);
	}
	
	public void setSubjectDingyueClickListener(SubjectDingyueClickListener listener){
		this.subjectDingyueClickListener = listener;
	}
	
	/**
	 * Receives taps on the cha icon of type 1 rows, with the row position.
	 */
	public interface ChaClickListener{
		public void setOnChaClickListener(View v,int position);
	}

	public void setOnChaClick(ChaClickListener clickListener) {
		this.clickListener = clickListener;
	}
	
	/**
	 * Receives taps on type 5 rows, with the row position.
	 */
	public interface LastPositionClickListener{
		public void setLastPositionClickListener(View v,int position);
	}

	private LastPositionClickListener lastPositionClickListener;
	public void setOnLastPositionClickListener(LastPositionClickListener clickListener){
		lastPositionClickListener = clickListener;
	}
	/**
	 * Scratch field written by the type 1 branch of getView just before it is shown; its value
	 * means nothing between binds.
	 */
	String title;
	/**
	 * Receives the YuluItem built from a large yulu row and the NAME constant of the tapped share
	 * platform.
	 */
	public interface yuluClickListener{
		public void setYUlu(YuluItem yuluItem,String platform);
	}
}
