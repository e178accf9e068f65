/*
 * Checks the order list's paging against the backend: a first load of ten, a load-more that brings
 * the rest without repeats, and the empty state when the user has no orders.
 */
package com.calmera.card.ui.activity.order;

import static com.calmera.card.ui.activity.Backend.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.calmera.card.ui.activity.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The order list pages through order/myList (pages count from 1), and shows its empty state when
 * there are no orders.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderActivityTest {

    @Test
    public void loadsMorePagesUntilAllOrdersAreShown() throws Exception {
        Backend.login("13710000002");
        // Twelve orders over product ids from i % 6 + 1, so 2,3,4,5,6,1 twice; twelve is more than
        // one page of ten.
        for (int i = 1; i <= 12; i++) Backend.order(String.valueOf(i % 6 + 1));
        OrderActivity activity = Robolectric.buildActivity(OrderActivity.class).setup().get();
        // page becomes 1 once the first load has been applied.
        await(() -> activity.page == 1);
        assertEquals(10, activity.adapter.getData().size());

        // Setting loading-more triggers the next page request, which brings the remaining two
        // orders.
        activity.binding.swipeLayout.setLoadingMore(true);
        await(() -> activity.page == 2);
        assertEquals(12, activity.adapter.getData().size());
        // no order twice: the second page follows the first
        assertEquals(12, activity.adapter.getData().stream().map(o -> o.getId()).distinct().count());
    }

    @Test
    public void noOrdersShowsTheEmptyState() throws Exception {
        Backend.login("13710000003");
        OrderActivity activity = Robolectric.buildActivity(OrderActivity.class).setup().get();
        // Even an empty result sets page to 1, so the empty state can be checked after it.
        await(() -> activity.page == 1);
        assertTrue(activity.binding.statusLayout.isShowing());
        assertEquals("暂无订单", activity.binding.statusLayout.hintView.getText().toString());
    }
}
