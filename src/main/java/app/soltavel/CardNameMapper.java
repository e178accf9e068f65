/*
 * Kotlin function object that turns a CardItem into its label from getValue(). joinTiles uses the
 * shared INSTANCE to build the hand string it logs, and a null item fails the non-null check.
 */
package app.soltavel;

import app.ocr.CardItem;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.annotations.NotNull;

public final class CardNameMapper extends Lambda<CharSequence> implements Function1<CardItem, CharSequence> {
    public static final CardNameMapper INSTANCE;

    @Override
    @NotNull
    public final CharSequence invoke(@NotNull CardItem it) {
        Intrinsics.checkNotNullParameter(it, "it");
        return it.getValue();
    }

    static {
        INSTANCE = new CardNameMapper();
    }

    public CardNameMapper() {
        super(1);
    }
}
