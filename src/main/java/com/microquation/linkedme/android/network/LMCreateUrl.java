package com.microquation.linkedme.android.network;

import com.microquation.linkedme.android.referral.LMLinkData;

/**
 * A url creation request as seen by the network layer.
 */
public interface LMCreateUrl {

    /**
     * @return The link data used for the url creation request
     */
    LMLinkData getLinkPost();

    /**
     * @return The long url
     */
    String getLongUrl();

    /**
     * Handles a duplicate url error
     */
    void handleDuplicateURLError();

    /**
     * @return {@code true} if the url is created asynchronously
     */
    boolean isAsync();

    /**
     * Called when the created url is available
     *
     * @param url The created url
     */
    void onUrlAvailable(String url);
}
