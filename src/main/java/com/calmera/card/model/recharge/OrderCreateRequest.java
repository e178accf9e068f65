/*
 * Holds a chosen price id and a payment type; Lombok supplies an all-fields constructor, an empty
 * one and accessors.
 */
package com.calmera.card.model.recharge;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class OrderCreateRequest {
    private String priceId;
    private String payType;

    public boolean canEqual(Object o) {
        return o instanceof OrderCreateRequest;
    }
}
