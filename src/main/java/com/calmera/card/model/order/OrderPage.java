/*
 * Typed paged result whose items are Order rows.
 */
package com.calmera.card.model.order;

import com.calmera.card.common.net.PageResult;

public class OrderPage extends PageResult<Order> {
}
