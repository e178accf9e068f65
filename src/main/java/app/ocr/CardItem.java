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
 * @property row 卡片所在的排。
 * @property weight 卡片的权重。
 */
public final class CardItem implements Bounded {
    @NotNull
    public String value;
    public double score;
    public int index;
    @NotNull
    public Rect rect;
    public int row;
    public double weight;

    /**
     * The flag stays null until set, so it carries three states: unset, true and false.
     */
    @Nullable
    public Boolean flag;

    public CardItem(@NotNull String value, double score, int index,
                    @NotNull Rect rect, int row, double weight) {
        this.value = value;
        this.score = score;
        this.index = index;
        this.rect = rect;
        this.row = row;
        this.weight = weight;
    }

    /**
     * Both "W" and "G" count as wild. The comparison is exact and case-sensitive.
     */
    public final boolean isSpecial() {
        return Intrinsics.areEqual(value, "W") || Intrinsics.areEqual(value, "G");
    }

    /**
     * The bounds are the rect field itself, so setRect changes what getBounds returns.
     */
    @Override
    @NotNull
    public Rect getRect() {
        return rect;
    }

    public CardItem(String value, double score, int index,
                    Rect rect, int row, double weight, int marker, DefaultConstructorMarker marker2) {
        // Omitted arguments default as follows: score to 0, index to -1, row to -1 and weight to
        // 0. The value and rect arguments have no default.
        this(
                value,
                (marker & 2) != 0 ? 0.0 : score,
                (marker & 4) != 0 ? -1 : index,
                rect,
                (marker & 16) != 0 ? -1 : row,
                (marker & 32) != 0 ? 0.0 : weight
        );
    }

    public final double getScore() {
        return score;
    }

    public final int getIndex() {
        return index;
    }

    public final int getRow() {
        return row;
    }

    public final double getWeight() {
        return weight;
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

    public final void setSuit(int row) {
        this.row = row;
    }

    public final void setSuitScore(double weight) {
        this.weight = weight;
    }

    public final void setValue(@NotNull String value) {
        this.value = value;
    }
}
