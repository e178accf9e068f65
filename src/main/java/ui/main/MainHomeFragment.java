/*
 * Home tab that starts and stops the screen-recording service for the chosen card game. A tap on
 * the setup button stops the service if it is running. Otherwise it checks the overlay permission
 * and asks the server whether the selected game may be played; on success it shows the stop label
 * and asks MainActivity for screen capture. Running state is read from both
 * MediaRecordService.running and the label text, and onResume keeps the label in step with login
 * state.
 */
package ui.main;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.lxj.xpopup.XPopup;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.Utils;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.OnConfirmListener;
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

import com.calmera.card.aop.SingleClick;
import com.calmera.card.aop.CheckLogin;

import legal.RoomType;
import legal.Settings2;

import app.media.DebugLogger;

public class MainHomeFragment extends BindingFragment<FragmentMainHomeBinding> {

    /**
     * Order matters: an entry's index is sent as gameName, is also used as a RoomType ordinal, and
     * indices 0 and 1 get the upgrade rule in onValidResult.
     */
    public static String[] GAME_NAMES = {"4人玩法-(2副牌)双剑", "4人玩法-(2副牌)双剑(网页版)", "3人玩法-斗地主"};
    public int selectedGameIndex = 0;
    /**
     * Set when a validation request goes out and cleared by its finally callback, so repeated taps
     * cannot send overlapping requests.
     */
    public boolean isValidating = false;
    /**
     * These popups are built on first use and kept for reuse.
     */
    public BasePopupView selectPopup;
    public BasePopupView errorPopup;
    public BasePopupView helpPopup;

    // Records whether the installed game app targets API 21 or higher.
    public static void checkTargetSdk() {
        // Uses the application context because this runs on the worker thread started by
        // runSdkCheckAsync.
        PackageManager packageManager = Utils.getApp().getPackageManager();
        if (packageManager == null) return;
        String gamePkgName = "com.i7pkmj.FCMJ";
        // Only the first package with the game's name is read; if none is installed the Settings2
        // flags keep their previous values.
        List<PackageInfo> installList = packageManager.getInstalledPackages(0);
        for (PackageInfo info : installList) {
            if (!gamePkgName.equals(info.packageName)) continue;
            int sdk = info.applicationInfo.targetSdkVersion;
            // Example: a target of 19 sets both flags false, and a target of 28 sets both true.
            Settings2.miniProgram = sdk >= Build.VERSION_CODES.LOLLIPOP;
            Settings2.layoutFixed = sdk >= Build.VERSION_CODES.LOLLIPOP;
            DebugLogger.log("targetSdkVersion: " + sdk);
            break;
        }
    }

    private void triggerSetupClick() {
        // Fires the setup button's click listener as if tapped; the help dialog's start button
        // uses this.
        binding.btnSetup.callOnClick();
    }

    private void openRecharge() {
        RechargeActivity.start(requireContext());
    }

    private void onGameSelected(int pos, String gameName) {
        // While recording, the choice is refused, selectPopup is closed, and the current
        // game stays selected.
        if (MediaRecordService.running || binding.tvSetup.getText().equals("停止")) {
            selectPopup.dismiss();
            return;
        }
        selectedGameIndex = pos;
        binding.tvSelectResult.setText(gameName);
        // Picking a game immediately continues into the permission check and start flow.
        checkOverlayPermission();
    }

    private void onValidResult(MainActivity activity, ApiResult<GameValid> result) {
        // Example: index 1 with isValid false but isUpgraded true still starts, while index 2 with
        // the same data shows the recharge dialog.
        boolean isSpecialMx = selectedGameIndex == 1 || selectedGameIndex == 0;
        Boolean valid1 = Boolean.TRUE;
        // Boolean.TRUE.equals treats a null flag as false.
        if (valid1.equals(result.getData().getIsValid())
                || (isSpecialMx && valid1.equals(result.getData().getIsUpgraded()))) {
            binding.tvSetup.setText("停止");
            // Relies on RoomType constants being declared in the same order as GAME_NAMES.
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
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(getContext())) {
                ToastUtils.showShort("当前无权限，请授权");
                // The prompt can't be dismissed by back or outside touch and is destroyed on
                // dismiss, so each call builds a new one.
                BasePopupView dialog = new XPopup.Builder(getActivity()).isDestroyOnDismiss(true)
                        .dismissOnBackPressed(false).dismissOnTouchOutside(false)
                        .asConfirm("授权提示", "使用记牌器，需授权【悬浮窗权限】，点击确定后将跳转到新窗口，请在新窗口中找到【牌友助手】并选择允许。注意，不是找到游戏APP。", null, "确定", new
                                OnConfirmListener() {
                                    @Override
                                    public void onConfirm() {
                                        // Opens the system overlay-permission screen scoped to
                                        // this app's package, with 223 as the request code.
                                        Intent intent = new Intent(
                                                Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                                                Uri.parse("package:" + MainHomeFragment.this.getActivity().getPackageName())
                                        );
                                        MainHomeFragment.this.startActivityForResult(intent, 223);
                                    }
                                }, null, true);
                dialog.show();
            } else {
                startRecording();
            }
        }
    }

    public final void runSdkCheckAsync() {
        // Scanning installed packages is kept off the main thread.
        new Thread(MainHomeFragment::checkTargetSdk).start();
    }

    @CheckLogin
    @SingleClick(300L)
    public void onStartClicked(View v) {
        FragmentActivity activity = requireActivity();
        if (activity instanceof MainActivity) {
            MainActivity ac = (MainActivity) activity;
            // Either signal counts as running, so the tap stops the service and restores the start
            // label.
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
        if (errorPopup == null) {
            errorPopup = new XPopup.Builder(getBaseActivity())
                    .asConfirm(null, "1、退出app重新进入。\n\n2、长按电源键重启手机。", null, "我知道了", null, null, true);
        }
        errorPopup.show();
    }

    public void showHelpDialog(View view) {
        if (helpPopup == null) {
            helpPopup = new XPopup.Builder(getBaseActivity())
                    .asConfirm("如何使用？", "点击【启动】按钮，根据提示操作。\n直至弹窗出现，回到游戏中，新的一局即开始记牌。", "我知道了", "立即启动", () -> {
                        MainHomeFragment.this.triggerSetupClick();
                    }, null, false);
        }
        helpPopup.show();
    }

    public final void showRechargeDialog() {
        // Destroyed on dismiss, so a fresh dialog is built each time; confirming opens the
        // recharge screen.
        new XPopup.Builder(requireContext())
                .isDestroyOnDismiss(true)
                .asConfirm(
                        "时长不足",
                        "游戏时长不足, 是否前往充值?",
                        () -> MainHomeFragment.this.openRecharge()).show();
    }

    public void showGameSelector() {
        if (selectPopup == null) {
            // isDestroyOnDismiss(false) keeps the list popup alive so the cached selectPopup can
            // be shown again.
            XPopup.Builder dialogBuilder =
                    new XPopup.Builder(requireContext()).isDestroyOnDismiss(false);
            selectPopup = dialogBuilder
                    .asCenterList(null, GAME_NAMES, (pos, gameName) -> {
                        MainHomeFragment.this.onGameSelected(pos, gameName);
                    });
        }
        selectPopup.show();
    }

    // Validates the selected game with the server before recording starts
    public final void startRecording() {
        // A second call while a request is pending returns here without sending another.
        if (isValidating) {
            return;
        }
        isValidating = true;
        runSdkCheckAsync();
        FragmentActivity activity = requireActivity();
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
                    .executeGet();
        } else {
            // Clearing the flag here keeps later taps working when the host is not MainActivity.
            isValidating = false;
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // logged out with service active
        if (!User.getInstance().isLogin()) {
            // After logout with the stop label showing, the service is stopped and the label
            // reset, and the return skips the sync below.
            if (binding != null && binding.tvSetup.getText().equals("停止")) {
                Intent intent = new Intent(requireActivity(), MediaRecordService.class);
                requireActivity().stopService(intent);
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
        // Views are matched by comparing ids against this fragment's binding.
        if (id == binding.btnSetup.getId()) {
            onStartClicked(v);
        } else if (id == binding.layoutSelect.getId()) {
            showGameSelector();
        } else if (id == binding.btnUse.getId()) {
            showHelpDialog(v);
        } else if (id == binding.btnErrorOpen.getId()) {
            showErrorDialog(v);
        } else if (id == binding.btnMore.getId()) {
            // The more button switches MainActivity's pager to its first page.
            BaseActivity<?> activity = getBaseActivity();
            if (activity instanceof MainActivity) {
                ((MainActivity) activity).binding.viewPager.setCurrentItem(0);
            }
        } else if (id == binding.btnErrorClose.getId()) {
            startActivity(new Intent(getBaseActivity(), PermissionActivity.class));
        }
    }

}
