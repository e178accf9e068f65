/*
 * Reads a screenshot of a card layout using OpenCV template matching. recognize splits the frame
 * at bigMarginTop and thresholds each band. It then finds bounding rects, filters them by the
 * LayoutConfig size ranges and matches them against templates loaded from templatePath. Matched
 * cards are refined by suit, mark and colour checks, clustered by mergeAdjacentRects and placed in
 * the position slots of cardGroups. The frame, the band images and candidateRects are instance
 * fields set during recognize and read by the helpers, so one instance runs one recognize at a
 * time.
 */
package app.soltavel;

import app.media.MatUtils;
import app.ocr.BasicOpencv;
import app.ocr.CardItem;
import app.ocr.CardRegion;
import app.ocr.CardTemplate;
import app.ocr.OpenCvUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import kotlin.Pair;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.ranges.IntRange;

import org.jetbrains.annotations.NotNull;
import org.opencv.core.Mat;
import org.opencv.core.Rect;

/**
 * Implements recognize for BasicOpencv typed on OcrResult. prepareMat, loadImage, DEFAULT_SIZE and
 * the static findBestTemplateWithDefaults come from that base class.
 */
public class ScratchCardOcr extends BasicOpencv<OcrResult> {
    public boolean ready;
    /**
     * Thresholded single-channel image of the band being processed. recognize replaces it for the
     * top band and then for the bottom band, so after a call it holds the bottom band.
     */
    public Mat gray;
    /**
     * Three-channel copy of gray that every submat-based template match reads. Like gray, it is in
     * band coordinates rather than frame coordinates.
     */
    public Mat greyToRgb;
    /**
     * The colour frame given to recognize. classifyColor crops it, and the width-based position
     * tests use its width.
     */
    public Mat src;
    @NotNull
    public final String templatePath;
    @NotNull
    public final LayoutConfig ocrConfig;
    @NotNull
    public final String[] values;
    /**
     * Minimum score (0.885) that a card match in matchCardResults and a mark match in rematchCard
     * must strictly exceed.
     */
    public final double threshold;
    @NotNull
    public final List<CardTemplate<String>> colorTemplates;
    @NotNull
    public final List<CardTemplate<String>> cardTemplates;
    @NotNull
    public final List<CardTemplate<Integer>> markTemplates;
    @NotNull
    public final List<CardTemplate<Integer>> numberTemplates;
    @NotNull
    public final List<CardTemplate<Integer>> suitTemplates;
    /**
     * Row (600) where the top band ends and the bottom band begins. Bottom-band rects are shifted
     * down by it to reach frame coordinates.
     */
    public final int bigMarginTop;
    @NotNull
    public final Integer[] fixedYs;
    /**
     * Largest x distance (85) allowed between neighbouring cards of a row in checkRowSpacing.
     */
    public final int gapThreshold;
    @NotNull
    public final CardRegion[] cardGroups;
    @NotNull
    public List<? extends Rect> candidateRects;

    /**
     * Template images are loaded eagerly, so building an instance reads every template file under
     * templatePath.
     */
    public ScratchCardOcr(@NotNull String templatePath, @NotNull LayoutConfig ocrConfig, @NotNull String[] values) {
        super();
        this.templatePath = templatePath;
        this.ocrConfig = ocrConfig;
        this.values = values;
        threshold = 0.885;
        colorTemplates = new ArrayList<>();
        cardTemplates = new ArrayList<>();
        Integer markValue = 1;
        markTemplates = new ArrayList<>(Arrays.asList(
                new CardTemplate<>(prepareMat(loadImage(templatePath + "/o.jpg")), markValue),
                new CardTemplate<>(prepareMat(loadImage(templatePath + "/o2.jpg")), markValue)));
        numberTemplates = new ArrayList<>();
        suitTemplates = new ArrayList<>();
        bigMarginTop = 600;
        fixedYs = new Integer[]{365, 365};
        gapThreshold = 85;
        // Runs only after every template list exists, because it fills the card, colour, number
        // and suit lists.
        loadTemplates();
        cardGroups = new CardRegion[]{null, null, null, null, null};
        candidateRects = Collections.emptyList();
    }

    // Kotlin 默认参数构造：mask 中置位的参数取默认值（模板目录 template/fcsj、默认布局、SoltavelHandler.cardNames）
    public ScratchCardOcr(String templatePath, LayoutConfig ocrConfig, String[] values, int mask, DefaultConstructorMarker marker) {
        // Bit 1 substitutes the default path, bit 2 a default LayoutConfig and bit 4 the default
        // card names. For example, mask 5 keeps the given layout but replaces the path and the
        // names.
        this((mask & 1) != 0 ? "template/fcsj" : templatePath,
                (mask & 2) != 0 ? new LayoutConfig() : ocrConfig,
                (mask & 4) != 0 ? SoltavelHandler.Companion.getCardNames() : values);
    }

    /**
     * Builds an explicit LayoutConfig with four pairs of size ranges instead of the no-argument
     * LayoutConfig used by the mask constructor.
     */
    public ScratchCardOcr() {
        // mask 390 leaves the remaining layout parameters at their defaults
        this("template/fcsj",
                new LayoutConfig(310, 0, 0,
                        new IntRange[]{new IntRange(13, 30), new IntRange(25, 35)},
                        new IntRange[]{new IntRange(4, 13), new IntRange(8, 15)},
                        new IntRange[]{new IntRange(25, 50), new IntRange(60, 70)},
                        new IntRange[]{new IntRange(14, 18), new IntRange(20, 26)},
                        0, false, 390, null),
                SoltavelHandler.Companion.getCardNames());
    }

    @NotNull
    public final CardRegion[] getCardGroups() {
        return cardGroups;
    }

    @NotNull
    public final List<CardTemplate<String>> getColorTemplates() {
        return colorTemplates;
    }

    @NotNull
    public final Mat getSrc() {
        return src;
    }

    @NotNull
    public Rect padRect(@NotNull String value, @NotNull Rect rect) {
        return "10".equals(value)
                ? new Rect(Math.max(0, rect.x - rect.width), rect.y + rect.height, rect.width * 2, rect.height)
                : new Rect(Math.max(0, rect.x - 5), rect.y + rect.height - 2, rect.width + 10, rect.height);
    }

    @NotNull
    public final String getTemplatePath() {
        return templatePath;
    }

    @NotNull
    public final String[] getValues() {
        return values;
    }

    @Override
    @NotNull
    public OcrResult recognize(@NotNull Mat src) {
        // Stored first because isCandidateRect, detectSpecialCards, assignCardValue and
        // classifyColor all read the frame through getSrc.
        setSrc(src);
        // This clears slots left from the previous call, so a group not found now reads as null.
        // result.cards below is a copy, so a result already returned keeps its groups.
        Arrays.fill(cardGroups, null);

        // upper area: the large cards
        Mat top = src.submat(new Rect(0, 0, src.width(), getBigMarginTop()));
        // The top band covers rows 0 to 599 at full width, so src needs at least bigMarginTop
        // rows. It is binarised at level 160 by preprocess.
        setGray(preprocess(top));
        // Dilation happens before the RGB copy here but after it in the bottom band, so the two
        // passes match templates against differently processed images.
        OpenCvUtils.dilate(getGray());
        setGreyToRgb(OpenCvUtils.grayToRgb$default(getGray(), null, 1, null));
        OcrResult result = new OcrResult();
        // From here until the bottom band replaces it, candidateRects holds the top-band rects
        // that the helper searches depend on.
        candidateRects = OpenCvUtils.findBoundingRects(getGray());
        // Must run at this point, while candidateRects and greyToRgb still describe the top band.
        // The three flags it returns become result.clock.
        result.clock = detectSpecialCards();
        List<Rect> topRects = new ArrayList<>();
        // isCandidateRect only lets through rects with 200 < y <= 500 and a top size range, so
        // most contours are dropped before matching.
        for (Rect rect : candidateRects) {
            if (isCandidateRect(rect)) {
                topRects.add(rect);
            }
        }
        // The top pass matches against the colour templates; the bottom pass uses the card
        // templates.
        List<CardItem> topCards = matchCardResults(topRects, getGreyToRgb(), false);

        // lower area: the small cards
        Mat bottom = src.submat(new Rect(0, getBigMarginTop(), src.width(), src.height() - getBigMarginTop() - 120));
        // The bottom band runs from row 600 down to 120 rows above the frame's bottom edge, so its
        // height is positive only when src is taller than 720. It is binarised at level 110, lower
        // than the top band's 160.
        setGray(OpenCvUtils.threshold$default(bottom, 110, null, 2, null));
        setGreyToRgb(OpenCvUtils.grayToRgb$default(getGray(), null, 1, null));
        OpenCvUtils.dilate(getGray());
        candidateRects = OpenCvUtils.findBoundingRects(getGray());
        List<Rect> bottomRects = new ArrayList<>();
        for (Rect rect : candidateRects) {
            if (isInCardRange(rect)) {
                bottomRects.add(rect);
            }
        }
        // Matching and the rematchCard searches compare rects in band coordinates, so the shift
        // below must wait until matching is done.
        List<CardItem> bottomCards = matchCardResults(bottomRects, getGreyToRgb(), true);
        for (CardItem card : bottomCards) {
            // Moves each bottom card into frame coordinates. For example, a card at band y 40 ends
            // up at y 640, beside the top cards.
            card.getRect().y += getBigMarginTop();
        }

        // Top cards have overlaps removed and are merged with a 70-pixel neighbourhood and
        // 46-pixel x tolerance. Bottom cards are sorted by x first, because merging is
        // order-dependent, and use 120 and 70.
        List<CardRegion> regions = mergeAdjacentRects(OpenCvUtils.removeOverlaps(topCards), 70, 46);
        List<CardItem> sortedBottom = new ArrayList<>(bottomCards);
        sortedBottom.sort((left, right) -> Integer.compare(left.getRect().x, right.getRect().x));
        regions.addAll(mergeAdjacentRects(sortedBottom, 120, 70));
        // Passes a copy, so assignCardGroups never sees the caller's list.
        assignCardGroups(new ArrayList<>(regions), src);
        // Copies the slots so the returned result is not changed by later calls.
        result.cards = cardGroups.clone();
        return result;
    }

    /**
     * Looks for a mark template under a card that was rewritten to W. It returns true and records
     * the score on the first candidate rect whose mark match beats threshold. It searches the
     * current band's candidateRects in band coordinates.
     */
    public boolean rematchCard(@NotNull CardItem cardResult) {
        // area just below the card where the mark is expected
        Rect below = new Rect(cardResult.getRect().x - 5, cardResult.getRect().y + cardResult.getRect().height - 1,
                cardResult.getRect().width + 10, cardResult.getRect().height + 5);
        List<Rect> inside = new ArrayList<>();
        for (Rect rect : candidateRects) {
            // Only a rect's top-left corner must fall in the area, with inclusive edges. For card
            // (100,300,30,40), the area is (95,339,40,45), so a rect at (110,350) qualifies
            // however far it extends.
            if (rect.x >= below.x && rect.x <= below.x + below.width
                    && rect.y >= below.y && rect.y <= below.y + below.height) {
                inside.add(rect);
            }
        }
        for (Rect rect : inside) {
            Mat sub = getGreyToRgb().submat(rect);
            // The matcher's best value is ignored; only the score decides.
            Pair<?, ?> match = BasicOpencv.findBestTemplateWithDefaults(this, getMarkTemplates(), prepareMat(sub), null, getThreshold(), 4, null);
            double score = ((Number) match.getFirst()).doubleValue();
            if (score > getThreshold()) {
                cardResult.setSuitScore(score);
                return true;
            }
        }
        return false;
    }

    /**
     * Does nothing once colorTemplates has entries, which holds after the first pass whenever
     * values contains any entry other than G.
     */
    public final void loadTemplates() {
        if (colorTemplates.isEmpty()) {
            for (String value : values) {
                cardTemplates.add(new CardTemplate<>(prepareMat(loadImage(templatePath + "/" + value + ".jpg")), value));
                // G gets a card template but no colour variants, so the top pass can never match G
                // directly; classifyColor is the only way to produce it.
                if (!"G".equals(value)) {
                    colorTemplates.add(new CardTemplate<>(prepareMat(loadImage(templatePath + "/b" + value + ".jpg")), value));
                    colorTemplates.add(new CardTemplate<>(prepareMat(loadImage(templatePath + "/r" + value + ".jpg")), value));
                }
            }
            for (int i = 0; i < 10; i++) {
                numberTemplates.add(new CardTemplate<>(prepareMat(loadImage(templatePath + "/num" + i + ".jpg")), Integer.valueOf(i)));
                numberTemplates.add(new CardTemplate<>(prepareMat(loadImage(templatePath + "/nv" + i + ".jpg")), Integer.valueOf(i)));
            }
            for (int i = 0; i < 4; i++) {
                suitTemplates.add(new CardTemplate<>(prepareMat(loadImage(templatePath + "/c" + i + ".jpg")), Integer.valueOf(i)));
                suitTemplates.add(new CardTemplate<>(prepareMat(loadImage(templatePath + "/cc" + i + ".jpg")), Integer.valueOf(i)));
                suitTemplates.add(new CardTemplate<>(prepareMat(loadImage(templatePath + "/ccc" + i + ".jpg")), Integer.valueOf(i)));
            }
        }
    }

    /**
     * Accepts a rect whose width and height both fall in the bottom card ranges or both fall in
     * the bottom small ranges. All bounds are inclusive.
     */
    public final boolean isInCardRange(@NotNull Rect rect) {
        IntRange cardWidth = ocrConfig.getBottomCardSize()[0];
        if (cardWidth.getFirst() <= rect.width && rect.width <= cardWidth.getLast()) {
            IntRange cardHeight = ocrConfig.getBottomCardSize()[1];
            if (cardHeight.getFirst() <= rect.height && rect.height <= cardHeight.getLast()) {
                return true;
            }
        }
        IntRange smallWidth = ocrConfig.getBottomSmallSize()[0];
        if (!(smallWidth.getFirst() <= rect.width && rect.width <= smallWidth.getLast())) {
            return false;
        }
        IntRange smallHeight = ocrConfig.getBottomSmallSize()[1];
        return smallHeight.getFirst() <= rect.height && rect.height <= smallHeight.getLast();
    }

    /**
     * An empty row is rejected. With several cards, at least one neighbour step in x must exceed
     * 10, so cards at x 100 and 105 fail. A single card skips that test and passes
     * checkRowSpacing, which then has no gaps to check.
     */
    public boolean isValidCardRow(@NotNull List<CardItem> cards) {
        if (cards.isEmpty()) {
            return false;
        }
        if (cards.size() > 1) {
            List<CardItem> sorted = new ArrayList<>(cards);
            sorted.sort((left, right) -> Integer.compare(left.getRect().x, right.getRect().x));
            boolean spread = false;
            for (int i = 1; i < sorted.size(); i++) {
                if (sorted.get(i).getRect().x - sorted.get(i - 1).getRect().x > 10) {
                    spread = true;
                    break;
                }
            }
            if (!spread) {
                return false;
            }
        }
        return checkRowSpacing(cards);
    }

    @NotNull
    public List<CardItem> matchCardResults(@NotNull List<? extends Rect> subRects, @NotNull Mat rgb, boolean isBottom) {
        // Reused as scratch output for every match and released once all rects are done.
        Mat result = new Mat();
        List<Rect> sortedRects = new ArrayList<>(subRects);
        sortedRects.sort((left, right) -> Integer.compare(left.x, right.x));
        ArrayList<CardItem> list = new ArrayList<>();
        for (Rect rect : sortedRects) {
            Mat sub = rgb.submat(rect);
            Mat prepared = prepareMat(sub);
            boolean smallTopRect = false;
            // Only top-pass rects in the top small size range are flagged; the flag is used solely
            // to reject a K match.
            if (!isBottom && rect.y < getBigMarginTop()) {
                IntRange smallWidth = ocrConfig.getTopSmallSize()[0];
                if (smallWidth.getFirst() <= rect.width && rect.width <= smallWidth.getLast()) {
                    IntRange smallHeight = ocrConfig.getTopSmallSize()[1];
                    smallTopRect = smallHeight.getFirst() <= rect.height && rect.height <= smallHeight.getLast();
                }
            }
            // A floor of 0.0 makes the matcher report its best candidate; the threshold is applied
            // afterwards.
            Pair<?, ?> match = BasicOpencv.findBestTemplateWithDefaults(this, isBottom ? cardTemplates : colorTemplates, prepared, result, 0.0, 8, null);
            double score = ((Number) match.getFirst()).doubleValue();
            String value = (String) match.getSecond();
            CardItem card = null;
            if (score > getThreshold() && (!"K".equals(value) || !smallTopRect)) {
                // The index is the position of value in values, or -1 when value is absent.
                CardItem candidate = new CardItem(value, score, Arrays.asList(values).indexOf(value), rect, 0, 0.0, 48, null);
                IntRange[] cardSize = isBottom ? ocrConfig.getBottomCardSize() : ocrConfig.getTopCardSize();
                IntRange[] smallSize = isBottom ? ocrConfig.getBottomSmallSize() : ocrConfig.getTopSmallSize();
                int width = candidate.getRect().width;
                if (smallSize[0].getFirst() <= width && width <= smallSize[0].getLast()) {
                    int height = candidate.getRect().height;
                    // A J match on a small-sized rect is turned into W with suit -1 and index 0.
                    if (smallSize[1].getFirst() <= height && height <= smallSize[1].getLast() && "J".equals(candidate.getValue())) {
                        candidate.setSuit(-1);
                        candidate.setValue("W");
                        candidate.setIndex(0);
                    }
                }
                width = candidate.getRect().width;
                if (cardSize[0].getFirst() <= width && width <= cardSize[0].getLast()) {
                    int height = candidate.getRect().height;
                    boolean inHeight = cardSize[1].getFirst() <= height && height <= cardSize[1].getLast();
                    // A full-sized rect whose item reports isSpecial becomes J with the index of J
                    // in values.
                    if (inHeight && candidate.isSpecial()) {
                        candidate.setValue("J");
                        candidate.setIndex(Arrays.asList(values).indexOf("J"));
                        candidate.setSuit(-1);
                    }
                }
                // A W card survives only if rematchCard finds a mark beneath it. Short-circuiting
                // means no mark search is done for other values.
                if (!"W".equals(candidate.getValue()) || rematchCard(candidate)) {
                    // Top non-special cards must obtain a suit from assignCardValue; those left at
                    // suit -1 are dropped.
                    if (!isBottom && !candidate.isSpecial()) {
                        assignCardValue(candidate);
                        if (candidate.getSuit() != -1) {
                            classifyColor(candidate, isBottom);
                            card = candidate;
                        }
                    } else {
                        // Bottom cards and special cards skip the suit search; classifyColor only
                        // changes special ones.
                        classifyColor(candidate, isBottom);
                        card = candidate;
                    }
                }
            }
            if (card != null) {
                list.add(card);
            }
        }
        result.release();
        return list;
    }

    /**
     * Searches the padded area below the card in the current candidateRects for suit marks. It
     * sets the suit to the best-matching suit index when the score clears a limit that depends on
     * the card's position.
     */
    public void assignCardValue(@NotNull CardItem cardResult) {
        Rect rect = cardResult.getRect();
        Rect area = padRect(cardResult.getValue(), rect);
        List<Rect> inside = new ArrayList<>();
        for (Rect candidate : candidateRects) {
            // A rect qualifies only if its area exceeds 100 and both its top-left and bottom-right
            // corners lie in the half-open area.
            if (candidate.area() > 100.0
                    && area.x <= candidate.x && candidate.x < area.x + area.width
                    && area.y <= candidate.y && candidate.y < area.y + area.height) {
                int right = candidate.x + candidate.width;
                int bottom = candidate.y + candidate.height;
                if (area.x <= right && right < area.width + area.x
                        && area.y <= bottom && bottom < area.height + area.y) {
                    inside.add(candidate);
                }
            }
        }
        // a few known card rows get a lower suit threshold
        double leftLimit = rect.y > ocrConfig.getTopLimit() && rect.x < getSrc().width() * 0.5 && Math.abs(rect.y - 362) <= 3 ? 0.92 : 0.94;
        // With the default 0.94, a card at y 360 in the left half and below the top limit gets
        // 0.92. A card in the right half uses 0.92 only near y 430.
        double rightLimit = rect.y > ocrConfig.getTopLimit() && rect.x > getSrc().width() * 0.5 && Math.abs(rect.y - 430) <= 3 ? 0.92 : leftLimit;
        // Any card within 3 pixels of y 295 gets 0.92 regardless of side. For example, y 296
        // qualifies and y 299 does not.
        double suitLimit = Math.abs(rect.y - 295) <= 3 ? 0.92 : rightLimit;
        // With no rects in the area, neither suit nor suitScore is touched.
        if (!inside.isEmpty()) {
            Pair<Integer, Double> match = matchSuitIndex(getGreyToRgb(), inside);
            cardResult.setSuitScore(match.getSecond());
            // suitScore is recorded even when it falls short, but the suit changes only when it is
            // strictly above the limit.
            if (match.getSecond() > suitLimit) {
                cardResult.setSuit(match.getFirst());
            } else {
                // Prints a diagnostic line with the card and the match pair; the suit stays as it
                // was.
                System.out.println("\u6ca1\u6709\u82b1\u8272: " + cardResult + " " + match);
            }
        }
    }

    /**
     * True when any number template scores strictly above 0.95 on the rect's crop from greyToRgb.
     */
    public final boolean isNumberRect(Rect rect) {
        Mat sub = getGreyToRgb().submat(rect);
        Mat prepared = prepareMat(sub);
        return ((Number) BasicOpencv.findBestTemplateWithDefaults(this, numberTemplates, prepared, null, 0.95, 4, null).getFirst()).doubleValue() > 0.95;
    }

    /**
     * Decides between W and G for special cards from the colour content of the original frame, not
     * the thresholded band. Other cards are left unchanged.
     */
    public final void classifyColor(CardItem card, boolean isBottom) {
        if (card.isSpecial()) {
            // Bottom-pass rects are still band-relative at this point, so bigMarginTop is added to
            // find them in the frame.
            Rect rect = isBottom
                    ? new Rect(card.getRect().x, card.getRect().y + getBigMarginTop(), card.getRect().width, card.getRect().height)
                    : card.getRect();
            Mat sub = getSrc().submat(rect);
            // A colour ratio above 0.2 gives W, otherwise G. Each index is looked up in values and
            // is -1 if the name is absent.
            if (OpenCvUtils.colorRatio(sub) > 0.2) {
                card.setValue("W");
                card.setIndex(Arrays.asList(values).indexOf("W"));
            } else {
                card.setValue("G");
                card.setIndex(Arrays.asList(values).indexOf("G"));
            }
        }
    }

    @NotNull
    public Pair<Integer, Double> matchSuitIndex(@NotNull Mat rgb, @NotNull List<? extends Rect> rects) {
        Mat result = new Mat();
        Mat resized = new Mat();
        double bestScore = 0.0;
        int bestSuit = 0;
        for (Rect rect : rects) {
            Mat sub = rgb.submat(rect);
            // Each crop is scaled to a DEFAULT_SIZE square in one reused buffer, so templates are
            // compared at a fixed size.
            OpenCvUtils.resize(sub, DEFAULT_SIZE, DEFAULT_SIZE, resized);
            Pair<?, ?> match = BasicOpencv.findBestTemplateWithDefaults(this, suitTemplates, resized, result, 0.0, 8, null);
            // Ties keep the earlier rect because the comparison is strict. An empty list returns
            // suit 0 with score 0.0.
            if (((Number) match.getFirst()).doubleValue() > bestScore) {
                bestScore = ((Number) match.getFirst()).doubleValue();
                bestSuit = ((Number) match.getSecond()).intValue();
            }
        }
        MatUtils.release(result, resized);
        return new Pair<>(bestSuit, bestScore);
    }

    @NotNull
    public List<CardRegion> mergeAdjacentRects(@NotNull List<CardItem> results, int expandX_rect, int MERGE_THRESHOLD) {
        List<CardRegion> list = new ArrayList<>();
        Set<CardItem> used = new LinkedHashSet<>();
        for (CardItem item : results) {
            // Every item ends up in exactly one group, because anything already absorbed is
            // skipped as a seed.
            if (!used.contains(item)) {
                Rect last = item.getRect();
                List<CardItem> group = new ArrayList<>(Arrays.asList(item));
                used.add(item);
                Rect bounds = last;
                for (CardItem other : results) {
                    if (used.contains(other)) {
                        continue;
                    }
                    Rect rect = other.getRect();
                    // The stacked test allows 65 pixels on its vertical expression and requires
                    // the left edges to differ by at most MERGE_THRESHOLD.
                    boolean stacked = Math.abs(bounds.y + bounds.height - rect.y + rect.height) <= 65
                            && Math.abs(bounds.x - rect.x) <= MERGE_THRESHOLD;
                    // This test is measured against the last item added, not the group. With last
                    // (100,300,30,40) and 70, an item joins if its x is in (30,200) and its y is
                    // in (230,410).
                    boolean near = rect.x > last.x - expandX_rect && rect.x < last.x + last.width + expandX_rect
                            && rect.y > last.y - expandX_rect && rect.y < last.y + last.height + expandX_rect;
                    // An item also joins if it is within 80 pixels of the group's top and its left
                    // edge lies strictly inside the group's current x span.
                    boolean sameRow = Math.abs(bounds.y - rect.y) <= 80 && rect.x > bounds.x && rect.x < bounds.x + bounds.width;
                    if (!stacked && !near && !sameRow) {
                        continue;
                    }
                    group.add(other);
                    used.add(other);
                    // The bounds are recomputed as the union of all group members after each
                    // addition, so later tests use the grown box.
                    int minX = group.get(0).getRect().x;
                    int minY = group.get(0).getRect().y;
                    int maxRight = group.get(0).getRect().x + group.get(0).getRect().width;
                    int maxBottom = group.get(0).getRect().y + group.get(0).getRect().height;
                    for (int i = 1; i < group.size(); i++) {
                        Rect member = group.get(i).getRect();
                        if (minX > member.x) {
                            minX = member.x;
                        }
                        if (minY > member.y) {
                            minY = member.y;
                        }
                        if (maxRight < member.width + member.x) {
                            maxRight = member.width + member.x;
                        }
                        if (maxBottom < member.height + member.y) {
                            maxBottom = member.height + member.y;
                        }
                    }
                    bounds = new Rect(minX, minY, maxRight - minX, maxBottom - minY);
                    last = rect;
                }
                // The region keeps its members in the order they joined.
                list.add(new CardRegion(group, bounds, 0L, null, 0, 28, null));
            }
        }
        return list;
    }

    /**
     * Returns three flags, each set when a rect of roughly 25–37 by 40–53 pixels in a fixed screen
     * zone matches a digit template. It searches the top band's candidateRects.
     */
    public final boolean[] detectSpecialCards() {
        boolean[] found = {false, false, false};
        for (Rect rect : candidateRects) {
            if (25 <= rect.width && rect.width < 38 && 40 <= rect.height && rect.height < 54) {
                // Zone 0 is the right 60 percent of the width above y 200. isCandidateRect
                // requires y above 200, so these rects never become cards.
                if (rect.x > getSrc().width() * 0.4 && rect.y < 200) {
                    // Once a flag is set, later rects in that zone skip the template match. The
                    // continue also keeps a rect from being tested against the other zones.
                    if (!found[0] && isNumberRect(rect)) {
                        found[0] = true;
                    }
                    continue;
                }
                // Zones 1 and 2 share the y band from 414 to 450 and differ only by side: left
                // third or right third.
                if (rect.x < getSrc().width() * 0.33 && 414 <= rect.y && rect.y < 451) {
                    if (!found[1] && isNumberRect(rect)) {
                        found[1] = true;
                    }
                    continue;
                }
                if (rect.x > getSrc().width() * 0.66 && 414 <= rect.y && rect.y < 451
                        && !found[2] && isNumberRect(rect)) {
                    found[2] = true;
                }
            }
        }
        return found;
    }

    public final void setCandidateRects(@NotNull List<? extends Rect> candidateRects) {
        this.candidateRects = candidateRects;
    }

    public final void setGray(@NotNull Mat gray) {
        this.gray = gray;
    }

    public final void setGreyToRgb(@NotNull Mat greyToRgb) {
        this.greyToRgb = greyToRgb;
    }

    /**
     * Sorts merged regions into slots by position. Each region goes to the first slot whose test
     * it meets, and a later region overwrites an earlier one in the same slot. A top region that
     * fails isValidCardRow is still consumed and leaves its slot unchanged.
     */
    public void assignCardGroups(@NotNull List<CardRegion> mergeRects, @NotNull Mat src) {
        for (CardRegion region : mergeRects) {
            Rect bounds = region.rect;
            int y = bounds.y;
            // Slot 0 is the row between y 200 and the top limit.
            if (y > 200 && y < ocrConfig.getTopLimit()) {
                CardRegion filtered = filterGroupByRegionB(region);
                if (isValidCardRow(filtered.results)) {
                    cardGroups[0] = filtered;
                }
                continue;
            }
            // Slot 1 is a left-third row below the top limit and above the left limit.
            if (region.rect.y > ocrConfig.getTopLimit() && region.rect.y < ocrConfig.getLeftLimit() && bounds.x < src.width() * 0.33) {
                CardRegion filtered = filterGroupByRegionB(region);
                if (isValidCardRow(filtered.results)) {
                    cardGroups[1] = filtered;
                }
                continue;
            }
            // Slot 2 needs the region's right edge, not its left edge, past two thirds of the
            // width.
            if (region.rect.y > ocrConfig.getTopLimit() && region.rect.y < ocrConfig.getRightLimit() && bounds.x + bounds.width > src.width() * 0.66) {
                CardRegion filtered = filterGroupByRegionB(region);
                if (isValidCardRow(filtered.results)) {
                    cardGroups[2] = filtered;
                }
                continue;
            }
            // Any other region counts its cards below 60 percent of the frame height. Only a group
            // of more than 20 such cards fills slot 3, and it needs no row validation.
            int lowCards = 0;
            for (CardItem card : region.results) {
                if (card.getRect().y > src.height() * 0.6) {
                    lowCards++;
                }
            }
            if (lowCards > 20) {
                cardGroups[3] = filterGroupByRegionA(region);
            }
        }
    }

    public final void setSrc(@NotNull Mat src) {
        this.src = src;
    }

    @NotNull
    public CardRegion filterGroupByRegionA(@NotNull CardRegion cardGroup) {
        List<CardItem> list = new ArrayList<>();
        for (CardItem card : cardGroup.results) {
            int width = card.getRect().width;
            int height = card.getRect().height;
            IntRange[] cardSize = ocrConfig.getBottomCardSize();
            boolean keep = cardSize[0].getFirst() <= width && width <= cardSize[0].getLast()
                    && cardSize[1].getFirst() <= height && height <= cardSize[1].getLast()
                    && !card.isSpecial();
            if (!keep) {
                IntRange[] smallSize = ocrConfig.getBottomSmallSize();
                keep = smallSize[0].getFirst() <= width && width <= smallSize[0].getLast()
                        && smallSize[1].getFirst() <= height && height <= smallSize[1].getLast()
                        && card.isSpecial();
            }
            if (keep) {
                list.add(card);
            }
        }
        // The region keeps its original bounding rect even when cards are dropped.
        return new CardRegion(list, cardGroup.rect, 0L, null, 0, 28, null);
    }

    @NotNull
    public CardRegion filterGroupByRegionB(@NotNull CardRegion cardGroup) {
        List<CardItem> list = new ArrayList<>();
        for (CardItem card : cardGroup.results) {
            int width = card.getRect().width;
            int height = card.getRect().height;
            IntRange[] cardSize = ocrConfig.getTopCardSize();
            boolean normalCard = cardSize[0].getFirst() <= width && width <= cardSize[0].getLast()
                    && cardSize[1].getFirst() <= height && height <= cardSize[1].getLast()
                    && !card.isSpecial();
            IntRange[] smallSize = ocrConfig.getTopSmallSize();
            boolean specialCard = smallSize[0].getFirst() <= width && width <= smallSize[0].getLast()
                    && smallSize[1].getFirst() <= height && height <= smallSize[1].getLast()
                    && card.isSpecial();
            if (normalCard || specialCard) {
                list.add(card);
            }
        }
        return new CardRegion(list, cardGroup.rect, 0L, null, 0, 28, null);
    }

    /**
     * Fails when any step between x-sorted neighbours exceeds gapThreshold. For cards at 100, 160
     * and 260, the steps are 60 and 100, so it prints the card values with 100 and returns false.
     */
    public boolean checkRowSpacing(@NotNull List<CardItem> results) {
        List<CardItem> sorted = new ArrayList<>(results);
        sorted.sort((left, right) -> Integer.compare(left.getRect().x, right.getRect().x));
        List<Integer> gaps = new ArrayList<>();
        for (int i = 1; i < sorted.size(); i++) {
            gaps.add(sorted.get(i).getRect().x - sorted.get(i - 1).getRect().x);
        }
        Integer wideGap = null;
        for (Integer gap : gaps) {
            if (gap > getGapThreshold()) {
                wideGap = gap;
                break;
            }
        }
        boolean tooWide = wideGap != null;
        if (tooWide) {
            List<String> names = new ArrayList<>(results.size());
            for (CardItem card : results) {
                names.add(card.getValue());
            }
            // The printed names follow the input order, not the sorted order.
            System.out.println(names + " : " + wideGap);
        }
        return !tooWide;
    }

    @NotNull
    public Mat preprocess(@NotNull Mat src) {
        return OpenCvUtils.threshold$default(src, 160, null, 2, null);
    }

    /**
     * Accepts top-band rects with 200 < y <= 500, x from 200 to 200 pixels short of the right
     * edge, and a size in the top card or top small ranges.
     */
    public boolean isCandidateRect(@NotNull Rect it) {
        if (it.y > 500) {
            return false;
        }
        if (it.x < 200) {
            return false;
        }
        if (it.x > getSrc().width() - 200) {
            return false;
        }
        boolean bigCard = false;
        // With bigMarginTop at 600, this is always true for rects that passed the y check above.
        if (it.y < getBigMarginTop()) {
            IntRange[] cardSize = ocrConfig.getTopCardSize();
            bigCard = cardSize[0].getFirst() <= it.width && it.width <= cardSize[0].getLast()
                    && cardSize[1].getFirst() <= it.height && it.height <= cardSize[1].getLast();
        }
        if (!bigCard) {
            IntRange smallWidth = ocrConfig.getTopSmallSize()[0];
            if (!(smallWidth.getFirst() <= it.width && it.width <= smallWidth.getLast())) {
                return false;
            }
            IntRange smallHeight = ocrConfig.getTopSmallSize()[1];
            if (!(smallHeight.getFirst() <= it.height && it.height <= smallHeight.getLast())) {
                return false;
            }
        }
        return it.y > 200;
    }

    @NotNull
    @SuppressWarnings("unchecked")
    public final List<Rect> getCandidateRects() {
        // Exposes the wildcard-typed list as List<Rect> for reading; the cast itself is unchecked.
        return (List<Rect>) candidateRects;
    }

    public int getBigMarginTop() {
        return bigMarginTop;
    }

    @NotNull
    public final List<CardTemplate<String>> getCardTemplates() {
        return cardTemplates;
    }

    public int getGapThreshold() {
        return gapThreshold;
    }

    @NotNull
    public final Mat getGray() {
        return gray;
    }

    @NotNull
    public final Mat getGreyToRgb() {
        return greyToRgb;
    }

    @NotNull
    public Integer[] getFixedYs() {
        return fixedYs;
    }

    public double getThreshold() {
        return threshold;
    }

    public boolean isReady() {
        return ready;
    }

    @NotNull
    public List<CardTemplate<Integer>> getMarkTemplates() {
        return markTemplates;
    }

    @NotNull
    public final LayoutConfig getOcrConfig() {
        return ocrConfig;
    }
}
