/*
 * Stores a recognized string with a length that counts "10" and "王" as one character each and
 * ignores spaces. The Companion either computes that length from the text alone or subtracts it
 * from a given total.
 */
package app.ocr;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.text.StringsKt;

import org.jetbrains.annotations.NotNull;

/**
 * 卡片数字识别。
 *
 * @property length 由识别字符串计算得到的长度。
 * @property text 识别得到的字符串。
 */
public final class RecognizedText {
    @NotNull
    public static final Companion Companion = new Companion(null);
    public final int length;
    @NotNull
    public String text;

    /**
     * The length is stored as given and is not checked against the text.
     */
    public RecognizedText(int length, @NotNull String resultText) {
        this.length = length;
        this.text = resultText;
    }

    public final int getLength() {
        return length;
    }

    @NotNull
    public final String getText() {
        return text;
    }

    public final void setText(@NotNull String text) {
        this.text = text;
    }

    /**
     * 用于创建RecognizedText对象，计算字符串的长度。
     * "10" 和 "王" 各按一个字符计，空格不计。
     */
    public static final class Companion {
        @NotNull
        public final RecognizedText fromText(@NotNull String result) {
            // For "10 J 王", the replacements give "0 J 0" and removing spaces leaves "0J0", so the
            // length is 3.
            int length = StringsKt.replace(
                    StringsKt.replace(
                            StringsKt.replace(result, "10", "0", false),
                            "王", "0", false),
                    " ", "", false
            ).length();
            return new RecognizedText(length, result);
        }

        @NotNull
        public final RecognizedText fromLengthAndText(int length, @NotNull String result) {
            // Subtracts the counted characters from length; with length 5 and "10 Q" the count is
            // 2 ("0Q"), so the stored length is 3.
            int len = length - StringsKt.replace(
                    StringsKt.replace(
                            StringsKt.replace(result, "10", "0", false),
                            "王", "0", false
                    ),
                    " ", "", false
            ).length();
            return new RecognizedText(len, result);
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public Companion() {
        }
    }
}
