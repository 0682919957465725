/*
 * Click handler that calls getLogDate(1) on the activity's shared date object and only then
 * initData(), so the reload runs after the date change; trace calls surround both.
 */
package com.telverel;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class RongziLoadDateListener implements View.OnClickListener {
    private final RongziActivity activity;

    RongziLoadDateListener(RongziActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        activity.date.getLogDate(1);
        activity.initData();
        NBSEventTraceEngine.onClickEventExit();
    }
}
