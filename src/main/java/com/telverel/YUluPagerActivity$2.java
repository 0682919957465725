package com.telverel;

import android.view.View;

import com.telverel.utils.Utils;

/**
 * A like is sent only when the list has items and the current one has not been liked yet;
 * otherwise a toast is shown.
 */
class YUluPagerActivity$2 extends NoDoubleClickListener {
   YUluPagerActivity$2(YUluPagerActivity this$0) {
      this.this$0 = this$0;
   }

   final YUluPagerActivity this$0;

   protected void onNoDoubleClick(View v) {
      if(this.this$0.list.size() > 0) {
         if(!this.this$0.isZan) {
            this.this$0.zanYulu();
         } else {
            Utils.toast("已经点过赞啦！");
         }
      }

   }
}
