/*
 * Two payment type constants; @Keep preserves their names through code shrinking.
 */
package com.calmera.card.common.enums;

import androidx.annotation.Keep;

@Keep
public enum PayType {
    支付宝,
    微信,
}
