/*
 * At process start, installs global pull-to-refresh header and footer factories, records the
 * device brand and model, and picks the flash mode flags. On the first launch the flags come from
 * the SDK level and the checks in isSpecialModel and needsSpecialFlash, and are then persisted
 * through SpUtils. Later launches only read the stored values back. Other code reads the results
 * from public static fields once onCreate has run; onCreate also registers with the WeChat SDK and
 * configures Umeng analytics and Logger.
 */
package com.hd.fly.flashlight3.application;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.blankj.utilcode.util.Utils;
import com.hd.fly.flashlight3.R;
import com.hd.fly.flashlight3.utils.SpUtils;
import com.hd.fly.flashlight3.utils.ToastUtils;
import com.orhanobut.logger.LogLevel;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreator;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.squareup.leakcanary.LeakCanary;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;

public class FlashLightApplication extends Application {
    /**
     * Set in onCreate and returned by getInstance; null until the framework creates the
     * application.
     */
    @SuppressLint("StaticFieldLeak")
    private static FlashLightApplication instance;

    public boolean ready = false;

    public static boolean showStatusNotification = true;
    /**
     * Both flash flags are overwritten in onCreate, either by first-launch detection or from
     * stored preferences, so these initializers only hold until then.
     */
    public static boolean modelSix = false;
    public static boolean modelQuickFive = true;
    /**
     * Lowercased Build.BRAND and raw Build.MODEL; both stay null until onCreate gets past the
     * LeakCanary check.
     */
    public static String brand;
    public static String model;

    public static String defaultText = "";

    public static FlashLightApplication getInstance() {
        return instance;
    }


    static {
        // 设置全局的Header构建器
        SmartRefreshLayout.setDefaultRefreshHeaderCreator(new DefaultRefreshHeaderCreator() {
            // Registered in the static initializer, so every SmartRefreshLayout created afterwards
            // gets a classic header in the primary colour on white.
            @Override
            public RefreshHeader createRefreshHeader(Context context, RefreshLayout layout) {
                layout.setPrimaryColorsId(R.color.colorPrimary, android.R.color.white);//全局设置主题颜色
                return new ClassicsHeader(context);//指定为经典Header
            }
        });
        //设置全局的Footer构建器
        SmartRefreshLayout.setDefaultRefreshFooterCreator(new DefaultRefreshFooterCreator() {
            @Override
            public RefreshFooter createRefreshFooter(Context context, RefreshLayout layout) {
                //指定为经典Footer
                return new ClassicsFooter(context).setDrawableSize(20.0F);
            }
        });
    }

    /**
     * Consulted only on first launch below API 23. Brand is compared with lowercase literals
     * because onCreate lowercases it, but model matching is case-sensitive: for the brand with a
     * code list, a model like KIW-L21 contains KIW and returns true.
     */
    private boolean needsSpecialFlash() {
        if (TextUtils.equals(brand, "samsung")) {
            return true;
        }
        if (TextUtils.equals(brand, "huawei")) {
            String[] needModels = {"KIW", "FRD", "EDI", "BLN", "KNT", "NEM", "H60", "H30", "PE", "ATH",
                    "CAM", "CUN", "CHE", "CHM", "PLK", "SCL", "GEM", "G620S", "ABC"};
            for (String m : needModels) {
                if (model.contains(m)) {
                    return true;
                }
            }
            return false;
        }
        if (TextUtils.equals(brand, "xiaomi") &&
                TextUtils.equals(model, "MI 3")) {
            return true;
        }
        return false;
    }

    /**
     * An exact, case-insensitive match against three model names; it is used only on first launch
     * at API 23 or above, to keep modelSix off.
     */
    private boolean isSpecialModel() {
        if ("Le X620".equalsIgnoreCase(model) || "GN9012".equalsIgnoreCase(model)
                || "M5 Note".equalsIgnoreCase(model)) {
            return true;
        }
        return false;
    }


    @Override
    public void onCreate() {
        super.onCreate();
        // Stored before the early return below, so getInstance works even in the LeakCanary
        // analyzer process.
        instance = this;
        /**
         * 初始化utils，这样就能在在Application任意地方几乎都能获取Context
         */
        Utils.init(this);
        // In the heap-analyzer process everything after this is skipped, so brand, model and the
        // flags keep their initial values.
        if (LeakCanary.isInAnalyzerProcess(this)) {
            // Skip initialization inside LeakCanary's heap-analyzer process
            return;
        }
        LeakCanary.install(this);
        brand = Build.BRAND.toLowerCase();
        model = Build.MODEL;
        showStatusNotification = SpUtils.getBoolean(this, "is_show_status_notification", true);

        // Gates detection so that it runs once; the flag is cleared at the end of this branch.
        boolean isFirst = SpUtils.getBoolean(this, "is_first_set_flash_model", true);
        if (isFirst) {
            // At API 23+, modelSix is on unless isSpecialModel matches. In that non-special path
            // modelQuickFive is neither changed nor stored, so later launches read its true
            // default.
            if (Build.VERSION.SDK_INT >= 23) {
                if (isSpecialModel()) {
                    modelSix = false;
                    modelQuickFive = true;
                    SpUtils.putBoolean(this, "is_model_six", false);
                    SpUtils.putBoolean(this, "is_model_quick_five", modelQuickFive);
                } else {
                    modelSix = true;
                    SpUtils.putBoolean(this, "is_model_six", true);
                }
            } else {
                // Below API 23, modelSix is always off, and modelQuickFive becomes false only when
                // needsSpecialFlash matches; both values are stored.
                modelSix = false;
                if (needsSpecialFlash()) {
                    modelQuickFive = false;
                }
                SpUtils.putBoolean(this, "is_model_six", false);
                SpUtils.putBoolean(this, "is_model_quick_five", modelQuickFive);
            }
            SpUtils.putBoolean(this, "is_first_set_flash_model", false);
        } else {
            modelSix = SpUtils.getBoolean(this, "is_model_six", false);
            modelQuickFive = SpUtils.getBoolean(this, "is_model_quick_five", true);
        }

        // Registration errors are caught so the rest of onCreate still runs.
        try {
            IWXAPI api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
            api.registerApp("YOUR_WECHAT_APP_ID");
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.doNothing(this, "initWXFail");
        }

        // 关闭debug模式
        MobclickAgent.setDebugMode(false);
        MobclickAgent.setScenarioType(this, MobclickAgent.EScenarioType.E_UM_NORMAL);
        MobclickAgent.enableEncrypt(true);


        //log配置
        com.orhanobut.logger.Logger.init("FLYING")
                .methodCount(1)
                .hideThreadInfo()
                .logLevel(LogLevel.NONE)
                .methodOffset(0);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }
}
