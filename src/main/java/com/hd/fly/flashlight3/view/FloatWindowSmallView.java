/*
 * Overlay bubble that shows an icon for the most recent missed message. It follows the finger
 * while dragged, moving through the WindowManager. On a tap it either opens a list of all missed
 * messages or acts on the single one. The message-list constructor inflates the layout, binds
 * views, sets the icon and calls loadAdConfig. On some calls that method fetches remote config,
 * fills adModels and starts a main-thread Handler loop that rotates the ads in a second image
 * view. setParams must be given the window's layout params before the first drag, and detaching
 * from the window stops the ad loop.
 */
package com.hd.fly.flashlight3.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.CacheUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.hd.fly.flashlight3.R;
import com.hd.fly.flashlight3.activity.MissingMessagePopActivity;
import com.hd.fly.flashlight3.bean.FloatMsgAdModel;
import com.hd.fly.flashlight3.bean.event.MessageClickEvent;
import com.hd.fly.flashlight3.bean.event.MessageEvent;
import com.hd.fly.flashlight3.service.DownloadApkService;
import com.hd.fly.flashlight3.utils.AdPreferences;
import com.hd.fly.flashlight3.utils.AdUtils;
import com.hd.fly.flashlight3.utils.AppConfigLoader;
import com.hd.fly.flashlight3.utils.FloatWindowManager;
import com.hd.fly.flashlight3.utils.Logger;
import com.hd.fly.flashlight3.utils.PermissionSettingUtil;
import com.hd.fly.flashlight3.utils.RxBus;
import com.hd.fly.flashlight3.utils.StatisticUtils;
import com.hd.fly.flashlight3.utils.SystemUtils;
import com.hd.fly.flashlight3.utils.TimeUtils;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.List;

public class FloatWindowSmallView extends RelativeLayout {

	/**
	 * 记录小悬浮窗的宽度
	 */
	public static int smallWidth;

	/**
	 * 记录小悬浮窗的高度
	 */
	public static int smallHeight;

	/**
	 * 记录系统状态栏的高度
	 */
	private static int statusBarHeight;

	/**
	 * 用于更新小悬浮窗的位置
	 */
	private WindowManager windowManager;

	/**
	 * 小悬浮窗的参数
	 */
	private WindowManager.LayoutParams layoutParams;

	/**
	 * Touch point relative to the view's own top left, captured on press; updateViewPosition
	 * subtracts it so the point under the finger stays fixed while dragging.
	 */
	private float downX;
	private float downY;
	/**
	 * Screen coordinates of the press, with the status bar height taken off y; only compared with
	 * lastRaw on release to tell a tap from a drag.
	 */
	private float downRawX;
	private float downRawY;
	/**
	 * Latest screen position from down or move, with the same status bar adjustment; ACTION_UP
	 * does not update it, so the tap test uses the last move position.
	 */
	private float lastRawX;
	private float lastRawY;

	/**
	 * Only the message-list constructor sets this, windowManager and the bound views; the other
	 * two constructors leave them null.
	 */
	private Context context;

	@BindView(R.id.iv_small_float)
	ImageView mIvSmallFloat;
	@BindView(R.id.small_window_layout)
	LinearLayout mSmallWindowLayout;
	@BindView(R.id.iv_red_dot)
	ImageView mIvRedDot;
	@BindView(R.id.iv_ad_float)
	ImageView mIvAdFloat;

	/**
	 * The list given to the constructor; refreshIcon reads its last element and a tap hands the
	 * whole list to handleMessageClick.
	 */
	private List<MessageEvent> messageEvents;
	/**
	 * Replaced each time loadAdConfig gets a non-empty ad list, and read by index from the
	 * handler.
	 */
	private List<FloatMsgAdModel> adModels;

	public FloatWindowSmallView(Context context) {
		super(context);
	}

	public FloatWindowSmallView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FloatWindowSmallView(Context context, List<MessageEvent> messageEvents) {
		super(context);
		this.context = context;
		windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		LayoutInflater.from(context).inflate(R.layout.float_window_small, this);
		ButterKnife.bind(this, this);

		// The static sizes come from the inner layout's declared params, so each new bubble
		// overwrites the values left by the previous one.
		smallWidth = mSmallWindowLayout.getLayoutParams().width;
		smallHeight = mSmallWindowLayout.getLayoutParams().height;
		this.messageEvents = messageEvents;

		refreshIcon(false);

		// Runs after messageEvents is assigned because ad rotation only starts when messages
		// exist.
		loadAdConfig();
	}

	/**
	 * Makes the ad view visible and loads the icon with Glide; the first-show statistic, shake
	 * animation and click listener are set only once the image is ready.
	 */
	private void showAd(final FloatMsgAdModel model) {
		if (model == null) {
			return;
		}
		final String id = model.getId();
		final String name = model.getName();
		final String type = model.getType();
		final String icon = model.getIcon();
		String pic = model.getPic();
		final String url = model.getUrl();
		final String pkgName = model.getPkgName();
		mIvAdFloat.setVisibility(VISIBLE);
		Glide.with(context).load(icon).crossFade().into(new GlideDrawableImageViewTarget(mIvAdFloat) {
			@Override
			public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
				super.onResourceReady(resource, glideAnimation);

				try {
					// The per-id flag defaults to true, is set to false on the first show and is
					// wiped when loadAdConfig starts a new rotation, so the show statistic fires
					// once per ad per rotation run rather than on every loop.
					CacheUtils cacheUtils1 = CacheUtils.getInstance("isFirstTimeInLoopCache", 1024 * 1024L, Integer.MAX_VALUE);
					Boolean isFirstTimeInLoop = (Boolean) cacheUtils1.getSerializable("isFirstTimeInLoop" + id, true);
					if (isFirstTimeInLoop) {
						cacheUtils1.put("isFirstTimeInLoop" + id, false);
						StatisticUtils.onEventWithValue(context, "msgFloatShowAd", "adId", id);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				AdUtils.playShakeAnimation(mIvAdFloat);
				// Each ready image replaces the listener, so a click acts on the most recently
				// loaded ad.
				mIvAdFloat.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Only url and apk types navigate; any other type still records the click
						// and hides the ad.
						if (TextUtils.equals(type, "url")) {
							AdUtils.openWebPage(context, url, name, false);
						} else if (TextUtils.equals(type, "apk")) {
							Intent intent = new Intent(context, DownloadApkService.class);
							intent.putExtra("URL", url);
							intent.putExtra("NAME", name);
							intent.putExtra("ICON", icon);
							intent.putExtra("PKG", pkgName);
							context.startService(intent);
						}
						StatisticUtils.onEventWithValue(context, "msgFloatClickAd", "adId", id);
						AdPreferences.saveAdClickCache(context, id, true);//标记这条广告为点击状态
						// Dropping queued rotation messages before hiding keeps the handler from
						// showing an ad again after a click.
						handler.removeMessages(2849);
						mIvAdFloat.clearAnimation();
						mIvAdFloat.setVisibility(GONE);
					}
				});
			}

			@Override
			public void onLoadFailed(Exception e, Drawable errorDrawable) {
				super.onLoadFailed(e, errorDrawable);
			}
		});
	}

	/**
	 * 在缺失消息浮层处理点击跳转页面
	 *
	 * @param missingMessageList
	 */
	private void handleMessageClick(List<MessageEvent> missingMessageList) {
		// A null list does nothing, and an empty one falls through both branches.
		if (missingMessageList == null) {
			return;
		}
		if (missingMessageList.size() > 1) {
			Intent intent = new Intent(context, MissingMessagePopActivity.class);
			Bundle bundle = new Bundle();
			// The cast throws at runtime unless the list's implementation is Serializable.
			bundle.putSerializable("message_event_list", (Serializable) missingMessageList);
			intent.putExtras(bundle);
			// NEW_TASK lets the start succeed when the context is not an Activity.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
			StatisticUtils.onEvent(context, "clickOurSmallMessageWindow");
			// 将小悬浮窗删除
			FloatWindowManager.removeSmallWindow(context.getApplicationContext());
		} else if (missingMessageList.size() == 1) {
			// Single message: extra is a package name for notify and a phone number for call,
			// while sms ignores it.
			MessageEvent messageEvent = messageEvents.get(0);
			String type = messageEvent.getType();
			String extra = messageEvent.getExtra();//内容

			//收到第三方消息
			if (TextUtils.equals(type, "notify")) {
				try {
					SystemUtils.launchApp(context, extra);//extra => pkgName
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if (TextUtils.equals(type, "call")) {
				// 收到通话，拨打电话
				try {
					// ACTION_DIAL only opens the dialer with the number filled in; the user still
					// has to place the call.
					Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + extra));
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if(TextUtils.equals(type, "sms")){
				// 收到短信
				PermissionSettingUtil.openSmsApp(context);
			}
			// Posted for every single-message tap, whatever the type, including types not matched
			// above.
			RxBus.getInstance().post(new MessageClickEvent(messageEvent));
		}
	}

	/**
	 * 更新小悬浮窗在屏幕中的位置。
	 *
	 */
	private void updateViewPosition() {
		// Example: press at (30, 20) inside the view, finger now at screen (230, 500) with a 60
		// pixel status bar, so lastRawY is 440, x is 200 and y is 420.
		layoutParams.x = (int) (lastRawX - downX);
		layoutParams.y = (int) (lastRawY - downY);
		windowManager.updateViewLayout(this, layoutParams);
	}

	/**
	 * 用于获取状态栏的高度。
	 *
	 * @return 返回状态栏高度的像素值。
	 */
	@SuppressWarnings("all")
	private int getStatusBarHeight() {
		// Cached in the static field after the first successful lookup; a failed lookup leaves 0,
		// so the next call tries again and until then y is not adjusted.
		if (statusBarHeight == 0) {
			try {
				// Reads the platform's internal dimension id by reflection, then converts it to
				// pixels with this view's resources.
				Class<?> c = Class.forName("com.android.internal.R$dimen");
				Object o = c.newInstance();
				Field field = c.getField("status_bar_height");
				int x = (Integer) field.get(o);
				statusBarHeight = getResources().getDimensionPixelSize(x);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return statusBarHeight;
	}

	/**
	 * A per-day counter keyed by today's yyyyMMdd string allows a remote config load only on every
	 * fifth call: counts 0, 5 and 10 load, 1 to 4 skip, and a new date starts again at 0.
	 */
	public void loadAdConfig() {
		Logger.logDebug("kkkkkkk", "000: ");
		String today = TimeUtils.formatNow("yyyyMMdd");
		CacheUtils cacheUtils = CacheUtils.getInstance("msgFloatAdDisplayTimesCache", 1024 * 1024L, Integer.MAX_VALUE);
		try {
			Logger.logDebug("kkkkkkk", "111: ");
			// Reads 0 for a new day; any cache or cast error lands in the outer catch, skipping
			// both the increment and the load.
			int displayTimes = (int) cacheUtils.getSerializable(today + "displayTimes", 0);
			cacheUtils.put(today + "displayTimes", displayTimes + 1);
			if (displayTimes % 5 == 0) {
				Logger.logDebug("kkkkkkk", "222: ");
				AdUtils.loadIpCity(null);
				AppConfigLoader.loadAppConfig(null, new AppConfigLoader.ConfigCallback() {
					@Override
					public void onConfigLoaded(String content, int from) {
						Logger.logDebug("kkkkkkk", "333: ");
						JSONObject json;
						try {
							json = JSON.parseObject(content);
						} catch (Exception e) {
							e.printStackTrace();
							json = null;
						}
						// Content that fails to parse ends the callback without touching the ad
						// view.
						if (json == null) {
							return;
						}

						int adOpen = json.getIntValue("popmsgad");//获取开关状态，1-打开
						Logger.logDebug("kkkkkkk", "444: " + adOpen);
						// Ads need popmsgad equal to 1 and splash ads enabled; otherwise the
						// current ad view is left as it is.
						if (adOpen == 1 && AdUtils.isSplashAdEnabled()) {
							String model = json.getString("popmsg");//获取广告配置
							List<FloatMsgAdModel> list = null;
							try {
								list = JSON.parseArray(model, FloatMsgAdModel.class);
							} catch (Exception e) {
								e.printStackTrace();
							}
							Logger.logDebug("kkkkkkk", "555: " + list);
							// An empty or unparsable list also leaves the ad view untouched; only
							// a non-empty list replaces adModels.
							if (list != null && list.size() > 0) {
								adModels = AdUtils.filterFloatMsgAds(context, list);
								// Rotation needs at least one message and at least one ad
								// surviving the filter; otherwise the ad view is hidden and its
								// animation stopped.
								if(messageEvents != null && messageEvents.size() > 0 && adModels != null && adModels.size() > 0) {
									try {//清空第一次显示广告Cache
										CacheUtils cacheUtils1 = CacheUtils.getInstance("isFirstTimeInLoopCache", 1024 * 1024L, Integer.MAX_VALUE);
										cacheUtils1.clear();
									} catch (Exception e) {
										e.printStackTrace();
									}
									// Removing queued messages before posting index 0 keeps two
									// rotation chains from running at once.
									handler.removeMessages(2849);
									handler.obtainMessage(2849, 0).sendToTarget();
								}else{
									mIvAdFloat.clearAnimation();
									mIvAdFloat.setVisibility(GONE);
								}
							}
						}
					}
				}, null);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 按顺序轮播广告，每条显示 dur 秒
	private Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 2849:
					// obj carries the index of the ad to show, boxed as an Integer.
					int index = (int) msg.obj;
					// A null or empty adModels ends the chain.
					if(adModels != null && adModels.size() > 0){
						if(index < adModels.size()) {
							FloatMsgAdModel model = adModels.get(index);
							showAd(model);
							// dur is in seconds, and a dur of 0 or less shows that ad and ends the
							// chain. Example: durations 5 and 3 show ad 0 at 0s, ad 1 at 5s, then
							// index 2 wraps to ad 0 at 8s.
							long duration = model.getDur() * 1000L;
							if (duration > 0) {
								handler.sendMessageDelayed(obtainMessage(2849, index + 1), duration);
							}
						}else{
							// Past the end it wraps at once to index 0 with no delay.
							handler.sendMessage(obtainMessage(2849, 0));
						}
					}
					break;
			}
		}
	};

	/**
	 * The last message picks the icon. Notify uses bundled icons for two specific messenger
	 * package groups and the installed app icon for any other package. Call and sms have fixed
	 * icons, and any other type keeps the current image. The red dot is applied even when the list
	 * is empty.
	 */
	public void refreshIcon(boolean showRedDot) {
		if (messageEvents != null && messageEvents.size() > 0) {
			MessageEvent messageEvent = messageEvents.get(messageEvents.size() - 1);//获取最后一条消息作为小浮窗的显示
			String type = messageEvent.getType();
			String extra = messageEvent.getExtra();//内容

			//收到第三方消息
			if (TextUtils.equals(type, "notify")) {
				if (TextUtils.equals(extra, "com.tencent.mobileqq") || TextUtils.equals(extra, "com.tencent.qqlite")) {
					mIvSmallFloat.setImageResource(R.mipmap.icon_float_qq);
				} else if (TextUtils.equals(extra, "com.tencent.mm")) {
					mIvSmallFloat.setImageResource(R.mipmap.icon_float_wechat);
				} else {
					Drawable icon = SystemUtils.getAppIcon(context, extra);
					mIvSmallFloat.setImageDrawable(icon);
				}
			} else if (TextUtils.equals(type, "call")) {
				mIvSmallFloat.setImageResource(R.mipmap.icon_float_call);
			} else if(TextUtils.equals(type, "sms")){
				mIvSmallFloat.setImageResource(R.mipmap.icon_float_sms);
			}
		}
		setRedDotVisible(showRedDot);
	}

	public void setRedDotVisible(boolean visible) {
		try {
			if (visible) {
				mIvRedDot.setVisibility(View.VISIBLE);
			} else {
				mIvRedDot.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// 手指按下时，记录必要数据,纵坐标的值都需要减去状态栏高度
				downX = event.getX();
				downY = event.getY();
				downRawX = event.getRawX();
				downRawY = event.getRawY() - getStatusBarHeight();
				lastRawX = event.getRawX();
				lastRawY = event.getRawY() - getStatusBarHeight();

				break;
			case MotionEvent.ACTION_MOVE:
				// 手指移动时，更新小悬浮窗的位置
				lastRawX = event.getRawX();
				lastRawY = event.getRawY() - getStatusBarHeight();
				updateViewPosition();
				break;
			case MotionEvent.ACTION_UP:
				// 抬起位置与按下位置相差不到20像素时，视为触发了单击事件。
				if (Math.abs(downRawX - lastRawX) < 20 && Math.abs(downRawY - lastRawY) < 20) {
					try {
						StatisticUtils.onEvent(context, "MissingMessageClick");
					} catch (Exception e) {
						e.printStackTrace();
					}
					handleMessageClick(messageEvents);
				}
				break;
		}
		// Returning true for every action keeps the rest of the gesture coming to this view.
		return true;
	}

	/**
	 * 将小悬浮窗的参数传入，用于更新小悬浮窗的位置。
	 *
	 * @param params 小悬浮窗的参数
	 */
	public void setParams(WindowManager.LayoutParams params) {
		// Must be set before the first ACTION_MOVE, since updateViewPosition writes into these
		// params and passes them on.
		layoutParams = params;
	}

	@Override
	protected void onDetachedFromWindow() {
		// A removed bubble is not shown again, so its ad rotation ends with it.
		handler.removeMessages(2849);
		super.onDetachedFromWindow();
	}

}
