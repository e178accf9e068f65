package com.chad.library.adapter.base.loadmore;

/**
 * Stand-in for BaseRecyclerViewAdapterHelper 2.x's load-more footer description (the library is
 * not served): the footer layout and the ids of its loading, failed and end views.
 */
public abstract class LoadMoreView {

    /**
     * Only the layout and view ids are declared; the library's class also tracks the load status
     * and shows the matching view.
     */
    public abstract int getLayoutId();

    protected abstract int getLoadingViewId();

    protected abstract int getLoadFailViewId();

    protected abstract int getLoadEndViewId();
}
