/*
 * Click handler that closes the RongZiLookActivity given at construction, calling finish() between
 * the trace engine's enter and exit calls for this click.
 */
package com.telverel;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class RongZiLookFinishListener implements View.OnClickListener {
    private final RongZiLookActivity activity;

    RongZiLookFinishListener(RongZiLookActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        activity.finish();
        NBSEventTraceEngine.onClickEventExit();
    }
}
