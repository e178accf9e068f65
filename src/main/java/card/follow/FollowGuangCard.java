/*
 * Tracks, for 13 ranks from "2" down to "3", how many cards are still unseen after the player's
 * own cards and the cards of the next and previous seats, and shows that number in one inflated
 * cell per rank. Each onResult call takes a list of SwordCardResult and adds its cards to per-seat
 * count arrays. It appends each seat's new cards as a space-separated group to that seat's text
 * view, then recomputes every cell as the rank maximum minus all counts. A batch containing own
 * cards first clears every count and text through reset and ends with flipCard. A seat card with
 * add type 1 takes back the last group shown for that seat, from both its text and its counts.
 */
package card.follow;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.blankj.utilcode.util.LogUtils;
import com.calmera.card.databinding.FollowGuangBinding;
import com.calmera.card.databinding.ItemCardArrowBinding;
import com.calmera.card.model.card.sword.SwordCardResult;

import java.util.Arrays;
import java.util.List;

import com.calmera.card.R;

import app.media.AppUtils;
import androidx.databinding.DataBindingUtil;

public class FollowGuangCard extends FloatCardBase<FollowGuangBinding> implements CardCallback {

    /**
     * One cell binding per rank index, filled by initArrows; index i lines up with ranks[i] and
     * with each count array.
     */
    public final ItemCardArrowBinding[] arrowBindings = new ItemCardArrowBinding[RANK_COUNT];
    /**
     * Per-seat counts by rank index: onResult raises them with ++ and lowers them on take-back,
     * and reset zeroes them.
     */
    public final int[] ownCounts = new int[RANK_COUNT];
    public final int[] nextCounts = new int[RANK_COUNT];
    public final int[] preCounts = new int[RANK_COUNT];

    public FollowGuangCard() {
        // Runs from the constructor, so context and binding must already be set once the
        // base-class constructor has finished.
        initArrows();
    }

    public String[] ranks = {"2", "A", "K", "Q", "J", "10", "9", "8", "7", "6", "5", "4", "3"};
    public static final String SEPARATOR = " ";
    /**
     * ranks with "1" for "10": split("") leaves only "1" of a 10 when a replaced group is taken back.
     */
    public static final String[] RANKS_ALT = {"2", "A", "K", "Q", "J", "1", "9", "8", "7", "6", "5", "4", "3"};
    /**
     * Must equal the length of ranks and RANKS_ALT, because the arrays are sized with it and
     * indexed by the rank loops.
     */
    public static final int RANK_COUNT = 13;

    public final void initArrows() {
        for (int i = 0; i < arrowBindings.length; i++) {
            // Each cell is attached to binding.tableRow as it is inflated, so cells appear in the
            // order of ranks, and each starts out showing its rank maximum.
            ItemCardArrowBinding itemBinding = DataBindingUtil.inflate(LayoutInflater.from(context),
                    R.layout.item_card_arrow, this.binding.tableRow, true);
            itemBinding.tvValue.setTextSize(14);
            updateArrow(i, itemBinding, getMaxCount(i));
            arrowBindings[i] = itemBinding;
        }
    }

    public final void hideArrow(ImageView imageView) {
        imageView.setVisibility(View.GONE);
    }

    public final void updateArrow(int position, ItemCardArrowBinding itemCardArrowBinding, int count) {
        if (itemCardArrowBinding == null) return;
        // Negative counts are clamped to 0, and a 0 shows as an empty cell rather than a digit.
        if (count < 0) count = 0;
        if (count == 0) {
            itemCardArrowBinding.tvValue.setText("");
        } else {
            itemCardArrowBinding.tvValue.setText(count + "");
        }
        // A full count is shown in COLOR_NORMAL and anything less in COLOR_LOW: for "2" (index 0,
        // max 3) a count of 3 is full, while for the other ranks only 4 is, so "A" with 3 left is
        // low.
        if (count < 4 && !(position == 0 && count >= 3)) {
            itemCardArrowBinding.tvValue.setTextColor(COLOR_LOW);
        } else {
            itemCardArrowBinding.tvValue.setTextColor(COLOR_NORMAL);
        }
    }


    @Override
    public void onResult(Object object) {
        // Unchecked cast: object must be a List of SwordCardResult, or iterating it throws
        // ClassCastException.
        List<SwordCardResult> cardResults = (List<SwordCardResult>) object;

        // positions: 0 = own cards, 1 = next seat, 3 = previous seat
        boolean hasOwn = false;
        for (SwordCardResult result : cardResults) {
            if (result.getPosition() == 0) {
                hasOwn = true;
                break;
            }
        }

        // Own cards start a fresh round: counts and seat texts are cleared before this batch is
        // counted.
        if (hasOwn) {
            reset();
        }

        boolean needRemovePre = false;
        boolean needRemoveNext = false;
        for (SwordCardResult cardResult : cardResults) {
            // Matches the value to a rank by string equality; values not in ranks, and positions
            // other than 0, 1 and 3, add nothing.
            for (int i = 0; i < ranks.length; i++) {
                if (ranks[i].equals(cardResult.getValue())) {
                    if (cardResult.getPosition() == 0) {
                        ownCounts[i]++;
                    } else if (cardResult.getPosition() == 1) {
                        nextCounts[i]++;
                        // One add-type-1 card from this seat is enough to mark a single take-back
                        // of its last group below.
                        if (!needRemoveNext && cardResult.getAddType() == 1) {
                            needRemoveNext = true;
                        }
                    } else if (cardResult.getPosition() == 3) {
                        preCounts[i]++;

                        if (!needRemovePre && cardResult.getAddType() == 1) {
                            needRemovePre = true;
                        }

                    }
                    break;
                }
            }
        }

        // add type 1 replaces the last group shown for that seat, so drop it and its counts
        if (needRemovePre && this.binding.tvPreResult.length() > 0) {
            // The text after the last space is the last group, and it is cut together with its
            // leading space, so " AK Q3" becomes " AK" with group "Q3". This runs before the new
            // group is appended, so the group removed is the previous one.
            String preText = this.binding.tvPreResult.getText().toString();
            String grepPreText = preText.split(SEPARATOR)[preText.split(SEPARATOR).length - 1];
            preText = preText.substring(0, preText.length() - grepPreText.length() - 1);
            this.binding.tvPreResult.setText(preText);
            // split("") gives one string per character, so "Q3" lowers the counts for "Q" and "3".
            // A "10" splits into "1", which matches RANKS_ALT at index 5, and "0", which matches
            // nothing.
            String[] grepPreResultStrings = grepPreText.split("");
            for (String item : grepPreResultStrings) {
                for (int i = 0; i < ranks.length; i++) {
                    if (RANKS_ALT[i].equals(item)) {
                        preCounts[i] = preCounts[i] - 1;
                        break;
                    }
                }
            }
        }
        // Same take-back for the next seat, against tvNextResult and nextCounts.
        if (needRemoveNext && this.binding.tvNextResult.length() > 0) {
            String nextText = this.binding.tvNextResult.getText().toString();
            String grepNextText = nextText.split(SEPARATOR)[nextText.split(SEPARATOR).length - 1];
            nextText = nextText.substring(0, nextText.length() - grepNextText.length() - 1);
            this.binding.tvNextResult.setText(nextText);
            String[] grepNextResultStrings = grepNextText.split("");
            for (String item : grepNextResultStrings) {
                for (int i = 0; i < ranks.length; i++) {
                    if (RANKS_ALT[i].equals(item)) {
                        nextCounts[i] = nextCounts[i] - 1;
                        break;
                    }
                }
            }
        }

        StringBuilder nextResultText = new StringBuilder();
        StringBuilder preResultText = new StringBuilder();
        // Walks the batch from last to first, so each seat's new group lists its cards in reverse
        // of their order in the list.
        for (int i = cardResults.size() - 1; i >= 0; i--) {
            SwordCardResult cardResult = cardResults.get(i);
            if (cardResult.getPosition() == 1) {
                nextResultText.append(cardResult.getValue());
            } else if (cardResult.getPosition() == 3) {
                preResultText.append(cardResult.getValue());
            }
        }

        String contentByType = preResultText.toString();
        // Only a non-blank group is appended, so a seat with no cards in this batch gets no extra
        // separator.
        if (AppUtils.isNotBlank(contentByType)) {
            this.binding.tvPreResult.append(SEPARATOR);
            this.binding.tvPreResult.append(contentByType);
        }

        contentByType = nextResultText.toString();
        if (AppUtils.isNotBlank(contentByType)) {
            this.binding.tvNextResult.append(SEPARATOR);
            this.binding.tvNextResult.append(contentByType);
        }

        ItemCardArrowBinding holder;

        for (int i = 0; i < ownCounts.length; i++) {
            final int maxCount = getMaxCount(i);
            int ownCount = ownCounts[i];
            int nextCount = nextCounts[i];
            int preCount = preCounts[i];
            holder = arrowBindings[i];
            // Unseen cards for this rank: "K" with max 4, one own card and two at the next seat
            // leaves 1. A negative result is shown blank by updateArrow.
            int availableCount = maxCount - ownCount - nextCount - preCount;
            if (holder != null) {
                updateArrow(i, holder, availableCount);
            }
            // The arrow image is hidden on every update.
            if (holder != null) hideArrow(holder.ivArrow);
        }

        if (hasOwn) {
            // Runs last, after the counts and texts already reflect the new round.
            flipCard();
        }
    }

    @Override
    public void reset() {
        // An exception in the loop skips the clearing below and goes to LogUtils.e, for example an
        // arrowBindings slot that was never filled.
        try {
            ItemCardArrowBinding holder;
            for (int i = 0; i < ownCounts.length; i++) {
                final int maxCount = getMaxCount(i);
                holder = arrowBindings[i];
                // Puts each cell back to its rank maximum before the counts are zeroed.
                updateArrow(i, holder, maxCount);
                hideArrow(holder.ivArrow);
            }
            Arrays.fill(ownCounts, 0);
            Arrays.fill(preCounts, 0);
            Arrays.fill(nextCounts, 0);
            this.binding.tvNextResult.setText("");
            this.binding.tvPreResult.setText("");
        } catch (Exception e) {
            LogUtils.e(e);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.follow_guang;
    }

    @Override
    public void onAttach() {
        attach();
    }

    public final int getMaxCount(int index) {
        // Rank "2" at index 0 allows 3 cards; every other rank allows 4.
        return index == 0 ? 3 : 4;
    }

}
