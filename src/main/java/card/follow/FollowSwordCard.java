/*
 * Tracks, for 14 ranks led by the joker "王", how many cards remain unseen after the player's own
 * cards and the cards of three other seats (next, center and previous), showing each count in one
 * inflated cell. onResult counts a batch of SwordCardResult into per-seat arrays and appends each
 * seat's new cards as a space-separated group to that seat's text view. It then recomputes every
 * cell as the rank maximum minus all counts and colors the jokers red in the seat texts. It also
 * shows how many of 27 cards each seat has left, judged by the characters in its text. A batch
 * with own cards clears everything through reset first and ends with flipCard, and an add-type-1
 * card from a seat takes back that seat's last group from its text and its counts.
 */
package card.follow;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.LogUtils;
import com.calmera.card.databinding.FollowSwordBinding;
import com.calmera.card.databinding.ItemCardArrowBinding;
import com.calmera.card.model.card.sword.SwordCardResult;

import java.util.Arrays;
import java.util.List;

import com.calmera.card.R;

import app.media.AppUtils;
import androidx.databinding.DataBindingUtil;

public class FollowSwordCard extends FloatCardBase<FollowSwordBinding> implements CardCallback {

    /**
     * One cell per rank index, in the order of ranks, filled by initArrows.
     */
    public final ItemCardArrowBinding[] arrowBindings = new ItemCardArrowBinding[SWORD_RANK_COUNT];
    public final int[] ownCounts = new int[SWORD_RANK_COUNT];
    public final int[] nextCounts = new int[SWORD_RANK_COUNT];
    public final int[] preCounts = new int[SWORD_RANK_COUNT];
    /**
     * Per-rank counts for the center seat (position 2), kept in step with the other seat arrays.
     */
    public final int[] centerCounts = new int[SWORD_RANK_COUNT];

    public FollowSwordCard() {
        // Runs from the constructor, so context and binding must already be set once the
        // base-class constructor has finished.
        initArrows();
    }

    /**
     * Index 0 is the joker; each index selects the same rank in the count arrays, in arrowBindings
     * and in getMaxCount.
     */
    public static final String[] ranks = {"王", "2", "A", "K", "Q", "J", "10", "9", "8", "7", "6", "5", "4", "3"};
    /**
     * Must equal ranks.length, since the arrays are sized from it.
     */
    public static final int SWORD_RANK_COUNT = 14;
    public static final String SEPARATOR = " ";

    public final void initArrows() {
        for (int i = 0; i < arrowBindings.length; i++) {
            // Cells are appended to binding.tableRow in rank order, and each starts at its
            // maximum.
            ItemCardArrowBinding itemCardArrowBinding = DataBindingUtil.inflate(
                    LayoutInflater.from(context), R.layout.item_card_arrow, this.binding.tableRow, true);
            itemCardArrowBinding.tvValue.setTextSize(15);
            updateArrow(i, itemCardArrowBinding, getMaxCount(i));
            arrowBindings[i] = itemCardArrowBinding;
        }
    }

    public final String getPlaceholder(int rankIndex) {
        return "";
    }

    /**
     * Always hides the arrow image; the seat flags and the count passed in do not change the
     * result.
     */
    public final void updateArrowState(ImageView imageView, boolean hasNext, boolean hasPre, boolean hasCenter, int availableCount) {
        imageView.setVisibility(View.GONE);
    }

    public final void updateArrow(int position, ItemCardArrowBinding itemCardArrowBinding, int count) {
        if (itemCardArrowBinding == null) return;
        // Negative counts are clamped to 0, and a 0 shows as an empty cell.
        if (count < 0) count = 0;
        if (count == 0) {
            itemCardArrowBinding.tvValue.setText("");
        } else {
            itemCardArrowBinding.tvValue.setText(count + "");
        }
        // Joker counts of 2 or 3 (index 0, max 4) are COLOR_NORMAL, as is 4 or more for any rank.
        // Other ranks below 4 are COLOR_LOW, so "K" with 3 left is low.
        if (count < 4 && !(position == 0 && count >= 2)) {
            itemCardArrowBinding.tvValue.setTextColor(COLOR_LOW);
        } else {
            itemCardArrowBinding.tvValue.setTextColor(COLOR_NORMAL);
        }
    }

    /**
     * Rebuilds the view's text as a SpannableString that marks each '王' red at 0.9 size, and
     * leaves an empty text untouched. Because it runs after every append, jokers in earlier groups
     * are marked again each time.
     */
    public final void highlightJoker(TextView textView) {
        String source = textView.getText().toString();
        char[] chars = source.toCharArray();
        if (chars.length > 0) {
            int i = 0;
            SpannableString spannableString = new SpannableString(source);
            // i follows the character index alongside the loop, so each span covers exactly one
            // joker character.
            for (char ignored : chars) {
                if (chars[i] == '王') {
                    ForegroundColorSpan kingColorSpan = new ForegroundColorSpan(Color.RED);
                    spannableString.setSpan(kingColorSpan, i, i + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableString.setSpan(
                            new RelativeSizeSpan(0.9f),
                            i, i + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    );
                }
                i++;
            }
            textView.setText(spannableString);
        }
    }

    @Override
    public void onResult(Object object) {
        // Unchecked cast: object must be a List of SwordCardResult, or iterating it throws
        // ClassCastException.
        List<SwordCardResult> cardResults = (List<SwordCardResult>) object;

        // positions: 0 = own cards, 1 = next seat, 2 = center seat, 3 = previous seat
        boolean hasOwn = false;
        for (SwordCardResult result : cardResults) {
            if (result.getPosition() == 0) {
                hasOwn = true;
                break;
            }
        }

        // Own cards start a fresh round: counts, seat texts and remaining totals are cleared
        // before this batch is counted.
        if (hasOwn) {
            reset();
        }

        boolean needRemovePre = false;
        boolean needRemoveNext = false;
        boolean needRemoveCenter = false;
        for (SwordCardResult cardResult : cardResults) {
            for (int i = 0; i < ranks.length; i++) {
                // Values not in ranks, and positions other than 0 to 3, add nothing.
                if (ranks[i].equals(cardResult.getValue())) {
                    if (cardResult.getPosition() == 0) {
                        ownCounts[i]++;
                    } else if (cardResult.getPosition() == 1) {
                        nextCounts[i]++;
                        // One add-type-1 card per seat marks that seat for a single take-back
                        // below.
                        if (!needRemoveNext && cardResult.getAddType() == 1) {
                            needRemoveNext = true;
                        }
                    } else if (cardResult.getPosition() == 3) {
                        preCounts[i]++;

                        if (!needRemovePre && cardResult.getAddType() == 1) {
                            needRemovePre = true;
                        }

                    } else if (cardResult.getPosition() == 2) {
                        centerCounts[i]++;

                        if (!needRemoveCenter && cardResult.getAddType() == 1) {
                            needRemoveCenter = true;
                        }

                    }
                    break;
                }
            }
        }

        // add type 1 replaces the last group shown for that seat, so drop it and its counts
        if (needRemovePre && this.binding.tvPreResult.length() > 0) {
            // Cuts the text after the last space together with that space, so " 王2 AA" becomes "
            // 王2" with group "AA". This runs before the new group is appended, so the group
            // removed is the previous one.
            String preText = this.binding.tvPreResult.getText().toString();
            String grepPreText = preText.split(SEPARATOR)[preText.split(SEPARATOR).length - 1];
            preText = preText.substring(0, preText.length() - grepPreText.length() - 1);
            this.binding.tvPreResult.setText(preText);
            // Each character of the removed group is compared with
            // FollowCynedexCard.CARD_RANKS_ALT, using the same indexes as ranks, and a match
            // lowers preCounts at that index by one.
            String[] grepPreResultStrings = grepPreText.split("");
            for (String item : grepPreResultStrings) {
                for (int i = 0; i < ranks.length; i++) {
                    if (FollowCynedexCard.CARD_RANKS_ALT[i].equals(item)) {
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
                    if (FollowCynedexCard.CARD_RANKS_ALT[i].equals(item)) {
                        nextCounts[i] = nextCounts[i] - 1;
                        break;
                    }
                }
            }

        }

        // Same take-back for the center seat, against tvCenterResult and centerCounts.
        if (needRemoveCenter && this.binding.tvCenterResult.length() > 0) {
            String centerText = this.binding.tvCenterResult.getText().toString();
            String grepCenterText = this.binding.tvCenterResult.getText().toString()
                    .split(SEPARATOR)[this.binding.tvCenterResult.getText().toString().split(SEPARATOR).length - 1];
            centerText = centerText.substring(0, centerText.length() - grepCenterText.length() - 1);
            this.binding.tvCenterResult.setText(centerText);
            String[] grepCenterResultStrings = grepCenterText.split("");
            for (String item : grepCenterResultStrings) {
                for (int i = 0; i < ranks.length; i++) {
                    if (FollowCynedexCard.CARD_RANKS_ALT[i].equals(item)) {
                        centerCounts[i] = centerCounts[i] - 1;
                        break;
                    }
                }
            }

        }

        StringBuilder nextResultText = new StringBuilder();
        StringBuilder preResultText = new StringBuilder();
        StringBuilder centerResultText = new StringBuilder();

        // Walks the batch from last to first, so each seat's new group lists its cards in reverse
        // of their order in the list.
        for (int i = cardResults.size() - 1; i >= 0; i--) {
            SwordCardResult cardResult = cardResults.get(i);
            if (cardResult.getPosition() == 1) {
                nextResultText.append(cardResult.getValue());
            } else if (cardResult.getPosition() == 2) {
                centerResultText.append(cardResult.getValue());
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

        contentByType = centerResultText.toString();
        if (AppUtils.isNotBlank(contentByType)) {
            this.binding.tvCenterResult.append(SEPARATOR);
            this.binding.tvCenterResult.append(contentByType);
        }

        // Runs after all the appends, so jokers in the new groups are marked as well.
        highlightJoker(this.binding.tvPreResult);
        highlightJoker(this.binding.tvNextResult);
        highlightJoker(this.binding.tvCenterResult);

        ItemCardArrowBinding holder;

        for (int i = 0; i < ownCounts.length; i++) {
            final int maxCount = getMaxCount(i);
            int ownCount = ownCounts[i];
            int nextCount = nextCounts[i];
            int preCount = preCounts[i];
            int centerCount = centerCounts[i];
            holder = arrowBindings[i];

            // For example, "A" with max 8, two own cards and one each at the next, previous and
            // center seats leaves 3; a negative total is shown blank.
            int availableCount = maxCount - ownCount - nextCount - preCount - centerCount;

            if (holder != null) {
                updateArrow(i, holder, availableCount);
            }

            // Always hides the arrow image, whatever the seat flags are.
            if (holder != null) updateArrowState(
                    holder.ivArrow,
                    nextCount > 0,
                    preCount > 0,
                    centerCount > 0,
                    availableCount
            );

        }

        // cards left per seat out of 27; "10" counts as a single card
        final int lostPre = Math.max(
                0,
                27 - this.binding.tvPreResult.getText().toString().replace(SEPARATOR, "").replace("10", "0").length()
        );
        // Same count for the center text. For any seat, " 10KK 王" becomes "0KK王", four characters,
        // so 27 - 4 = 23 is shown; a text longer than 27 characters shows 0.
        final int lostCenter = Math.max(
                0,
                27 - this.binding.tvCenterResult.getText().toString().replace(SEPARATOR, "").replace("10", "0").length()
        );
        final int lostNext = Math.max(
                0,
                27 - this.binding.tvNextResult.getText().toString().replace(SEPARATOR, "").replace("10", "0").length()
        );

        this.binding.tvLastPre.setText(lostPre + "");
        this.binding.tvLastCenter.setText(lostCenter + "");
        this.binding.tvLastNext.setText(lostNext + "");

        // Runs last, after the counts, texts and totals already reflect the new round.
        if (hasOwn) {
            flipCard();
        }
    }

    @Override
    public void reset() {
        // An exception in the loop skips the clearing below and goes to LogUtils.e.
        try {
            ItemCardArrowBinding holder;
            for (int i = 0; i < ownCounts.length; i++) {
                final int maxCount = getMaxCount(i);
                holder = arrowBindings[i];
                // Each cell goes back to its maximum and its arrow is hidden before the counts are
                // zeroed.
                updateArrow(i, holder, maxCount);
                updateArrowState(holder.ivArrow, false, false, false, maxCount);
            }
            Arrays.fill(ownCounts, 0);
            Arrays.fill(preCounts, 0);
            Arrays.fill(nextCounts, 0);
            Arrays.fill(centerCounts, 0);
            this.binding.tvNextResult.setText("");
            this.binding.tvPreResult.setText("");
            this.binding.tvCenterResult.setText("");

            // 27 matches the starting value that the onResult totals subtract from.
            this.binding.tvLastPre.setText("27");
            this.binding.tvLastCenter.setText("27");
            this.binding.tvLastNext.setText("27");
        } catch (Exception e) {
            LogUtils.e(e);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.follow_sword;
    }

    @Override
    public void onAttach() {
        attach();
    }

    public final int getMaxCount(int rankIndex) {
        // The joker at index 0 allows 4 cards; each other rank allows 8.
        return rankIndex == 0 ? 4 : 8;
    }

}
