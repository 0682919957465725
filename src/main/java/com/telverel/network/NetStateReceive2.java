/*
 * Looks up the active network on each connectivity broadcast and picks a label from its type and,
 * for mobile, its subtype. Each label goes out in a new Intent sent through the application
 * instance, not the receiving context. A mobile subtype outside the listed groups, or a network
 * that is neither Wi-Fi nor mobile, sends no broadcast at all.
 */
package com.telverel.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.telverel.base.CApplication;
import com.telverel.utils.LogUtil;

/**
 * Turns connectivity changes into a com.telverel.NetState app broadcast whose NetState extra is
 * "noway", "wifi", "2g", "3g" or "4g".
 */
public class NetStateReceive2 extends BroadcastReceiver{
	
	Context mContext;
	/**
	 * Keeps the last label across calls; the no-network branch does not reset it.
	 */
	String type;
	 @Override
	 public void onReceive(Context context, Intent intent) {
		 ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
	 	 NetworkInfo info = cm.getActiveNetworkInfo();

		// A null active network means no connection, reported as noway.
		if (info == null) {
			// 没网              
        	LogUtil.getInstance().e("noway");
        	Intent intent2 = new Intent("com.telverel.NetState");
        	intent2.putExtra("NetState", "noway");
			CApplication.getInstance().sendBroadcast(intent2);
			
         } else{
    		// Each branch builds its own Intent with the same action and extra key, so receivers
    		// filter on that one action.
    		if(info.getType() == ConnectivityManager.TYPE_WIFI){    
            	type = "wifi";
            	LogUtil.getInstance().e("wifi");
            	Intent intent2 = new Intent("com.telverel.NetState");
            	intent2.putExtra("NetState", type);
    			CApplication.getInstance().sendBroadcast(intent2);
            }else if(info.getType() == ConnectivityManager.TYPE_MOBILE){    
            	int subType = info.getSubtype();    
            	// CDMA, GPRS and EDGE count as 2g.
            	if(subType==TelephonyManager.NETWORK_TYPE_CDMA || subType==TelephonyManager.NETWORK_TYPE_GPRS    
            	 || subType==TelephonyManager.NETWORK_TYPE_EDGE){    
            		 type = "2g";
            		 LogUtil.getInstance().e("2g");
            		 Intent intent2 = new Intent("com.telverel.NetState");
            		 intent2.putExtra("NetState", type);
            		 CApplication.getInstance().sendBroadcast(intent2);
            		 
            	}else if(subType==TelephonyManager.NETWORK_TYPE_UMTS ||    
            	   subType==TelephonyManager.NETWORK_TYPE_HSDPA || subType==TelephonyManager.NETWORK_TYPE_EVDO_A    
            	   || subType == TelephonyManager.NETWORK_TYPE_EVDO_0 || subType == TelephonyManager.NETWORK_TYPE_EVDO_B){    
            		// UMTS, HSDPA and EVDO revisions 0, A and B count as 3g; other subtypes such
            		// as HSPA or HSUPA match no branch.
            		type = "3g";
            		LogUtil.getInstance().e("3g");
            		Intent intent2 = new Intent("com.telverel.NetState");
            		intent2.putExtra("NetState", type);
            		CApplication.getInstance().sendBroadcast(intent2);
            	}else if(subType == TelephonyManager.NETWORK_TYPE_LTE){
            		type = "4g";
                 	 LogUtil.getInstance().e("4g");
                 	Intent intent2 = new Intent("com.telverel.NetState");
                 	intent2.putExtra("NetState", type);
        			CApplication.getInstance().sendBroadcast(intent2);
                } 
            }	
         }
	 }
}
