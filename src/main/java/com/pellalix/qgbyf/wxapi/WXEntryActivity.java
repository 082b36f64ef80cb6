/*
 * Receives WeChat SDK callbacks and passes login results back to the game. onCreate hands its
 * launch intent to the static API object on AppActivity, which then calls onReq or onResp on this
 * activity. A successful response passes its auth code to AppActivity, and the activity closes in
 * either case.
 */
package com.pellalix.qgbyf.wxapi;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import org.cocos2dx.javascript.AppActivity;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("AppActivity", "wxEntryActivity onCreate");
        try {
            // AppActivity.wx_api is static, so it must already be set before WeChat opens this
            // activity; any exception, including a null field, is only logged.
            AppActivity.wx_api.handleIntent(getIntent(), this);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("tt", "error:" + e.toString());
        }
    }

    @Override
    public void onReq(BaseReq baseReq) {
        Log.d("AppActivity", "Enter the onResp"); //微信 API 触发
    }

    @Override
    public void onResp(BaseResp baseResp) {
        Log.d("AppActivity", "wxEntryActivity onCreate2");
        if (baseResp.errCode == BaseResp.ErrCode.ERR_OK) {
            // The cast expects every successful response to be a SendAuth.Resp, so any other
            // response type throws ClassCastException here.
            String code = ((SendAuth.Resp) baseResp).code;
            //接收到的code值传递出去
            AppActivity.wechatLoginCallback(code);
            finish();
        } else {
            finish();
        }
    }
}
