/*
 * Receives WeChat's callback intent, passes it to the SDK's handleIntent with this activity as
 * handler, and finishes at once. onResp forwards each response to the static WeChatPayer.callback.
 */
package com.calmera.card.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import app.media.WeChatPayer;

/**
 * WeChat opens this activity with its answer to a request the app sent (a login or binding auth, a
 * share); the answer goes to the callback that WeChatPayer.pay registered.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID").handleIntent(getIntent(), this);
        finish();
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp baseResp) {
        // If no callback is registered the response is dropped. onReq ignores requests coming from
        // WeChat.
        if (WeChatPayer.callback != null) WeChatPayer.callback.onResult(baseResp);
    }
}
