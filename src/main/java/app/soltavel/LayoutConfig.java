/*
 * Holds screen layout settings: three integer limits, four two-slot arrays of IntRange size bands,
 * a time limit and a clock switch. The nine-argument constructor checks the four arrays and stores
 * every value as given. The mask constructor follows Kotlin's default-argument pattern: it
 * replaces each parameter whose bit is set with a fixed default, then delegates. The no-argument
 * constructor sets all nine bits. All fields are final, and nothing here changes one after
 * construction.
 */
package app.soltavel;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.IntRange;

import org.jetbrains.annotations.NotNull;

public final class LayoutConfig {
    /**
     * Mask 511 sets all nine bits, so every field takes its default: topLimit 250, leftLimit 500,
     * rightLimit 500, the default ranges, timeLimit 8 and the clock off. The nulls are replaced
     * before any non-null check runs.
     */
    public LayoutConfig() {
        this(0, 0, 0, null, null, null, null, 0, false, 511, null);
    }
    // 布局信息
    public LayoutConfig(int topLimit, int leftLimit, int rightLimit, @NotNull IntRange[] bottomCardSize, @NotNull IntRange[] bottomSmallSize, @NotNull IntRange[] topCardSize, @NotNull IntRange[] topSmallSize, int timeLimit, boolean clockEnabled) {
        // Each array must be non-null or the check throws. Through the mask constructor, a default
        // array replaces a null only when its bit is set, so a null with its bit clear still
        // throws here.
        Intrinsics.checkNotNullParameter(bottomCardSize, "bottomCardSize");
        Intrinsics.checkNotNullParameter(bottomSmallSize, "bottomSmallSize");
        Intrinsics.checkNotNullParameter(topCardSize, "topCardSize");
        Intrinsics.checkNotNullParameter(topSmallSize, "topSmallSize");
        this.topLimit = topLimit;
        this.leftLimit = leftLimit;
        this.rightLimit = rightLimit;
        // The arrays are kept as given, not copied, so a caller that later writes into its array
        // also changes this config. Final fixes only the reference.
        this.bottomCardSize = bottomCardSize;
        this.bottomSmallSize = bottomSmallSize;
        this.topCardSize = topCardSize;
        this.topSmallSize = topSmallSize;
        this.timeLimit = timeLimit;
        this.clockEnabled = clockEnabled;
    }

    public final int topLimit;
    public final int leftLimit;
    public final int rightLimit;
    /**
     * Each size field holds two IntRange entries in every default and in DefaultConfig, but
     * nothing here checks the length.
     */
    @NotNull
    public final IntRange[] bottomCardSize;
    @NotNull
    public final IntRange[] bottomSmallSize;
    @NotNull
    public final IntRange[] topCardSize;
    @NotNull
    public final IntRange[] topSmallSize;
    public final int timeLimit;
    public final boolean clockEnabled;



    /**
     * Getters hand out the stored arrays themselves, so a caller can overwrite their slots.
     */
    @NotNull
    public final IntRange[] getTopCardSize() {
        return this.topCardSize;
    }

    @NotNull
    public final IntRange[] getTopSmallSize() {
        return this.topSmallSize;
    }

    public final int getTimeLimit() {
        return this.timeLimit;
    }

    public final int getLeftLimit() {
        return this.leftLimit;
    }

    public final int getRightLimit() {
        return this.rightLimit;
    }

    public final int getTopLimit() {
        return this.topLimit;
    }

    @NotNull
    public final IntRange[] getBottomCardSize() {
        return this.bottomCardSize;
    }

    @NotNull
    public final IntRange[] getBottomSmallSize() {
        return this.bottomSmallSize;
    }

    public final boolean isClockEnabled() {
        return this.clockEnabled;
    }

    // Kotlin 默认参数构造：mask 中置位的参数取默认值
    public LayoutConfig(int topLimit, int leftLimit, int rightLimit, IntRange[] bottomCardSize, IntRange[] bottomSmallSize, IntRange[] topCardSize, IntRange[] topSmallSize, int timeLimit, boolean clockEnabled, int mask, DefaultConstructorMarker marker) {
        // Bit n of mask picks the default for parameter n, from 1 for topLimit to 256 for
        // clockEnabled. RightLimit and clockEnabled test the bit the other way round, with the same
        // effect.
        this((mask & 1) != 0 ? 250 : topLimit,
                (mask & 2) != 0 ? 500 : leftLimit,
                (mask & 4) == 0 ? rightLimit : 500,
                (mask & 8) != 0 ? new IntRange[]{new IntRange(18, 35), new IntRange(30, 45)} : bottomCardSize,
                (mask & 16) != 0 ? new IntRange[]{new IntRange(10, 19), new IntRange(23, 27)} : bottomSmallSize,
                (mask & 32) != 0 ? new IntRange[]{new IntRange(29, 53), new IntRange(50, 63)} : topCardSize,
                (mask & 64) != 0 ? new IntRange[]{new IntRange(22, 28), new IntRange(36, 40)} : topSmallSize,
                (mask & 128) != 0 ? 8 : timeLimit,
                (mask & 256) == 0 ? clockEnabled : false);
    }
}
