/*
 * Callback reporting whether logout succeeded, with any error that occurred.
 */
package com.microquation.linkedme.android.callback;

import com.microquation.linkedme.android.referral.LMError;

/**
 * 退出登录的回调
 */
public interface LogoutStatusListener {
    void onLogoutFinished(boolean loggedOut, LMError error);
}
