/*
 * Lists the user's orders page by page. loadPage posts a PageParam to the order list endpoint, and
 * onPageLoaded either replaces the adapter's data (page 1) or appends to it. Each answer decides
 * whether load-more stays enabled and whether the status layout shows the empty hint.
 * Pull-to-refresh always asks for page 1, and load-more asks for the page after the last one that
 * arrived.
 */
package com.calmera.card.ui.activity.order;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.DrawableRes;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.calmera.card.R;
import com.calmera.card.base.BaseActivity;
import com.calmera.card.base.BindMultiAdapter;
import com.calmera.card.common.net.ApiRequest;
import com.calmera.card.common.net.PageParam;
import com.calmera.card.component.status.StatusLayout;
import com.calmera.card.databinding.LayoutListBinding;
import com.calmera.card.model.order.Order;
import com.calmera.card.model.order.OrderPage;

import net.ApiUrls;

/**
 * 我的订单: order/myList page by page (pull down for the first page, up for the next), with the
 * empty and error states of the StatusLayout.
 */
public class OrderActivity extends BaseActivity<LayoutListBinding> {

    public final BindMultiAdapter<Order> adapter = new BindMultiAdapter<>();
    /**
     * The last page loaded; pages count from 1.
     */
    public int page;

    public static void start(Context context) {
        context.startActivity(new Intent(context, OrderActivity.class));
    }

    @Override
    public void initView() {
        super.initView();
        setToolbarTitle("我的订单");
        binding.swipeTarget.setLayoutManager(new LinearLayoutManager(this));
        adapter.bindToRecyclerView(binding.swipeTarget);
        binding.swipeLayout.setOnRefreshListener(() -> loadPage(1));
        // Reads the field page when the pull happens, not an argument, so it always follows the
        // last page that loaded.
        binding.swipeLayout.setOnLoadMoreListener(() -> loadPage(page + 1));
    }

    @Override
    public void loadData() {
        super.loadData();
        // Nothing is requested here directly; the first page is expected from the refresh listener
        // once the layout enters its refreshing state.
        binding.swipeLayout.setRefreshing(true);
    }

    public void loadPage(int page) {
        PageParam param = new PageParam();
        param.setPage(page);
        new ApiRequest<>(OrderPage.class, this)
                .setUrl(ApiUrls.OrderApi.MY_LIST)
                .setBody(param)
                .setOnSuccess(result -> onPageLoaded(page, result.getData()))
                .setOnError(error -> onPageFailed(page))
                .setOnFinally(() -> {
                    // Both indicators are reset after success and error alike, since either kind
                    // of pull may have started the request.
                    binding.swipeLayout.setRefreshing(false);
                    binding.swipeLayout.setLoadingMore(false);
                })
                .executePost();
    }

    private void onPageLoaded(int page, OrderPage data) {
        // Updated only on success, so after a failed load-more the next pull asks for the same
        // page again.
        this.page = page;
        if (page == 1) {
            adapter.setNewData(data.getRecords());
        } else {
            adapter.getData().addAll(data.getRecords());
            adapter.notifyDataSetChanged();
        }
        // Load-more stays on while fewer records are held than the server's total. With a total of
        // 25 and pages of 10, 20 < 25 keeps it on and 25 turns it off.
        binding.swipeLayout.setLoadMoreEnabled(adapter.getData().size() < data.getTotal());
        if (adapter.getData().isEmpty()) {
            showStatus(R.drawable.placeholder, "暂无订单", null);
        } else {
            binding.statusLayout.hide();
        }
    }

    private void onPageFailed(int page) {
        // A failed later page changes nothing on screen. The error view, whose retry restarts the
        // refresh, is shown only when page 1 fails.
        if (page == 1) showStatus(R.drawable.error, "加载失败", layout -> binding.swipeLayout.setRefreshing(true));
    }

    private void showStatus(@DrawableRes int icon, String hint, StatusLayout.RetryListener retry) {
        binding.statusLayout.show();
        binding.statusLayout.setIcon(icon);
        binding.statusLayout.setHint(hint);
        binding.statusLayout.setOnRetryListener(retry);
    }
}
