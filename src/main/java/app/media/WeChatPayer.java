/*
 * Sends a prepared WeChat SDK request from an activity. The ResultCallback is kept in a static
 * field, so it outlives this instance, and each pay call replaces the previous one. pay creates
 * and registers the IWXAPI before sending, and no response is handled in this class.
 */
package app.media;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.calmera.card.base.BaseActivity;

import callback.ResultCallback;

public class WeChatPayer {

    public static ResultCallback<BaseResp> callback;
    public BaseActivity<?> activity;

    public WeChatPayer(BaseActivity<?> activity) {
        this.activity = activity;
    }

    public static WeChatPayer create(BaseActivity<?> activity) {
        return new WeChatPayer(activity);
    }

    public void pay(BaseReq req, ResultCallback<BaseResp> callback) {
        WeChatPayer.callback = callback;
        IWXAPI api = WXAPIFactory.createWXAPI(activity, "YOUR_WECHAT_APP_ID");
        api.registerApp("YOUR_WECHAT_APP_ID");

        api.sendReq(req);

    }
}
