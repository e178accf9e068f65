package com.calmera.card.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calmera.card.R;
import com.calmera.card.databinding.ItemRechargePriceBinding;
import com.calmera.card.model.recharge.CardPrice;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * A list of prices in BindMultiAdapter: each row is bound to its item, and a tap selects that
 * price alone.
 */
@RunWith(RobolectricTestRunner.class)
public class BindMultiAdapterTest {

    private static CardPrice price(int days, String money) {
        CardPrice price = new CardPrice();
        price.setDuration(days);
        price.setMoney(new BigDecimal(money));
        return price;
    }

    private static ItemRechargePriceBinding row(RecyclerView list, int position) {
        View view = list.findViewHolderForAdapterPosition(position).itemView;
        return (ItemRechargePriceBinding) view.getTag();
    }

    private static void layOut(RecyclerView list) {
        shadowOf(Looper.getMainLooper()).idle();
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void tappingARowSelectsThatPriceAlone() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        activity.setContentView(list);
        BindMultiAdapter<CardPrice> adapter = new BindMultiAdapter<>();
        list.setAdapter(adapter);
        CardPrice week = price(7, "9.90");
        CardPrice month = price(30, "29.90");
        adapter.setNewData(new ArrayList<>(List.of(week, month)));
        layOut(list);
        assertEquals("30天", row(list, 1).tvDay.getText().toString());

        row(list, 1).rootLayout.performClick();
        layOut(list);
        assertTrue(month.select);
        assertFalse(week.select);
        assertEquals(R.drawable.shape_price_selected,
                shadowOf(row(list, 1).rootLayout.getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.shape_price_select,
                shadowOf(row(list, 0).rootLayout.getBackground()).getCreatedFromResId());
    }
}
