/*
 * Main screen, holding three tab fragments in a ViewPager (help, home, mine) kept in step with a
 * bottom RadioGroup. It starts screen capture for the home tab: requestScreenCapture stores the
 * room type and upgrade flag, asks for overlay permission if needed, then asks for the capture
 * grant, and onActivityResult hands that grant to MediaRecordService. A local broadcast receiver
 * forwards card log messages to the library/create endpoint. initView sets up the views and the
 * settings observer; registerReceivers loads the settings and registers the receiver, which
 * onDestroy unregisters.
 */
package com.calmera.card.ui.activity.main;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.projection.MediaProjectionManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.lifecycle.ViewModelProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.ToastUtils;
import com.lxj.xpopup.XPopup;
import com.tencent.mmkv.MMKV;
import com.calmera.card.base.BaseActivity;
import com.calmera.card.common.net.ApiRequest;
import com.calmera.card.common.net.ApiResult;
import com.calmera.card.databinding.ActivityMainBinding;
import com.calmera.card.model.main.SettingVO;
import com.calmera.card.service.MediaRecordService;
import com.calmera.card.ui.activity.permission.PermissionActivity;

import viewmodel.MainViewModel;

import androidx.annotation.NonNull;

import java.util.List;

import ui.binding.BindingFragment;

import ui.main.MineFragment;
import ui.main.HelpFragment;
import ui.main.MainHomeFragment;

import app.media.ViewHelper;

import legal.RoomType;
import legal.Settings2;

import storage.KeyValueStore;

import screen.ScreenHelper;

public class MainActivity extends BaseActivity<ActivityMainBinding> implements RadioGroup.OnCheckedChangeListener {

    /**
     * Index order is fixed: 0 help, 1 home, 2 mine. onPageSelected, onCheckedChanged and the
     * capture-denied branch of onActivityResult all rely on it.
     */
    public final BindingFragment<?>[] fragments = new BindingFragment<?>[]{new HelpFragment(),
            new MainHomeFragment(), new MineFragment()};
    public MainViewModel mainViewModel;
    public LocalBroadcastManager broadcastManager;
    /**
     * Assigned in initView; both capture requests use it.
     */
    public MediaProjectionManager projectionManager;
    /**
     * cardType and upgraded are stored by requestScreenCapture and read only when the capture
     * grant comes back, because the permission screens come in between.
     */
    public RoomType cardType;

    /**
     * Registered in registerReceivers and unregistered in onDestroy.
     */
    public final LogCardReceiver logReceiver = new LogCardReceiver();

    /**
     * Holds the activity from its latest initView. onDestroy does not reset it.
     */
    public static MainActivity instance;
    public static BindingFragment<?>[] getFragments(MainActivity activity) {
        return activity.fragments;
    }

    /**
     * Inner class so that its requests can use MainActivity.this as the request context.
     */
    public class LogCardReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // The "value" extra is a JSON array whose elements are each parsed as a List and
                // sent as the request body.
                String json = intent.getStringExtra("value");
                List texts = JSON.parseArray(json, List.class);
                new ApiRequest<>(JSONObject.class, MainActivity.this)
                        .setUrl("library/create")
                        .setBody(texts)
                        .setOnSuccess(res -> onLogSuccess(res))
                        .setOnError((err) -> onLogError(err))
                        .setOnFinally(() -> onLogComplete())
                        .executePost();
            }catch (Throwable e){
                Log.d("qqq","接受消息记录牌库消息异常："+e);
            }

        }

        public static void onLogSuccess(ApiResult res) {
            Log.d("qqq","记录牌库成功");
        }
    

        /**
         * Network errors and completion are ignored; only success is logged.
         */
        public static void onLogError(Throwable err) {
        }

        public static void onLogComplete() {
        }
    }

    private void showNotice(SettingVO setting) {
        // A null setting leaves the current notice text unchanged.
        if (setting != null) {
            binding.tvNotice.setText(setting.getNotice());
        }
    }
    public boolean upgraded = false;
    @Override
    public void initView() {
        super.initView();
        projectionManager = (MediaProjectionManager) getSystemService(Context.MEDIA_PROJECTION_SERVICE);
        // The overlay permission has to be granted before the capture grant is asked for.
        instance = this;

        binding.radioGroup.setOnCheckedChangeListener(this);
        setupViewPager();
        mainViewModel = new ViewModelProvider(this).get(MainViewModel.class);
        mainViewModel.settingData.observe(this, setting -> showNotice(setting));
    }

    public final void setupViewPager() {
        // Returns the instances created in the fragments array instead of new ones, so other code
        // can reach them by index.
        binding.viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            @NonNull
            public Fragment getItem(int position) {
                return getFragments(MainActivity.this)[position];
            }

            @Override
            public int getCount() {
                return fragments.length;
            }
        });

        binding.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                // Moves the radio selection to match a swiped page; checking a radio calls
                // onCheckedChanged, which sets the same page again.
                switch (position) {
                    case 0:
                        binding.radioGroup.check(binding.radioHelp.getId());
                        break;
                    case 1:
                        binding.radioGroup.check(binding.radioHome.getId());
                        break;
                    case 2:
                        binding.radioGroup.check(binding.radioMine.getId());
                        break;
                }
                // Each page shown gets onPageShow, whether it was reached by a swipe or through a
                // radio tap.
                getFragments(MainActivity.this)[position].onPageShow();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // A limit of 2 with three pages keeps every fragment alive, so the stored instances stay
        // attached.
        binding.viewPager.setOffscreenPageLimit(fragments.length - 1);
        // main fragment is the home page
        binding.viewPager.setCurrentItem(1, false);
    }

    /**
     * On API 23 and later, without overlay permission the settings screen opens with request 223
     * and the method stops. The 223 result then goes straight on to the capture request (222)
     * without checking again.
     */
    public void requestScreenCapture(RoomType cardType,boolean upgraded) {
        this.upgraded = upgraded;
        this.cardType = cardType;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(this)) {
                ToastUtils.showShort("当前无权限，请授权");
                startActivityForResult(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName())),
                        223);
                return;
            }
        }
        startActivityForResult(projectionManager.createScreenCaptureIntent(), 222);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 222) {
            if (resultCode == Activity.RESULT_OK) {
                Intent serviceIntent = new Intent(this, MediaRecordService.class);
                serviceIntent.putExtra("code", resultCode);
                serviceIntent.putExtra("data", data);
                // cardType.name() needs cardType to be set, which requestScreenCapture does before
                // any 222 request.
                serviceIntent.putExtra("cardType", cardType.name());
                serviceIntent.putExtra("isUpgraded", upgraded);
                // From Android O onward the service is started as a foreground service.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    startForegroundService(serviceIntent);
                } else {
                    startService(serviceIntent);
                }
            } else {
                ToastUtils.showShort("请同意录屏权限");
                // When capture is refused, the home fragment's setup button label is reset to its
                // start text.
                if (fragments[1] instanceof MainHomeFragment) {
                    ((MainHomeFragment) fragments[1]).binding.tvSetup.setText("启动");
                }
            }
        } else if (requestCode == 223) {
            startActivityForResult(projectionManager.createScreenCaptureIntent(), 222);
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Radio ids map to the same page indices as the fragments array, with an animated page
        // change.
        if (checkedId == binding.radioHelp.getId()) {
            binding.viewPager.setCurrentItem(0, true);
        } else if (checkedId == binding.radioHome.getId()) {
            binding.viewPager.setCurrentItem(1, true);
        } else if (checkedId == binding.radioMine.getId()) {
            binding.viewPager.setCurrentItem(2, true);
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // Tapping the notice shows its full text in a popup with only a confirm button.
        if (view.getId() == binding.tvNotice.getId()) {
            new XPopup.Builder(this)
                    .asConfirm("公告", binding.tvNotice.getText(),
                            null, "确认", null, null, true)
                    .show();
        } else if (view.getId() == binding.lockView.getId()) {
            startActivity(new Intent(this, PermissionActivity.class));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // broadcastManager is assigned in registerReceivers; unregistering here pairs with that
        // registration.
        broadcastManager.unregisterReceiver(logReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume: the screen is allowed to turn off, Settings2.showAtTop is reread
        // from storage, and the red dot on the lock view stays visible until "read_setting" is
        // true.
        ScreenHelper.setKeepScreenOn(MainActivity.this, false);
        Settings2.showAtTop=KeyValueStore.getInstance().getBoolean("showPosition");
        boolean read=MMKV.defaultMMKV().decodeBool("read_setting",false);
        ViewHelper.setVisible(binding.lockRedView,!read);
    }

    @Override
    public void registerReceivers() {
        super.registerReceivers();
        // Loads the data that the settingData observer from initView shows as the notice.
        mainViewModel.loadSetting(this);
        broadcastManager = LocalBroadcastManager.getInstance(this);
        IntentFilter filter = new IntentFilter();
        // Only broadcasts with this action reach logReceiver; the sender must use the same string.
        filter.addAction("Broadcast_LogCardMessage");
        broadcastManager.registerReceiver(logReceiver, filter);
    }

}
