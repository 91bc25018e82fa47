/*
 * Serves as the base for the app's activities, which reach its context field and lifecycle hooks
 * through super. onCreate stores the activity as context and, from KitKat on, makes the status bar
 * translucent and has SystemBarTintManager paint it with the action bar color. onPause and
 * onResume report to MobclickAgent and, once the application is ready, to the monitor agent.
 * onDestroy cancels OkHttpUtils requests tagged with this activity.
 */
package com.hd.fly.flashlight3.activity;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.lorvatec.monitor.LorvatecMonitorAgent;
import com.hd.fly.flashlight3.R;
import com.hd.fly.flashlight3.application.FlashLightApplication;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.umeng.analytics.MobclickAgent;
import com.zhy.autolayout.AutoLayoutWidgetActivity;
import com.zhy.http.okhttp.OkHttpUtils;

/**
 * Activity基类
 * 1 : 设置透明度
 * 2 : setStatusBarColor
 * 3 : launchActivity(Class<?> cls)
 * 4 : 各个生命周期交给友盟调用
 *  必须获取当前 context； Eguan不存在时 不监听；
 */
public abstract class BaseActivity extends AutoLayoutWidgetActivity {
    protected SystemBarTintManager tintManager;//SystemBar 管理
    protected Context context; //上下文

    /**
     * 设置透明
     * @param on true flag | false 不flag
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void setTranslucentStatus(boolean on){
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();//拿到windows 的参数
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if(on){//on
            winParams.flags |=  bits;
        }else {
            // Clearing with AND NOT removes only the translucent-status bit and leaves the
            // window's other flags as they were.
            winParams.flags &= ~bits; //清除该标志
        }
        win.setAttributes(winParams);
    }

    /**
     * 设置状态栏颜色
     * @param colorId 颜色资源ID
     */
    protected void setStatusBarColor(int colorId){
        // tintManager stays null below KitKat, so on those versions this call does nothing.
        if (tintManager != null)
            tintManager.setStatusBarTintResource(colorId);
    }

    /**
     * Uses the context field, so it must not be called before onCreate has run.
     */
    protected void launchActivity(Class<?> cls){ //启动指定 Activity
        Intent intent = new Intent(context, cls);
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before anything else, so subclasses can use context as soon as super.onCreate
        // returns.
        context=this;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true); //状态栏透明
            // Created after the translucent flag is set, because the tint manager reads the
            // window's flags when it is built to decide whether to draw behind the status bar.
            tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(R.color.custom_actionbar_background);//custom_actionbar_background
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only requests started with this activity as their tag are cancelled.
        OkHttpUtils.getInstance().cancelTag(this); //取消本页面的网络请求
    }

    //Lorvatec 已初始化时 同步生命周期
    @Override
    protected void onPause() {
      super.onPause();
      MobclickAgent.onPause(this);
        try {
            // The Lorvatec lifecycle calls run only once the application reports ready. Any exception
            // is printed so these calls never break pause handling.
            if (FlashLightApplication.getInstance().ready) {
                LorvatecMonitorAgent.getInstance().onPause(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        try {
            // Same readiness guard and exception printing as in onPause.
            if (FlashLightApplication.getInstance().ready) {
                LorvatecMonitorAgent.getInstance().onResume(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
