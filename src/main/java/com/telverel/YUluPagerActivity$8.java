package com.telverel;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class YUluPagerActivity$8 implements View.OnClickListener {
   final YUluPagerActivity this$0;

   YUluPagerActivity$8(YUluPagerActivity this$0) {
      this.this$0 = this$0;
   }

   public void onClick(View v) {
      NBSEventTraceEngine.onClickEventEnter(v, this);
      // The type is set before checkPremission, so the follow-up after the permission check sees
      // share target 4.
      this.this$0.type = 4;
      this.this$0.checkPremission(4);
      NBSEventTraceEngine.onClickEventExit();
   }
}
