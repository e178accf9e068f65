/*
 * Pairs a number with an OpenCV Point and a double score; Lombok generates the accessors.
 */
package com.calmera.card.model.card.fried;

import lombok.Data;
import org.opencv.core.Point;

@Data
public class NumMatchResult {
    private int num;
    private Point maxLoc;
    private double maxValue;
}
