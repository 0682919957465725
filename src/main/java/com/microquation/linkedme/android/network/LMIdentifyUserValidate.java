package com.microquation.linkedme.android.network;

import com.microquation.linkedme.android.LinkedME;

/**
 * A user identify request that can detect an already identified user.
 */
public interface LMIdentifyUserValidate {


    /**
     * Handles the case that the identified user already exists.
     */
    void handleUserExist(LinkedME linkedMe);

    /**
     * @return {@code true} if the identified user already exists
     */
    boolean isExistingID();
}
