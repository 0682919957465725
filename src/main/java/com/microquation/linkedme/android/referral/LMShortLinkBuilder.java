/*
 * Fluent builder for short links. Each setter writes one inherited LMUrlBuilder field and returns
 * this, so calls chain in any order before getShortUrl or generateShortUrl, which delegate to
 * getUrl and generateUrl. Unlike the content and referral builders, the constructor presets no
 * channel, type or feature.
 */
package com.microquation.linkedme.android.referral;

import android.content.Context;

import com.microquation.linkedme.android.callback.LMLinkCreateListener;

import org.json.JSONObject;

public class LMShortLinkBuilder extends LMUrlBuilder<LMShortLinkBuilder> {
    public LMShortLinkBuilder(Context context) {
        super(context);
    }

    public LMShortLinkBuilder setAlias(String alias) {
        this.alias = alias;
        return this;
    }

    public LMShortLinkBuilder setChannel(String channel) {
        this.channel = channel;
        return this;
    }

    public LMShortLinkBuilder setDuration(int duration) {
        this.duration = duration;
        return this;
    }

    public LMShortLinkBuilder setFeature(String feature) {
        this.feature = feature;
        return this;
    }

    /**
     * Replaces, rather than merges with, any parameter object set earlier.
     */
    public LMShortLinkBuilder setParameters(JSONObject params) {
        this.params = params;
        return this;
    }

    public LMShortLinkBuilder setStage(String stage) {
        this.stage = stage;
        return this;
    }

    public LMShortLinkBuilder setType(int type) {
        this.type = type;
        return this;
    }

    public String getShortUrl() {
        return super.getUrl();
    }

    public void generateShortUrl(LMLinkCreateListener callback) {
        super.generateUrl(callback);
    }

}
