package com.telverel;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class YUluPagerActivity$5 implements View.OnClickListener {
   final YUluPagerActivity this$0;

   YUluPagerActivity$5(YUluPagerActivity this$0) {
      this.this$0 = this$0;
   }

   public void onClick(View v) {
      NBSEventTraceEngine.onClickEventEnter(v, this);
      // The type is set before checkPremission, so the follow-up after the permission check sees
      // share target 1.
      this.this$0.type = 1;
      this.this$0.checkPremission(1);
      NBSEventTraceEngine.onClickEventExit();
   }
}
