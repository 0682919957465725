/*
 * Receives the ServerResponse once a network request finishes.
 */
package com.microquation.linkedme.android.network;

public interface NetworkCallback {
    void finished(ServerResponse response);
}
