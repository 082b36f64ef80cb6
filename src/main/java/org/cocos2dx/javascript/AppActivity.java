/*
 * Sets up the game's activity and passes WeChat login results into the game. onCreate stores the
 * running instance in a static field and registers the app with WeChat through the shared IWXAPI.
 * wechatLoginCallback later uses that stored instance, so it relies on onCreate having run first,
 * because app is null until then.
 */
package org.cocos2dx.javascript;

import android.os.Bundle;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class AppActivity extends Cocos2dxActivity {
    // The app's id on the WeChat open platform; set the real one before a release.
    public static final String WX_APP_ID = "wx0000000000000000";
    public static IWXAPI wx_api;
    private static AppActivity app;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app = this;
        wx_api = WXAPIFactory.createWXAPI(this, WX_APP_ID);
        wx_api.registerApp(WX_APP_ID);
    }

    /**
     * Hands the WeChat login code to the game's JavaScript on the GL thread.
     */
    public static void wechatLoginCallback(final String code) {
        app.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                // The code goes between double quotes as it is, so for CODE123 the script is
                // wechatLoginCallback("CODE123").
                Cocos2dxJavascriptJavaBridge.evalString("wechatLoginCallback(\"" + code + "\")");
            }
        });
    }
}
