/*
 * Tracks four positions per card: each of fifteen cells shows a base of 6 or 24 less its first,
 * next, pre and center counts. Three totals each show 81 less one position's sum. onResult matches
 * each FriedCardResult value to its CARDS index and sets the count for its position. For positions
 * 1, 3 and 2 it also rewrites the matching text. It then redraws every cell and total, flipping
 * the card only if a position-0 result arrived, and skips any cell whose binding or value view is
 * null.
 */
package card.follow;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.LogUtils;
import com.calmera.card.databinding.FollowFried4Binding;
import com.calmera.card.databinding.ItemCardArrowBinding;
import com.calmera.card.model.card.fried.FriedCardResult;

import java.util.Arrays;
import java.util.List;

import com.calmera.card.R;

import androidx.databinding.DataBindingUtil;

public class Fried4Card extends FloatCardBase<FollowFried4Binding> implements CardCallback {
    /**
     * Sizes the bindings array and every per-cell count array below.
     */
    public static final int CELL_COUNT = 15;
    public final ItemCardArrowBinding[] arrowBindings = new ItemCardArrowBinding[CELL_COUNT];
    public final int[] firstCounts = new int[arrowBindings.length];
    public final int[] nextCounts = new int[arrowBindings.length];
    public final int[] preCounts = new int[arrowBindings.length];
    public final int[] centerCounts = new int[arrowBindings.length];
    public final boolean showArrows;


    public Fried4Card(boolean showArrows) {
        super();
        this.showArrows = showArrows;
        initTable();
    }

    public final void initTable() {
        for (int i = 0; i < arrowBindings.length; i++) {
            ItemCardArrowBinding itemBinding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.item_card_arrow, binding.tableRow, true);
            int baseValue = getBaseValue(i);
            setValue(itemBinding.tvValue, baseValue);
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
                if (!card.equals(cardResult.getValue())) {
                    continue;
                }
                int position = cardResult.getPosition();

                // Each position sets its count rather than adding to it. A value missing from
                // CARDS is skipped, and a position outside 0 to 3 leaves all state unchanged.
                if (position == 0) {
                    firstCounts[i] = cardResult.getNum();
                    gotResult = true;
                    break;
                }
                if (position == 1) {
                    String source = binding.tvNextResult.getText().toString();
                    // Earlier copies of the value are removed, matched as a regular expression,
                    // before num copies and a space go on the end. For example, "B " with value
                    // "B" and num 2 becomes " BB ".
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
                if (position == 2) {
                    String source = binding.tvCenterResult.getText().toString();
                    source = source.replaceAll(cardResult.getValue(), "") + repeat(cardResult.getValue(), cardResult.getNum());
                    binding.tvCenterResult.setText(source);
                    centerCounts[i] = cardResult.getNum();
                    break;
                }
                break;
            }
        }
        for (int i = 0; i < firstCounts.length; i++) {
            int baseValue = getBaseValue(i);
            // Example: cell 2 has base 24, and first 3, next 5, pre 0 and center 4 leave 12, shown
            // in COLOR_HIGH.
            int pointNeedHit = baseValue - firstCounts[i] - nextCounts[i] - preCounts[i] - centerCounts[i];
            ItemCardArrowBinding itemBinding = arrowBindings[i];
            if (itemBinding != null) {
                setValue(itemBinding.tvValue, pointNeedHit);
            }
            if (itemBinding != null) {
                updateArrows(itemBinding.ivArrowLeft, itemBinding.ivArrow, nextCounts[i] > 0, preCounts[i] > 0, centerCounts[i] > 0, pointNeedHit);
            }
        }
        // Each total is 81 less that position's sum, shown as 0 once the sum exceeds 81.
        binding.tvLastPre.setText(Math.max(0, sumRemaining(preCounts)) + "");
        binding.tvLastCenter.setText(Math.max(0, sumRemaining(centerCounts)) + "");
        binding.tvLastNext.setText(Math.max(0, sumRemaining(nextCounts)) + "");
        if (gotResult) {
            flipCard();
        }
    }

    @Override
    public void reset() {
        // Views are reset before the counts, and anything thrown goes to LogUtils.e, leaving later
        // steps undone. The "81" totals match sumRemaining with all counts at zero.
        try {
            for (int i = 0; i < firstCounts.length; i++) {
                int baseValue = getBaseValue(i);
                ItemCardArrowBinding itemBinding = arrowBindings[i];
                setValue(itemBinding.tvValue, baseValue);
                updateArrows(itemBinding.ivArrowLeft, itemBinding.ivArrow, false, false, false, baseValue);
            }
            Arrays.fill(firstCounts, 0);
            Arrays.fill(preCounts, 0);
            Arrays.fill(nextCounts, 0);
            Arrays.fill(centerCounts, 0);
            binding.tvNextResult.setText("");
            binding.tvPreResult.setText("");
            binding.tvCenterResult.setText("");
            binding.tvLastPre.setText("81");
            binding.tvLastCenter.setText("81");
            binding.tvLastNext.setText("81");
        } catch (Exception e) {
            LogUtils.e(e);
        }
    }

    @Override
    public void onPause() {
        hide();
    }

    @Override
    public int getLayoutId() {
        return R.layout.follow_fried4;
    }

    //大号4倍小号
    public final int getBaseValue(int index) {
        return index <= 1 ? 6 : 24;
    }

    public final String repeat(String strSource, int count) {
        StringBuilder result = new StringBuilder();
        for (int i = 0; i < count; i++) {
            result.append(strSource);
        }
        // One space is always appended, so a count of 0 yields " ".
        return result + " ";
    }

    public final int sumRemaining(int[] counts) {
        int result = 0;
        for (int item : counts) {
            result += item;
        }
        return 81 - result;
    }

    public final void setValue(TextView textView, int pointNeed) {
        // Null text views are skipped. Zero or negative needs show blank, and the colour switches
        // to COLOR_HIGH from 4 up.
        if (textView == null) {
            return;
        }
        int shownCount = pointNeed < 0 ? 0 : pointNeed;
        if (shownCount == 0) {
            textView.setText("");
        } else {
            textView.setText(shownCount + "");
        }
        if (pointNeed >= 4) {
            textView.setTextColor(COLOR_HIGH);
        } else {
            textView.setTextColor(COLOR_LOW);
        }
    }

    /**
     * Hides both arrows when all of next, pre and center are counted or nothing remains. Next with
     * center shows the left arrow, pre with center shows the right arrow with the next image, and
     * next with pre shows the right arrow with the up image. Any single flag alone shows no arrow.
     */
    public final void updateArrows(ImageView ivLeft, ImageView ivRight, boolean hasNext, boolean hasPre, boolean hasCurrent, int pointNeed) {
        if (!showArrows) {
            ivRight.setVisibility(View.GONE);
            ivLeft.setVisibility(View.GONE);
            return;
        }
        if (hasNext && hasPre && hasCurrent || pointNeed <= 0) {
            ivRight.setVisibility(View.GONE);
            ivLeft.setVisibility(View.GONE);
            return;
        }
        if (hasNext && hasCurrent) {
            // The right arrow's rotation is reset here although it stays hidden; images set in the
            // branches below remain until another branch replaces them.
            ivRight.setRotation(0);
            ivRight.setVisibility(View.GONE);
            ivLeft.setVisibility(View.VISIBLE);
            return;
        }
        if (hasPre && hasCurrent) {
            ivRight.setImageResource(R.mipmap.card_arrow_next);
            ivRight.setVisibility(View.VISIBLE);
            ivLeft.setVisibility(View.GONE);
            return;
        }
        if (hasNext && hasPre) {
            ivRight.setImageResource(R.mipmap.card_arrow_up);
            ivRight.setVisibility(View.VISIBLE);
            ivLeft.setVisibility(View.GONE);
            return;
        }
        ivRight.setVisibility(View.GONE);
        ivLeft.setVisibility(View.GONE);
    }
}
