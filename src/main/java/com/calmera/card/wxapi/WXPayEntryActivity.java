/*
 * Receives WeChat's response, lets the parent class handle it first, and for payment responses
 * reports the outcome once through the static callback that PayHelper holds.
 */
package com.calmera.card.wxapi;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;

import app.media.PayCallbacks;
import app.media.PayHelper;

/**
 * WeChat opens this activity with its answer to a payment (PayHelper's PayReq): like any answer it
 * goes to WeChatPayer's callback, and the payment's outcome to PayHelper's callback.
 */
public class WXPayEntryActivity extends WXEntryActivity {

    @Override
    public void onResp(BaseResp baseResp) {
        super.onResp(baseResp);
        // Anything other than a payment response, or a payment with no callback set, ends after
        // the parent's handling.
        if (baseResp.getType() != ConstantsAPI.COMMAND_PAY_BY_WX || PayHelper.callback == null) return;
        if (baseResp.errCode == BaseResp.ErrCode.ERR_OK) {
            PayHelper.callback.onSuccess();
        } else if (baseResp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
            PayCallbacks.notifyCancel(PayHelper.callback);
        } else {
            // Every other code lands here with its raw value, not just the listed ones.
            PayCallbacks.notifyError(PayHelper.callback, baseResp.errCode);
        }
    }
}
