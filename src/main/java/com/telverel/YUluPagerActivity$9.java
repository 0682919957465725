package com.telverel;

import android.content.Intent;
import android.view.View;

import com.telverel.utils.preference.PreferenceUtil;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class YUluPagerActivity$9 implements View.OnClickListener {
   final YUluPagerActivity this$0;

   YUluPagerActivity$9(YUluPagerActivity this$0) {
      this.this$0 = this$0;
   }

   public void onClick(View v) {
      NBSEventTraceEngine.onClickEventEnter(v, this);
      // Does nothing on an empty list; logged-out users are sent to phone login instead of the
      // comment editor.
      if(this.this$0.list.size() > 0) {
         if(PreferenceUtil.getInstance().isLogin()) {
            this.this$0.showEditDialog(null);
         } else {
            Intent ii = new Intent(this.this$0, LoginPhoneActivity.class);
            this.this$0.startActivity(ii);
         }
      }

      NBSEventTraceEngine.onClickEventExit();
   }
}
