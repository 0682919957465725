// Stand-in for the Tingyun APM SDK (an outside SDK no registry serves): its traced JSON parse; here it just parses.
package com.networkbench.agent.impl.instrumentation;

import org.json.JSONException;
import org.json.JSONObject;

public class NBSJSONObjectInstrumentation {

	public static JSONObject init(String json) throws JSONException {
		return new JSONObject(json);
	}
}
