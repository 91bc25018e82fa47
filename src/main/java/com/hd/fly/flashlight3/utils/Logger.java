/*
 * Every logging method has an empty body, so calls such as Logger.logDebug print nothing.
 */
package com.hd.fly.flashlight3.utils;

/**
 * 功能描述：Log工具类（日志输出已关闭）
 */
public class Logger {
    public static void logInfo(String tag, String msg){
    }

    public static void logError(String tag, String msg, Throwable tr){
    }
    public static void logWarn(String tag, String msg){
    }

    public static void logDebug(String tag, String msg){
    }
}
