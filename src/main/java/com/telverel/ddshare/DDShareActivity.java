/*
 * Activity for DingTalk share callbacks built on ShareSDK's `DingdingHandlerActivity`, with
 * `com.networkbench` tracing hooks added to its lifecycle. `onCreate` runs the superclass first
 * and then starts tracing. The post-create, post-resume, start and stop hooks report to the
 * tracing library before calling the superclass. Each hook passes the runtime class name, so a
 * subclass would report under its own name.
 */
package com.telverel.ddshare;

import android.os.Bundle;

import cn.sharesdk.dingding.utils.DingdingHandlerActivity;

import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

@NBSInstrumented
public class DDShareActivity extends DingdingHandlerActivity implements TraceFieldInterface{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
       // Tracing starts only after `super.onCreate` returns, so superclass setup is not included
       // in the traced time.
       NBSTraceEngine.startTracing(this.getClass().getName());
    }
    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        NBSEventTraceEngine.onPostCreateEvent(this.getClass().getName());
        super.onPostCreate(savedInstanceState);
    }


    @Override
    public void onPostResume() {
        NBSEventTraceEngine.onPostResumeEvent(this.getClass().getName());
        super.onPostResume();
    }

    @Override
    public void onStart() {
        // Notifies the state monitor before `super.onStart`, so the event is recorded even if the
        // superclass work is slow.
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }

}
