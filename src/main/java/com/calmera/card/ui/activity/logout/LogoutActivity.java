/*
 * Deletes the current account after the user confirms in a popup. A tap on btnLogout opens the
 * confirm dialog; confirming logs the User singleton out, shows a message and ends with result 204
 * for the caller that used start (request 444).
 */
package com.calmera.card.ui.activity.logout;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.blankj.utilcode.util.ToastUtils;
import com.lxj.xpopup.XPopup;
import com.calmera.card.base.BaseActivity;
import com.calmera.card.databinding.ActivityLogoutBinding;
import com.calmera.card.model.User;

public class LogoutActivity extends BaseActivity<ActivityLogoutBinding> {

    /**
     * Runs only from the confirm button of showLogoutConfirm; result 204 tells the caller that the
     * account is gone.
     */
    private void logoutAccount() {
        // 执行注销账号的逻辑
        User.getInstance().logout();
        ToastUtils.showShort("账号已注销");
        setResult(204);
        finish();
    }

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, LogoutActivity.class);
        activity.startActivityForResult(intent, 444);
    }

    @Override
    public void initView() {
        super.initView();
        setToolbarTitle("注销账号");
    }

    public final void showLogoutConfirm() {
        // 显示确认提示框
        new XPopup.Builder(this)
                .isDestroyOnDismiss(true)
                .asConfirm("提醒", "确认要注销账号吗?", null, "确认", () -> logoutAccount(), null,
                        true)
                .show();
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view.getId() == binding.btnLogout.getId()) {
            showLogoutConfirm();
        }
    }
}
