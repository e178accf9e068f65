/*
 * Tracks the cards played by the previous and next seats across 14 ranks and shows, for each rank,
 * how many are left of its limit. onResult counts each reported card into hitCounts, preCounts or
 * nextCounts by seat position, and starts a new round through reset when the first card is at
 * position 0. When a card carries addType 1, that seat's last displayed group is cut from its text
 * and its counts are taken back before the new group is appended. The arrows for each rank and the
 * two remaining-card totals are then recomputed from the counts and the per-seat limits.
 */
package card.follow;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.media.AppUtils;

import com.blankj.utilcode.util.LogUtils;
import com.calmera.card.databinding.FollowCynedexBinding;
import com.calmera.card.databinding.ItemCardArrowBinding;
import com.calmera.card.model.card.cynedex.CynedexCardResult;

import java.util.Arrays;
import java.util.List;

import com.calmera.card.R;

import androidx.databinding.DataBindingUtil;

/**
 * Receives card results through onResult and round resets through reset, both from CardCallback.
 */
public class FollowCynedexCard extends FloatCardBase<FollowCynedexBinding> implements CardCallback {

    // 14 种牌面，索引：0=王 1=2 2=A 3=K 4=Q 5=J 6=10 … 13=3
    public static final String[] CARD_RANKS = {"王", "2", "A", "K", "Q", "J", "10", "9", "8", "7", "6", "5", "4", "3"};
    // 按单字符拆分时 10 只剩 "1"
    public static final String[] CARD_RANKS_ALT = {"王", "2", "A", "K", "Q", "J", "1", "9", "8", "7", "6", "5", "4", "3"};
    /**
     * The starting remaining total for each seat, matching the default preLimit and nextLimit of
     * 17.
     */
    public static final String DEFAULT_VALUE = "17";

    /**
     * One arrow and one counter slot for each entry of CARD_RANKS.
     */
    public static final int ARROW_COUNT = 14;

    /**
     * Seat position of the first card of the latest round; reset gives the matching seat a limit
     * of 20 when it is 3 or 1, and -1 gives neither seat the higher limit.
     */
    public int loaderPos = -1;

    /**
     * Per-seat totals from which the displayed card count is subtracted for tvLastPre and
     * tvLastNext.
     */
    public int preLimit = 17;
    public int nextLimit = 17;
    public int lastLimit = 17;

    // 底部箭头视图
    public final ItemCardArrowBinding[] arrowBindings = new ItemCardArrowBinding[ARROW_COUNT];

    // 左右区数据
    public final int[] hitCounts = new int[ARROW_COUNT]; // 点上的出牌次数
    public final int[] nextCounts = new int[ARROW_COUNT]; // 下家出牌数
    public final int[] preCounts = new int[ARROW_COUNT]; // 上家出牌数
    public final int[] extraCounts = new int[ARROW_COUNT];

    /**
     * Placed before each appended group in the seat texts; both the removal step and the length
     * count split or strip on it.
     */
    public static final String SEPARATOR = " ";


    /**
     * initArrows runs after super(), which must already have inflated binding because tableRow is
     * read from it.
     */
    public FollowCynedexCard() {
        super();
        initArrows();
    }


    /**
     * 初始化底部箭头
     */
    public final void initArrows() {
        //初始化卡槽及位置
        for (int i = 0; i < arrowBindings.length; i++) {
            // 加载单个箭头布局并挂到表格行
            LayoutInflater inflater = LayoutInflater.from(context);
            // Each arrow is inflated straight into tableRow with attach true, so the array order
            // matches the on-screen order of CARD_RANKS.
            ItemCardArrowBinding itemBinding = DataBindingUtil.inflate(inflater, R.layout.item_card_arrow, this.binding.tableRow, true);

            // setTextSize(float) takes a value in sp.
            itemBinding.tvValue.setTextSize(15);
            // Arrows start at their full limit: 2 for index 0 and 4 for the rest.
            setArrowValue(i, itemBinding, arrowLimit(i));
            arrowBindings[i] = itemBinding;
        }
        //设置底部开始显示的剩余数字
        binding.tvLastPre.setText(DEFAULT_VALUE);
        binding.tvLastNext.setText(DEFAULT_VALUE);
        // 隐藏本模式不用的控件
        binding.tvFace.setVisibility(View.GONE);
        binding.tvLastCenter.setVisibility(View.GONE);
        binding.tvCenterResult.setVisibility(View.GONE);
    }


    /**
     * Ignores every argument except the view and hides that view on each call.
     */
    public final void hideArrow(ImageView arrowView, boolean leftActive, boolean rightActive, boolean nextActive, int hitCount) {
        arrowView.setVisibility(View.GONE);
    }

    /**
     * 设置箭头文本；剩余较少时使用高亮色
     */
    public final void setArrowValue(int index, ItemCardArrowBinding arrowBinding, int value) {
        // A null binding is skipped without error.
        if (arrowBinding == null) return;
        // Negative values clamp to 0, and 0 displays as blank rather than as a digit.
        value = Math.max(value, 0);

        if (value == 0) {
            arrowBinding.tvValue.setText("");
        } else {
            arrowBinding.tvValue.setText(value + "");
        }

        // Low counts are highlighted: under 4 for most ranks, but only under 2 for index 0, whose
        // full limit is 2. E.g. index 0 with 2 stays normal and with 1 is highlighted; index 5
        // with 3 is highlighted and with 4 stays normal.
        if (value < 4 && (index != 0 || value < 2)) {
            arrowBinding.tvValue.setTextColor(CardCallback.HIGHLIGHT_COLOR);
        } else {
            arrowBinding.tvValue.setTextColor(CardCallback.NORMAL_COLOR);
        }
    }

    /**
     * Rebuilds the view's text as spans: each 王 turns red at 0.9 size and each ? turns red. The
     * spans are built from the plain toString text, so earlier styling is replaced on each call;
     * empty text leaves the view untouched.
     */
    public final void highlightSpecialCards(TextView tvDisplay) {
        String text = tvDisplay.getText().toString();
        char[] chars = text.toCharArray();

        if (chars.length > 0) {
            SpannableString spannableString = new SpannableString(text);

            for (int i = 0; i < chars.length; i++) {
                if (chars[i] == '王') {
                    ForegroundColorSpan foregroundSpan = new ForegroundColorSpan(Color.RED);
                    spannableString.setSpan(foregroundSpan, i, i + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); // 将该字符标记为红色
                    RelativeSizeSpan bigSpan = new RelativeSizeSpan(0.9f);
                    spannableString.setSpan(bigSpan, i, i + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); // 将该字符设置为较小尺寸
                }
                if (chars[i] == '?') {
                    ForegroundColorSpan foregroundSpan = new ForegroundColorSpan(Color.RED);
                    spannableString.setSpan(foregroundSpan, i, i + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); // 将该字符标记为红色
                }
            }

            // 将 Spannable 设置到 TextView 中
            tvDisplay.setText(spannableString);
        }
    }


    /**
     * 收到出牌结果：统计各家出牌并刷新显示
     * - addType == 1 时，先撤销该家上一次记录的整串再追加
     */
    @Override
    public void onResult(Object object) {
        //将对象强制转换为list
        List<CynedexCardResult> cardDataList = (List<CynedexCardResult>) object;
        // Precondition: the list is non-empty and holds CynedexCardResult; get(0) below throws on
        // an empty list.
        boolean isNewRound = false;

        //判断第一张牌是否在点上
        if (cardDataList.get(0).getPosition() == 0) {
            isNewRound = true; // 新一轮开始
        }
        // A new round resets first, so the cards in this same list are counted from fresh zeros.
        if (isNewRound) {
            // 重置统计数据
            loaderPos = cardDataList.get(0).getLoaderPos();
            AppUtils.logDebug("重置计牌器=" + loaderPos);
            reset();
        }

        // These flags record whether any card from the seat has addType 1; the seat's previous
        // group is then removed once, after the counting.
        boolean needRemovePre = false;
        boolean needRemoveNext = false;
        //遍历出的牌，累加同名牌出现次数
        for (CynedexCardResult result : cardDataList) {
            // Values are matched exactly against CARD_RANKS; an unknown value, or a position other
            // than 0, 1 or 3, is not counted.
            for (int i = 0; i < CARD_RANKS.length; i++) {
                if (CARD_RANKS[i].equals(result.getValue())) { // 找到对应的索引
                    switch (result.getPosition()) {
                        case 1: // 下家
                            nextCounts[i]++;
                            if (!needRemoveNext && result.getAddType() == 1) {
                                needRemoveNext = true;
                            }
                            break;
                        case 3: // 上家
                            preCounts[i]++;
                            if (!needRemovePre && result.getAddType() == 1) {
                                needRemovePre = true;
                            }
                            break;
                        case 0: // 点上
                            hitCounts[i]++;
                            break;
                    }
                    // Stops at the first matching rank; the ranks are distinct, so at most one
                    // matches.
                    break;
                }
            }
        }

        // Removes the last appended group and the separator before it. E.g. text " 33 KK" gives
        // value "KK" and keeps the first 6 − 2 − 1 = 3 characters, " 33".
        if (needRemovePre && binding.tvPreResult.length() > 0) {
            //获取文本，取按空格分隔的最后一段
            String currentText = binding.tvPreResult.getText().toString();
            String[] split = currentText.split(SEPARATOR);
            String value = split[split.length - 1];
            binding.tvPreResult.setText(currentText.substring(0, currentText.length() - value.length() - 1));
            Log.i("1111111","上家前一个值："+binding.tvPreResult.getText().toString());

            // 根据空字符分割字符
            String[] lastSplit = value.split("");
            AppUtils.logDebug("查看value/Pre/split=" + Arrays.toString(lastSplit));
            // 修改对应牌张的计数
            for (String str : lastSplit) {
                // Each single character is looked up in CARD_RANKS_ALT, where 10 is stored as 1.
                // So "10" splits into "1" and "0", which decrements index 6 once while "0" matches
                // nothing, and "KK" decrements index 3 twice.
                for (int i = 0; i < CARD_RANKS_ALT.length; i++) {
                    if (CARD_RANKS_ALT[i].equals(str)) {
                        preCounts[i]--;
                    }
                }
            }
        }

        // The same removal applied to the next seat's text and counts.
        if (needRemoveNext && binding.tvNextResult.length() > 0) {
            //获取文本，取按空格分隔的最后一段
            String currentText = binding.tvNextResult.getText().toString();
            String[] split = currentText.split(SEPARATOR);
            String value = split[split.length - 1];
            binding.tvNextResult.setText(currentText.substring(0, currentText.length() - value.length() - 1));
            Log.i("1111111","下家前一个值："+binding.tvNextResult.getText().toString());

            // 根据空字符分割字符
            String[] lastSplit = value.split("");
            AppUtils.logDebug("查看value/Next/split2=" + Arrays.toString(lastSplit));

            // 修改对应牌张的计数
            for (String str : lastSplit) {
                for (int i = 0; i < CARD_RANKS_ALT.length; i++) {
                    if (CARD_RANKS_ALT[i].equals(str)) {
                        nextCounts[i]--;
                    }
                }
            }
        }

        // 倒序拼接上家、下家本次出的牌
        StringBuilder preResultText = new StringBuilder();
        StringBuilder nextResultText = new StringBuilder();

        // Walks the list from its end, so each seat's group is written in reverse order; e.g.
        // results Q then K for seat 3 append "KQ".
        for (int i = cardDataList.size() - 1; i >= 0; i--) {
            CynedexCardResult result = cardDataList.get(i);
            int position = result.getPosition();
            switch (position) {
                case 3: //上家
                    preResultText.append(result.getValue());
                    break;
                case 1: //下家
                    nextResultText.append(result.getValue());
                    break;
                default:
                    break;
            }
        }

        String pre = preResultText.toString();
        String next = nextResultText.toString();

        // A group is appended only when it is non-blank and always follows SEPARATOR, so each
        // seat's text has the form " g1 g2 …" that the removal step relies on.
        if (AppUtils.isNotBlank(pre)) {
            binding.tvPreResult.append(SEPARATOR);
            binding.tvPreResult.append(pre);
            Log.i("1111111","上家新值："+binding.tvPreResult.getText().toString());
        }
        if (AppUtils.isNotBlank(next)) {
            binding.tvNextResult.append(SEPARATOR);
            binding.tvNextResult.append(next);
            Log.i("1111111","下家新值："+binding.tvNextResult.getText().toString());
        }


        //将王改成红色/?变红
        highlightSpecialCards(binding.tvPreResult);
        highlightSpecialCards(binding.tvNextResult);

        // The arrows are recomputed from scratch for all 14 ranks on every result.
        for (int i = 0; i < hitCounts.length; i++) {
            // 设置每个箭头显示的数量
            int currentLimit = arrowLimit(i);
            int hitCount = hitCounts[i];
            int leftCount = preCounts[i];  // 上家数量
            int rightCount = nextCounts[i]; // 下家数量
            ItemCardArrowBinding arrowBinding = arrowBindings[i];
            // remaining is the limit minus the cards played at all three positions. E.g. K (index
            // 3) with limit 4, pre 2, next 1 and hit 0 gives 1, which is shown highlighted.
            int remaining = currentLimit - hitCount - rightCount - leftCount;
            if (arrowBinding != null) {
                setArrowValue(i, arrowBinding, remaining);
            }
            if (arrowBinding != null) {
                hideArrow(arrowBinding.ivArrow,
                        rightCount > 0, leftCount > 0,
                        false, remaining);
            }
        }

        // Card counts strip the separators and turn each "10" into one character, so a ten counts
        // as one card. E.g. " 33 10K" becomes "330K", length 4, leaving 17 − 4 = 13.
        int preLength = binding.tvPreResult.getText().toString().replace(SEPARATOR, "").replace("10", "0").length();
        int nextLength = binding.tvNextResult.getText().toString().replace(SEPARATOR, "").replace("10", "0").length();

        // Clamped at 0 so that an over-count never shows as negative.
        binding.tvLastPre.setText(Math.max(0, preLimit - preLength) + "");
        binding.tvLastNext.setText(Math.max(0, nextLimit - nextLength) + "");

        // flipCard runs only after the new round's counts and text are on screen.
        if (isNewRound) {
            flipCard();
        }
    }

    /**
     * 重置计数
     */
    @Override
    public void reset() {
        // Any exception is passed to LogUtils.e, and the remaining reset steps are skipped.
        try {
            // 重置箭头数据
            for (int i = 0; i < hitCounts.length; i++) {
                // Arrows are redrawn at their full limit; these calls do not read the counts, so
                // zeroing them afterwards gives the same result.
                int limit = arrowLimit(i);
                ItemCardArrowBinding arrowBinding = arrowBindings[i];
                setArrowValue(i, arrowBinding, limit);
                hideArrow(arrowBinding.ivArrow,
                        false, false,
                        false, limit);
            }

            // 清零统计数据
            Arrays.fill(hitCounts, 0);
            Arrays.fill(preCounts, 0);
            Arrays.fill(nextCounts, 0);

            // 重置 UI 组件
            binding.tvLastPre.setText(DEFAULT_VALUE);
            binding.tvLastNext.setText(DEFAULT_VALUE);
            // Both seats return to 17, then the seat matching loaderPos gets 20; any other
            // loaderPos, including -1, keeps both at 17.
            preLimit = 17;
            nextLimit = 17;

            if (loaderPos == 3) {
                preLimit = 20;
                binding.tvLastPre.setText(20 + "");
            } else if (loaderPos == 1) {
                nextLimit = 20;
                binding.tvLastNext.setText(20 + "");
            }

            // Clearing the texts means an addType 1 removal in the same onResult call finds empty
            // text and is skipped.
            binding.tvPreResult.setText("");
            binding.tvNextResult.setText("");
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
        return R.layout.follow_cynedex;
    }

    public final String emptyText(int index) {
        return "";
    }

    public final int arrowLimit(int index) {
        // 第一个箭头最多 2 张，其它箭头最多 4 张
        return index == 0 ? 2 : 4;
    }
}
