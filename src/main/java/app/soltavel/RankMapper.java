/*
 * Maps a card-type index to its starting count: 0 and 1 give 2, and every other int, negatives
 * included, gives 8. SoltavelHandler.resetCounts fills remainingCounts from it.
 */
package app.soltavel;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.annotations.NotNull;

public final class RankMapper extends Lambda implements Function1 {
    public static final RankMapper INSTANCE;

    /**
     * The generic entry point unboxes through Number, so a non-Number argument throws
     * ClassCastException.
     */
    @Override
    public Object invoke(Object it) {
        return invoke(((Number) it).intValue());
    }

    @NotNull
    public final Integer invoke(int it) {
        int count;
        switch(it) {
            case 0:
                count = 2;
                break;
            case 1:
                count = 2;
                break;
            default:
                count = 8;
        }

        return count;
    }

    static {
        INSTANCE = new RankMapper();
    }

    public RankMapper() {
        super(1);
    }
}
