/*
 * Holds one recognized card: its text value, numeric rank, suit, a confidence fraction and the
 * seat it belongs to. Sorting a list of these puts the highest intValue first.
 */
package com.calmera.card.model.card.cynedex;

import lombok.Data;

@Data
public class CynedexCardResult implements Comparable<CynedexCardResult> {
    private String value;
    private int intValue;
    private int sortNum;
    private String pattern;
    private double fraction;
    private int position;
    private int loaderPos = -1;
    private int rectX;
    //  位置判断(0,1,2,3),我,下家,对家,上家
    public static final int POSITION_ME = 0;
    public static final int POSITION_NEXT = 1;
    public static final int POSITION_FACE = 2;
    public static final int POSITION_PRE = 3;
    //  (方块0,黑桃1,红桃2,梅花3)
    public static final int PATTERN_DIAMOND = 0;
    public static final int PATTERN_SPADE = 1;
    public static final int PATTERN_HEART = 2;
    public static final int PATTERN_CLUB = 3;
    /* add_type 添加方式 */
    private int addType;


    /**
     * Sets only value, intValue and fraction; suit, position and the other fields are left as they
     * were.
     */
    public void setResult(String value, int intValue, double fraction) {
        this.value = value;
        this.intValue = intValue;
        this.fraction = fraction;
    }

    @Override
    public int compareTo(CynedexCardResult cynedexCardResult) {
        // Descending by intValue: this 10 against other 3 gives -(10 - 3) = -7, so this sorts
        // first.
        return -(this.intValue - cynedexCardResult.intValue);
    }

}
