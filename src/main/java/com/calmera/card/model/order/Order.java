/*
 * Order row model for a list adapter: it binds its own item layout and shows the payment status as
 * text and colour, with status 0, 1 and 2 meaning unpaid, paid and refunded.
 */
package com.calmera.card.model.order;

import android.graphics.Color;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.calmera.card.databinding.ItemOrderBinding;

import gc.FieldDesc;

import java.math.BigDecimal;

import com.calmera.card.R;

import lombok.Data;

import ui.binding.BindingLoadMoreView;

@Data
public class Order extends BindingLoadMoreView<ItemOrderBinding> {
    private String id;
    @FieldDesc("订单状态 0未支付 1已支付 2已退款")
    private Integer status;
    @FieldDesc("支付方式")
    private String payWay;
    @FieldDesc("支付时间")
    private String payTime;
    @FieldDesc("支付金额")
    private BigDecimal money;

    private Integer upgraded;
    private Integer payDuration;
    private String statusText;
    private String gameText;

    public Order() {
    }

    public boolean canEqual(Object o) {
        return o instanceof Order;
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_order;
    }

    @Override
    public void initUI(BaseQuickAdapter<?, ?> adapter, int position) {
        super.initUI(adapter, position);
        String statusText = getStatusText();
        int statusColor = getStatusColor();
        mLayoutBinding.tvStatus.setText(statusText);
        mLayoutBinding.tvStatus.setTextColor(statusColor);
    }

    /**
     * Computes the text once into statusText and reuses it, so a later status change leaves the
     * shown text as it was; null status gives an empty string, and a code outside 0 to 2 leaves
     * the field null, so the lookup repeats on the next call.
     */
    private String getStatusText() {
        if (statusText == null) {
            if (status == null) {
                statusText = "";
            } else if (status == 0) {
                statusText = "未支付";
            } else if (status == 1) {
                statusText = "已支付";
            } else if (status == 2) {
                statusText = "已退款";
            }
        }
        return statusText;
    }

    /**
     * Recomputed on every bind; a null or unknown status gives a transparent colour.
     */
    private int getStatusColor() {
        if (status != null) {
            if (status == 0) {
                return Color.RED;
            }
            if (status == 1) {
                return Color.parseColor("#128AE6");
            }
            if (status == 2) {
                return Color.parseColor("#F5B53C");
            }
        }
        return Color.TRANSPARENT;
    }

    /**
     * An upgraded value of exactly 0 picks the plain edition label, while 1 or null picks the
     * upgraded one.
     */
    public String getGameText() {
        return payDuration + "天" + (Integer.valueOf(0).equals(upgraded) ? "普通版" : "升级版");
    }
}
