package com.aspsine.swipetoloadlayout;

/**
 * Stand-in for SwipeToLoadLayout's header contract (the library is not served): the layout tells
 * its refresh header how far it is pulled and when the refresh starts and ends.
 */
public interface SwipeRefreshTrigger {
    /** Pulled down by distance px; past is true once a release would refresh. */
    void onMove(int distance, boolean past);

    void onRefresh();

    void onComplete();
}
