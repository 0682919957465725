/*
 * Builds a request for the path given by i.GetURL.a() from the posted JSON. It joins that path to
 * the configured API base URL and hands the data, full URL, bare path and configured timeout to
 * the inherited a method, returning its q result unchanged.
 */
package com.microquation.linkedme.android.a;

import android.content.Context;

import com.microquation.linkedme.android.util.c.i;
import com.microquation.linkedme.android.util.h;

import org.json.JSONObject;

public class LinkedMeRequest extends d {

    private h helper;

    public LinkedMeRequest(Context mcontext) {
        super(mcontext);
        // Built from the same context passed to the superclass and exposed unchanged through
        // getHelper.
        helper = new h(mcontext);
    }

    public q request(JSONObject postData) {
        String endpoint = config.getAPIBaseUrl() + i.GetURL.a();
        int timeout = config.getTimeout();
        return a(postData, endpoint, i.GetURL.a(), timeout);
    }

    public h getHelper() {
        return helper;
    }

}
