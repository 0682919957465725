package com.telverel;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class YUluPagerActivity$6 implements View.OnClickListener {
   final YUluPagerActivity this$0;

   YUluPagerActivity$6(YUluPagerActivity this$0) {
      this.this$0 = this$0;
   }

   public void onClick(View v) {
      NBSEventTraceEngine.onClickEventEnter(v, this);
      // The type is set before checkPremission, so the follow-up after the permission check sees
      // share target 2.
      this.this$0.type = 2;
      this.this$0.checkPremission(2);
      NBSEventTraceEngine.onClickEventExit();
   }
}
