/*
 * Selectable price tile for a recharge list: each item binds its layout, swaps its background by
 * the select flag and strikes through the reference price, and a click makes it the only selected
 * item in the adapter.
 */
package com.calmera.card.model.recharge;

import android.graphics.Paint;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.calmera.card.databinding.ItemRechargePriceBinding;

import gc.Describe;
import gc.FieldDesc;

import androidx.annotation.NonNull;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

import com.calmera.card.R;

import lombok.Data;

import ui.binding.BindingLoadMoreView;

@Data
@Describe("价格信息")
public class CardPrice extends BindingLoadMoreView<ItemRechargePriceBinding> implements Serializable {
    private String id; //编号
    @FieldDesc("充值游戏时长")
    private Integer duration;
    @FieldDesc("充值价格")
    private BigDecimal money;
    @FieldDesc("充值参考价格")
    private BigDecimal referenceMoney;
    @FieldDesc("是否禁用 0否 1是")
    private Integer disabled;

    @FieldDesc("是否升级版")
    private Integer upgraded;
    private Date createTime;
    private Date updateTime;

    /**
     * Selection state set by onClickItem; every bind reads it to choose the background.
     */
    public boolean select;

    public boolean canEqual(Object o) {
        return o instanceof CardPrice;
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_recharge_price;
    }

    @Override
    public void initUI(BaseQuickAdapter<?, ?> adapter, int position) {
        super.initUI(adapter, position);
        if (select) {
            mLayoutBinding.rootLayout.setBackgroundResource(R.drawable.shape_price_selected);
        } else  {
            mLayoutBinding.rootLayout.setBackgroundResource(R.drawable.shape_price_select);
        }
        mLayoutBinding.tvReferenceMoney.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG);
    }

    @Override
    public void onClickItem(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
        super.onClickItem(adapter, view, position);
        // Clears every item in the adapter so exactly one stays selected; the cast requires the
        // adapter to hold only CardPrice items, else it throws ClassCastException.
        for (Object data : adapter.getData()) {
            ((CardPrice) data).select = false;
        }
        select = true;
        // A full refresh rebinds all rows, so each one clears or shows its selected background.
        adapter.notifyDataSetChanged();
    }
}
