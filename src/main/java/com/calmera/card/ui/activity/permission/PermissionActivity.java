/*
 * Guides the user through the overlay and background-limit permissions. initView marks the guide
 * as read in MMKV and adds this activity as click listener for the switch and the customer-service
 * button, and onResume syncs the switch with the actual overlay permission (always on below
 * Android M). onClick sends each click to a system settings page or to the customer-service popup.
 */
package com.calmera.card.ui.activity.permission;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.View;

import com.calmera.card.base.BaseActivity;
import com.calmera.card.common.net.ApiRequest;
import com.calmera.card.component.popup.ConnectKefuPopup;
import com.calmera.card.databinding.ActivityPermissionBinding;
import com.calmera.card.model.main.SettingVO;
import com.lxj.xpopup.XPopup;
import com.tencent.mmkv.MMKV;

import net.ApiUrls;

/**
 * Permission guide: the overlay permission (its switch shows the state, switch and button open the
 * system page), the background-limit settings, and customer service. Opening it marks the guide
 * read ("read_setting"), which clears the main screen's red dot.
 */
public class PermissionActivity extends BaseActivity<ActivityPermissionBinding> {

    @Override
    public void initView() {
        super.initView();
        setToolbarTitle("权限设置");
        MMKV.defaultMMKV().encode("read_setting", true);
        // The binding gives its listener to showBtn, layoutPowerLimit and tvPower only.
        binding.switchBtn.setOnClickListener(this);
        binding.kefuBtn.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reread on return from the system page.
        binding.switchBtn.setChecked(Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(this));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == binding.showBtn.getId() || id == binding.switchBtn.getId()) {
            // The package URI points the settings page at this app's own entry. Whatever the tap
            // did to the switch is overwritten by onResume on return.
            startActivity(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName())));
        } else if (id == binding.layoutPowerLimit.getId() || id == binding.tvPower.getId()) {
            startActivity(new Intent(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS));
        } else if (id == binding.kefuBtn.getId()) {
            // The customer-service account is fetched on every tap, and the popup opens only on
            // success, with whatever getCustomerWx returns.
            new ApiRequest<>(SettingVO.class, this)
                    .setUrl(ApiUrls.SettingApi.GET)
                    .setOnSuccess(result -> new XPopup.Builder(this)
                            .asCustom(new ConnectKefuPopup(this, result.getData().getCustomerWx())).show())
                    .executeGet();
        }
    }
}
