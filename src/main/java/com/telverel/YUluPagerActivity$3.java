package com.telverel;

import android.content.Intent;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * Opens the full list screen; no guard is needed because nothing from the pager's list is read
 * here.
 */
@NBSInstrumented
class YUluPagerActivity$3 implements View.OnClickListener {
   final YUluPagerActivity this$0;

   YUluPagerActivity$3(YUluPagerActivity this$0) {
      this.this$0 = this$0;
   }

   public void onClick(View v) {
      NBSEventTraceEngine.onClickEventEnter(v, this);
      Intent ii = new Intent(this.this$0, YUluListActivity.class);
      this.this$0.startActivity(ii);
      NBSEventTraceEngine.onClickEventExit();
   }
}
