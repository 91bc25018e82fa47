package com.lorvatec.monitor;

/**
 * Switches the monitor's delegate reads: LOG_ENABLED logs refused calls, API_CHECK logs the
 * exceptions the delegate swallows.
 */
public class AgentConfig {
    public static boolean LOG_ENABLED = false;
    public static boolean API_CHECK = false;
    public static String TAG = "LorvatecMonitor";
}
