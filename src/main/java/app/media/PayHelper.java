/*
 * Starts an Alipay or WeChat payment from an activity and reports the Alipay outcome through a
 * static PayCallback. pay stores the callback first. It then either runs PayTask on a new thread
 * and posts the result map to handler, or builds a PayReq from the order fields in data and sends
 * it through the WeChat SDK. handler runs on the Looper of the thread that built the PayHelper, so
 * instances must be created on a thread with a Looper. There it parses the map into a PayResult
 * and calls onSuccess or onFailure; the WeChat path reports nothing back here.
 */
package app.media;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.LogUtils;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.calmera.card.base.BaseActivity;
import com.calmera.card.common.enums.PayType;

import java.util.Map;

import com.alibaba.fastjson.JSONObject;

public class PayHelper {

    /**
     * Message.what tag for Alipay results. handler consumes only this value and returns false for
     * all others.
     */
    public static final int PAY_RESULT_WHAT = 1;

    /**
     * Static and shared by every instance, so each pay call replaces the callback of any payment
     * still in progress. handler reads it when a result arrives, so it must be non-null by then.
     */
    public static PayCallback callback;
    public BaseActivity<?> activity;
    /**
     * The one-argument constructor binds the handler to the creating thread's Looper.
     */
    public final Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case PAY_RESULT_WHAT: {
                    LogUtils.d(msg.obj);
                    // msg.obj is the raw map returned by payV2; the unchecked cast depends on pay
                    // posting only that map.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);

                    String resultInfo = payResult.getResult();

                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        ToastUtils.showShort("支付成功");
                        callback.onSuccess();
                    } else {
                        ToastUtils.showShort("支付失败");
                        // Any other status, including a missing one, goes to onFailure. onCancel
                        // and onError are never called from this class.
                        callback.onFailure();
                    }
                    return true;
                }
            }
            return false;
        }
    });

    public PayHelper(BaseActivity<?> activity) {
        this.activity = activity;
    }

    public static PayHelper create(BaseActivity<?> activity) {
        return new PayHelper(activity);
    }

    public void pay(PayType payType, JSONObject data, final PayCallback callback) {
        PayHelper.callback = callback;
        // Only the two PayType values below act. Any other value does nothing beyond replacing the
        // callback.
        if (payType == PayType.支付宝) {
            new Thread() {
                @Override
                public void run() {
                    try {
                        PayTask alipay = new PayTask(activity);
                        // payV2 blocks until the payment finishes, which is why it runs on its own
                        // thread. The order string comes from data's "data" key, and true asks the
                        // SDK to show its loading view. Any exception, including one from a null
                        // data, is only logged, and no callback fires.
                        Map<String, String> result = alipay.payV2(data.getString("data"),
                                true);

                        Message msg = new Message();
                        msg.what = PAY_RESULT_WHAT;
                        msg.obj = result;
                        handler.sendMessage(msg);
                    } catch (Exception e) {
                        LogUtils.e("run: alipay", e);
                    }
                }
            }.start();
        } else if (payType == PayType.微信) {
            IWXAPI api = WXAPIFactory.createWXAPI(activity, "YOUR_WECHAT_APP_ID");
            api.registerApp("YOUR_WECHAT_APP_ID");

            // A null data sends nothing and fires no callback. Otherwise the request is filled
            // from data's appid, partnerid, prepayid, noncestr, timestamp and sign keys, with a
            // fixed MD5 sign type and a fixed "Sign=WXPay" package value.
            if (data != null) {
                PayReq request = new PayReq();
                request.appId = data.getString("appid");

                request.partnerId = data.getString("partnerid");
                request.prepayId = data.getString("prepayid");
                request.nonceStr = data.getString("noncestr");
                request.timeStamp = data.getString("timestamp");
                request.sign = data.getString("sign");

                request.signType = "MD5";
                request.packageValue = "Sign=WXPay";
                request.extData = "app data";
                api.sendReq(request);
            }
        }
    }

    /**
     * Outcome hooks for pay. Within this class only onSuccess and onFailure are invoked, both from
     * handler.
     */
    public interface PayCallback {
        void onSuccess();

        void onCancel();

        void onFailure();

        void onError(int errorCode);
    }

    /**
     * Holds the fields of the map that payV2 returns. Other keys are ignored, and a null map
     * leaves all three fields null.
     */
    public static class PayResult {
        public String resultStatus;
        public String result;
        public String memo;

        public PayResult(Map<String, String> rawResult) {
            if (rawResult == null) {
                return;
            }

            for (String key : rawResult.keySet()) {
                if (TextUtils.equals(key, "resultStatus")) {
                    resultStatus = rawResult.get(key);
                } else if (TextUtils.equals(key, "result")) {
                    result = rawResult.get(key);
                } else if (TextUtils.equals(key, "memo")) {
                    memo = rawResult.get(key);
                }
            }
        }

        /**
         * equals compares fields only after both sides accept each other here, which keeps
         * equality symmetric when a subclass overrides canEqual.
         */
        public boolean canEqual(final Object other) {
            return other instanceof PayResult;
        }

        public String getMemo() {
            return this.memo;
        }

        public String getResult() {
            return this.result;
        }

        public String getResultStatus() {
            return this.resultStatus;
        }

        public void setMemo(String memo) {
            this.memo = memo;
        }

        public boolean equals(final Object o) {
            if (o == this) return true;
            if (!(o instanceof PayResult)) return false;
            final PayResult other = (PayResult) o;
            if (!other.canEqual((Object) this)) return false;
            // Fields are compared in the order resultStatus, result, memo, and two nulls count as
            // equal.
            final Object this$resultStatus = this.getResultStatus();
            final Object other$resultStatus = other.getResultStatus();
            if (this$resultStatus == null ? other$resultStatus != null : !this$resultStatus.equals(other$resultStatus))
                return false;
            final Object this$result = this.getResult();
            final Object other$result = other.getResult();
            if (this$result == null ? other$result != null : !this$result.equals(other$result))
                return false;
            final Object this$memo = this.getMemo();
            final Object other$memo = other.getMemo();
            if (this$memo == null ? other$memo != null : !this$memo.equals(other$memo))
                return false;
            return true;
        }

        public void setResult(String result) {
            this.result = result;
        }

        public void setResultStatus(String resultStatus) {
            this.resultStatus = resultStatus;
        }

        public int hashCode() {
            // Each field folds in as result*59 plus its hash, with 43 for null. All three null
            // gives ((1*59+43)*59+43)*59+43 = 357642.
            final int PRIME = 59;
            int result = 1;
            final Object $resultStatus = this.getResultStatus();
            result = result * PRIME + ($resultStatus == null ? 43 : $resultStatus.hashCode());
            final Object $result = this.getResult();
            result = result * PRIME + ($result == null ? 43 : $result.hashCode());
            final Object $memo = this.getMemo();
            result = result * PRIME + ($memo == null ? 43 : $memo.hashCode());
            return result;
        }

        public String toString() {
            return "PayUtils.PayResult(resultStatus=" + this.getResultStatus() + ", result=" + this.getResult() + ", memo=" + this.getMemo() + ")";
        }
    }
}
