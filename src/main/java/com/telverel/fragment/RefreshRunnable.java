/*
 * Wraps a YUluFragment so that running this Runnable calls that fragment's onRefresh.
 */
package com.telverel.fragment;

class RefreshRunnable implements Runnable {
    final YUluFragment fragment;

    RefreshRunnable(YUluFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.onRefresh();
    }
}
