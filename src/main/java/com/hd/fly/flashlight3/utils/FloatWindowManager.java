/*
 * Manages one floating overlay view added through the WindowManager, using static fields.
 * createSmallWindow adds the small view only when none exists. The layout params and WindowManager
 * are kept in static fields so that refreshIcon, loadAdConfig and removeSmallWindow act on that
 * same view. isWindowShowing reports whether either view reference is set.
 */
package com.hd.fly.flashlight3.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;

import com.hd.fly.flashlight3.activity.StatisticInvisibleActivity;
import com.hd.fly.flashlight3.bean.event.MessageEvent;
import com.hd.fly.flashlight3.view.FloatWindowBigView;
import com.hd.fly.flashlight3.view.FloatWindowSmallView;

import java.util.List;

public class FloatWindowManager {

	private static FloatWindowSmallView smallWindow;

	private static FloatWindowBigView bigWindow;

	private static LayoutParams layoutParams;

	private static WindowManager windowManager;

	private static List<MessageEvent> messages;

	/**
	 * Does nothing while no small window exists. Any exception from the view is printed and
	 * swallowed.
	 */
	public static void loadAdConfig() {
		try {
			if (null != smallWindow){
				smallWindow.loadAdConfig();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	
	/**
	 * The messages field is replaced on every call, but a view receives the list only when it is
	 * created.
	 */
	public static void createSmallWindow(Context context, List<MessageEvent> messageList) {
		WindowManager windowManager = getWindowManager(context);
		int screenWidth = windowManager.getDefaultDisplay().getWidth();
		int screenHeight = windowManager.getDefaultDisplay().getHeight();
		messages = messageList;
		if (smallWindow == null) {
			smallWindow = new FloatWindowSmallView(context,messages);
			// Created once and reused, so later windows take whatever values this object holds at
			// that point.
			if (layoutParams == null) {
				layoutParams = new LayoutParams();
				// TYPE_PHONE makes this an overlay. NOT_FOCUSABLE with NOT_TOUCH_MODAL lets key
				// input and touches outside the view reach the windows behind it.
				layoutParams.type = LayoutParams.TYPE_PHONE;
				layoutParams.format = PixelFormat.RGBA_8888;
				layoutParams.flags = LayoutParams.FLAG_NOT_FOCUSABLE
						| LayoutParams.FLAG_NOT_TOUCH_MODAL;
				layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
				layoutParams.width = FloatWindowSmallView.smallWidth;
				layoutParams.height = FloatWindowSmallView.smallHeight;
				// Starts at the right edge, with its top at half the screen height. For example,
				// on a 1080x1920 display x is 1080 and y is 960.
				layoutParams.x = screenWidth;
				layoutParams.y = screenHeight / 2;
			}

			smallWindow.setParams(layoutParams);
			try {
				windowManager.addView(smallWindow, layoutParams);
				// Runs only after addView succeeds. NEW_TASK lets the activity start from a
				// non-activity context.
				Intent intent = new Intent(context, StatisticInvisibleActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
				StatisticUtils.onEvent(context,"clickSmallMessageWindow");
			} catch (Exception e) {
				e.printStackTrace();
				// Not shown, so a later call may try again and removeSmallWindow has nothing to remove.
				smallWindow = null;
			}

		}
	}


	public static void refreshIcon(boolean showRedPoint){
		try {
			if (null != smallWindow){
				smallWindow.refreshIcon(showRedPoint);
			}
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	public static boolean isWindowShowing() {
		return smallWindow != null || bigWindow != null;
	}


	
	/**
	 * Does nothing when no small window is set. Clearing the field allows createSmallWindow to add
	 * a new view later.
	 */
	public static void removeSmallWindow(Context context) {
		if (smallWindow != null) {
			WindowManager windowManager = getWindowManager(context);
			windowManager.removeView(smallWindow);
			smallWindow = null;
		}
	}

	
	/**
	 * Caches the WindowManager from the first context it receives.
	 */
	private static WindowManager getWindowManager(Context context) {
		if (windowManager == null) {
			windowManager = (WindowManager) context
					.getSystemService(Context.WINDOW_SERVICE);
		}
		return windowManager;
	}

}
