/*
 * Invite record with the inviter and recharger ids, the recharger's name and phone, a duration,
 * and string timestamps. It also carries a boxed upgraded value. It also serves as a list item
 * through its binding view base class.
 */
package com.calmera.card.model.invite;

import com.calmera.card.databinding.ItemShareHistoryBinding;

import com.calmera.card.R;

import ui.binding.BindingLoadMoreView;

import lombok.Data;

@Data
public class InviteLog extends BindingLoadMoreView<ItemShareHistoryBinding> {
    private String id;
    private String inviterId;
    private String rechargerId;
    private String rechargerName;
    private String rechargerPhone;
    private Integer duration;
    private String createTime;
    private String updateTime;
    private Integer upgraded;

    @Override
    public int getItemLayoutId() {
        return R.layout.item_share_history;
    }
}
