/*
 * Forwards host-app lifecycle, initialization, event, page and WebView calls to the AgentCore
 * singleton while shielding the caller from failures. Each method that takes a Context or Activity
 * first rejects a null one, logging only when AgentConfig.LOG_ENABLED is set, then calls the
 * matching AgentCore method with the same arguments. Every Throwable raised along the way, errors
 * included, is swallowed, and it is logged with a stack trace only when AgentConfig.API_CHECK is
 * on, so the host never sees an exception from here. initLorvatec also filters the key by length
 * before AgentCore.init is reached.
 */
package com.lorvatec.monitor.delegate;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.webkit.WebView;

import com.lorvatec.monitor.AgentConfig;
import com.lorvatec.monitor.util.Logger;
import com.lorvatec.monitor.AgentConstants;
import com.lorvatec.monitor.AgentCore;

import java.util.Map;

/**
 * 代理实现类
 *
 */
public class DelegateAgent {

    /**
     * 代理实现，转发Activity的onCreate调用
     *
     * @param context Activity对象
     */
    public void onCreate(Activity context) {
        // Catching Throwable rather than Exception also absorbs Errors thrown inside the core, so
        // the host Activity's own onCreate carries on.
        try {
            // A null Activity returns before AgentCore.getInstance() is called.
            if (context == null) {
                if (AgentConfig.LOG_ENABLED) {
                    Logger.log(AgentConfig.TAG, "onCreateDelegate()传入Activity参数为空!");
                }
                return;
            }
            AgentCore.getInstance().onCreate(context);
        } catch (Throwable t) {
            // With API_CHECK off the failure leaves no trace at all; LOG_ENABLED plays no part
            // here and governs only the null-argument messages.
            if (AgentConfig.API_CHECK) {
                Logger.log(AgentConstants.API_CHECK_TAG,
                        "APICheck -> onCreateDelegate: " + t.toString());
                t.printStackTrace();
            }

        }
    }

    /**
     * 代理实现，转发onResume调用
     *
     * @param context Context
     */
    public void onResume(Context context) {
        try {
            if (context == null) {
                if (AgentConfig.LOG_ENABLED) {
                    Logger.log(AgentConfig.TAG, "LorvatecMonitorAgent接口onResume()传入Context参数为空!");
                }
                return;
            }
            AgentCore.getInstance().onResume(context);
        } catch (Throwable t) {
            if (AgentConfig.API_CHECK) {
                Logger.log(AgentConstants.API_CHECK_TAG,
                        "APICheck -> onResumeDelegate: " + t.toString());
                t.printStackTrace();
            }
        }
    }

    /**
     * 代理实现，初始化，Key长度须为17
     */
    public void initLorvatec(Context context, String key, String channel) {
        try {
            if (context == null) {
                if (AgentConfig.LOG_ENABLED) {
                    Logger.log(AgentConfig.TAG, "initLorvatec()传入Context参数为空!");
                }
                return;
            }
            // The key must be non-empty and exactly 17 characters; a 16- or 18-character key is
            // rejected here and AgentCore.init is never called, with a log line only when
            // LOG_ENABLED is set.
            if (!TextUtils.isEmpty(key) && key.length() == 17) {
                // channel is not checked and is forwarded even when null or empty.
                AgentCore.getInstance().init(context, key, channel);
            } else {
                if (AgentConfig.LOG_ENABLED) {
                    Logger.log(AgentConfig.TAG, "请检查 initLorvatec()传入Key值!");
                }
                return;
            }

        } catch (Throwable t) {
            if (AgentConfig.API_CHECK) {
                Logger.log(AgentConstants.API_CHECK_TAG,
                        "APICheck -> initLorvatecDelegate: " + t.toString());
                t.printStackTrace();
            }
        }
    }

    /**
     * 代理实现，用户实现事件触发方式追踪
     *
     * @param context  Context
     * @param eventMap 事件数据
     */
    public void eventInfo(Context context, Map<String, Object> eventMap) {
        try {
            if (context == null) {
                if (AgentConfig.LOG_ENABLED) {
                    Logger.log(AgentConfig.TAG, "LorvatecMonitorAgent接口eventInfo()传入Context参数为空!");
                }
                return;
            }
            // eventMap is forwarded as given, null included; only the Context is validated.
            AgentCore.getInstance().eventInfo(context, eventMap);
        } catch (Throwable t) {
            if (AgentConfig.API_CHECK) {
                Logger.log(AgentConstants.API_CHECK_TAG,
                        "APICheck -> eventInfoDelegate: " + t.toString());
                t.printStackTrace();
            }
        }
    }

    /**
     * 代理实现，打开或者关闭DEBUG 模式
     *
     * @param debugMode true 开启、 false关闭
     */
    public void setDebugMode(Context context, boolean debugMode) {
        try {
            if (context == null) {
                if (AgentConfig.LOG_ENABLED) {
                    Logger.log(AgentConfig.TAG, "LorvatecMonitorAgent接口setDebugModeDelegate()传入Context参数为空!");
                }
                return;
            }
            AgentCore.getInstance().setDebugMode(context, debugMode);
        } catch (Throwable t) {
            if (AgentConfig.API_CHECK) {
                Logger.log(AgentConstants.API_CHECK_TAG,
                        "APICheck -> setDebugModeDelegate: " + t.toString());
                t.printStackTrace();
            }
        }
    }

    /**
     * 代理实现，记录页面H5信息
     *
     * @param v   WebView对象
     * @param map 资源字符串
     */
    public void onLoadResource(WebView v, String map) {
        // There is no null check here: a null WebView or map reaches AgentCore.onLoadResource, and
        // anything it throws is absorbed by the catch below.
        try {
            AgentCore.getInstance().onLoadResource(v, map);
        } catch (Throwable t) {
            if (AgentConfig.API_CHECK) {
                Logger.log(AgentConstants.API_CHECK_TAG,
                        "APICheck -> onLoadResourceDelegate: " + t.toString());
                t.printStackTrace();
            }
        }
    }

    /**
     * 代理实现，转发onPause调用
     *
     * @param context Context
     */
    public void onPause(Context context) {
        try {
            if (context == null) {
                if (AgentConfig.LOG_ENABLED) {
                    Logger.log(AgentConfig.TAG, "LorvatecMonitorAgent接口onPause()传入Context参数为空!");
                }
                return;
            }
            // As in onResume, a failure in the core is absorbed so the host's onPause still
            // completes.
            AgentCore.getInstance().onPause(context);
        } catch (Throwable t) {
            if (AgentConfig.API_CHECK) {
                Logger.log(AgentConstants.API_CHECK_TAG,
                        "APICheck -> onPauseDelegate: " + t.toString());
                t.printStackTrace();
            }
        }
    }

    /**
     * 代理实现，进程结束时调用
     *
     * @param context Context
     */
    public void onKillProcess(Context context) {
        try {
            if (context == null) {
                if (AgentConfig.LOG_ENABLED) {
                    Logger.log(AgentConfig.TAG, "LorvatecMonitorAgent接口onKillProcessDelegate()传入Context参数为空!");
                }
                return;
            }
            // Errors during process teardown are swallowed like the others and never propagate
            // into the caller's shutdown path.
            AgentCore.getInstance().onKillProcess(context);
        } catch (Throwable t) {
            if (AgentConfig.API_CHECK) {
                Logger.log(AgentConstants.API_CHECK_TAG,
                        "APICheck -> onKillProcessDelegate: " + t.toString());
                t.printStackTrace();
            }
        }
    }

    /**
     * 代理实现，记录页面信息
     *
     * @param context Context
     * @param pageMap 页面数据
     */
    public void pageInfo(Context context, Map<String, String> pageMap) {
        try {
            if (context == null) {
                if (AgentConfig.LOG_ENABLED) {
                    Logger.log(AgentConfig.TAG, "LorvatecMonitorAgent接口pageInfo()传入Context参数为空!");
                }
                return;
            }
            // pageMap is forwarded unchecked, null included.
            AgentCore.getInstance().pageInfo(context, pageMap);
        } catch (Throwable t) {
            if (AgentConfig.API_CHECK) {
                Logger.log(AgentConstants.API_CHECK_TAG,
                        "APICheck -> pageInfoDelegate: " + t.toString());
                t.printStackTrace();
            }
        }

    }
}
