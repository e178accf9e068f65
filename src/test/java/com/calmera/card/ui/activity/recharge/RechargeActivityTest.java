/*
 * Drives the recharge screen against the in-process backend: prices listed by edition, selection
 * shown through row backgrounds, and an order placed without a completed payment. The order then
 * appears as unpaid both on the backend and in the order list. A second test feeds WeChat pay
 * answers into WXPayEntryActivity and checks that each one reaches the recharge screen.
 */
package com.calmera.card.ui.activity.recharge;

import static com.calmera.card.ui.activity.Backend.await;
import static com.calmera.card.ui.activity.Backend.backend;
import static com.calmera.card.ui.activity.Backend.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.alibaba.fastjson.JSONObject;
import com.calmera.card.R;
import com.calmera.card.common.enums.PayType;
import com.calmera.card.databinding.ItemOrderBinding;
import com.calmera.card.databinding.ItemRechargePriceBinding;
import com.calmera.card.model.recharge.CardPrice;
import com.calmera.card.ui.activity.Backend;
import com.calmera.card.ui.activity.order.OrderActivity;
import com.calmera.card.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import app.media.PayHelper;
import backend.CardBackend;

/**
 * The recharge screen shows the stand-in's prices by edition and orders the chosen one; no payment
 * completes, so the app says so and the order list shows the order unpaid.
 */
@RunWith(RobolectricTestRunner.class)
public class RechargeActivityTest {

    /** The drawable a price's row shows behind it. */
    private static int background(CardPrice price) {
        // Robolectric records the resource id each drawable was created from, so the row's
        // background tells which selection shape it shows.
        return shadowOf(((ItemRechargePriceBinding) price.mLayoutBinding).rootLayout.getBackground()).getCreatedFromResId();
    }

    @Test
    public void pricesByEditionAndAnUnpaidOrder() throws Exception {
        Backend.login("13710000001");
        RechargeActivity activity = Robolectric.buildActivity(RechargeActivity.class).setup().get();
        // Prices load from the backend later, so the test waits for a non-empty list.
        await(() -> !activity.adapter.getData().isEmpty());
        // 升级版 first: the stand-in's upgraded prices, the first chosen
        List<CardPrice> shown = activity.adapter.getData();
        // The upgraded edition is shown first, with its price ids 4, 5 and 6.
        assertEquals(List.of("4", "5", "6"), List.of(shown.get(0).getId(), shown.get(1).getId(), shown.get(2).getId()));
        ItemRechargePriceBinding row = (ItemRechargePriceBinding) shown.get(0).mLayoutBinding;
        // Stripping every non-digit compares only the day count, 7, whatever text surrounds it.
        assertEquals("7", row.tvDay.getText().toString().replaceAll("\\D", ""));

        // Switching to the other edition puts price id "1" first.
        activity.binding.btnSelectOnce.performClick();
        assertEquals("1", activity.adapter.getData().get(0).getId());
        // A row's binding is set only once the row is bound, so the test waits before clicking it.
        await(() -> activity.adapter.getData().get(1).mLayoutBinding != null);
        List<CardPrice> once = activity.adapter.getData();
        once.get(1).mLayoutBinding.getRoot().performClick();
        // the tapped row alone shows as chosen
        await(() -> background(once.get(0)) == R.drawable.shape_price_select && background(once.get(1)) == R.drawable.shape_price_selected);

        activity.binding.btnAlipay.performClick();
        // The order is created on the backend later; status 0 is unpaid and payDuration is 30
        // days.
        await(() -> !backend.orders("13710000001").isEmpty());
        JSONObject order = backend.orders("13710000001").get(0);
        assertEquals(0, order.getIntValue("status"));
        assertEquals(30, order.getIntValue("payDuration"));
        await(() -> toast() != null);
        // Payment never completes here, so the screen reports failure.
        assertEquals("支付失败", toast());

        // the order list shows it unpaid
        OrderActivity orders = Robolectric.buildActivity(OrderActivity.class).setup().get();
        await(() -> !orders.adapter.getData().isEmpty() && orders.adapter.getData().get(0).mLayoutBinding != null);
        ItemOrderBinding orderRow = (ItemOrderBinding) orders.adapter.getData().get(0).mLayoutBinding;
        assertEquals("未支付", orderRow.tvStatus.getText().toString());
        // The row label joins the 30 days with the edition name.
        assertEquals("30天普通版", orderRow.tvGame.getText().toString());
    }

    @Test
    public void wechatPayAnswersReachTheRechargeScreen() {
        // Only the backend is started; no user is needed for this test.
        CardBackend.start();
        RechargeActivity activity = Robolectric.buildActivity(RechargeActivity.class).setup().get();
        // The recharge screen passed last is the one the WeChat answers come back to, as the
        // finishing check at the end shows.
        PayHelper.create(activity).pay(PayType.微信, new JSONObject(), activity);
        WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
        PayResp answer = new PayResp();
        answer.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        // The same PayResp is reused with each error code: cancel and ERR_COMM each leave a toast,
        // and ERR_OK finishes the recharge screen.
        entry.onResp(answer);
        assertEquals("支付已取消", toast());
        answer.errCode = BaseResp.ErrCode.ERR_COMM;
        entry.onResp(answer);
        assertEquals("支付失败", toast());
        answer.errCode = BaseResp.ErrCode.ERR_OK;
        entry.onResp(answer);
        assertTrue(activity.isFinishing());
    }
}
