/*
 * Receives WeChat payment results. onCreate and onNewIntent pass the intent to the WeChat API,
 * which calls back onResp, and a pay response with error code 0 posts PayCompleteEvent on RxBus.
 * The activity finishes after every response, whatever its result.
 */
package com.hd.fly.flashlight3.wxapi;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.hd.fly.flashlight3.R;
import com.hd.fly.flashlight3.bean.event.PayCompleteEvent;
import com.hd.fly.flashlight3.utils.RxBus;
import com.orhanobut.logger.Logger;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends AppCompatActivity implements IWXAPIEventHandler {

    private Context context;
    private IWXAPI wxApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wxpay_entry);

        context = this;
        try {
            wxApi = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID");
            // If the API does not handle the launching intent, no onResp follows, so the activity
            // closes here.
            if (!wxApi.handleIntent(getIntent(), this)) {
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent in step with the intent being handled when the activity is reused.
        setIntent(intent);

        if (wxApi != null)
            wxApi.handleIntent(intent, this);
    }

    // 微信发送请求到第三方应用时，会回调到该方法
    @Override
    public void onReq(BaseReq baseReq) {

    }

    //第三方应用发送到微信的请求处理后的响应结果，会回调到该方法
    @Override
    public void onResp(BaseResp baseResp) {
        Logger.t("wxpay").d("onResp");
        // Requires a non-null response of the pay command type that is a PayResp; anything else,
        // and any non-zero error code, posts nothing.
        if (baseResp != null && baseResp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX && baseResp instanceof PayResp) {
            PayResp payResp = (PayResp) baseResp;
            int errCode = payResp.errCode;
            Logger.t("wxpay").d("errCode="+errCode);
            if (errCode == 0){
                RxBus.getInstance().post(new PayCompleteEvent());
            }
        }
        finish();
    }
}
