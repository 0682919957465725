package com.telverel;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * Reloads the activity's data on click; the trace enter and exit calls wrap the handler body and
 * must stay paired.
 */
@NBSInstrumented
class YUluPagerActivity$1 implements View.OnClickListener {
   final YUluPagerActivity this$0;

   YUluPagerActivity$1(YUluPagerActivity this$0) {
      this.this$0 = this$0;
   }

   public void onClick(View v) {
      NBSEventTraceEngine.onClickEventEnter(v, this);
      this.this$0.initData();
      NBSEventTraceEngine.onClickEventExit();
   }
}
