/*
 * Thin static wrappers that forward custom analytics events to Umeng's MobclickAgent.
 */
package com.hd.fly.flashlight3.utils;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class StatisticUtils {


    public static void onEvent(Context context, String eventId){
        MobclickAgent.onEvent(context, eventId);
    }


    /**
     * Sends exactly one key/value attribute with the event.
     */
    public static void onEventWithValue(Context context, String eventId, String key, String value){
        HashMap<String,String> map = new HashMap<>();
        map.put(key,value);
        MobclickAgent.onEvent(context,eventId,map);
    }

    public static void onEventWithLabel(Context context, String eventId, String label){
        MobclickAgent.onEvent(context,eventId,label);
    }

}
