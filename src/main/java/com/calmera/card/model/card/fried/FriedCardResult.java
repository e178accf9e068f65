/*
 * Data holder pairing a string value and score with a digit, its match score and a position.
 */
package com.calmera.card.model.card.fried;

import lombok.Data;

@Data
public class FriedCardResult {

    private String value;
    private double fraction;
    /**
     * 数字
     */
    private int num;
    /**
     * 数字匹配分
     */
    private double numFraction;
    private int position;
}
