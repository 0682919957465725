/*
 * Lets an init session request report whether it has a callback.
 */
package com.microquation.linkedme.android.network;

public interface IInitSession {
    boolean hasCallBack();
}
