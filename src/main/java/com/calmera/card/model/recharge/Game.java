/*
 * Plain data holder for one game's name and its weekly, monthly and seasonal price, each with a
 * matching reference price; Lombok generates accessors, equality and toString.
 */
package com.calmera.card.model.recharge;

import java.math.BigDecimal;

import lombok.Data;

@Data
public class Game {
    private Long id;
    private String name;
    /**
     * 周价格
     */
    private BigDecimal weekPrice;
    /**
     * 周 参考价格
     */
    private BigDecimal weekReferencePrice;
    /**
     * 月 价格
     */
    private BigDecimal monthPrice;
    /**
     * 月 参考价格
     */
    private BigDecimal monthReferencePrice;
    /**
     * 季节 价格
     */
    private BigDecimal seasonPrice;
    /**
     * 季节 参考价格
     */
    private BigDecimal seasonReferencePrice;

    public boolean canEqual(Object o) {
        return o instanceof Game;
    }
}
