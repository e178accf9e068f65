/*
 * Joins each card's pattern and value into one comma-separated string.
 */
package tools;

import com.calmera.card.model.card.cynedex.CynedexCardResult;

import java.util.List;

/**
 * Formats recognised cards for DoudizhuRecognizer's log lines: suit and value of each card, in list
 * order, comma-separated.
 */
public class CardListFormatter {

    public static String format(List<CynedexCardResult> cards) {
        StringBuilder builder = new StringBuilder();
        for (CynedexCardResult card : cards) {
            if (builder.length() > 0) builder.append(',');
            // A null pattern prints as nothing: two cards with no pattern and values 3 and 4 give
            // "3,4", and an empty list gives an empty string.
            builder.append(card.getPattern() == null ? "" : card.getPattern()).append(card.getValue());
        }
        return builder.toString();
    }
}
