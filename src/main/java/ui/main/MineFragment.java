/*
 * Renders the current User into the binding and, each time the page shows, fills a list with the
 * time-left entries from the server. onResume refreshes only when this page is the visible one.
 * For a logged-out user, onPageShow clears the list instead of sending a request. A click on the
 * header or avatar sends a logged-out user to login; the other rows open customer service, using
 * the WeChat id that MainViewModel shares at activity scope, or the recharge, settings and share
 * screens.
 */
package ui.main;

import android.view.View;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.calmera.card.base.BindMultiAdapter;
import com.calmera.card.common.net.ApiRequest;
import com.calmera.card.component.popup.ConnectKefuPopup;
import com.calmera.card.databinding.FragmentMainMineBinding;
import com.calmera.card.model.User;
import com.calmera.card.model.main.CardUserDuration;
import com.calmera.card.model.main.CardUserDurationList;
import com.calmera.card.model.main.SettingVO;
import com.calmera.card.ui.activity.recharge.RechargeActivity;
import com.calmera.card.ui.activity.setting.SettingActivity;
import com.calmera.card.ui.activity.share.ShareActivity;
import com.lxj.xpopup.XPopup;

import net.ApiUrls;

import ui.binding.BindingFragment;
import viewmodel.MainViewModel;

/**
 * The main screen's third tab: the user (avatar, name and ID, or the prompt to log in), the time
 * left from userDuration/mine, and recharge, share, customer service and settings.
 */
public class MineFragment extends BindingFragment<FragmentMainMineBinding> {
    public final BindMultiAdapter<CardUserDuration> durationAdapter = new BindMultiAdapter<>();

    @Override
    public void initView() {
        super.initView();
        // The list is laid out vertically, one duration entry per row.
        binding.rvView.setLayoutManager(new LinearLayoutManager(getContext()));
        binding.rvView.setAdapter(durationAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Also on return from login, recharge or settings, while this page is the one shown.
        if (getUserVisibleHint()) {
            onPageShow();
        }
    }

    /**
     * Shows the current user and asks for the time left; a logged-out user has none.
     */
    @Override
    public void onPageShow() {
        // onPageShow can be called when there is no view binding, and then it does nothing.
        if (binding == null) {
            return;
        }
        binding.setUser(User.getInstance());
        if (!User.getInstance().isLogin()) {
            // Clearing with null drops a previous user's entries after logout.
            durationAdapter.setNewData(null);
            return;
        }
        // Only a success touches the list, replacing it wholesale with the response's data; on
        // failure the old entries stay shown.
        new ApiRequest<>(CardUserDurationList.class, this)
                .setUrl(ApiUrls.UserDurationApi.MINE)
                .setOnSuccess(result -> durationAdapter.setNewData(result.getData()))
                .executeGet();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == binding.layoutMine.getId() || id == binding.ivAvatar.getId()) {
            // The header reads "点击登录" while logged out.
            if (!User.getInstance().isLogin()) {
                getBaseActivity().toLogin();
            }
        } else if (id == binding.layoutKefu.getId()) {
            // The ViewModel is taken at activity scope, so this is the activity's instance and
            // holds whatever settings it last loaded; before any load the value is null and the
            // popup gets a null WeChat id.
            SettingVO setting = new ViewModelProvider(requireActivity()).get(MainViewModel.class).settingData.getValue();
            new XPopup.Builder(requireContext())
                    .asCustom(new ConnectKefuPopup(requireContext(), setting == null ? null : setting.getCustomerWx()))
                    .show();
        } else if (id == binding.btnPay.getId()) {
            RechargeActivity.start(requireContext());
        } else if (id == binding.layoutSetting.getId()) {
            SettingActivity.start(requireContext());
        } else if (id == binding.layoutShare.getId()) {
            ShareActivity.start(requireContext());
        }
    }
}
