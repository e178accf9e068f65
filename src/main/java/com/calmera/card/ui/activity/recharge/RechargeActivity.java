/*
 * Sells card time. loadData fetches every price once into prices, and selectEdition filters them
 * to the edition shown and preselects the first. pay takes the selected price, asks the backend to
 * create an order for it and hands the answer to PayHelper, whose callbacks end here. The edition
 * buttons call selectEdition, the pay buttons call pay with their PayType, and the CD-key button
 * opens a web page with the user's token in the URL.
 */
package com.calmera.card.ui.activity.recharge;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.calmera.card.R;
import com.calmera.card.base.BaseActivity;
import com.calmera.card.base.BindMultiAdapter;
import com.calmera.card.common.enums.PayType;
import com.calmera.card.common.net.ApiRequest;
import com.calmera.card.databinding.ActivityRechargeBinding;
import com.calmera.card.model.User;
import com.calmera.card.model.recharge.CardPrice;
import com.calmera.card.model.recharge.CardPriceList;
import com.calmera.card.model.recharge.OrderCreateRequest;
import com.calmera.card.ui.activity.web.WebUrlActivity;

import java.util.ArrayList;
import java.util.List;

import app.media.PayHelper;
import net.ApiUrls;

/**
 * 充值: the prices of one edition (升级版 or 普通版, by CardPrice.upgraded), one of them chosen, paid
 * through an order made by the backend; or a CD key redeemed on the web page.
 */
public class RechargeActivity extends BaseActivity<ActivityRechargeBinding> implements PayHelper.PayCallback {

    public final BindMultiAdapter<CardPrice> adapter = new BindMultiAdapter<>();
    /**
     * Holds all editions together. It is empty until loadData succeeds, and every selectEdition
     * rewrites the select flags on its items.
     */
    public List<CardPrice> prices = new ArrayList<>();
    /**
     * The edition shown: 1 升级版 (btnSelectAll), 0 普通版 (btnSelectOnce).
     */
    public int upgraded = 1;

    public static void start(Context context) {
        context.startActivity(new Intent(context, RechargeActivity.class));
    }

    @Override
    public void initView() {
        super.initView();
        setToolbarTitle("充值");
        binding.rvPrice.setLayoutManager(new LinearLayoutManager(this));
        adapter.bindToRecyclerView(binding.rvPrice);
        adapter.setEmptyView(R.layout.layout_empty_transparent);
        // Runs before any prices arrive, so the list starts on the empty view until loadData's
        // answer calls this again.
        selectEdition(upgraded);
    }

    @Override
    public void loadData() {
        super.loadData();
        new ApiRequest<>(CardPriceList.class, this)
                .setUrl(ApiUrls.PriceApi.LIST_ALL)
                .setOnSuccess(result -> {
                    prices = result.getData();
                    selectEdition(upgraded);
                })
                .executeGet();
    }

    /**
     * Shows the prices of one edition, the first of them chosen.
     */
    public void selectEdition(int upgraded) {
        this.upgraded = upgraded;
        List<CardPrice> shown = new ArrayList<>();
        for (CardPrice price : prices) {
            // Every price is unselected, shown or not, so switching back to an edition always
            // starts again from its first price.
            price.select = false;
            // A price with no upgraded value belongs to neither edition and is never shown.
            if (price.getUpgraded() != null && price.getUpgraded() == upgraded) shown.add(price);
        }
        if (!shown.isEmpty()) shown.get(0).select = true;
        adapter.setNewData(shown);
        int on = ContextCompat.getColor(this, R.color.colorPrimary);
        int off = ContextCompat.getColor(this, R.color.bind_text);
        binding.tvSelectAll.setTextColor(upgraded == 1 ? on : off);
        binding.tvSelectOnce.setTextColor(upgraded == 1 ? off : on);
    }

    public void pay(PayType payType) {
        CardPrice chosen = null;
        // Scans only the shown prices; if several were flagged, the last one wins.
        for (CardPrice price : adapter.getData()) {
            if (price.select) chosen = price;
        }
        if (chosen == null) {
            ToastUtils.showShort("请选择套餐");
            return;
        }
        // Checked before any order is created, so no order is made for WeChat when its app is
        // missing.
        if (payType == PayType.微信 && !AppUtils.isAppInstalled("com.tencent.mm")) {
            ToastUtils.showShort("请先安装微信");
            return;
        }
        // result.getData() goes to PayHelper as it is, and the payment outcome comes back through
        // the PayCallback methods below.
        new ApiRequest<>(JSONObject.class, this)
                .setUrl(ApiUrls.OrderApi.CREATE)
                .setBody(new OrderCreateRequest(chosen.getId(), payType.name()))
                .setOnSuccess(result -> PayHelper.create(this).pay(payType, result.getData(), this))
                .executePost();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == binding.btnSelectAll.getId()) {
            selectEdition(1);
        } else if (id == binding.btnSelectOnce.getId()) {
            selectEdition(0);
        } else if (id == binding.btnAlipay.getId()) {
            pay(PayType.支付宝);
        } else if (id == binding.btnWechat.getId()) {
            pay(PayType.微信);
        } else if (id == binding.btnCdkey.getId()) {
            // The token fills the format placeholder of ACTIVE_CDKEY_URL; the redeem flow itself
            // runs on the web page.
            WebUrlActivity.start(this, "激活码兑换",
                    String.format(ApiUrls.ACTIVE_CDKEY_URL, User.getInstance().getToken()));
        }
    }

    @Override
    public void onSuccess() {
        finish();
    }

    @Override
    public void onCancel() {
        ToastUtils.showShort("支付已取消");
    }

    @Override
    public void onFailure() {
    }

    @Override
    public void onError(int errorCode) {
        ToastUtils.showShort("支付失败");
    }
}
