package com.telverel;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * Closes the pager activity; the trace enter and exit calls must stay paired around finish.
 */
@NBSInstrumented
class YUluPagerActivity$4 implements View.OnClickListener {
   final YUluPagerActivity this$0;

   YUluPagerActivity$4(YUluPagerActivity this$0) {
      this.this$0 = this$0;
   }

   public void onClick(View v) {
      NBSEventTraceEngine.onClickEventEnter(v, this);
      this.this$0.finish();
      NBSEventTraceEngine.onClickEventExit();
   }
}
