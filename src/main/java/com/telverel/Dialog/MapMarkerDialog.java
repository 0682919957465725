/*
 * Shows a bottom dialog describing one map marker. It decodes the marker's snippet as JSON into a
 * Difang_map_item and fills in the title, info, address, phone, price and logo. Its buttons open a
 * detail screen, forward back or share to the MapListener, or hand the item's coordinates to an
 * external map app chosen through XuanzhedituDialog. The constructor runs init and render at once,
 * so the marker must already carry a snippet that Gson can parse. map_item is set by render and
 * then read by every click handler and by onMarkerClick.
 */
package com.telverel.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.maps.model.Marker;
import com.amap.api.services.core.LatLonPoint;
import com.telverel.R;
import com.telverel.base.CApplication;
import com.telverel.dingyue.activity.JIgouDetailActivity;
import com.telverel.map.Difang_map_item;
import com.telverel.map.MapListener;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.net.URISyntaxException;

@NBSInstrumented
public class MapMarkerDialog extends Dialog {
    private Context context;
    private Marker marker;
    private MapListener listener;
    private View popView;
    /**
     * Equals pi * 3000 / 180, about 52.36. bd_encrypt multiplies degree values by it to form the
     * sin and cos arguments of its small correction terms.
     */
    private static double x_pi = 3.14159265358979324 * 3000.0 / 180.0;
    /**
     * Null until render parses the snippet; the click handlers and onMarkerClick depend on render
     * having run first.
     */
    Difang_map_item map_item;

    /**
     * Placeholder point; onMarkerClick replaces it with the item's own coordinates before any
     * intent reads it.
     */
    private LatLonPoint latLonPoint = new LatLonPoint(39.90865, 116.39751);

    public MapMarkerDialog(Context context, Marker marker, MapListener listener) {
        super(context, R.style.main_menu_dialog2);
        this.context = context;
        this.marker = marker;
        this.listener = listener;
        init();
    }

    private void init() {
        Window window = this.getWindow();
        window.setWindowAnimations(R.style.main_menu_animstyle); // 添加动画
        WindowManager.LayoutParams wl = window.getAttributes();
        // Anchors the dialog window to the bottom of the screen.
        wl.gravity = Gravity.BOTTOM;
        // 设置显示位置
        onWindowAttributesChanged(wl);
        this.setCanceledOnTouchOutside(true); // 点击外面区域关闭对话框
        // The view must be inflated and rendered before it is set as content, because render looks
        // up its child views and attaches the listeners.
        popView = getLayoutInflater().inflate(R.layout.custom_info_window, null);
        render(popView);
        this.setContentView(popView, new LinearLayout.LayoutParams(window.getWindowManager()
                .getDefaultDisplay().getWidth(), LinearLayout.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Looks up the child views by id and fills them from the marker and its parsed snippet. It
     * then attaches the five click handlers, which all read the map_item field assigned here.
     */
    public void render(View view) {
        TextView title = ((TextView) view.findViewById(R.id.title));
        ImageView iconimage = ((ImageView) view.findViewById(R.id.iconimage));
        TextView content = ((TextView) view.findViewById(R.id.content));
        TextView content1 = ((TextView) view.findViewById(R.id.content1));
        TextView content2 = ((TextView) view.findViewById(R.id.content2));
        TextView content3 = ((TextView) view.findViewById(R.id.content3));

        title.setText(marker.getTitle());
        String json = marker.getSnippet();
        Gson gson = new GsonBuilder().create();
        // Passes the Gson parse through the NBS instrumentation wrapper; the result becomes the
        // map_item field.
        map_item = NBSGsonInstrumentation.fromJson(gson, json, Difang_map_item.class);
        content.setText(map_item.getInfo());
        // TextUtils.isEmpty is true for both null and "", so a missing address, phone or price
        // shows the same placeholder text.
        if (TextUtils.isEmpty(map_item.getAddress_str())) {
            content1.setText("暂未收录");
        } else {
            content1.setText(map_item.getAddress_str());
        }
        if (TextUtils.isEmpty(map_item.getPhone())) {
            content2.setText("暂未收录");
        } else {
            content2.setText(map_item.getPhone());
        }
        if (TextUtils.isEmpty(map_item.getMap_price())) {
            content3.setText("暂未收录");
        } else {
            content3.setText(map_item.getMap_price());
        }
        // A logo path that does not start with "http" gets a fixed site prefix, so "img/a.png"
        // becomes the prefix plus "img/a.png". Any value starting with "http", https included, is
        // used as is.
        if (!map_item.getLogo().startsWith("http")) {
            CApplication.setImagejigou(iconimage, "http://www.sampleapp.example/" + map_item.getLogo());
        } else {
            CApplication.setImagejigou(iconimage, map_item.getLogo());
        }

        view.findViewById(R.id.chakan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                // Opens the detail activity with the item's company ID under the extra key "id";
                // this dialog stays open.
                Intent intent = new Intent(context, JIgouDetailActivity.class);
                intent.putExtra("id", map_item.getCompany_ID());
                context.startActivity(intent);
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        view.findViewById(R.id.close_image).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                dismiss();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        // The listener may be null, in which case the button only closes the dialog.
        view.findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                if (listener != null) {
                    listener.back();
                }

                dismiss();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        view.findViewById(R.id.focus_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                if (listener != null) {
                    listener.share();
                }

                dismiss();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        // Opens the map-app chooser first and then closes this dialog; the chooser is a separate
        // dialog, so it stays on screen.
        view.findViewById(R.id.chakan_map).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                onMarkerClick();
                dismiss();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }

    public void show() {
        super.show();
    }

    public void onMarkerClick() {
        // The item's lat and lng are strings; Double.parseDouble throws NumberFormatException when
        // either is non-numeric and throws for null.
        latLonPoint = new LatLonPoint(Double.parseDouble(map_item.getLat()), Double.parseDouble(map_item.getLng()));
        XuanzhedituDialog dialog = new XuanzhedituDialog(context, new XuanzhedituDialog.XuanzheListener() {

            @Override
            public void ditu(int type) {
                // Type 0 builds a viewMap URI from the unconverted coordinates with dev=0.
                // setPackage limits the intent to that one map app.
                if (type == 0) {
                    // dev:=1,以火星坐标系表示经纬度=>国测局坐标系（false）
                    // dev:=0,以GPS坐标系表示经纬度=>WGS84坐标系（true）
                    Intent intent = null;
                    StringBuffer buffer = new StringBuffer();
                    buffer.append("androidamap://viewMap?sourceApplication=sampleapp");
                    buffer.append("&poiname=" + map_item.getCompany_name());
                    buffer.append("&lat=" + latLonPoint.getLatitude());
                    buffer.append("&lon=" + latLonPoint.getLongitude());
                    buffer.append("&dev=" + 0);
                    intent = new Intent("android.intent.action.VIEW", Uri.parse(buffer.toString()));
                    intent.setPackage("com.autonavi.minimap");
                    context.startActivity(intent);
                } else if (type == 1) {
                    Intent intent = null;
                    try {
                        // Type 1 first converts the point with bd_encrypt, then builds an intent
                        // URI whose #Intent;scheme=...;package=...;end suffix Intent.getIntent
                        // turns into a scheme and target package.
                        double[] bd = bd_encrypt(latLonPoint.getLatitude(), latLonPoint.getLongitude());
                        StringBuffer buffer = new StringBuffer();
                        buffer.append("intent://map/marker?location=");
                        buffer.append(bd[0] + "," + bd[1]);
                        buffer.append("&title=" + map_item.getCompany_name());
                        buffer.append("&content=" + map_item.getAddress_str());
                        buffer.append("&src=thirdapp.marker.yourCompanyName.yourAppName#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end");
                        intent = Intent.getIntent(buffer.toString());
                    } catch (URISyntaxException e) {
                        e.printStackTrace();
                    }
                    context.startActivity(intent);
                }

            }
        });
        dialog.show();
    }

    /**
     * 将 GCJ-02 坐标系经纬度转化为百度坐标系
     */
    public static double[] bd_encrypt(double gg_lat, double gg_lon) {
        // Slot 0 holds latitude and slot 1 longitude, the same order as the arguments; the caller
        // joins them as "lat,lon".
        double[] location = new double[2];
        double x = gg_lon, y = gg_lat;
        // Treats (lon, lat) as a point in the plane and takes its radius and angle. Each gets a
        // small wave correction: at most 0.00002 on the radius and 0.000003 rad on the angle.
        double z = Math.sqrt(x * x + y * y) + 0.00002 * Math.sin(y * x_pi);
        double theta = Math.atan2(y, x) + 0.000003 * Math.cos(x * x_pi);
        // After the polar adjustment, fixed offsets of 0.0065 on longitude and 0.006 on latitude
        // are added. For example, 39.90865, 116.39751 comes out near 39.915, 116.404.
        double bd_lon = z * Math.cos(theta) + 0.0065;
        double bd_lat = z * Math.sin(theta) + 0.006;
        location[0] = bd_lat;
        location[1] = bd_lon;
        return location;
    }

}
