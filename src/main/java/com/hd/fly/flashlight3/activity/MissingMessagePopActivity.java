/*
 * Shows a small pop-up over the lock screen with one icon for each missed notification, call or
 * message, up to five. Each icon opens the matching app, the dialer or the messaging app, then
 * posts a MessageClickEvent on RxBus, logs a statistic and closes. The close area instead posts a
 * ClearMessageEvent. The list arrives as a serializable intent extra.
 */
package com.hd.fly.flashlight3.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.hd.fly.flashlight3.R;
import com.hd.fly.flashlight3.bean.event.ClearMessageEvent;
import com.hd.fly.flashlight3.bean.event.MessageClickEvent;
import com.hd.fly.flashlight3.bean.event.MessageEvent;
import com.hd.fly.flashlight3.utils.DensityUtils;
import com.hd.fly.flashlight3.utils.PermissionSettingUtil;
import com.hd.fly.flashlight3.utils.RxBus;
import com.hd.fly.flashlight3.utils.StatisticUtils;
import com.hd.fly.flashlight3.utils.SystemUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * 错过消息弹窗
 */
public class MissingMessagePopActivity extends Activity {

    @BindView(R.id.rl_close)
    RelativeLayout mRlClose;

    /**
     * There are five icon slots, and list entry i goes to slot i, which is why longer lists are
     * refused.
     */
    private static final int[] INFO_VIEW_IDS = {R.id.iv_info_1, R.id.iv_info_2, R.id.iv_info_3, R.id.iv_info_4, R.id.iv_info_5};

    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_missing_message_pop);
        ButterKnife.bind(this);

        Window window = getWindow();
        // Lets the pop-up appear and wake the screen even while the device is locked.
        window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        WindowManager.LayoutParams params = window.getAttributes();
        // The window is a square 45 percent of the screen width on each side: a screen 1080 px
        // wide gives 486 by 486.
        params.height = (int) (DensityUtils.getScreenWidth(this) * 0.45);
        params.width = (int) (DensityUtils.getScreenWidth(this) * 0.45);
        window.setAttributes(params);

        setupMessageItems();
        setupCloseButton();
    }

    /**
     * 动态显示通知列表
     */
    private void setupMessageItems() {
        // This is an unchecked cast, so the sender has to put a List of MessageEvent under this
        // key.
        List<MessageEvent> messageEventList = (List<MessageEvent>) getIntent().getSerializableExtra("message_event_list");
        // A missing list, or one with more than five entries, leaves every slot as the layout has
        // it and sets no click handlers.
        if (messageEventList == null || messageEventList.size() > 5) {
            return;
        }
        for (int i = 0; i < messageEventList.size(); i++) {
            final MessageEvent event = messageEventList.get(i);
            String type = event.getType();
            final String extra = event.getExtra();
            // Entries of any other type leave their slot without a click listener.
            if (TextUtils.equals(type, "notify")) {
                // For notifications, extra identifies the app: it is passed both to getAppIcon and
                // to launchApp.
                Drawable bitmap = SystemUtils.getAppIcon(context, extra);
                ((ImageView) findViewById(INFO_VIEW_IDS[i])).setImageDrawable(bitmap);
                findViewById(INFO_VIEW_IDS[i]).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SystemUtils.launchApp(context, extra);
                        // The clicked event is posted so that subscribers learn this entry was
                        // handled.
                        RxBus.getInstance().post(new MessageClickEvent(event));
                        StatisticUtils.onEvent(context, "MissingMessageClick");
                        finish();
                    }
                });
            } else if (TextUtils.equals(type, "call")) {
                ((ImageView) findViewById(INFO_VIEW_IDS[i])).setImageResource(R.mipmap.icon_float_call);
                findViewById(INFO_VIEW_IDS[i]).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // For calls, extra is the number. ACTION_DIAL opens the dialer with that
                        // number filled in and does not place the call.
                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + extra));
                        context.startActivity(intent);
                        RxBus.getInstance().post(new MessageClickEvent(event));
                        StatisticUtils.onEvent(context, "MissingMessageClick");
                        finish();
                    }
                });
            } else if (TextUtils.equals(type, "sms")) {
                ((ImageView) findViewById(INFO_VIEW_IDS[i])).setImageResource(R.mipmap.icon_float_sms);
                findViewById(INFO_VIEW_IDS[i]).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A message entry opens the messaging app, as the bubble does.
                        PermissionSettingUtil.openSmsApp(context);
                        RxBus.getInstance().post(new MessageClickEvent(event));
                        StatisticUtils.onEvent(context, "MissingMessageClick");
                        finish();
                    }
                });
            }
        }
    }

    private void setupCloseButton() {
        mRlClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing without picking an entry posts ClearMessageEvent instead of a click
                // event.
                RxBus.getInstance().post(new ClearMessageEvent());
                StatisticUtils.onEvent(context, "cancelMissingMessageWindow");
                finish();
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Reports the page pause to Umeng analytics, paired with the resume call in onResume.
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
}
