/*
 * Click handler that, when the activity's date and maxdate report equal getDateLog() values, only
 * shows a toast; otherwise it calls getLogDate(2) on date and reloads with initData(), with trace
 * calls surrounding both paths.
 */
package com.telverel;

import android.view.View;

import com.telverel.utils.Utils;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class RongziNextDateListener implements View.OnClickListener {
    private final RongziActivity activity;

    RongziNextDateListener(RongziActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        if (activity.date.getDateLog() == activity.maxdate.getDateLog()) {
            Utils.toast("没有更多了");
        } else {
            activity.date.getLogDate(2);
            activity.initData();
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
