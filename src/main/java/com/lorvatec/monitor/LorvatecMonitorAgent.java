package com.lorvatec.monitor;

import android.content.Context;

import com.lorvatec.monitor.delegate.DelegateAgent;

/**
 * The monitor's entry point: every call is carried out by DelegateAgent, which checks it and hands
 * it to AgentCore.
 */
public class LorvatecMonitorAgent {
    private static final LorvatecMonitorAgent instance = new LorvatecMonitorAgent();
    private final DelegateAgent delegate = new DelegateAgent();

    public static LorvatecMonitorAgent getInstance() {
        return instance;
    }

    public void initLorvatec(Context context, String appKey, String channel) {
        delegate.initLorvatec(context, appKey, channel);
    }

    public void onResume(Context context) {
        delegate.onResume(context);
    }

    public void onPause(Context context) {
        delegate.onPause(context);
    }
}
