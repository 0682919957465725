package com.telverel;

import android.support.v4.view.ViewPager;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * Tracks the visible page; scroll state and offset callbacks are left empty.
 */
@NBSInstrumented
class YUluPagerActivity$11 implements ViewPager.OnPageChangeListener {
   final YUluPagerActivity this$0;

   YUluPagerActivity$11(YUluPagerActivity this$0) {
      this.this$0 = this$0;
   }

   public void onPageScrollStateChanged(int state) {
   }

   public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
   }

   /**
    * Stores the page index before changeStatus runs, so the status update reads the page just
    * selected.
    */
   public void onPageSelected(int position) {
      NBSEventTraceEngine.onPageSelectedEnter(position, this);
      this.this$0.selectedPosition = position;
      this.this$0.changeStatus();
      NBSEventTraceEngine.onPageSelectedExit();
   }
}
