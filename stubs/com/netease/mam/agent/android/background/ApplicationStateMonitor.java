// Stand-in for the netease MAM (app monitoring) agent's foreground/background monitor: plain
// no-ops.
package com.netease.mam.agent.android.background;

public final class ApplicationStateMonitor {
    private static final ApplicationStateMonitor INSTANCE = new ApplicationStateMonitor();

    public static ApplicationStateMonitor getInstance() {
        return INSTANCE;
    }

    public void activityStarted(String className, String method, Object trace, Object target) {
    }

    public void activityStopped(String className, String method, Object trace, Object target) {
    }
}
