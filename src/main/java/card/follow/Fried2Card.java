/*
 * Shows fifteen table cells, each starting as a red "n". A result string blanks and recolours the
 * cell at its index in CARDS, and reset restores the cells and then flips the card.
 */
package card.follow;

import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

import com.calmera.card.databinding.FollowFried2Binding;

import com.calmera.card.R;

public class Fried2Card extends FloatCardBase<FollowFried2Binding> implements CardCallback {
    public final TextView[] tableCells = new TextView[15];
    public final int highlightColor;

    public Fried2Card() {
        super();
        highlightColor = Color.parseColor("#ff1296db");
        initTable();
    }

    /**
     * Runs after super(), since binding.tableRow exists only once the base constructor has
     * inflated the layout; cell i is the i-th child added.
     */
    public final void initTable() {
        for (int i = 0; i < tableCells.length; i++) {
            TextView tvContent = new TextView(context);
            tvContent.setText("n");
            tvContent.setTextAppearance(context, R.style.card_table_item_value);
            tvContent.setTextSize(16);
            tvContent.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
            tvContent.setTextColor(Color.RED);
            binding.tableRow.addView(tvContent);
            tableCells[i] = tvContent;
        }
    }

    @Override
    public void onResult(Object result) {
        // Only the first CARDS entry equal to result is marked, and no match changes nothing. CARDS
        // must not be longer than tableCells.
        for (int i = 0; i < CARDS.length; i++) {
            String card = CARDS[i];
            if (card.equals(result)) {
                tableCells[i].setText("");
                tableCells[i].setTextColor(highlightColor);
                break;
            }
        }
    }

    @Override
    public void reset() {
        // Restores only the first CARDS.length cells; flipCard then expands the card and plays the
        // turn.
        for (int i = 0; i < CARDS.length; i++) {
            tableCells[i].setText("n");
            tableCells[i].setTextColor(Color.RED);
        }
        flipCard();
    }

    @Override
    public void onPause() {
        super.hide();
    }

    @Override
    public int getLayoutId() {
        return R.layout.follow_fried2;
    }
}
