/*
 * Holds one user's remaining-duration record with Lombok-generated accessors, and also acts as a
 * list item shown with the item_game layout through the binding load-more base view.
 */
package com.calmera.card.model.main;

import com.calmera.card.databinding.ItemGameBinding;

import gc.ModelDescription;
import gc.FieldDescription;

import com.calmera.card.R;

import lombok.Data;

import ui.binding.BindingLoadMoreView;

@Data
@ModelDescription(value = "用户剩余时长信息")
public class CardUserDuration extends BindingLoadMoreView<ItemGameBinding> {
    private Long id;
    @FieldDescription(value = "用户id")
    private Long userId;
    @FieldDescription(value = "到期时间")
    private String expirationDate;
    @FieldDescription(value = "用户手机号")
    private String mobile;
    private Integer upgraded;

    @Override
    public int getItemLayoutId() {
        return R.layout.item_game;
    }
}
