/*
 * Tests AppActivity's WeChat registration and the login path from end to end. loginResponse packs
 * a SendAuth response into a bundle the way WeChat would and sends it through the SDK's
 * MMessageActV2, which starts an activity. It then builds WXEntryActivity from that recorded
 * intent. The bridge only logs each script it gets, so scriptsForGame joins the logged scripts to
 * show what reached the game.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;

import com.pellalix.qgbyf.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {

    @Test
    public void startsAndRegistersWithWeChat() {
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        assertFalse(activity.isFinishing());
        assertNotNull(AppActivity.wx_api);
    }

    /** Sends a SendAuth response to the app as WeChat does and runs WXEntryActivity on it. */
    private WXEntryActivity loginResponse(int errCode, String code) {
        AppActivity app = Robolectric.buildActivity(AppActivity.class).setup().get();
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        resp.code = code;
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.content = "weixin://sendresp";
        args.launchMode = 1;
        args.bundle = bundle;
        assertTrue(MMessageActV2.send(app, args));
        // Robolectric records started activities instead of launching them, so the intent that
        // send produced is taken from the shadow and passed to WXEntryActivity by hand.
        Intent intent = shadowOf(app).getNextStartedActivity();
        // Only create is run, so the entry activity must handle the response and finish within
        // onCreate for the tests' checks to hold.
        return Robolectric.buildActivity(WXEntryActivity.class, intent).create().get();
    }

    private String scriptsForGame() {
        StringBuilder scripts = new StringBuilder();
        // Every script logged under the bridge tag is appended, so a second script would break the
        // exact-match assertions, and no script gives an empty string.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(Cocos2dxJavascriptJavaBridge.TAG)) {
            scripts.append(item.msg);
        }
        return scripts.toString();
    }

    @Test
    public void loginCodeReachesTheGame() {
        WXEntryActivity entry = loginResponse(BaseResp.ErrCode.ERR_OK, "CODE123");
        assertEquals("wechatLoginCallback(\"CODE123\")", scriptsForGame());
        assertTrue(entry.isFinishing());
    }

    @Test
    public void cancelledLoginOnlyFinishes() {
        WXEntryActivity entry = loginResponse(BaseResp.ErrCode.ERR_USER_CANCEL, null);
        assertEquals("", scriptsForGame());
        assertTrue(entry.isFinishing());
    }
}
