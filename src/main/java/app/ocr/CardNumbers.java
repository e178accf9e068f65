/*
 * Carries recognized card numbers and their text results together with the inherited Flag mark,
 * which the constructor sets from isHandler.
 */
package app.ocr;

import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;

import org.jetbrains.annotations.NotNull;

/**
 * 用于存储卡片识别后的数字结果和其他识别结果。
 * @property numbers 识别的数字列表。
 * @property results 其他结果列表。
 */
public class CardNumbers extends Flag {
    @NotNull
    public final int[] numbers;
    @NotNull
    public final List<RecognizedText> results;

    public CardNumbers(@NotNull int[] cardNumArray, @NotNull List<RecognizedText> resultList, boolean isHandler) {
        super(isHandler);
        this.numbers = cardNumArray;
        this.results = resultList;
    }

    /**
     * Bit 0x04 marks isHandler as omitted, which makes the flag false; the array and the list have
     * no default.
     */
    public CardNumbers(int[] cardNumArray, List resultList, boolean isHandler, int marker, DefaultConstructorMarker marker2) {
        this(cardNumArray, resultList, (marker & 0x04) != 0 ? false : isHandler);
    }

    @NotNull
    public final int[] getNumbers() {
        return numbers;
    }

    @NotNull
    public final List<RecognizedText> getResults() {
        return results;
    }
}
