/*
 * Invite-sharing screen: it lists the user's invite records, opens a QR-code share popup from the
 * share button and opens ShareRuleActivity from the toolbar menu text. loadData fetches
 * "inviteLog" with a GET and passes the records to the adapter, which shows a transparent empty
 * layout when there are none.
 */
package com.calmera.card.ui.activity.share;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.calmera.card.base.BaseActivity;
import com.calmera.card.base.BindMultiAdapter;
import com.calmera.card.common.net.ApiRequest;
import com.calmera.card.common.net.ApiResult;
import com.calmera.card.component.popup.QrCodeSharePopup;
import com.calmera.card.databinding.ActivityShareBinding;
import com.calmera.card.model.invite.InviteLog;
import com.calmera.card.model.invite.InviteLogList;

import com.calmera.card.R;

import com.lxj.xpopup.XPopup;

/**
 * 分享给朋友
 */
public class ShareActivity extends BaseActivity<ActivityShareBinding> {
	
	/**
	 * Created with the activity and filled only by onInviteLogLoaded.
	 */
	public final BindMultiAdapter<InviteLog> adapter = new BindMultiAdapter<>();
	
	/**
	 * 处理邀请记录
	 */
	private void onInviteLogLoaded(ApiResult<InviteLogList> result) {
		// With null data the list is left as it was, so a first load keeps showing the empty view.
		if (result.getData() != null) {
			adapter.setNewData(result.getData());
		}
	}
	
	public static void start(Context context) {
		context.startActivity(new Intent(context, ShareActivity.class));
	}
	
	@Override
	public void initView() {
		super.initView();
		setToolbarTitle("分享给朋友");
		// The toolbar menu text is shown here only; onClick treats a tap on it as opening the
		// rules page.
		baseBinding.menuText.setText("邀请规则");
		baseBinding.menuText.setVisibility(View.VISIBLE);
		binding.rvView.setLayoutManager(new LinearLayoutManager(this));
		binding.rvView.setAdapter(adapter);
		adapter.bindToRecyclerView(binding.rvView);
		adapter.setEmptyView(R.layout.layout_empty_transparent);
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		int id = v.getId();
		if (id == binding.btnShare.getId()) {
			new XPopup.Builder(this)
				.isDestroyOnDismiss(true)
				.asCustom(new QrCodeSharePopup(this))
				.show();
		} else if (id == baseBinding.menuText.getId()) {
			startActivity(new Intent(this, ShareRuleActivity.class));
		}
	}
	
	@Override
	public void loadData() {
		super.loadData();
		new ApiRequest<>(InviteLogList.class, this)
			.setUrl("inviteLog")
			.setOnSuccess(this::onInviteLogLoaded)
			.executeGet();
	}
	
}
