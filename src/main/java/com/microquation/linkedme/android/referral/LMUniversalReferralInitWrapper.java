/*
 * Adapts the plain init callback to the universal-object form. On success the listener gets the
 * referred LMUniversalObject and LinkProperties from their static getters. The referringParams
 * JSON passed in is not used. On error both objects are passed as null along with the error.
 */
package com.microquation.linkedme.android.referral;

import com.microquation.linkedme.android.callback.LMReferralInitListener;
import com.microquation.linkedme.android.callback.LMUniversalReferralInitListener;
import com.microquation.linkedme.android.indexing.LMUniversalObject;
import com.microquation.linkedme.android.util.LinkProperties;

import org.json.JSONObject;

/**
 * <p/>
 * Passes the init result to a {@link LMUniversalReferralInitListener} as the referred
 * {@link LMUniversalObject} and {@link LinkProperties}
 * </p>
 */
public class LMUniversalReferralInitWrapper implements LMReferralInitListener {
    private final LMUniversalReferralInitListener universalReferralInitListener;

    public LMUniversalReferralInitWrapper (LMUniversalReferralInitListener universalReferralInitListener) {
        this.universalReferralInitListener = universalReferralInitListener;
    }
    @Override
    public void onInitFinished(JSONObject referringParams, LMError error) {
        // With a null listener the callback does nothing.
        if (universalReferralInitListener != null) {
            if (error != null) {
                universalReferralInitListener.onInitFinished(null, null, error);
            } else {
                LMUniversalObject branchUniversalObject = LMUniversalObject.getReferredLinkedMeUniversalObject();
                LinkProperties linkProperties = LinkProperties.getReferredLinkProperties();
                // error is null on this branch, so the listener receives the two referred objects
                // with no error.
                universalReferralInitListener.onInitFinished(branchUniversalObject, linkProperties, error);
            }
        }
    }
}
