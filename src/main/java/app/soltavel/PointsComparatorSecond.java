/*
 * Orders CardItem objects by ascending getIndex() using Kotlin's compareValues. isFullHand uses it
 * to sort the incoming hand. A non-CardItem argument throws ClassCastException.
 */
package app.soltavel;

import app.ocr.CardItem;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

/**
 * 按牌的 index 排序（用于当前手牌）
 */
public final class PointsComparatorSecond<T> implements Comparator {
    @Override
    public final int compare(Object a, Object b) {
        return ComparisonsKt.compareValues(((CardItem) a).getIndex(), ((CardItem) b).getIndex());
    }
}
