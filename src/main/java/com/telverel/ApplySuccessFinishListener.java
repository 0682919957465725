/*
 * Click handler that closes the ApplySuccessActivity it was built with, placing finish() between
 * the trace engine's enter and exit calls so the click is recorded around it.
 */
package com.telverel;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class ApplySuccessFinishListener implements View.OnClickListener {
    private final ApplySuccessActivity activity;

    ApplySuccessFinishListener(ApplySuccessActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        activity.finish();
        NBSEventTraceEngine.onClickEventExit();
    }
}
