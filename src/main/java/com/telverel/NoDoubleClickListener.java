/*
 * Base click listener that drops repeat clicks, forwarding to onNoDoubleClick only when over
 * MIN_CLICK_DELAY_TIME milliseconds passed since the last forwarded click.
 */
package com.telverel;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.Calendar;

@NBSInstrumented
public abstract class NoDoubleClickListener implements View.OnClickListener {

    public static final int MIN_CLICK_DELAY_TIME = 1000;
    private long lastClickTime = 0;

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        long currentTime = Calendar.getInstance().getTimeInMillis();
        // Skipped clicks leave lastClickTime unchanged, so clicks at 5000, 5800 and 6001 ms fire,
        // skip and fire.
        if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
            lastClickTime = currentTime;
            onNoDoubleClick(v);
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    protected abstract void onNoDoubleClick(View v);
}
