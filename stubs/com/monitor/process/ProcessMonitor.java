/*
 * Stand-in for the process-monitor library (com.monitor.process, not served by any registry). The
 * real library runs a watchdog in a process of its own, named "<package>:monitor"; this stand-in
 * starts no such process, so install only marks the monitor as installed.
 */
package com.monitor.process;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;

public class ProcessMonitor {
    private static final String PROCESS_SUFFIX = ":monitor";
    private static boolean installed;

    public static boolean isInMonitorProcess(Context context) {
        int pid = android.os.Process.myPid();
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager != null && manager.getRunningAppProcesses() != null) {
            for (ActivityManager.RunningAppProcessInfo info : manager.getRunningAppProcesses()) {
                if (info.pid == pid) {
                    return info.processName != null && info.processName.endsWith(PROCESS_SUFFIX);
                }
            }
        }
        return false;
    }

    public static void install(Application application) {
        installed = true;
    }

    public static boolean isInstalled() {
        return installed;
    }
}
