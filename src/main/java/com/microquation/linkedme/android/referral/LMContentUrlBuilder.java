/*
 * Preset LMUrlBuilder for sharing content, with the given channel, type 0 and feature "share". It
 * exposes the inherited getUrl and generateUrl under content-specific names.
 */
package com.microquation.linkedme.android.referral;

import android.content.Context;

import com.microquation.linkedme.android.callback.LMLinkCreateListener;

public class LMContentUrlBuilder extends LMUrlBuilder<LMContentUrlBuilder> {

    public LMContentUrlBuilder(Context context, String channel) {
        super(context);
        this.channel = channel;
        type = 0;
        feature = "share";
    }

    public String getContentUrl() {
        return super.getUrl();
    }

    public void generateContentUrl(LMLinkCreateListener callback) {
        super.generateUrl(callback);
    }
}
