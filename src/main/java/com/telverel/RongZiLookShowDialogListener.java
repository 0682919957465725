/*
 * Click handler that has its RongZiLookActivity show a dialog through showNewDialog(), with the
 * trace engine's enter and exit calls placed around that call.
 */
package com.telverel;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class RongZiLookShowDialogListener implements View.OnClickListener {
    private final RongZiLookActivity activity;

    RongZiLookShowDialogListener(RongZiLookActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        activity.showNewDialog();
        NBSEventTraceEngine.onClickEventExit();
    }
}
