// Stand-in for the netease MAM (app monitoring) agent's method tracer: plain no-ops.
package com.netease.mam.agent.android.tracing;

public final class TraceMachine {
    public static void enterMethod(String className, String method, Object trace) {
    }

    public static void exitMethod() {
    }
}
