// Stand-in for the Tingyun APM SDK (an outside SDK no registry serves): method tracing; it does nothing.
package com.networkbench.agent.impl.instrumentation;

public class NBSTraceEngine {

	public static void startTracing(String name) {
	}
}
