package ui.main;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import ca.c_2;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.l_2;
import com.lxj.xpopup.core.BasePopupView;
import com.calmera.card.base.BaseActivity;
import com.calmera.card.common.net.ApiRequest;
import com.calmera.card.common.net.ApiResult;
import com.calmera.card.databinding.FragmentMainHomeBinding;
import com.calmera.card.model.User;
import com.calmera.card.model.main.GameValid;
import com.calmera.card.service.MediaRecordService;
import com.calmera.card.ui.activity.main.MainActivity;
import com.calmera.card.ui.activity.permission.PermissionActivity;
import com.calmera.card.ui.activity.recharge.RechargeActivity;

import java.util.List;

import ui.binding.BindingFragment;

import click.ClickInterval;
import click.ThrottleClick;

import legal.RoomType;
import legal.Settings2;

import app.media.DebugLogger;

/**
 * This is the home tab. It selects a game, checks remaining play time with the server, and starts
 * or stops MediaRecordService from the setup button.
 */
public class MainHomeFragment extends BindingFragment<FragmentMainHomeBinding> {

    /**
     * The order must match RoomType.values(), because onValidResult picks the room by
     * selectedGameIndex. Indices 0 and 1 also accept the upgraded flag.
     */
    public static String[] GAME_NAMES = {"4人玩法-(2副牌)双剑", "4人玩法-(2副牌)双剑(网页版)", "3人玩法-斗地主"};
    public int selectedGameIndex = 0;
    public boolean isValidating = false;
    public BasePopupView selectPopup;
    public BasePopupView errorPopup;
    public BasePopupView helpPopup;

    // Records whether the installed game app targets API 21 or higher.
    public static void checkTargetSdk() {
        PackageManager packageManager = l_2.a().getPackageManager();
        if (packageManager == null) return;
        String myPkgName = "com.i7pkmj.FCMJ";
        List<PackageInfo> installList = packageManager.getInstalledPackages(0);
        for (PackageInfo info : installList) {
            if (!myPkgName.equals(info.packageName)) continue;
            int sdk = info.applicationInfo.targetSdkVersion;
            // LOLLIPOP is API 21. Both flags change only when that package is installed; otherwise
            // they keep their previous values.
            Settings2.showSetting = sdk >= Build.VERSION_CODES.LOLLIPOP;
            Settings2.showPosition = sdk >= Build.VERSION_CODES.LOLLIPOP;
            DebugLogger.log("targetSdkVersion: " + sdk);
            break;
        }
    }

    private void triggerSetupClick() {
        binding.btnSetup.callOnClick();
    }

    private void openRecharge() {
        RechargeActivity.start(R1());
    }

    private void onGameSelected(int pos, String click) {
        // While recording, the choice is refused, the popup is closed through z, and the current
        // game stays selected.
        if (MediaRecordService.running || binding.tvSetup.getText().equals("停止")) {
            selectPopup.z();
            return;
        }
        selectedGameIndex = pos;
        binding.tvSelectResult.setText(click);
        // Choosing a game goes straight on to the permission check and start.
        checkOverlayPermission();
    }

    private void onValidResult(MainActivity activity, ApiResult<GameValid> result) {
        boolean isSpecialMx = selectedGameIndex == 1 || selectedGameIndex == 0;
        Boolean valid1 = Boolean.TRUE;
        // Boolean.TRUE.equals treats a null flag as false. Games 0 and 1 may start when upgraded
        // even if not valid.
        if (valid1.equals(result.getData().getIsValid())
                || (isSpecialMx && valid1.equals(result.getData().getIsUpgraded()))) {
            binding.tvSetup.setText("停止");
            // RoomType.values() needs at least as many entries as GAME_NAMES.
            RoomType lastRoom = RoomType.values()[selectedGameIndex];
            activity.requestScreenCapture(lastRoom, valid1.equals(result.getData().getIsUpgraded()));
        } else {
            showRechargeDialog();
        }
    }

    private void resetValidating() {
        isValidating = false;
    }

    @Override
    public void initView() {
        super.initView();
        binding.tvSelectResult.setText(GAME_NAMES[0]);
    }

    public final void checkOverlayPermission() {
        if (Build.VERSION.SDK_INT >= 23) {
            // Without overlay permission, a dialog sends the user to this package's overlay
            // settings, started with request code 223.
            if (!Settings.canDrawOverlays(u())) {
                ToastUtils.V("当前无权限，请授权");
                BasePopupView dialog = new c_2.b_2(j()).Y(true)
                        .M(false).N(false).G(true)
                        .r("授权提示", "使用记牌器，需授权【悬浮窗权限】，点击确定后将跳转到新窗口，请在新窗口中找到【牌友助手】并选择允许。注意，不是找到游戏APP。", null, "确定", new
                                ga.c_2() {
                                    @Override
                                    public void a() {
                                        Intent intent = new Intent(
                                                Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                                                Uri.parse("package:" + MainHomeFragment.this.j().getPackageName())
                                        );
                                        MainHomeFragment.this.startActivityForResult(intent, 223);
                                    }
                                }, null, true);
                dialog.T();
            } else {
                startRecording();
            }
        }
    }

    public final void runSdkCheckAsync() {
        // The installed-package scan runs on a new thread rather than the caller's.
        new Thread(MainHomeFragment::checkTargetSdk).start();
    }

    @ThrottleClick
    @ClickInterval(300L)
    public void onStartClicked(View v) {
        FragmentActivity activity = P1();
        if (activity instanceof MainActivity) {
            MainActivity ac = (MainActivity) activity;
            // Recording counts as running if either the service flag is set or the label reads 停止.
            // Either one stops the service and resets the label.
            if (MediaRecordService.running || binding.tvSetup.getText().equals("停止")) {
                Intent intent = new Intent(ac, MediaRecordService.class);
                ac.stopService(intent);
                binding.tvSetup.setText("启动");
            } else {
                checkOverlayPermission();
            }
        }
    }

    public final void showErrorDialog(View view) {
        // Each popup is built once and reused on later clicks, as are the help and selector
        // popups.
        if (errorPopup == null) {
            BasePopupView dialog = new c_2.b_2(getBaseActivity())
                    .r(null, "1、退出app重新进入。\n\n2、长按电源键重启手机。", null, "我知道了", null, null, true);
            errorPopup = dialog;
        }
        errorPopup.T();
    }

    public void showHelpDialog(View view) {
        if (helpPopup == null) {
            BasePopupView dialog = new c_2.b_2(getBaseActivity())
                    .r("如何使用？", "点击【启动】按钮，根据提示操作。\n直至弹窗出现，回到游戏中，新的一局即开始记牌。", "我知道了", "立即启动", () -> {
                        MainHomeFragment.this.triggerSetupClick();
                    }, null, false);
            helpPopup = dialog;
        }
        helpPopup.T();
    }

    public final void showRechargeDialog() {
        new c_2.b_2(R1())
                .Y(true)
                .p(
                        "时长不足",
                        "游戏时长不足, 是否前往充值?",
                        () -> MainHomeFragment.this.openRecharge()).T();
    }

    public void showGameSelector() {
        if (selectPopup == null) {
            c_2.b_2 dialogBuilder =
                    new c_2.b_2(R1()).Y(false);
            selectPopup = dialogBuilder
                    .f(null, GAME_NAMES, (pos, click) -> {
                        MainHomeFragment.this.onGameSelected(pos, click);
                    });
        }
        selectPopup.T();
    }

    // Validates the selected game with the server before recording starts
    public final void startRecording() {
        // This blocks a second request while one is pending. setOnFinally clears it after the
        // request, and the non-MainActivity branch clears it directly.
        if (isValidating) {
            return;
        }
        isValidating = true;
        runSdkCheckAsync();
        FragmentActivity activity = P1();
        if (activity instanceof MainActivity) {
            MainActivity ac = (MainActivity) activity;
            new ApiRequest<>(GameValid.class, MainHomeFragment.this)
                    .setUrl("userDuration/valid")
                    .addParam("gameName", GAME_NAMES[selectedGameIndex])
                    .addParam("isStart", "true")
                    .setOnSuccess((ApiResult<GameValid> result) -> {
                        MainHomeFragment.this.onValidResult(ac, result);
                    })
                    .setOnFinally(() -> {
                        MainHomeFragment.this.resetValidating();
                    })
                    .executeAsync();
        } else {
            isValidating = false;
        }
    }

    @Override
    public void f1() {
        super.f1();

        // logged out with service active
        if (!User.getInstance().isLogin()) {
            // binding is checked because it is null until onCreateView sets it.
            if (binding != null && binding.tvSetup.getText().equals("停止")) {
                Intent intent = new Intent(P1(), MediaRecordService.class);
                P1().stopService(intent);
                binding.tvSetup.setText("启动");
                return;
            }
        }

        if (binding == null) {
            return;
        }
        // service still running: show the stop label
        if (MediaRecordService.running) {
            binding.tvSetup.setText("停止");
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        // Ids are read through binding views, so binding must be set before any click arrives.
        if (id == binding.btnSetup.getId()) {
            onStartClicked(v);
        } else if (id == binding.layoutSelect.getId()) {
            showGameSelector();
        } else if (id == binding.btnUse.getId()) {
            showHelpDialog(v);
        } else if (id == binding.btnErrorOpen.getId()) {
            showErrorDialog(v);
        } else if (id == binding.btnMore.getId()) {
            BaseActivity<?> activity = getBaseActivity();
            if (activity instanceof MainActivity) {
                ((MainActivity) activity).binding.viewPager.setCurrentItem(0);
            }
        } else if (id == binding.btnErrorClose.getId()) {
            startActivity(new Intent(getBaseActivity(), PermissionActivity.class));
        }
    }

}
