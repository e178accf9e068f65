/*
 * Lombok-generated paging fields; page defaults to 0, limit 10, descending order.
 */
package com.calmera.card.common.net;

import androidx.annotation.Keep;

import lombok.Data;

@SuppressWarnings("ALL")
@Keep
@Data
public class PageParam {
    private int page;
    private int limit = 10;
    private boolean desc = true;
}
