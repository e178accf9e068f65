/*
 * Tracks activities in creation order through the lifecycle callbacks, which deliver events only
 * once this instance is registered with the Application. Only creation and destruction change the
 * list. The top is therefore the newest activity not yet destroyed, which need not be the one in
 * the foreground.
 */
package lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the started activities in order, so that code without a context can reach the top one.
 */
public class ActivityStackManager implements Application.ActivityLifecycleCallbacks {

    private static final ActivityStackManager INSTANCE = new ActivityStackManager();

    /**
     * Holds strong references until onActivityDestroyed; every access locks on the list itself, so
     * reads from other threads see a consistent list.
     */
    private final List<Activity> activities = new ArrayList<>();

    public static ActivityStackManager getInstance() {
        return INSTANCE;
    }

    /** The most recently created activity still alive, or null. */
    public Activity getTopActivity() {
        synchronized (activities) {
            return activities.isEmpty() ? null : activities.get(activities.size() - 1);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        synchronized (activities) {
            activities.add(activity);
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        synchronized (activities) {
            // Removes the first entry equal to it; an activity that was never added leaves the
            // list unchanged.
            activities.remove(activity);
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
