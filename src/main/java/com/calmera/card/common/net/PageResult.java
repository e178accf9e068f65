package com.calmera.card.common.net;

import java.util.List;

import lombok.Data;

/**
 * One page of a paged list (order/myList): the page's records, the total count, and the page number
 * and size it was asked with (PageParam).
 */
@Data
public class PageResult<T> {
    private List<T> records;
    private Integer total;
    private Integer page;
    private Integer limit;
}
