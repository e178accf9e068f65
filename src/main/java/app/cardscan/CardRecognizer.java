/*
 * Turns video frames into card readings for four seats and broadcasts them; accepts reports true
 * only for RoomType.FC_DOUBLE. process converts and binarizes each frame, finds candidate regions,
 * and runs one recognition task per region on workers. A region that is very wide and near the
 * bottom goes to recognizeOwnHand, and every other region goes to recognizeOtherHand; both add to
 * one shared result list. The own-hand task opens a round (found, lastValue, centerX) and clears
 * per-seat state, while other-seat readings are used only while found is set and are compared with
 * that seat's previous reading. After all tasks finish, the frame's results are broadcast and
 * collected per seat, and once three seats hold 27 cards the fourth seat's cards are worked out
 * from a count table and broadcast.
 */
package app.cardscan;

import ocr.FrameListener;

import android.content.Intent;

import com.blankj.utilcode.util.LogUtils;
import com.calmera.card.base.App;
import com.calmera.card.model.card.sword.SwordCardResult;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

import org.opencv.core.Mat;
import org.opencv.imgproc.Imgproc;

import app.media.DebugLogger;
import app.media.ImageUtils;
import app.media.MatUtils;

import com.alibaba.fastjson.JSON;

import legal.RoomType;
import legal.Settings2;

import app.cynedex.CardOrderChecker;
import app.cynedex.SwordCardRecognizer2;

import broadcast.BroadcastSender;

import org.opencv.core.Rect;

/**
 * 牌识别器
 *
 * <p>
 * 该类负责从视频帧中识别本家和其他三位玩家的牌，并通过本地广播发送识别结果。
 * <p>
 * 实现 {@link FrameListener} 接口，用于处理连续视频帧
 */
public class CardRecognizer implements FrameListener {
    /**
     * 用于发送本地广播的对象
     */
    public static BroadcastSender broadcaster;
    /**
     * Lowest confidence allowed for the own hand and for a single-card reading of another seat,
     * and the bound under which a leading 7 is dropped from the left seat's reading; e.g. a
     * weakest card at 0.90 passes and one at 0.89 does not, because the tests use a strict
     * greater-than.
     */
    public static final double MIN_FRACTION = 0.89;
    // 三位其他玩家上一次识别到的手牌
    public List<SwordCardResult> upperResults;
    /**
     * Previous accepted reading for the seat whose regions lie near y=292. Like upperResults and
     * lowerResults, it is null after resetState, and hasCommonValue returns false for null, so the
     * first reading in a round is taken whole.
     */
    public List<SwordCardResult> oppositeResults;
    public List<SwordCardResult> lowerResults;
    /**
     * Joined card values of the last accepted own hand. An identical hand in a later frame is
     * ignored while found stays set.
     */
    public String lastValue;
    /**
     * Horizontal centre of the accepted own-hand rectangle. The opposite seat's region must be
     * centred within 5 pixels of it unless needRecheck is set.
     */
    public int centerX;
    /**
     * Set when a full own hand is accepted. Other-seat regions are skipped entirely until it is
     * set.
     */
    public boolean found;
    /**
     * 是否需要重新确定对家的中心坐标
     */
    public boolean needRecheck;
    /**
     * Indexed 0 = right seat, 1 = opposite, 2 = left. True means that seat's next accepted result
     * is taken whole, without comparing it to the previous one. It is replaced by the
     * detectHandCards result after every frame and set back to all true by resetState.
     */
    public boolean[] pending = {true, true, true};
    /**
     * Passed to detectHandCards on every frame and cleared when the mini-program mode changes.
     */
    public final Rect[] candidateBoxes = {null, null, null};

    /**
     * 四个位置已识别的牌，按位置分组
     * <p>
     * 每个列表对应一个位置（1:下家，2:对家，3:上家）
     */
    public List<SwordCardResult> seat1Cards = new ArrayList<>();
    public List<SwordCardResult> seat3Cards = new ArrayList<>();
    public List<SwordCardResult> seat2Cards = new ArrayList<>();
    public List<SwordCardResult> seat0Cards = new ArrayList<>();
    public int frameIndex = 0;

    //region 初始化与配置
    @Override
    public boolean accepts(RoomType roomType) {
        // Only one room type is accepted; any other value, including null, gives false.
        return RoomType.FC_DOUBLE == roomType;
    }
    //endregion

    //region 图像预处理
    @Override
    public void process(Mat mat) {
        // rgb and binaryBgr are read by the worker tasks, so they are released in the finally
        // block only after every future has been waited on.
        Mat rgb = new Mat();
        Mat bin = null;
        Mat binaryBgr = new Mat();
        try {
            // 转换颜色空间
            Imgproc.cvtColor(mat, rgb, Imgproc.COLOR_RGBA2RGB);
            // 裁剪图像
            Mat cropBottom = ImageUtils.cropBottom(rgb);
            // 二值化
            bin = ImageUtils.binarizeMedium(cropBottom);
            // 转换颜色空间
            Imgproc.cvtColor(bin, binaryBgr, Imgproc.COLOR_GRAY2BGR);
            // Runs before detectHandCards and the width correction below, because a change of mode
            // clears candidateBoxes and the branch below reads miniProgram.
            this.updateMiniGameFlag(rgb);
            DebugLogger.log("小程序识别：" + Settings2.miniProgram);
            // 根据固定区域获取各玩家的标志
            boolean[] handle = SwordCardRecognizer2.detectHandCards(cropBottom, candidateBoxes);
            DebugLogger.log("handle: " + Arrays.toString(handle));
            // 第一阶段：检测所有候选区域
            List<Rect> rectList = SwordCardRecognizer2.detectCardRegions(bin);
            // 第二阶段：对每个候选区域进行精细化检测
            List<Future<?>> futureList = new ArrayList<>();
            // Synchronized because the recognition tasks submitted to workers add to this list at
            // the same time.
            List<SwordCardResult> results = Collections.synchronizedList(new ArrayList<>());
            DebugLogger.log(rectList.toString());
            for (Rect rect : rectList) {
                // 判断是否为本家的手牌区域
                boolean isOwn = false;
                // A region counts as the own hand only when its top lies strictly between 750 and
                // 790 and it is wider than 1550. Example: y=760 and width=1600 qualifies, while
                // y=790 does not.
                if ((rect.y > 750 && rect.y < 790) && rect.width > 1550) {
                    isOwn = true;
                }
                // 小程序模式下修正其他区域的宽度
                if (!isOwn && Settings2.miniProgram) {
                    // The rectangle is narrowed in place, so the recognition task submitted next
                    // sees the corrected width.
                    detectBoxBottom(bin, rect);
                }
                boolean finalIsOwn = isOwn;
                // finalIsOwn exists because the lambda may capture only an effectively final
                // local, and isOwn is reassigned above.
                Future<?> future = workers.submit(
                        () -> dispatchRecognize(finalIsOwn, rgb, binaryBgr, results, rect));
                futureList.add(future);
            }
            // Waits for every task before using results. A task that throws is only printed, so
            // its region contributes nothing to this frame, and the others still count.
            for (Future<?> future : futureList) {
                try {
                    future.get();
                } catch (InterruptedException | ExecutionException e) {
                    e.printStackTrace();
                }
            }
            // 更新识别标志
            pending = handle;
            // The frame's results are broadcast even when the list is empty, and before they are
            // added to the seat lists.
            broadcastCards(results);
            distributeByPosition(results);
            cropBottom.release();
        } finally {
            MatUtils.release(mat, rgb, bin, binaryBgr);
        }
    }
    //endregion

    //region ---------- 核心识别逻辑 ----------

    /**
     * 检测是否为小程序模式，模式变化时重置候选区域
     *
     * @param mat
     */
    public final void updateMiniGameFlag(Mat mat) {
        // Mode detection is skipped while layoutFixed is set, so miniProgram keeps its last
        // value.
        if (!Settings2.layoutFixed) {
            // miniProgram is overwritten on every check, but candidateBoxes and needRecheck change
            // only when the detected mode differs from the stored one.
            boolean currentDetect = SwordCardRecognizer2.hasRoomFlag(mat);
            if (currentDetect != Settings2.miniProgram) {
                Arrays.fill(candidateBoxes, null);
                needRecheck = true;
            }
            Settings2.miniProgram = currentDetect;
        }
    }

    /**
     * 根据区域内第10行最右侧的白色像素修正区域宽度
     *
     * @param mat  二值图像
     * @param rect 待修正的区域
     */
    public static void detectBoxBottom(Mat mat, Rect rect) {
        // The submat covers the same pixels as the rectangle, so it must be released; that happens
        // after the scan.
        Mat region = mat.submat(rect);
        // Scans row 10 from the right edge. The first column whose value is 255 becomes the new
        // width. Example: a 200-wide region whose rightmost white pixel in that row is at column
        // 150 gets width 150. If no white pixel is found, the width stays unchanged.
        for (int col = region.cols() - 1; col >= 0; col--) {
            double[] pixel = region.get(10, col);
            if (pixel != null && pixel[0] == 255.0) {
                rect.width = col;
                break;
            }
        }
        region.release();
    }

    /**
     * Returns null only so that workers.submit accepts the lambda as a Callable, which may throw
     * the checked exception declared here.
     */
    private Object dispatchRecognize(boolean isOwn, Mat frame, Mat binaryBgr,
                                     List<SwordCardResult> results, Rect rect)
            throws Exception {
        if (isOwn) {
            recognizeOwnHand(frame, binaryBgr, results, rect);
        } else {
            recognizeOtherHand(frame, binaryBgr, results, rect);
        }
        return null;
    }

    /**
     * 识别本家手牌。
     *
     * @param frame     视频帧
     * @param binaryBgr 二值化后转换的图像
     * @param results   存放识别结果的列表
     * @param mineRect  本家手牌区域矩形
     */
    public final void recognizeOwnHand(Mat frame, Mat binaryBgr,
                                       List<SwordCardResult> results, Rect mineRect) {
        // 识别本家手牌，返回匹配结果列表
        List<SwordCardResult> cardsResults =
                SwordCardRecognizer2.recognizeBottomCards(frame, mineRect);

        String findMineCardValue;
        // minFraction starts at 0, so an empty reading can never pass the strict test against
        // MIN_FRACTION below.
        double minFraction=0;
        SwordCardResult minResult = null;
        StringBuilder sb = new StringBuilder();

        if (cardsResults.size() > 0) {
            minFraction = cardsResults.get(0).getFraction();
            minResult = cardsResults.get(0);
            for (SwordCardResult r : cardsResults) {
                if (r.getFraction() < minFraction) {
                    minFraction = r.getFraction();
                    minResult = r;
                }
                sb.append(r.getValue());
            }
        }

        findMineCardValue = sb.toString();
        //调试
        DebugLogger.log("findMineCardValue: " + findMineCardValue);

        // The hand is accepted only when all 27 cards are read and the weakest is above
        // MIN_FRACTION. While found is set, an identical hand adds nothing. A different hand
        // clears found, so the next qualifying frame is taken as a new round.
        // Taken under the lock recognizeOtherHand holds, so no seat task runs while a new round
        // is set up.
        synchronized (this) {
            // Example: 27 cards with a weakest confidence of 0.93 are accepted, while 26 cards or
            // a weakest confidence of 0.88 are only logged.
            if (minFraction > MIN_FRACTION && cardsResults.size() == 27) {
                if (this.found) {
                    if (!findMineCardValue.equals(this.lastValue)) {
                        this.found = false;
                    }
                } else {
                    results.addAll(cardsResults);
                    this.found = true;
                    this.lastValue = findMineCardValue;
                    // Example: x=100 and width=1600 give centerX=900. Integer division drops the
                    // half pixel for odd widths.
                    this.centerX = mineRect.x + mineRect.width / 2;
                    this.needRecheck = false;//用作对家检测的重置手段, 在自身被定位后, 对家就可以被确认了
                    resetState();
                }
            } else {
                DebugLogger.log("玩家牌识别率过低, 跳过, 最低值：" + minFraction + minResult);
            }
        }
    }

    /**
     * 识别其他玩家手牌
     * <p>
     * Synchronized: the seat tasks and the own-hand task of a frame share the round's fields.
     *
     * @param frame      输入的 Mat 图像对象
     * @param binaryBgr  输入的 Mat 图像对象
     * @param results    结果集合
     * @param otherRect  其他玩家手牌区域的矩形坐标
     */
    public synchronized void recognizeOtherHand(Mat frame, Mat binaryBgr,
                                   List<SwordCardResult> results, Rect otherRect) {
        // Seats are told apart only by the region's top y, within 10 pixels of 373, 292 or 440.
        // These bands do not overlap, so at most one flag is true. Example: y=380 selects the
        // right seat, and a region at y=330 matches none and is ignored.
        boolean rightPlayer = Math.abs(otherRect.y - 373) <= 10;
        boolean oppositePlayer = Math.abs(otherRect.y - 292) <= 10;
        boolean leftPlayer = Math.abs(otherRect.y - 440) <= 10;

        if (rightPlayer || oppositePlayer || leftPlayer) {
            // Regions narrower than 85 pixels are dropped before any recognition is done.
            if (otherRect.width < 85) {
                return;
            }
            if (this.found) {
                String playerName = rightPlayer ? "上家" : (oppositePlayer ? "对家" : "下家");

                // While needRecheck is set, the centre check is skipped, so after a mode change
                // the opposite seat is read wherever its region lies until a new own hand is
                // accepted.
                if (oppositePlayer && !needRecheck) {
                    int otherCenterX = otherRect.x + otherRect.width / 2;

                    // 对家手牌的中心应与本家手牌的中心对齐
                    if (Math.abs(this.centerX - otherCenterX) > 5) {
                        DebugLogger.log("中心坐标不在中间，跳过对家识别");
                        return;
                    }
                }

                // The fixed row for the seat is passed to addTopCardRects, which fills
                // otherCardsRect with the per-card rectangles that recognizeBigCards then reads.
                int otherCardsY = rightPlayer ? 373 : (oppositePlayer ? 292 : 440);

                ArrayList<Rect> otherCardsRect = new ArrayList<>(27);

                SwordCardRecognizer2.addTopCardRects(otherRect, otherCardsRect, otherCardsY);

                List<SwordCardResult> cardsResults = SwordCardRecognizer2.recognizeBigCards(binaryBgr, frame,
                        otherCardsRect);
                // 对3张牌的特定组合进行修正
                String findOtherCardValue = normalizeThreeCards(cardsResults, joinValues(cardsResults));

                // The weakest confidence and its card are taken from the first element onward, so
                // this reading must contain at least one card.
                double minFraction = cardsResults.get(0).getFraction();
                SwordCardResult minResult = cardsResults.get(0);
                StringBuilder sb = new StringBuilder();

                for (SwordCardResult r : cardsResults) {
                    if (r.getFraction() < minFraction) {
                        minFraction = r.getFraction();
                        minResult = r;
                    }

                    sb.append(r.getValue()).append(",");
                }

                // minFraction was computed before this removal; findOtherCardValue is joined
                // again without the removed card.
                if (leftPlayer && cardsResults.get(0).getOrder() == 7 && cardsResults.get(0).getFraction() < MIN_FRACTION) {
                    DebugLogger.logTagged("com.example.card" + playerName, "findOtherCardValue: 移除第一个7");
                    cardsResults.remove(0);
                    findOtherCardValue = joinValues(cardsResults);
                }

                DebugLogger.logTagged("com.example.card" + playerName, "findOtherCardValue: minResult: " + minResult + ", result: " + sb);

                // isOrdered is computed after the possible removal of the leading 7, so it judges
                // the list that may be stored.
                boolean sort = CardOrderChecker.isOrdered(cardsResults, leftPlayer);
                // Mini-program mode lowers the confidence needed for an ordered reading from 0.85
                // to 0.84.
                double fraction = Settings2.miniProgram ? 0.84 : 0.85;

                // A reading is kept if any one of four cases holds: a single card above
                // MIN_FRACTION; an ordered reading above the mode's threshold; in mini-program
                // mode, more than 3 ordered cards above 0.82; or in mini-program mode, a joined
                // value equal to a special hand. Example: in mini-program mode, 5 ordered cards
                // with a weakest confidence of 0.83 fail the second case but pass the third.
                if (!((minFraction > MIN_FRACTION && cardsResults.size() == 1) || (minFraction > fraction && sort)) &&
                        !(Settings2.miniProgram && cardsResults.size() > 3 && sort && minFraction > 0.82) &&
                        !(Settings2.miniProgram && isSpecialHand(findOtherCardValue))) {
                    LogUtils.d(playerName, minFraction, sort, cardsResults);
                    return;
                }

                // Position numbers follow the seat flags: the y≈373 seat is 3, the y≈292 seat is
                // 2, and the y≈440 seat is 1. distributeByPosition later files each card by this
                // number.
                int playerPosition = rightPlayer ? 3 : (oppositePlayer ? 2 : 1);

                for (SwordCardResult r : cardsResults) {
                    r.setPosition(playerPosition);
                }

                List<SwordCardResult> lastResult = rightPlayer ? this.upperResults :
                        (oppositePlayer ? this.oppositeResults : this.lowerResults);

                // The previous reading is compared by raw card value, before joinValues maps 10 to
                // 0.
                boolean commonValue = hasCommonValue(lastResult, cardsResults);
                int pendingIndex = rightPlayer ? 0 : (oppositePlayer ? 1 : 2);
                String value = joinValues(lastResult);

                // A seat still marked pending, or a reading sharing no value with the previous
                // one, is taken as a new play and stored whole.
                if (pending[pendingIndex] || !commonValue) {
                    results.addAll(cardsResults);
                    if (rightPlayer) {
                        this.upperResults = cardsResults;
                    } else if (oppositePlayer) {
                        this.oppositeResults = cardsResults;
                    } else {
                        this.lowerResults = cardsResults;
                    }
                } else {
                    // The string lengths also serve as card counts below, for getting the last
                    // card. This holds when each card adds one character to the joined string.
                    int newerValueLen = findOtherCardValue.length();
                    int olderValueLen = value.length();

                    // A repeat of the previous reading, or one that is not longer than it, is
                    // dropped without storing or reporting anything.
                    if (findOtherCardValue.equals(value) || newerValueLen <= olderValueLen) {
                        return;
                    }

                    // indexOf finds where the previous joined value sits inside the new one.
                    // Example: previous "33" and new "334" give 0; previous "34" and new "334"
                    // give 1; previous "55" and new "334" give -1.
                    int index = findOtherCardValue.indexOf(value);

                    LogUtils.d(newerValueLen, olderValueLen);

                    // The new reading is longer but does not contain the old one, so it replaces
                    // it whole with no addType marking.
                    if (index == -1) {
                        results.addAll(cardsResults);
                        if (rightPlayer) {
                            this.upperResults = cardsResults;
                        } else if (oppositePlayer) {
                            this.oppositeResults = cardsResults;
                        } else {
                            this.lowerResults = cardsResults;
                        }
                    } else {
                        // From here on the new reading contains the old one. Whether the cards are
                        // marked with addType 1 depends on the seat and on how far the matching
                        // first or last card has moved.
                        if (rightPlayer) {
                            if (index == 0) {
                                for (SwordCardResult r : cardsResults) {
                                    r.setAddType(1);
                                }
                            } else {
                                // When the old value appears later in the new one, the cards are
                                // marked only if the first card has moved 25 pixels or more from
                                // the previous first card.
                                SwordCardResult newerFirstCard = cardsResults.get(0);
                                SwordCardResult olderFirstCard = lastResult.get(0);
                                if (Math.abs(newerFirstCard.getRect().x - olderFirstCard.getRect().x) <
                                        25) {
                                    //不管
                                } else {
                                    for (SwordCardResult r : cardsResults) {
                                        r.setAddType(1);
                                    }
                                }
                            }
                            results.addAll(cardsResults);
                            this.upperResults = cardsResults;
                        } else if (leftPlayer) {
                            // For this seat the test is inverted: when the old value starts the
                            // new one, the cards are marked only if the last card stayed within 25
                            // pixels; otherwise they are always marked.
                            if (index == 0) {
                                // Example: new "334" and old "33" compare the x of card index 2 in
                                // the new list with card index 1 in the old one.
                                int newerLastCardX = cardsResults.get(newerValueLen - 1).getRect().x;
                                int olderLastCardX = lastResult.get(olderValueLen - 1).getRect().x;
                                if (Math.abs(newerLastCardX - olderLastCardX) < 25) {
                                    for (SwordCardResult r : cardsResults) {
                                        r.setAddType(1);
                                    }
                                }
                            } else {
                                for (SwordCardResult r : cardsResults) {
                                    r.setAddType(1);
                                }
                            }
                            results.addAll(cardsResults);
                            this.lowerResults = cardsResults;
                        } else {
                            // The opposite seat uses a tighter 8-pixel bound, comparing first
                            // cards when the old value leads and last cards otherwise.
                            if (index == 0) {
                                int newerFirstCardX = cardsResults.get(0).getRect().x;
                                int olderFirstCardX = lastResult.get(0).getRect().x;
                                if (Math.abs(newerFirstCardX - olderFirstCardX) < 8) {
                                    for (SwordCardResult r : cardsResults) {
                                        r.setAddType(1);
                                    }
                                    LogUtils.d("大小", index, joinValues(cardsResults));
                                }
                            } else {
                                int newerLastCardX = cardsResults.get(newerValueLen - 1).getRect().x;
                                int olderLastCardX = lastResult.get(olderValueLen - 1).getRect().x;
                                if (Math.abs(newerLastCardX - olderLastCardX) < 8) {
                                    for (SwordCardResult r : cardsResults) {
                                        r.setAddType(1);
                                    }
                                }
                            }
                            results.addAll(cardsResults);
                            this.oppositeResults = cardsResults;
                        }
                    }
                }
            }
        }
    }

    /**
     * Matches the joined form that normalizeThreeCards produces from "5QK" or "KQ5", because
     * joinValues turns 10 into 0. The comparison ignores case, so "K05" also matches.
     */
    public final boolean isSpecialHand(String value) {
        return "50K".equalsIgnoreCase(value) || "k05".equalsIgnoreCase(value);
    }

    /**
     * 判断两组集合是否存在值相同的元素
     *
     * @param list1 集合1
     * @param list2 集合2
     * @return true: 存在相同值
     */
    public static boolean hasCommonValue(List<SwordCardResult> list1, List<SwordCardResult> list2) {
        // Either list being null counts as having nothing in common, which sends the caller down
        // the take-whole branch.
        if (list1 == null || list2 == null) {
            return false;
        }
        // Every pair is compared, so the cost is the product of the two sizes, and the method
        // stops at the first match.
        for (SwordCardResult card1 : list1) {
            for (SwordCardResult card2 : list2) {
                if (card1.getValue().equals(card2.getValue())) {
                    return true;
                }
            }
        }
        return false;
    }
    //endregion

    //region ---------- 数据分发与广播 ----------
    public static String joinValues(List<SwordCardResult> results) {
        // A null or empty list gives an empty string, which any non-empty reading is longer than.
        if (results == null || results.isEmpty()) {
            return "";
        }

        StringBuilder sb = new StringBuilder();
        for (SwordCardResult c : results) {
            sb.append(c.getValue());
        }

        // The replacement runs on the whole joined string, so a value of 10 becomes one character.
        // Example: 10, J, Q join to "0JQ".
        return sb.toString().replace("10", "0");
    }

    /**
     * Only the own-hand task sets no position here; cards from other seats carry 1 to 3, and a
     * card with any position outside 0 to 3 is dropped.
     */
    public final void distributeByPosition(List<SwordCardResult> cards) {
        if (cards.isEmpty()) {
            return;
        }
        for (SwordCardResult card : cards) {
            if (card.getPosition() == 0) {
                seat0Cards.add(card);
            } else if (card.getPosition() == 1) {
                seat1Cards.add(card);
            } else if (card.getPosition() == 2) {
                seat2Cards.add(card);
            } else if (card.getPosition() == 3) {
                seat3Cards.add(card);
            }
        }
        flushCompletedSets();
    }

    public final void flushCompletedSets() {
        // Arrays.asList gives a fixed-size list whose elements can still be set, which is all this
        // method does with it.
        List<Boolean> hasFillUpList = Arrays.asList(false, false, false, false);
        int completedCount = 0;
        if (seat0Cards.size() == 27) {
            hasFillUpList.set(0, true);
            completedCount++;
        }
        if (seat1Cards.size() == 27) {
            completedCount++;
            hasFillUpList.set(1, true);
        }
        if (seat2Cards.size() == 27) {
            completedCount++;
            hasFillUpList.set(2, true);
        }
        if (seat3Cards.size() == 27) {
            completedCount++;
            hasFillUpList.set(3, true);
        }
        // Needs at least three seats holding exactly 27 cards. A seat that goes past 27 never
        // counts as full.
        if (completedCount >= 3) {
            // Count table indexed by card intValue. Its 14 entries total 4 + 13×8 = 108, and every
            // intValue must index into it.
            List<Integer> cardNumList =
                    Arrays.asList(4, 8, 8, 8, 8, 8, 8, 8, 8, 8, 8, 8, 8, 8);
            List<Integer> cardA = new ArrayList<>();
            List<Integer> cardB = new ArrayList<>();
            List<Integer> cardC = new ArrayList<>();
            List<Integer> cardD = new ArrayList<>();
            for (SwordCardResult card : seat0Cards) {
                Integer intValue = card.getIntValue();
                cardA.add(intValue);
                // Each seat's cards reduce the count for their value. After all four loops, each
                // entry holds how many of that value are still unaccounted for.
                Integer remaining = cardNumList.get(intValue);
                cardNumList.set(intValue, remaining - 1);
            }
            for (SwordCardResult card : seat1Cards) {
                Integer intValue = card.getIntValue();
                cardB.add(intValue);
                Integer remaining = cardNumList.get(intValue);
                cardNumList.set(intValue, remaining - 1);
            }
            for (SwordCardResult card : seat2Cards) {
                Integer intValue = card.getIntValue();
                cardC.add(intValue);
                Integer remaining = cardNumList.get(intValue);
                cardNumList.set(intValue, remaining - 1);
            }

            for (SwordCardResult card : seat3Cards) {
                Integer intValue = card.getIntValue();
                cardD.add(intValue);
                Integer remaining = cardNumList.get(intValue);
                cardNumList.set(intValue, remaining - 1);
            }

            // Example: seats 0, 1 and 2 full (81 cards) and seat 3 holding 10 leave 108 − 91 = 17
            // leftover values, bringing seat 3 to 27.
            List<Integer> leftoverCards = new ArrayList<>();
            for (int i = 0; i < cardNumList.size(); i++) {
                Integer count = cardNumList.get(i);
                // A negative count means more cards of one value were collected than the table
                // allows. The method then returns without broadcasting or clearing, so the seat
                // lists keep growing.
                if (count < 0) {
                    return;
                }
                if (count > 0) {
                    for (int j = 0; j < count; j++) {
                        leftoverCards.add(i);
                    }
                }
            }

            // The leftovers go to every seat that is not full. With four full seats no leftovers
            // are added.
            for (int i = 0; i < hasFillUpList.size(); i++) {
                Boolean ok = hasFillUpList.get(i);
                if (!ok) {
                    if (i == 0) {
                        cardA.addAll(leftoverCards);
                    }
                    if (i == 1) {
                        cardB.addAll(leftoverCards);
                    }
                    if (i == 2) {
                        cardC.addAll(leftoverCards);
                    }
                    if (i == 3) {
                        cardD.addAll(leftoverCards);
                    }
                }
            }

            // The message is a JSON array of four integer arrays, in seat order 0 to 3.
            List<List<Integer>> allCard = Arrays.asList(cardA, cardB, cardC, cardD);
            if (broadcaster == null) {
                broadcaster = BroadcastSender.getInstance(App.getContext());
            }
            // fastjson serialises the lists of Integer as plain JSON number arrays.
            String message = JSON.toJSONString(allCard);
            Intent intent = new Intent();
            intent.setAction("Broadcast_LogCardMessage");
            intent.putExtra("value", message);
            broadcaster.sendBroadcast(intent);
            // The seat lists are replaced only after a successful broadcast, so the next deduction
            // starts from empty lists.
            seat1Cards = new ArrayList<>();
            seat3Cards = new ArrayList<>();
            seat2Cards = new ArrayList<>();
            seat0Cards = new ArrayList<>();
        }
    }

    /**
     * Called when a new own hand is accepted: it drops every seat's previous reading and collected
     * cards, and marks all seats pending.
     */
    public final void resetState() {
        this.oppositeResults = null;
        this.upperResults = null;
        this.lowerResults = null;
        this.seat1Cards = new ArrayList<>();
        this.seat3Cards = new ArrayList<>();
        this.seat2Cards = new ArrayList<>();
        this.seat0Cards = new ArrayList<>();
        Arrays.fill(this.pending, true);
    }

    /**
     * The broadcaster is created on first use from the application context and then kept in the
     * static field, which flushCompletedSets shares.
     */
    public final void broadcastCards(List<SwordCardResult> results) {
        if (broadcaster == null) {
            broadcaster = BroadcastSender.getInstance(App.getContext());
        }
        // Sends the frame's full result list, own and other seats mixed, each card with whatever
        // position it carries, under the room type's name as the action.
        String message = JSON.toJSONString(results);
        Intent intent = new Intent();
        intent.setAction(RoomType.FC_DOUBLE.name());
        intent.putExtra("value", message);
        broadcaster.sendBroadcast(intent);
    }

    /**
     * 对识别结果进行规范化处理，修正特定牌型的误识别情况
     *
     * @param cardResults 识别到的牌结果列表，存储SwordCardResult对象
     * @param rawValue    识别到的原始牌值字符串，用于判断牌型
     * @return 如果牌匹配特定误识别模式，则返回修正后的牌值；否则返回原始牌值
     */
    public final String normalizeThreeCards(List<SwordCardResult> cardResults, String rawValue) {
        // 只在识别结果恰好为三张牌时进行修正
        if (cardResults.size() != 3) {
            // Any count other than three returns rawValue untouched, and no card object is
            // changed.
            return rawValue;
        }

        // Matching ignores case, and each pattern is checked in both reading directions.
        boolean is5qk = "5QK".equalsIgnoreCase(rawValue) || "KQ5".equalsIgnoreCase(rawValue);
        boolean is6qk = "6QK".equalsIgnoreCase(rawValue) || "KQ6".equalsIgnoreCase(rawValue);
        boolean is60k = "60K".equalsIgnoreCase(rawValue) || "K06".equalsIgnoreCase(rawValue);

        if (is5qk) {
            // 将第二张牌修正为10
            SwordCardResult secondResult = cardResults.get(1);
            // The card objects are changed in place, so the caller's list and any later broadcast
            // carry the corrected value, order and intValue.
            secondResult.setValue("10");
            secondResult.setOrder(10);
            secondResult.setIntValue(10);
            // The value is rejoined through joinValues, so "5QK" becomes "50K", the form
            // isSpecialHand recognises.
            rawValue = joinValues(cardResults);
        } else if (is6qk) {
            // The 6 (first card, or last when read K first) is set to 6, the second card to 10
            SwordCardResult result = cardResults.get("KQ6".equalsIgnoreCase(rawValue) ? 2 : 0);
            result.setValue("6");
            result.setOrder(6);
            result.setIntValue(6);
            SwordCardResult result2 = cardResults.get(1);
            result2.setValue("10");
            result2.setOrder(10);
            result2.setIntValue(10);
            rawValue = joinValues(cardResults);
        } else if (is60k) {
            // The 6 (first card, or last when read K first) is set to 6
            SwordCardResult result = cardResults.get("K06".equalsIgnoreCase(rawValue) ? 2 : 0);
            // Only the card at the 6 end is rewritten. The middle card already yields "0" in the
            // joined value, so rejoining gives "60K" or "K06".
            result.setValue("6");
            result.setOrder(6);
            result.setIntValue(6);
            rawValue = joinValues(cardResults);
        }
        return rawValue;
    }
    //endregion
}
