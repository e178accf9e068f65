/*
 * Data holder for a card value as text and int, a score, a position code, an order, an OpenCV
 * rectangle and an add type.
 */
package com.calmera.card.model.card.sword;

import lombok.Data;
import org.opencv.core.Rect;

@Data
public class SwordCardResult {

    /**
     * 牌面
     */
    private String value;
    private int intValue;
    /**
     * 识别率
     */
    private double fraction;
    /**
     * 位置
     */
    public static final int POSITION_ME = 0;
    public static final int POSITION_NEXT = 1;
    public static final int POSITION_FACE = 2;
    public static final int POSITION_PRE = 3;
    private int position;

    private int order;
    /**
     * Being transient, this field is skipped by Java serialization and by Lombok's generated
     * equals and hashCode.
     */
    private transient Rect rect;
    private int addType;
}
