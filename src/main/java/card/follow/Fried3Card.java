/*
 * Counts reported results by card and position and shows, in each of fifteen cells, the cell's
 * base of 5 or 20 less its counts. onResult takes a list of FriedCardResult and matches each value
 * to its index in CARDS. It stores the count by position, then redraws every cell's number and
 * arrows and the two totals. A position-0 result also flips the card, and reset puts views and
 * counts back to their starting values.
 */
package card.follow;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.blankj.utilcode.util.LogUtils;
import com.calmera.card.databinding.FollowFried3Binding;
import com.calmera.card.databinding.ItemCardArrowBinding;
import com.calmera.card.model.card.fried.FriedCardResult;

import java.util.Arrays;
import java.util.List;

import com.calmera.card.R;

import androidx.databinding.DataBindingUtil;

public class Fried3Card extends FloatCardBase<FollowFried3Binding> implements CardCallback {
    public final ItemCardArrowBinding[] arrowBindings = new ItemCardArrowBinding[15];
    public final int[] firstCounts = new int[arrowBindings.length];
    public final int[] nextCounts = new int[arrowBindings.length];
    public final int[] preCounts = new int[arrowBindings.length];
    /**
     * Fixed at construction; when false, updateArrows hides both arrows in every cell.
     */
    public final boolean showArrows;


    public Fried3Card(boolean showArrows) {
        super();
        this.showArrows = showArrows;
        initTable();
    }

    public final void initTable() {
        for (int i = 0; i < arrowBindings.length; i++) {
            // Each item is inflated straight into binding.tableRow, so the array order matches the
            // on-screen order.
            ItemCardArrowBinding itemBinding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.item_card_arrow, binding.tableRow, true);
            int baseValue = getBaseValue(i);
            setValue(itemBinding, baseValue);
            arrowBindings[i] = itemBinding;
        }
    }

    @Override
    public void onResult(Object result) {
        // Unchecked cast: a result that is not a List of FriedCardResult throws ClassCastException
        // here or during iteration.
        List<FriedCardResult> cardResults = (List<FriedCardResult>) result;
        boolean gotResult = false;
        for (FriedCardResult cardResult : cardResults) {
            for (int i = 0; i < CARDS.length; i++) {
                String card = CARDS[i];
                // Values not in CARDS are skipped. The first match ends the inner loop, and
                // positions other than 0, 1 and 3 change nothing.
                if (!card.equals(cardResult.getValue())) {
                    continue;
                }
                int position = cardResult.getPosition();

                if (position == 0) {
                    // Counts are set, not added, so a later result for the same card and position
                    // replaces the number.
                    firstCounts[i] = cardResult.getNum();
                    gotResult = true;
                    break;
                }
                if (position == 1) {
                    String source = binding.tvNextResult.getText().toString();
                    // replaceAll treats the value as a regular expression and removes every
                    // earlier copy before num copies and a space are appended. For example, "AA "
                    // with value "A" and num 3 becomes " AAA ".
                    source = source.replaceAll(cardResult.getValue(), "") + repeat(cardResult.getValue(), cardResult.getNum());
                    binding.tvNextResult.setText(source);
                    nextCounts[i] = cardResult.getNum();
                    break;
                }
                if (position == 3) {
                    String source = binding.tvPreResult.getText().toString();
                    source = source.replaceAll(cardResult.getValue(), "") + repeat(cardResult.getValue(), cardResult.getNum());
                    binding.tvPreResult.setText(source);
                    preCounts[i] = cardResult.getNum();
                    break;
                }
                break;
            }
        }
        for (int i = 0; i < firstCounts.length; i++) {
            int baseValue = getBaseValue(i);
            // Example: cell 0 has base 5, and first 1, next 2 and pre 0 leave 2, shown as "2" in
            // COLOR_LOW.
            int pointNeedHit = baseValue - firstCounts[i] - nextCounts[i] - preCounts[i];
            ItemCardArrowBinding itemBinding = arrowBindings[i];
            setValue(itemBinding, pointNeedHit);
            updateArrows(itemBinding.ivArrowLeft, itemBinding.ivArrow, nextCounts[i] > 0, preCounts[i] > 0, pointNeedHit);
        }
        // Each total is 90 less that position's sum across all cells, shown as 0 once the sum
        // exceeds 90.
        binding.tvLastPre.setText(Math.max(0, sumRemaining(preCounts)) + "");
        binding.tvLastNext.setText(Math.max(0, sumRemaining(nextCounts)) + "");
        if (gotResult) {
            flipCard();
        }
    }

    @Override
    public void reset() {
        // Views are reset before the counts. Anything thrown goes to LogUtils.e and leaves the counts
        // uncleared.
        try {
            for (int i = 0; i < firstCounts.length; i++) {
                int baseValue = getBaseValue(i);
                ItemCardArrowBinding itemBinding = arrowBindings[i];
                setValue(itemBinding, baseValue);
                updateArrows(itemBinding.ivArrowLeft, itemBinding.ivArrow, false, false, baseValue);
            }
            Arrays.fill(firstCounts, 0);
            Arrays.fill(preCounts, 0);
            Arrays.fill(nextCounts, 0);
            binding.tvNextResult.setText("");
            binding.tvPreResult.setText("");
            // These match what sumRemaining gives with every count at zero.
            binding.tvLastPre.setText("90");
            binding.tvLastNext.setText("90");
        } catch (Exception e) {
            LogUtils.e(e);
        }
    }

    @Override
    public void onPause() {
        super.hide();
    }

    @Override
    public int getLayoutId() {
        return R.layout.follow_fried3;
    }

    // the first two cells start at 5, the rest at 20
    public final int getBaseValue(int index) {
        return index <= 1 ? 5 : 20;
    }

    public final String repeat(String strSource, int count) {
        StringBuilder result = new StringBuilder();
        for (int i = 0; i < count; i++) {
            result.append(strSource);
        }
        // One space is appended even for a count of 0 or below, so the result is never empty.
        return result + " ";
    }

    public final int sumRemaining(int[] counts) {
        int result = 0;
        for (int item : counts) {
            result += item;
        }
        return 90 - result;
    }

    public final void setValue(ItemCardArrowBinding item, int pointNeed) {
        int shownCount = pointNeed < 0 ? 0 : pointNeed;
        // Zero and negative needs both show blank, while the colour follows the raw value:
        // COLOR_HIGH only from 4 up.
        if (shownCount == 0) {
            item.tvValue.setText("");
        } else {
            item.tvValue.setText(shownCount + "");
        }
        if (pointNeed >= 4) {
            item.tvValue.setTextColor(COLOR_HIGH);
        } else {
            item.tvValue.setTextColor(COLOR_LOW);
        }
    }

    public final void updateArrows(ImageView ivLeft, ImageView ivRight, boolean hasNext, boolean hasPre, int pointNeedHit) {
        if (!showArrows) {
            ivRight.setVisibility(View.GONE);
            ivLeft.setVisibility(View.GONE);
            return;
        }
        // Both arrows hide when next and pre are both counted or nothing remains; next alone shows
        // the left arrow, and pre alone shows the right one.
        if (hasNext && hasPre || pointNeedHit <= 0) {
            ivRight.setVisibility(View.GONE);
            ivLeft.setVisibility(View.GONE);
        } else if (hasNext) {
            ivRight.setVisibility(View.GONE);
            ivLeft.setVisibility(View.VISIBLE);
        } else if (hasPre) {
            ivRight.setVisibility(View.VISIBLE);
            ivLeft.setVisibility(View.GONE);
        } else {
            ivRight.setVisibility(View.GONE);
            ivLeft.setVisibility(View.GONE);
        }
    }
}
