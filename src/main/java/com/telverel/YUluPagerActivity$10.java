package com.telverel;

import android.content.Intent;
import android.view.View;

import com.telverel.bean.YuluItem;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class YUluPagerActivity$10 implements View.OnClickListener {
   final YUluPagerActivity this$0;

   YUluPagerActivity$10(YUluPagerActivity this$0) {
      this.this$0 = this$0;
   }

   public void onClick(View v) {
      NBSEventTraceEngine.onClickEventEnter(v, this);
      // The list-size guard keeps get(selectedPosition) from throwing on an empty list, but it
      // does not check that selectedPosition is below the size.
      if(this.this$0.list.size() > 0) {
         Intent intent = new Intent(this.this$0, YuLuPingListActivity.class);
         // Passes the selected item's id, its pager position and its top comment count, so the
         // comment list opens on that entry.
         intent.putExtra("id", ((YuluItem)this.this$0.list.get(this.this$0.selectedPosition)).getId());
         intent.putExtra("position", this.this$0.selectedPosition);
         intent.putExtra("num", ((YuluItem)this.this$0.list.get(this.this$0.selectedPosition)).getTop_comm_count());
         this.this$0.startActivity(intent);
      }

      NBSEventTraceEngine.onClickEventExit();
   }
}
