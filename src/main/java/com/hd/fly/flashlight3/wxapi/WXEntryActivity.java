/*
 * Receives WeChat login results and completes the sign-in. onCreate and onNewIntent hand the
 * intent to the WeChat API, which calls back onResp. An authorization response with error code 0
 * and state app_login has its code exchanged for tokens by an HTTP GET, and the non-empty values
 * returned are saved through SpUtils. A stored access token also shows a toast and posts
 * LoginCompleteEvent on RxBus.
 */
package com.hd.fly.flashlight3.wxapi;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.hd.fly.flashlight3.R;
import com.hd.fly.flashlight3.bean.TokenInfo;
import com.hd.fly.flashlight3.bean.event.LoginCompleteEvent;
import com.hd.fly.flashlight3.utils.RxBus;
import com.hd.fly.flashlight3.utils.SpUtils;
import com.orhanobut.logger.Logger;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

public class WXEntryActivity extends AppCompatActivity implements IWXAPIEventHandler {

    /**
     * Created in onCreate; stays null if creation throws, which is why onNewIntent checks it.
     */
    private IWXAPI wxApi;
    /**
     * The activity itself, used from the HTTP callback for preferences and the toast.
     */
    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wxentry);

        context = this;
        try {
            wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
            // When handleIntent reports it did not handle the intent, no onResp will arrive to
            // finish the activity, so it closes here.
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
        // Replaces the stored intent so getIntent matches the one being handled when the activity
        // is reused.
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
        int type = baseResp.getType();
        Logger.t("wxrequest").d("type================================" + type);
        // Only authorization responses are processed; the log masks the code as *** whenever it is
        // non-empty.
        if (baseResp instanceof SendAuth.Resp){
            SendAuth.Resp resp = (SendAuth.Resp)baseResp;
            int errCode = resp.errCode;
            String errStr = resp.errStr;
            String openId = resp.openId;
            String transaction = resp.transaction;
            String code = resp.code;
            String state = resp.state;
            String country = resp.country;
            String lang = resp.lang;
            Logger.t("wxrequest").d("\nerrCode:"+errCode+"\nerrStr:"+errStr+"\nopenId:"+openId+"\ntransaction:"+transaction+"\ncode:"+(TextUtils.isEmpty(code) ? "" : "***")+"\nstate:"+state+"\ncountry:"+country+"\nlang:"+lang);
            // A non-zero error code or a state other than app_login ends the flow here without any
            // network call.
            if (errCode != 0 || !TextUtils.equals(state, "app_login")){
                finish();
                return;
            }
            // Builds the token request for the authorization_code grant by concatenating the
            // received code into the query string.
            String url = "https://api.weixin.qq.com/sns/oauth2/access_token?appid=YOUR_WECHAT_APP_ID&secret=YOUR_WECHAT_APP_SECRET&code="
                    + code + "&grant_type=authorization_code";

            // Asynchronous GET; both outcomes end with finish, so the activity stays open only
            // while the request is pending.
            OkHttpUtils.get().url(url).build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    Logger.t("wxrequest").e(e, "e1");
                    finish();
                }

                @Override
                public void onResponse(String response, int id) {
                    handleLoginResponse(response,id);
                }

                // An empty response, a parse failure or a null TokenInfo saves nothing, yet still
                // reaches finish at the end.
                private void handleLoginResponse(String response,int id) {
                    if (!TextUtils.isEmpty(response)) {
                        try {
                            TokenInfo tokenInfo = JSON.parseObject(response, TokenInfo.class);
                            if (tokenInfo != null) {
                                String access_token = tokenInfo.getAccess_token();
                                int expires_in = tokenInfo.getExpires_in();
                                String openid = tokenInfo.getOpenid();
                                String refresh_token = tokenInfo.getRefresh_token();
                                String scope = tokenInfo.getScope();
                                String unionid = tokenInfo.getUnionid();
                                // Each value is stored only when non-empty, so a reply missing a
                                // field leaves any earlier value under that key untouched.
                                if (!TextUtils.isEmpty(openid)) {
                                    SpUtils.putString(context,"wx_openid",openid);
                                }
                                if (!TextUtils.isEmpty(unionid)) {
                                    SpUtils.putString(context,"wx_unionid",unionid);
                                }
                                if (!TextUtils.isEmpty(refresh_token)) {
                                    SpUtils.putString(context,"wx_refresh_token",refresh_token);
                                }
                                // Success is signalled only by a non-empty access token: it is
                                // saved, a short toast (duration 0) is shown, and
                                // LoginCompleteEvent is posted.
                                if (!TextUtils.isEmpty(access_token)){
                                    SpUtils.putString(context,"wx_access_token",access_token);
                                    Toast.makeText(context,"微信登录成功！",0).show();
                                    RxBus.getInstance().post(new LoginCompleteEvent());
                                }
                                // Tokens are masked as *** in the log, while openid, scope and
                                // unionid are logged as received.
                                Logger.t("wxrequest").d("\naccess_token:"+(TextUtils.isEmpty(access_token) ? "" : "***")
                                        +"\nexpires_in:"+expires_in
                                        +"\nopenid:"+openid
                                        +"\nrefresh_token:"+(TextUtils.isEmpty(refresh_token) ? "" : "***")
                                        +"\nscope:"+scope
                                        +"\nunionid:"+unionid);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Logger.t("wxrequest").e(e, "e2");
                        }
                    }
                    finish();
                }
            });
        }
    }
}
