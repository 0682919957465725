// Stand-in for the Tingyun APM SDK (an outside SDK no registry serves): its traced Gson parse; here it just parses.
package com.networkbench.agent.impl.instrumentation;

import com.google.gson.Gson;

public class NBSGsonInstrumentation {

	public static <T> T fromJson(Gson gson, String json, Class<T> type) {
		return gson.fromJson(json, type);
	}
}
