/*
 * Extends RemoteInterface with createCustomUrlSync, which posts link JSON to the "v1/url"
 * endpoint. It uses the API base URL and timeout from the inherited prefHelper and returns the
 * ServerResponse directly.
 */
package com.microquation.linkedme.android.network;

import android.content.Context;

import com.microquation.linkedme.android.util.Defines;
import com.microquation.linkedme.android.util.SystemObserver;

import org.json.JSONObject;

public class LMRemoteInterface extends RemoteInterface {
    private SystemObserver systemObserver;

    /**
     * Leaves systemObserver null, so getSystemObserver returns null for instances made this way.
     */
    public LMRemoteInterface() {
    }

    public LMRemoteInterface(Context context) {
        super(context);
        systemObserver = new SystemObserver(context);

    }

    public ServerResponse createCustomUrlSync(JSONObject linkPost) {
        String urlExtend = "v1/url";
        return make_restful_post(linkPost, prefHelper.getAPIBaseUrl() + urlExtend,
                Defines.RequestPath.GetURL.getPath(), prefHelper.getTimeout());
    }

    public SystemObserver getSystemObserver() {
        return systemObserver;
    }

}
