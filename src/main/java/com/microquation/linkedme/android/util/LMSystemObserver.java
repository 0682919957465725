/*
 * Declares the queries a caller uses to read device, network, hardware and installed-app details.
 * Each is a single getter, and every result comes from the implementing class.
 */
package com.microquation.linkedme.android.util;

import android.util.DisplayMetrics;
import android.util.Pair;

import org.json.JSONArray;

public interface LMSystemObserver {
    String getUniqueID(boolean isReal);
    String getAdvertisingId();
    String getOS();
    String getOSVersionString();
    int getOSVersion();
    String getURIScheme();
    /**
     * An overload of getURIScheme that also takes an action name.
     */
    String getURIScheme(String actionName);
    String getAppVersion();
    DisplayMetrics getScreenDisplay();
    String getPhoneBrand();
    String getPhoneModel();
    boolean getWifiConnected();
    boolean getBluetoothPresent();
    String getBluetoothVersion();
    boolean getNFCPresent();
    boolean getTelephonePresent();
    String getCarrier();
    boolean getLATValue();
    /**
     * Pairs the ID string with an Integer whose meaning is set by the implementation.
     */
    Pair<String, Integer> getUniqueIDAndType(boolean isReal);
    int getUpdateState(boolean isReal);
    JSONArray getListOfApps();
    boolean hasRealHardwareId();
    boolean isSimulator();
}
