/*
 * Kotlin function object that renders a CardItem as its label, with "G" rewritten to "W".
 * isFullHand applies it to the stored remaining tiles, so two hands that differ only by G versus W
 * compare equal.
 */
package app.soltavel;

import app.ocr.CardItem;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.annotations.NotNull;

/**
 * 通配符定义
 * G定义成W
 */
public final class WildLabelSecond extends Lambda<CharSequence> implements Function1<CardItem, CharSequence> {
    public static final WildLabelSecond INSTANCE;

    @Override
    @NotNull
    public final CharSequence invoke(@NotNull CardItem it) {
        Intrinsics.checkNotNullParameter(it, "it");
        return Intrinsics.areEqual(it.getValue(), "G") ? "W" : it.getValue();
    }

    static {
        INSTANCE = new WildLabelSecond();
    }

    public WildLabelSecond() {
        super(1);
    }
}
