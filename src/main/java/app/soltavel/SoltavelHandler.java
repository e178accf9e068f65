/*
 * Tracks cards across screen frames and reports how many of each card type remain. handleImage
 * runs recognition on an OpenCV Mat and passes the OcrResult to handleOcrResult. That method first
 * checks region 3 for a new 27-card hand. Only after one has been accepted does it feed regions 0
 * to 2 through updateRow, which asks matchCards whether each region is a new play, a repeat or a
 * growing one. A column hidden by its clock flag is skipped and marked in pendingFlags. After each
 * frame the counts are rebuilt and sent to onSuccess, if one is set.
 */
package app.soltavel;

import android.util.Log;

import app.ocr.BasicOpencv;
import app.ocr.CardItem;
import app.ocr.CardNumbers;
import app.ocr.CardRegion;
import app.ocr.OpenCvUtils;
import app.ocr.RecognizedText;
import app.ocr.ScreenHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import kotlin.Unit;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.opencv.core.Mat;

/**
 * 刮刮蒜酱识别处理器
 */
public final class SoltavelHandler implements ScreenHandler<CardNumbers> {
    @NotNull
    public static final Companion Companion = new Companion(null);
    /**
     * Stays false until a full hand is accepted. Until then handleOcrResult returns right after
     * the new-hand check, so no column is tracked.
     */
    public boolean initialized;
    /**
     * Per-column history of accepted regions, newest last. matchCards compares a new region only
     * with the last entry.
     */
    @NotNull
    public final List<CardRegion> centerCards;
    @NotNull
    public final List<CardRegion> leftCards;
    @NotNull
    public final List<CardRegion> rightCards;
    /**
     * One flag per column, 0 left, 1 center, 2 right. It is set when that column was hidden by the
     * clock and cleared when a region is next appended there.
     */
    @NotNull
    public final boolean[] pendingFlags;
    @NotNull
    public final BasicOpencv<OcrResult> opencv;
    @Nullable
    public Function1<? super CardNumbers, Unit> onSuccess;
    /**
     * Indexed like cardNames. It is rebuilt each frame as starting count minus every label seen,
     * and the same array is passed to each CardNumbers.
     */
    @NotNull
    public final int[] remainingCounts;

    /**
     * The last accepted full hand. It starts empty, so the first 27-item hand always differs from
     * it.
     */
    @NotNull
    public List<CardItem> remainingTiles;
    @NotNull
    public static final String[] getCardNamesCn() {
        return cardNamesCn;
    }

    @NotNull
    public static final Function1<Integer, Integer> getRankMapper() {
        return rankMapper;
    }


    /**
     * Parallel to cardNames, position for position.
     */
    @NotNull
    public static final String[] cardNamesCn = new String[]{"大", "小", "2", "A", "K", "Q", "J", "10", "9", "8", "7", "6", "5", "4", "3"};

    @NotNull
    public static final String[] getCardNames() {
        return cardNames;
    }

    /**
     * A label's position here is its card-type index. Recognized labels are looked up with
     * indexOf, so a label not listed gives -1.
     */
    @NotNull
    public static final String[] cardNames = new String[]{"W", "G", "2", "A", "K", "Q", "J", "10", "9", "8", "7", "6", "5", "4", "3"};
    // 每种牌的初始张数
    @NotNull
    public static final Function1<Integer, Integer> rankMapper = RankMapper.INSTANCE;

    /**
     * Writes rankMapper's count into each slot. For the 15 card names that is 2, 2, then thirteen
     * 8s, 108 in total.
     */
    public final void resetCounts(int[] target) {
        for (int i = 0, len = target.length; i < len; ++i) {
            target[i] = rankMapper.invoke(i);
        }
    }

    /**
     * Starts with every column empty, no flag pending, no hand, and remainingCounts at the
     * starting counts.
     */
    public SoltavelHandler(@NotNull BasicOpencv<OcrResult> basicOpencv, @Nullable Function1<? super CardNumbers, Unit> onSuccess) {
        Intrinsics.checkNotNullParameter(basicOpencv, "basicOpencv");
        this.opencv = basicOpencv;
        this.onSuccess = onSuccess;
        this.centerCards = new ArrayList();
        this.leftCards = new ArrayList();
        this.rightCards = new ArrayList();
        this.remainingTiles = CollectionsKt.emptyList();
        this.pendingFlags = new boolean[3];
        int[] initValue = new int[cardNames.length];
        this.resetCounts(initValue);
        this.remainingCounts = initValue;
    }

    // Kotlin 默认参数构造：mask 第 2 位置位时回调为 null
    public SoltavelHandler(BasicOpencv basicOpencv, Function1 onSuccess, int mask, DefaultConstructorMarker marker) {
        this(basicOpencv, (mask & 2) != 0 ? null : onSuccess);
    }

    /**
     * Any exception from recognition or from handleOcrResult, such as an unlisted label, is logged
     * under getTitle() and the frame is dropped. Changes already made to state during that frame
     * are kept.
     */
    @Override
    public void handleImage(@NotNull Mat bitmap) {
        Intrinsics.checkNotNullParameter(bitmap, "bitmap");
        try {
            OcrResult ocrResult = this.opencv.recognize(bitmap);
            this.handleOcrResult(ocrResult);
        } catch (Exception e) {
            Log.d(this.getTitle(), "识别失败: " + e.getMessage());
        }
    }

    @Override
    public void setCallback(@NotNull Function1<? super CardNumbers, Unit> onSuccess) {
        Intrinsics.checkNotNullParameter(onSuccess, "onSuccess");
        this.onSuccess = onSuccess;
    }

    @NotNull
    @Override
    public String getTitle() {
        return ScreenHandler.DefaultImpls.getTitle(this);
    }

    public final void handleOcrResult(OcrResult ocrResult) {
        // cards needs at least four entries and clock at least three. Index 3 is used only to
        // detect a new hand, never as a column.
        CardRegion[] cards = ocrResult.cards;
        CardRegion defaultCard = cards[3]; // default card如果要更新就必须是全手牌

        // A column whose clock flag is set counts as having no region this frame, which lets
        // updateRow mark it pending.
        CardRegion leftCard = ocrResult.clock[0] ? null : cards[0];
        CardRegion centerCard = ocrResult.clock[1] ? null : cards[1];
        CardRegion rightCard = ocrResult.clock[2] ? null : cards[2];
        List<CardItem> defaultResults = null;
        if (defaultCard != null) {
            defaultResults = defaultCard.results;
            // A new hand resets every column, flag and count, then subtracts the hand's own cards.
            // For example, a hand with two "K" leaves 8 - 2 = 6 at index 4.
            if (this.isFullHand(defaultResults)) {
                this.remainingTiles = defaultResults;
                System.out.println("初始化牌数 " + defaultResults.size() + " " + this.joinTiles(this.remainingTiles, ""));
                this.initialized = true;
                // all three flags are cleared
                Arrays.fill(this.pendingFlags, false);
                this.centerCards.clear();
                this.leftCards.clear();
                this.rightCards.clear();
                this.resetCounts(this.remainingCounts);
                Iterator handIterator = defaultResults.iterator();
                while (handIterator.hasNext()) {
                    CardItem cardItem = (CardItem) handIterator.next();
                    // indexOf gives -1 for a label not in cardNames, so the access throws and the
                    // frame ends in handleImage's catch.
                    --this.remainingCounts[ArraysKt.indexOf(cardNames, cardItem.getValue())];
                }

                Function1<? super CardNumbers, Unit> callBack;
                if ((callBack = this.onSuccess) != null) {
                    // The reset report carries an empty text list and true as its last argument.
                    // The per-frame report below passes false.
                    callBack.invoke(new CardNumbers(this.remainingCounts, CollectionsKt.emptyList(), true));
                }
            }
        }

        // 更新各列缓存
        if (!this.initialized) {
            return;
        }

        // Each column touches only its own store and flag, so the order of these three calls does
        // not change the result.
        this.updateRow(leftCard, this.leftCards, 0, ocrResult.clock);
        this.updateRow(centerCard, this.centerCards, 1, ocrResult.clock);
        this.updateRow(rightCard, this.rightCards, 2, ocrResult.clock);


        // Collects every label in all three column histories plus the current hand. Only the
        // totals matter, so gathering order has no effect.
        ArrayList visibleCards = new ArrayList();
        Iterator rightIterator = this.rightCards.iterator();

        Iterator regionIterator, cardIterator;
        CardItem card;
        while (rightIterator.hasNext()) {
            CardRegion rightRegion = (CardRegion) rightIterator.next();
            Iterator resultIterator = rightRegion.results.iterator();

            while (resultIterator.hasNext()) {
                card = (CardItem) resultIterator.next();
                visibleCards.add(card);
            }
        }

        regionIterator = this.centerCards.iterator();

        CardRegion region;
        while (regionIterator.hasNext()) {
            region = (CardRegion) regionIterator.next();
            cardIterator = region.results.iterator();
            while (cardIterator.hasNext()) {
                card = (CardItem) cardIterator.next();
                visibleCards.add(card);
            }
        }

        regionIterator = this.leftCards.iterator();

        while (regionIterator.hasNext()) {
            region = (CardRegion) regionIterator.next();
            cardIterator = region.results.iterator();

            while (cardIterator.hasNext()) {
                card = (CardItem) cardIterator.next();
                visibleCards.add(card);
            }
        }

        CardItem tile;
        for (Iterator tileIterator = this.remainingTiles.iterator(); tileIterator.hasNext(); visibleCards.add(tile)) {
            tile = (CardItem) tileIterator.next();
        }

        int[] countsVisible = new int[cardNames.length];

        for (int r = 0, len = countsVisible.length; r < len; ++r) {
            countsVisible[r] = 0;
        }

        CardItem visibleCard;
        for (Iterator visibleIterator = visibleCards.iterator(); visibleIterator.hasNext(); ++countsVisible[ArraysKt.indexOf(cardNames, visibleCard.getValue())]) {
            visibleCard = (CardItem) visibleIterator.next();
        }

        // Counts are rebuilt from the start, not decremented, so each accepted region is
        // subtracted once however many frames showed it. For example, one "A" in the hand and two
        // accepted single-"A" regions give 8 - 3 = 5 at index 3. Nothing clamps a count at zero.
        this.resetCounts(this.remainingCounts);

        for (int i = 0, len = cardNames.length; i < len; i++) {
            this.remainingCounts[i] -= countsVisible[i];
        }
        Function1<? super CardNumbers, Unit> callBack;
        if ((callBack = this.onSuccess) != null) {
            // The text list is ordered center, left, right, unlike the gathering order above. Each
            // entry comes from summarizeByIndex over that column's whole history with 27.
            CardNumbers params = new CardNumbers(
                    this.remainingCounts,
                    CollectionsKt.listOf(new RecognizedText[]{
                            OpenCvUtils.summarizeByIndex(centerCards, 27),
                            OpenCvUtils.summarizeByIndex(leftCards, 27),
                            OpenCvUtils.summarizeByIndex(rightCards, 27)
                    }),
                    false);
            callBack.invoke(params);
        }

    }


    /**
     * 检查是否是整手牌
     */
    public final boolean isFullHand(List<CardItem> handTiles) {
        // Only a list of exactly 27 items can count as a new hand.
        if (!(handTiles.size() == 27)) {
            return false;
        }
        // Both lists are sorted by getIndex() and joined with no separator, with G written as W.
        // The result is true only when the new hand differs from remainingTiles, so the same hand
        // seen on later frames does not reset state again.
        String remainingStringSorted = CollectionsKt.joinToString(CollectionsKt.sortedWith(this.remainingTiles, new PointsComparatorFirst()), "", "", "", -1, "...", WildLabelSecond.INSTANCE);
        String handStringSorted = CollectionsKt.joinToString(CollectionsKt.sortedWith(handTiles, new PointsComparatorSecond()), "", "", "", -1, "...", WildLabelFirst.INSTANCE);
        return !Intrinsics.areEqual(remainingStringSorted, handStringSorted);
    }

    public final String joinTiles(List<CardItem> tiles, String sep) {
        // Joins labels with sep and no length limit. The new-hand log line is built with it.
        return CollectionsKt.joinToString(tiles, sep, "", "", -1, "...", CardNameMapper.INSTANCE);
    }

    // Kotlin 默认参数：mask 第 1 位置位时分隔符为空串
    public static String joinTiles$default(SoltavelHandler handler, List list, String sep, int mask, Object marker) {
        return handler.joinTiles(list, (mask & 1) != 0 ? "" : sep);
    }

    /**
     * 添加手牌榜
     */
    public final void updateRow(CardRegion card, List<CardRegion> store, int index, boolean[] clocks) {
        // A present region goes through matchCards, and a non-null result is appended. If the
        // column had been under the clock, the previous last record first gets timestamp 1.
        // matchCards later reads that mark to keep a larger result from replacing that record.
        if (card != null) {
            this.matchCards(card, store);
            this.matchCards(card, store);
            CardRegion lastCard = this.matchCards(card, store);
            if (lastCard != null) {

                if (this.pendingFlags[index] && !store.isEmpty()) {
                    // 上一帧有时钟，标记最后一条记录
                    CardRegion lastRegion = CollectionsKt.last(store);
                    lastRegion.timestamp = 1L;
                }

                store.add(lastCard);
                this.pendingFlags[index] = false;
            }

        } else if (clocks[index]) {
            this.pendingFlags[index] = true;
        }
    }

    /**
     * 检测手牌是否合法
     */
    public final CardRegion matchCards(CardRegion currentSet, List<CardRegion> all) {
        // Returns the region to append, or null for a repeat. In the growing case it also removes
        // the last record, so the caller's append replaces it.
        CardRegion toAppend = currentSet;
        if (all.isEmpty()) {
            return currentSet;
        } else {
            List<CardItem> current = currentSet.results;
            CardRegion match = CollectionsKt.lastOrNull(all);
            List<CardItem> matchResults = match != null ? match.results : null;
            if (matchResults == null) {
                matchResults = CollectionsKt.emptyList();
            }

            ArrayList<String> regionValues = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(matchResults, 10));
            Iterator<CardItem> itemIterator = matchResults.iterator();

            while (itemIterator.hasNext()) {
                regionValues.add(itemIterator.next().getValue());
            }

            ArrayList<String> currentValues = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(current, 10));
            itemIterator = current.iterator();

            while (itemIterator.hasNext()) {
                currentValues.add(itemIterator.next().getValue());
            }

            // The joined text only decides whether to log. The decisions below use list
            // containment, which ignores how many times a label appears.
            String regionText = CollectionsKt.joinToString(regionValues, ", ", "", "", -1, "...", null);
            String currentText = CollectionsKt.joinToString(currentValues, ", ", "", "", -1, "...", null);
            if (!Intrinsics.areEqual(regionText, currentText)) {
                System.out.println("match " + regionValues + " -> " + currentValues);
            }

            // Identity with one of the three stores picks the column's flag. Any other list never
            // takes this bypass.
            boolean lastHasClock = all == this.leftCards && this.pendingFlags[0] || all == this.centerCards && this.pendingFlags[1] || all == this.rightCards && this.pendingFlags[2];
            if (lastHasClock) {
                System.out.println("match " + regionValues + " -> " + currentValues);
                System.out.println("上一帧有时钟，直接允许");
                return currentSet;
            } else {
                // 当前结果中至少有一张牌出现在上一次记录里
                boolean visible = false;
                for (String value : currentValues) {
                    if (regionValues.contains(value)) {
                        visible = true;
                        break;
                    }
                }

                // With no shared label the region is a new play and is returned as is. For
                // example, [9] after [3, 4] is appended.
                if (visible) {
                    if (current.size() > matchResults.size()) {
                        // A record closed by a clock gap is never extended; the larger result is
                        // appended as a new entry.
                        if (match != null && match.timestamp == 1L) {
                            return currentSet;
                        }

                        // 上一次记录的牌都在当前结果中时，替换最后一条记录
                        boolean covered = true;
                        for (String value : regionValues) {
                            if (!currentValues.contains(value)) {
                                covered = false;
                                break;
                            }
                        }

                        // Example: [4, 5, 6] after [3, 4] overlaps without covering the old
                        // record, so it is appended as new.
                        if (!covered) {
                            return currentSet;
                        }

                        // Example: [3, 4, 5] after [3, 4] covers it, so the old record is removed
                        // and the caller appends the larger one in its place.
                        CollectionsKt.removeLast(all);
                    } else {
                        // The same single label with a different suit is a new card, not a repeat.
                        if (current.size() == 1 && matchResults.size() == 1
                                && Intrinsics.areEqual(CollectionsKt.first(current).getValue(), CollectionsKt.first(matchResults).getValue())
                                && CollectionsKt.first(current).getSuit() != CollectionsKt.first(matchResults).getSuit()) {
                            // Example: a single "K" after a single "K" of another suit is appended
                            // as a new card.
                            return currentSet;
                        }

                        // 当前结果的牌都已在上一次记录中，视为重复
                        boolean covered = true;
                        for (String value : currentValues) {
                            if (!regionValues.contains(value)) {
                                covered = false;
                                break;
                            }
                        }

                        // Example: [3] after [3, 4], or [6, 5] after [5, 6], is covered and
                        // returns null, so nothing is appended.
                        if (covered) {
                            toAppend = null;
                        }
                    }
                }

                return toAppend;
            }
        }
    }

    /**
     * Instance accessors that forward to the class's static getters for the rank mapper and both
     * name tables.
     */
    public static final class Companion {
        public Companion() {
        }

        @NotNull
        public final Function1<Integer, Integer> getRankMapper() {
            return SoltavelHandler.getRankMapper();
        }

        @NotNull
        public final String[] getCardNamesCn() {
            return SoltavelHandler.getCardNamesCn();
        }

        @NotNull
        public final String[] getCardNames() {
            return SoltavelHandler.getCardNames();
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

}
