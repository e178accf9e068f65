/*
 * Settings screen that shows the user's name, phone, WeChat binding state, app version and
 * floating-window options, and routes each tapped view from onClick to a dialog, a request or
 * another screen. Name changes and WeChat binds go out as ApiRequest GET calls; their success
 * callbacks update the shared User singleton, save it and refresh the matching text view. The
 * "showPosition" and "longHide" flags are read from KeyValueStore in initView and written back as
 * soon as the user picks or toggles. Logout either runs locally after a confirm dialog or closes
 * this page when LogoutActivity returns 204.
 */
package com.calmera.card.ui.activity.setting;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.CompoundButton;

import com.blankj.utilcode.util.ToastUtils;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.calmera.card.base.BaseActivity;
import com.calmera.card.common.net.ApiRequest;
import com.calmera.card.common.net.ApiResult;
import com.calmera.card.databinding.ActivitySettingBinding;
import com.calmera.card.model.User;
import com.calmera.card.ui.activity.logout.LogoutActivity;
import com.calmera.card.ui.activity.order.OrderActivity;
import com.calmera.card.ui.activity.privacy.PrivacyActivity;

import com.alibaba.fastjson.JSONObject;

import com.calmera.card.aop.SingleClick;
import com.calmera.card.aop.CheckLogin;

import legal.Settings2;

import app.media.AppUtils;
import app.media.WeChatPayer;

import com.lxj.xpopup.XPopup;

import com.blankj.utilcode.util.DebouncingUtils;

import update.UpdateChecker;

import storage.KeyValueStore;

public class SettingActivity extends BaseActivity<ActivitySettingBinding> {
	
	/**
	 * Runs only after the server accepts the bind, so the saved value is never blank afterwards
	 * and initView will show the bound text next time.
	 */
	private void onWxBindSuccess(String wxId, ApiResult result) {
		User user = User.getInstance();
		user.setWxId(wxId);
		user.save();
		ToastUtils.showShort("绑定成功");
		binding.tvWechat.setText("已绑定");
	}
	
	private void onWxAuthResponse(BaseResp resp) {
		// Other WeChat SDK response types, and an auth the user cancelled or denied, are ignored
		// and no request is sent for them.
		if (resp instanceof SendAuth.Resp && resp.errCode == BaseResp.ErrCode.ERR_OK) {
			SendAuth.Resp authResp = (SendAuth.Resp) resp;
			// The one-time code from the auth response is both sent as the "code" parameter and
			// kept by onWxBindSuccess as the user's WeChat id.
			final String wxId = authResp.code;
			new ApiRequest<>(JSONObject.class, this)
				.setUrl("user/bindWx")
				.addParam("code", wxId)
				.setOnSuccess(result -> this.onWxBindSuccess(wxId, result))
				.executeGet();
		}
	}
	
	public static void start(Context context) {
		context.startActivity(new Intent(context, SettingActivity.class));
	}
	
	@Override
	public void initView() {
		super.initView();
		setToolbarTitle("设置");
		
		// Values are read once here; later edits refresh their views directly in the success
		// callbacks instead of re-running initView.
		User user = User.getInstance();
		binding.tvUsername.setText(user.getUsername());
		binding.tvPhone.setText(user.getPhone());
		
		// 如果未登录, 不显示退出
		if (!user.isLogin()) {
			binding.btnLogout.setVisibility(View.GONE);
		}
		
		// 微信绑定状态
		if (AppUtils.isBlank(user.getWxId())) {
			binding.tvWechat.setText("未绑定微信, 点击前往绑定");
		} else {
			binding.tvWechat.setText("已绑定");
		}
		
		// 当前版本
		String version = com.blankj.utilcode.util.AppUtils.getAppVersionName();
		binding.tvVersion.setText("v" + version);
		
		// 当前悬浮窗位置
		final boolean showTop = KeyValueStore.getInstance().getBoolean("showPosition");
		binding.tvShowPosition.setText(showTop ? "屏幕顶部" : "屏幕底部");
		
		// 悬浮窗是否长期隐藏
		final boolean longHide = KeyValueStore.getInstance().getBoolean("longHide", true);
		binding.switchSetLong.setChecked(longHide);
		// The listener is set after setChecked, so filling in the stored value does not write it
		// straight back to the store.
		binding.switchSetLong.setOnCheckedChangeListener((buttonView, isChecked) -> onLongHideChanged(buttonView, isChecked));
	}
	
	/**
	 * 绑定微信号
	 */
	@CheckLogin
	@SingleClick
	public final void requestWechatAuth() {
		SendAuth.Req req = new SendAuth.Req();
		req.scope = "snsapi_userinfo";//授权作用域：获取用户个人信息
		req.state = "login";//授权的状态，用于维持请求和回调的状态
		// The response comes back through onWxAuthResponse, which filters out failed or cancelled
		// auth.
		WeChatPayer.create(this).pay(req, resp -> this.onWxAuthResponse(resp));
	}
	
	/**
	 * Index 0 is "屏幕顶部", so picking "屏幕底部" (index 1) stores false both in KeyValueStore and in the
	 * static Settings2.showAtTop field.
	 */
	private void onPositionSelected(int position, String text) {
		KeyValueStore.getInstance().put("showPosition", position == 0);
		Settings2.showAtTop = position == 0;
		binding.tvShowPosition.setText(text);
	}
	
	/**
	 * 显示选择悬浮窗位置
	 */
	@SingleClick
	public final void showPositionPicker(View view) {
		new XPopup.Builder(this)
			.asCenterList("悬浮窗显示位置", new String[]{"屏幕顶部", "屏幕底部"}, (position, text) -> {
				this.onPositionSelected(position, text);
			}).show();
	}
	
	/**
	 * The new name is saved locally only after the server call succeeds, so a failed request
	 * leaves the old name shown.
	 */
	private void onNameChanged(String name, ApiResult result) {
		ToastUtils.showShort("修改成功");
		User user = User.getInstance();
		user.setUsername(name);
		user.save();
		binding.tvUsername.setText(name);
	}
	
	private void changeName(String name) {
		// A blank or null input sends no request and changes nothing.
		if (AppUtils.isNotBlank(name)) {
			new ApiRequest<>(JSONObject.class, this)
				.setUrl("user/changeName")
				.addParam("name", name)
				.setOnSuccess(result -> this.onNameChanged(name, result))
				.executeGet();
		}
	}
	
	/**
	 * 显示修改用户名
	 */
	@CheckLogin
	@SingleClick
	public final void showChangeNameDialog() {
		new XPopup.Builder(this)
			.isDestroyOnDismiss(true)
			.asInputConfirm("修改用户名", null, (name) -> {
				this.changeName(name);
			}).show();
	}
	
	/**
	 * 版本检测
	 */
	@SingleClick
	public final void checkUpdate() {
		UpdateChecker.check(this);
	}
	
	/**
	 * 悬浮窗长期隐藏开关
	 */
	public static void onLongHideChanged(CompoundButton buttonView, boolean isChecked) {
		KeyValueStore.getInstance().put("longHide", isChecked);
	}
	
	/**
	 * Clears the login only through User.logout; no request is sent from here.
	 */
	private void doLogout() {
		User.getInstance().logout();
		finish();
	}
	
	private void onLogoutResult(int resultCode, Intent data) {
		// Any other result code, including a plain back press, keeps this screen open.
		if (resultCode == 204) {
			finish();
		}
	}
	
	/**
	 * 打开 LogoutActivity, 返回 204 时关闭当前页
	 */
	@CheckLogin
	public final void startLogoutForResult() {
		// activityLauncher from BaseActivity delivers the result code to onLogoutResult.
		activityLauncher.launch(new Intent(this, LogoutActivity.class), (resultCode, data) -> onLogoutResult(resultCode, data));
	}
	
	/**
	 * 打开订单列表
	 */
	@CheckLogin
	public final void openOrderList() {
		OrderActivity.start(this);
	}
	
	/**
	 * 退出登录
	 */
	@SingleClick
	public void logout(View view) {
		// The confirm dialog opens only when DebouncingUtils accepts this click on the view.
		if (DebouncingUtils.isValid(view)) {
			new XPopup.Builder(this).isDestroyOnDismiss(true).asConfirm("提示", "确认退出登录吗?", () -> {
				this.doLogout();
			}).show();
		}
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		int id = v.getId();
		// The phone cell does not edit the phone; it opens LogoutActivity through
		// startLogoutForResult.
		if (id == binding.btnLogout.getId()) {
			logout(v);
		} else if (id == binding.layoutOrder.getId()) {
			openOrderList();
		} else if (id == binding.cellUsername.getId()) {
			showChangeNameDialog();
		} else if (id == binding.cellWechat.getId()) {
			requestWechatAuth();
		} else if (id == binding.cellUpdate.getId()) {
			checkUpdate();
		} else if (id == binding.cellPrivacy.getId()) {
			startActivity(new Intent(this, PrivacyActivity.class));
		} else if (id == binding.cellPhone.getId()) {
			startLogoutForResult();
		} else if (id == binding.btnSetLayout.getId()) {
			showPositionPicker(v);
		}
	}
	
}
