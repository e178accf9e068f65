/*
 * Static invite-rules page that only sets its toolbar title.
 */
package com.calmera.card.ui.activity.share;

import com.calmera.card.base.BaseActivity;
import com.calmera.card.databinding.ActivityShareRuleBinding;

public class ShareRuleActivity extends BaseActivity<ActivityShareRuleBinding> {
   
   @Override
   public void initView() {
      super.initView();
      setToolbarTitle("邀请规则");
   }




}
