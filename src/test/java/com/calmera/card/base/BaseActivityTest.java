/*
 * Checks BaseActivity through HookActivity, a subclass that records every hook call in a list. The
 * first test compares the list after setup and after two kinds of back action. The second
 * registers two launches on activityLauncher and returns their results in reverse order.
 */
package com.calmera.card.base;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.calmera.card.databinding.LayoutBaseBinding;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * BaseActivity's setup hooks, its back handling and the result of an activity started through
 * activityLauncher.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {
    /**
     * Public and static so ApiRequestTest can reuse it as the activity its requests are tied to.
     */
    public static class HookActivity extends BaseActivity<LayoutBaseBinding> {
        public final List<String> calls = new ArrayList<>();

        @Override
        public void initView() {
            calls.add("initView");
        }

        @Override
        public void loadData() {
            calls.add("loadData");
        }

        @Override
        public void registerReceivers() {
            calls.add("registerReceivers");
        }

        @Override
        public void onBack() {
            calls.add("onBack");
        }
    }

    @Test
    public void setupRunsHooksInOrderAndBackReachesOnBack() {
        HookActivity activity = Robolectric.buildActivity(HookActivity.class).setup().get();
        // Robolectric's setup runs the lifecycle once, and the hooks must fire exactly in this
        // order.
        assertEquals(List.of("initView", "loadData", "registerReceivers"), activity.calls);

        activity.onBackPressed();
        activity.baseBinding.back.performClick();
        // The system back and the back view in the layout both end in onBack, so two back actions
        // give two entries.
        assertEquals(List.of("initView", "loadData", "registerReceivers", "onBack", "onBack"), activity.calls);
    }

    @Test
    public void launcherHandsEachResultToItsOwnCallback() {
        HookActivity activity = Robolectric.buildActivity(HookActivity.class).setup().get();
        List<String> results = new ArrayList<>();
        Intent first = new Intent("first");
        Intent second = new Intent("second");
        activity.activityLauncher.launch(first, (resultCode, data) -> results.add("first " + resultCode));
        activity.activityLauncher.launch(second, (resultCode, data) -> results.add("second " + resultCode));

        // The results arrive in reverse launch order. Each still reaches the callback given with
        // its own intent, and RESULT_CANCELED is 0.
        shadowOf(activity).receiveResult(second, 204, null);
        shadowOf(activity).receiveResult(first, Activity.RESULT_CANCELED, null);
        assertEquals(List.of("second 204", "first 0"), results);
    }
}
