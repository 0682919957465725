// Stand-in for the Tingyun APM SDK (an outside SDK no registry serves): the marker interface of traced activities; it has no members here.
package com.networkbench.agent.impl.api.v2;

public interface TraceFieldInterface {
}
