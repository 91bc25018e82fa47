/*
 * Shows the about screen: on creation it binds the views, fills in the app version and wires three
 * click listeners. The back icon closes the page. The privacy text opens a web page through
 * AdUtils. Four quick logo taps toast the brand, model, channel and version code, then clear the
 * ad preferences. A Handler used by the logo listener resets the tap count after a second, and
 * onDestroy drops its pending resets.
 */
package com.hd.fly.flashlight3.activity;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.hd.fly.flashlight3.R;
import com.hd.fly.flashlight3.utils.AdPreferences;
import com.hd.fly.flashlight3.utils.AdUtils;
import com.hd.fly.flashlight3.utils.GuardDialog;
import com.hd.fly.flashlight3.utils.SystemUtils;
import com.hd.fly.flashlight3.utils.ToastUtils;
import com.umeng.analytics.AnalyticsConfig;

/**
 * 关于我们
 */
public class AboutUsActivity extends BaseActivity {
    //返回

    @BindView(R.id.iv_back)
    ImageView ivBack;
    //logo
    @BindView(R.id.logoiv)
    ImageView ivLogo;
    //应用程序的版本
    @BindView(R.id.tv_version_name)
    TextView tvVersionName;
    @BindView(R.id.rl_top)
    RelativeLayout mRlTop;
    @BindView(R.id.tv_privacy)
    TextView mTvPrivacy;//隐私政策

    /**
     * Counts logo taps in the current one-second window. It climbs from 0 to 3, and the tap that
     * finds 3 fires the toast and sets it back to 0.
     */
    private int logoTapCount = 0;
    /**
     * Created with the activity on the main thread, so the reset runnables run there and can touch
     * logoTapCount without locking.
     */
    private Handler handler = new Handler();

    /**
     * 显示版本号
     */
    private void showVersionName() {
        tvVersionName.setText(SystemUtils.getVersionName(this));
    }

    /**
     * 绑定点击事件
     */
    private void bindClickListeners() {
        ivBack.setOnClickListener(new View.OnClickListener() { //返回按钮 绑定点击事件
            @Override
            public void onClick(View v) {
                finish(); //关闭当前页面
            }
        });
        ivLogo.setOnClickListener(new View.OnClickListener() { //1秒内连续点击logo 显示设备及渠道信息
                                      @Override
                                      public void onClick(View v) {
                                          // Example: taps at 0, 300, 600 and 900 ms raise the
                                          // count to 3, so the fourth tap shows the toast. If the
                                          // fourth tap came at 1100 ms, the reset posted by the
                                          // first tap would have cleared the count at 1000 ms, and
                                          // that tap would only bring it to 1.
                                          if (logoTapCount == 3) {
                                              logoTapCount = 0;
                                              String brand = Build.BRAND;
                                              String model = Build.MODEL;
                                              String channel = AnalyticsConfig.getChannel(AboutUsActivity.this);
                                              int versionCode = SystemUtils.getVersionCode(context);
                                              ToastUtils.showToast(AboutUsActivity.this, brand + "    " + model + "    " + channel + "    " + versionCode);
                                              AdPreferences.clearAll(context);
                                          } else {
                                              logoTapCount++;
                                              // Every counted tap posts its own reset, and the one
                                              // from the first tap fires first. So all four taps
                                              // must fall within one second of the first tap.
                                              handler.postDelayed(new Runnable() {
                                                  @Override
                                                  public void run() {
                                                      logoTapCount = 0;
                                                  }
                                              }, 1000);
                                          }
                                      }
                                  }
        );
        mTvPrivacy.setOnClickListener(new View.OnClickListener() { //隐私政策
            @Override
            public void onClick(View v) {
                AdUtils.openWebPage(context, "http://res.example/privacy.html", null, false);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        // Must come after setContentView so the bound views exist, and before showVersionName and
        // bindClickListeners, which use them.
        ButterKnife.bind(this);
        showVersionName();
        bindClickListeners();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null); //移除未执行的回调
    }

    @Override
    protected void onResume() { //生命周期
        super.onResume();
        // Runs on every resume, so the check repeats each time this page comes back to the front.
        // GuardDialog is called only when the package name differs from the literal.
        if (!TextUtils.equals(this.getPackageName(), "com.hd.fly.flashlight3")) {
            GuardDialog.showIfNeeded(context);
        }
    }
}
