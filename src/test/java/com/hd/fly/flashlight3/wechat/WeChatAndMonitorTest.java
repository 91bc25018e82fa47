/*
 * Robolectric tests of the WeChat callback activities, of the analytics channel and of the monitor
 * service's codec and agent. Sign-in and pay results are handed straight to WXEntryActivity and
 * WXPayEntryActivity. Their effects are read back from RxBus subscriptions made before the call,
 * from values stored through SpUtils, and from whether the activity finishes. The monitor tests
 * read the stub AgentCore singleton, whose lists outlive a single test.
 */
package com.hd.fly.flashlight3.wechat;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.hd.fly.flashlight3.AppTest;
import com.hd.fly.flashlight3.TestSupport;
import com.hd.fly.flashlight3.activity.SettingActivity;
import com.hd.fly.flashlight3.activity.SplashActivity;
import com.hd.fly.flashlight3.application.FlashLightApplication;
import com.hd.fly.flashlight3.bean.event.LoginCompleteEvent;
import com.hd.fly.flashlight3.bean.event.PayCompleteEvent;
import com.hd.fly.flashlight3.utils.RxBus;
import com.hd.fly.flashlight3.utils.SpUtils;
import com.hd.fly.flashlight3.wxapi.WXEntryActivity;
import com.hd.fly.flashlight3.wxapi.WXPayEntryActivity;
import com.lorvatec.monitor.AgentCore;
import com.lorvatec.monitor.LorvatecMonitorAgent;
import com.lorvatec.monitor.codec.AesCipher;
import com.lorvatec.monitor.codec.Compressor;
import com.lorvatec.monitor.codec.TextCipher;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.umeng.analytics.AnalyticsConfig;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class WeChatAndMonitorTest extends AppTest {
    private final Application app = TestSupport.app();

    /**
     * The fixed code "c0de" is what the served token exchange turns into openid_c0de, union_c0de
     * and the other stored values.
     */
    private static SendAuth.Resp signIn(int errCode, String state) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        resp.state = state;
        resp.code = "c0de";
        return resp;
    }

    @Test
    public void aSignInAnswerIsExchangedStoredAndAnnounced() throws Exception {
        // Only the successful sign-in needs the server, because only it exchanges the code over
        // HTTP.
        TestSupport.online();
        List<Object> done = new ArrayList<>();
        // Subscribes before onResp so that the event posted when the exchange finishes is
        // collected.
        RxBus.getInstance().toObservable(LoginCompleteEvent.class).subscribe(done::add);
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        // errCode 0 is the WeChat SDK's ERR_OK, and "app_login" is the state this path accepts.
        entry.onResp(signIn(0, "app_login"));
        TestSupport.waitFor(() -> done.size() == 1);
        assertEquals("openid_c0de", SpUtils.getString(app, "wx_openid", ""));
        assertEquals("union_c0de", SpUtils.getString(app, "wx_unionid", ""));
        assertEquals("refresh_c0de", SpUtils.getString(app, "wx_refresh_token", ""));
        assertEquals("access_c0de", SpUtils.getString(app, "wx_access_token", ""));
        assertTrue(entry.isFinishing());
    }

    @Test
    public void otherSignInAnswersOnlyClose() {
        List<Object> done = new ArrayList<>();
        RxBus.getInstance().toObservable(LoginCompleteEvent.class).subscribe(done::add);
        WXEntryActivity refused = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        // -4 is ERR_AUTH_DENIED: a refused sign-in.
        refused.onResp(signIn(-4, "app_login"));
        WXEntryActivity otherState = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        // A successful code, but under a state other than "app_login".
        otherState.onResp(signIn(0, "other"));
        TestSupport.idle();
        assertTrue(refused.isFinishing() && otherState.isFinishing());
        assertTrue(done.isEmpty());
        // An empty token shows that no exchange result was stored.
        assertEquals("", SpUtils.getString(app, "wx_access_token", ""));
    }

    @Test
    public void onlyAPaidAnswerPostsPayComplete() {
        List<Object> paid = new ArrayList<>();
        RxBus.getInstance().toObservable(PayCompleteEvent.class).subscribe(paid::add);
        PayResp cancelled = new PayResp();
        // -2 is ERR_USER_CANCEL: no PayCompleteEvent may follow.
        cancelled.errCode = -2;
        Robolectric.buildActivity(WXPayEntryActivity.class).setup().get().onResp(cancelled);
        assertTrue(paid.isEmpty());
        PayResp done = new PayResp();
        done.errCode = 0;
        Robolectric.buildActivity(WXPayEntryActivity.class).setup().get().onResp(done);
        assertEquals(1, paid.size());
    }

    @Test
    public void theUmengChannelIsTheOneMatchedAgainstTheConfig() throws Exception {
        // Before any config is loaded, the channel is already "official".
        assertEquals("official", AnalyticsConfig.getChannel(app));
        standin.ContentServer server = TestSupport.online();
        // Turns interstitial off for the official entry. The string match depends on the served
        // document's exact spacing: if it misses, nothing changes and the wait below times out.
        server.replace("config.json", server.document("config.json")
                .replace("\"channel\": \"official\", \"interstitial\": 1", "\"channel\": \"official\", \"interstitial\": 0"));
        // The first and last arguments are null, and the callback ignores its result.
        com.hd.fly.flashlight3.utils.AppConfigLoader.loadAppConfig(null, (result, from) -> { }, null);
        // The splash-ad flag turning false shows that the config entry matched by the "official"
        // channel was applied.
        TestSupport.waitFor(() -> !SpUtils.getBoolean(app, "is_show_splash_ad", true));
    }

    /**
     * The 10 s timeout fails the test if decoding hangs instead of returning.
     */
    @Test(timeout = 10000)
    public void theMonitorsCodecReportsBadInputAsAFailure() throws Exception {
        String sealed = AesCipher.encryptBase64("flash", "right");
        assertEquals("flash", AesCipher.decryptBase64(sealed, "right"));
        // A wrong key gives null, not an exception.
        assertNull(AesCipher.decryptBase64(sealed, "wrong"));
        // The byte 1 is encrypted under the padded key "wrong" and hex encoded. TextCipher.decrypt
        // returns null for it.
        assertNull(TextCipher.decrypt(AesCipher.toHex(AesCipher.encryptBytes(new byte[]{1}, AesCipher.padKey("wrong").getBytes()))));
        byte[] packed = Compressor.deflate("flash flash flash".getBytes("utf-8"));
        byte[] truncated = Arrays.copyOf(packed, packed.length / 2);
        // Half of a deflate stream cannot be inflated; inflate then returns its input unchanged
        // instead of throwing.
        assertArrayEquals(truncated, Compressor.inflate(truncated));
    }

    @Test
    public void onceTheConfigSaysYgsdkResumesReachTheMonitorAndThePlaceholderKeyIsRefused() throws Exception {
        TestSupport.online();
        // AgentCore is a process-wide singleton, so records left by earlier tests are cleared
        // first.
        AgentCore.getInstance().lifecycle.clear();
        Robolectric.buildActivity(SplashActivity.class).setup();
        TestSupport.waitFor(() -> FlashLightApplication.getInstance().ready);
        // The app is ready, yet no key reached the monitor.
        assertNull(AgentCore.getInstance().appKey);

        // pause() after setup() produces both a resume and a pause, which AgentCore records under
        // the activity's simple name.
        Robolectric.buildActivity(SettingActivity.class).setup().pause();
        assertTrue(AgentCore.getInstance().lifecycle.contains("onResume:SettingActivity"));
        assertTrue(AgentCore.getInstance().lifecycle.contains("onPause:SettingActivity"));

        // Neither the placeholder key nor a null context sets appKey.
        LorvatecMonitorAgent.getInstance().initLorvatec(app, "YOUR_LORVATEC_APP_KEY", "official");
        LorvatecMonitorAgent.getInstance().initLorvatec(null, "YOUR_LORVATEC_APP_KEY", "official");
        assertNull(AgentCore.getInstance().appKey);
    }
}
