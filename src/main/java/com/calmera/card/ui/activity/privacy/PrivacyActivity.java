/*
 * Sets the toolbar title and fills the text view with the privacy policy string resource; it does
 * nothing else.
 */
package com.calmera.card.ui.activity.privacy;

import com.calmera.card.R;
import com.calmera.card.base.BaseActivity;
import com.calmera.card.databinding.ActivityPrivacyBinding;

/**
 * Shows the app's privacy policy; opened from the login screen's link and the settings' privacy cell.
 */
public class PrivacyActivity extends BaseActivity<ActivityPrivacyBinding> {

    @Override
    public void initView() {
        super.initView();
        setToolbarTitle("隐私政策");
        binding.textview.setText(R.string.privacy_policy);
    }
}
