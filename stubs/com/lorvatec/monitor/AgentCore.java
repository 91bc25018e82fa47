/*
 * Stand-in for the core of the outside monitor/analytics service that DelegateAgent hands its calls
 * to. It sends nothing anywhere: it keeps what it is handed (the key and channel it was started
 * with, the pages seen, the events and page maps) so that the app runs as it would with the service.
 */
package com.lorvatec.monitor;

import android.app.Activity;
import android.content.Context;
import android.webkit.WebView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AgentCore {
    private static final AgentCore instance = new AgentCore();

    public String appKey;
    public String channel;
    public boolean debugMode;
    public final List<String> lifecycle = new ArrayList<>();
    public final List<Map<String, Object>> events = new ArrayList<>();
    public final List<Map<String, String>> pages = new ArrayList<>();
    public final List<String> resources = new ArrayList<>();

    public static AgentCore getInstance() {
        return instance;
    }

    public synchronized void init(Context context, String key, String channel) {
        this.appKey = key;
        this.channel = channel;
    }

    public synchronized void onCreate(Activity activity) {
        lifecycle.add("onCreate:" + activity.getClass().getSimpleName());
    }

    public synchronized void onResume(Context context) {
        lifecycle.add("onResume:" + context.getClass().getSimpleName());
    }

    public synchronized void onPause(Context context) {
        lifecycle.add("onPause:" + context.getClass().getSimpleName());
    }

    public synchronized void onKillProcess(Context context) {
        lifecycle.add("onKillProcess");
    }

    public synchronized void eventInfo(Context context, Map<String, Object> eventMap) {
        events.add(eventMap);
    }

    public synchronized void pageInfo(Context context, Map<String, String> pageMap) {
        pages.add(pageMap);
    }

    public synchronized void setDebugMode(Context context, boolean debugMode) {
        this.debugMode = debugMode;
    }

    public synchronized void onLoadResource(WebView webView, String url) {
        resources.add(url);
    }
}
