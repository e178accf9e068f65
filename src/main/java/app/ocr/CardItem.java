package app.ocr;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.opencv.core.Rect;

/**
 * 识别到的单个卡片。
 *
 * @property value 卡片的值。
 * @property score 和模板的匹配度。
 * @property index 匹配到的模板的索引。
 * @property rect 该卡片在原图片中的位置。
 * @property suit 卡片的花色。
 * @property suitScore 花色的匹配度。
 */
public final class CardItem implements Bounded {
    @NotNull
    public String value;
    public double score;
    public int index;
    @NotNull
    public Rect rect;
    public int suit;
    public double suitScore;

    /**
     * The flag stays null until set, so it carries three states: unset, true and false.
     */
    @Nullable
    public Boolean flag;

    public CardItem(@NotNull String value, double score, int index,
                    @NotNull Rect rect, int suit, double suitScore) {
        this.value = value;
        this.score = score;
        this.index = index;
        this.rect = rect;
        this.suit = suit;
        this.suitScore = suitScore;
    }

    /**
     * Both "W" and "G" count as wild. The comparison is exact and case-sensitive.
     */
    public final boolean isSpecial() {
        return Intrinsics.areEqual(value, "W") || Intrinsics.areEqual(value, "G");
    }

    /**
     * The bounds are the rect field itself, so setRect changes what getRect returns.
     */
    @Override
    @NotNull
    public Rect getRect() {
        return rect;
    }

    public CardItem(String value, double score, int index,
                    Rect rect, int suit, double suitScore, int marker, DefaultConstructorMarker marker2) {
        // Omitted arguments default as follows: score to 0, index to -1, suit to -1 and suitScore to
        // 0. The value and rect arguments have no default.
        this(
                value,
                (marker & 2) != 0 ? 0.0 : score,
                (marker & 4) != 0 ? -1 : index,
                rect,
                (marker & 16) != 0 ? -1 : suit,
                (marker & 32) != 0 ? 0.0 : suitScore
        );
    }

    public final double getScore() {
        return score;
    }

    public final int getIndex() {
        return index;
    }

    public final int getSuit() {
        return suit;
    }

    public final double getSuitScore() {
        return suitScore;
    }

    @NotNull
    public final String getValue() {
        return value;
    }

    @Nullable
    public final Boolean getFlag() {
        return flag;
    }

    public final void setFlag(@Nullable Boolean flag) {
        this.flag = flag;
    }

    public final void setScore(double score) {
        this.score = score;
    }

    public final void setIndex(int index) {
        this.index = index;
    }

    public void setRect(@NotNull Rect rect) {
        this.rect = rect;
    }

    public final void setSuit(int suit) {
        this.suit = suit;
    }

    public final void setSuitScore(double suitScore) {
        this.suitScore = suitScore;
    }

    public final void setValue(@NotNull String value) {
        this.value = value;
    }
}
