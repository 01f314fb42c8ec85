// Stand-in for the netease MAM (app monitoring) agent's marker annotation; the agent is not
// available here, this marks nothing.
package com.netease.mam.agent.android.instrumentation;

public @interface Instrumented {
}
