/*
 * Preset LMUrlBuilder for referral links, with the given channel, type 0 and feature "referral".
 * It exposes the inherited getUrl and generateUrl under referral-specific names.
 */
package com.microquation.linkedme.android.referral;

import android.content.Context;

import com.microquation.linkedme.android.callback.LMLinkCreateListener;

public class LMReferralUrlBuilder extends LMUrlBuilder<LMReferralUrlBuilder> {
    public LMReferralUrlBuilder(Context context, String channel) {
        super(context);
        this.channel = channel;
        type = 0;
        feature = "referral";
    }

    public String getReferralUrl() {
        return super.getUrl();
    }

    public void generateReferralUrl(LMLinkCreateListener callback) {
        super.generateUrl(callback);
    }
}
