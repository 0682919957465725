/*
 * Click handler that closes the DiFangActivity passed to its constructor, calling finish() between
 * the trace engine's enter and exit calls for this click.
 */
package com.telverel;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class DiFangFinishListener implements View.OnClickListener {
    private final DiFangActivity activity;

    DiFangFinishListener(DiFangActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        activity.finish();
        NBSEventTraceEngine.onClickEventExit();
    }
}
