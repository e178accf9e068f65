/*
 * Reads card values from image frames of one room type and broadcasts them as JSON. process finds
 * the table region, binarizes the frame and runs one task per slot: slot 0 reads the player's own
 * 17-card hand, and other slots read cards shown at other seats. Accepting a hand opens a round:
 * it stores the hand text, its vertical position and the region, and clears the seat histories.
 * Seat reads are ignored until then, and are kept only when they are confident and new against
 * that seat's history. Results from all tasks go out in one broadcast per frame.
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

import app.cynedex.SwordCardRecognizer;
import app.media.DebugLogger;
import app.media.ImageUtils;
import app.media.MatUtils;

import com.alibaba.fastjson.JSON;

import legal.RoomType;

import broadcast.BroadcastSender;

import org.opencv.core.Rect;

public class SwordCardDetector implements FrameListener {

    public static BroadcastSender broadcaster;

    /**
     * Pixels added below the bottom of the found region to get the split line between seat areas;
     * region y 100 and height 50 put the line at 303.
     */
    public static final int CARD_OFFSET = 153;
    /**
     * A seat read is kept only when its weakest card confidence is strictly above this value.
     */
    public static final double FRACTION_THRESHOLD = .86;

    /**
     * Region stored when a hand is accepted, and passed back to findFlag as a hint on the next
     * frame.
     */
    public Rect cardRegion;
    /**
     * Last accepted reads for seat index 0 and 1; new reads are compared with them to decide what
     * is new, and each new round clears them.
     */
    public List<SwordCardResult> firstSeatCards;
    public List<SwordCardResult> secondSeatCards;
    /**
     * Hand text of the last accepted round; the same text with mineFound set is not processed
     * again.
     */
    public String lastValueText;
    public boolean mineFound;

    /**
     * Volatile because process reads it outside the lock findMineCards writes it under; it stays 0
     * until a hand is accepted, so the room-flag check is skipped.
     */
    public volatile int mineCardY;

    /**
     * Indexed by seatPosition in findOtherCards; a true entry makes any confident read replace
     * that seat's history.
     */
    public boolean[] seatDone = new boolean[]{true, true};

    @Override
    public boolean accepts(RoomType roomType) {
        return RoomType.FC_GUANG == roomType;
    }

    @Override
    public void process(final Mat inputMat) {
        // All seat tasks read rgb and bitBgr, and every Mat is released in the finally block, even
        // on the early return.
        Mat rgb = new Mat();
        Mat bitBgr = new Mat();
        Mat bitMat = null;
        Mat gray = null;

        try {
            Imgproc.cvtColor(inputMat, rgb, Imgproc.COLOR_RGBA2RGB);
            gray = ImageUtils.toGray(rgb);
            Rect cardRegion = SwordCardRecognizer.findFlag(gray, this.cardRegion);

            // A null region means the frame is not a room view, so nothing is sent.
            if (cardRegion == null) {
                DebugLogger.log("未在房间, 跳过识别");
                return;
            }

            bitMat = ImageUtils.binarizeMedium(gray);
            // Seat cards are matched on this three-channel copy of the binary image.
            Imgproc.cvtColor(bitMat, bitBgr, Imgproc.COLOR_GRAY2BGR);

            Rect[] seats = SwordCardRecognizer.findSlotRects(bitMat);
            DebugLogger.log("handle: " + Arrays.toString(seats));

            List<Future<?>> futures = new ArrayList<>();
            // Synchronized because the own-hand task adds to it without holding the object lock.
            final List<SwordCardResult> trueResults = Collections.synchronizedList(new ArrayList<>());

            int splitLineY = cardRegion.y + cardRegion.height + CARD_OFFSET;

            for (int i = 0, length = seats.length; i < length; i++) {
                final Rect seat = seats[i];
                final int position = i;
                // Index 0 is treated as the own hand slot, and every other index as a seat.
                futures.add(workers.submit(() -> dispatchTask(position, rgb, bitBgr, trueResults, seat, cardRegion, splitLineY)));
            }

            // Waiting on every task keeps the Mats alive until the finally block; a failed task is
            // only printed, so the other tasks' results are still sent.
            for (Future<?> future : futures) {
                try {
                    future.get();
                } catch (ExecutionException | InterruptedException e) {
                    e.printStackTrace();
                }
            }

            // Seat-done flags are read again only once an accepted hand has put its row below 600.
            if (mineCardY > 600) {
                seatDone = SwordCardRecognizer.checkRoomFlags(gray, mineCardY, cardRegion.y + cardRegion.height);
            }

            // Sent on every frame inside a room, even when the list is empty.
            sendResult(trueResults);
        } finally {
            MatUtils.release(inputMat, rgb, gray, bitMat, bitBgr);
        }
    }

    private Object dispatchTask(int position, Mat rgb, Mat bitBgr, List<SwordCardResult> trueResults, Rect seat, Rect cardRegion, int splitLineY) throws Exception {

        if (position == 0) {
            findMineCards(rgb, bitBgr, trueResults, seat, cardRegion);
        } else {
            findOtherCards(rgb, bitBgr, trueResults, seat, position, splitLineY);
        }

        return null;
    }

    /**
     * 找到自己的手牌值
     *
     * @param rgb
     * @param bitBgr
     * @param trueResults
     * @param minePositionRect
     */
    public final void findMineCards(Mat rgb, Mat bitBgr, List<SwordCardResult> trueResults, Rect minePositionRect, Rect cardRegion) {
        if (minePositionRect == null) return;

        List<Mat> mats = SwordCardRecognizer.cropCardImages(rgb, minePositionRect);

        // Fewer than 17 crops cannot be a full hand, so the frame is skipped before recognition.
        if (mats.size() < 17) {
            return;
        }

        List<SwordCardResult> results = SwordCardRecognizer.recognizeSwordImages(mats);

        StringBuilder builder = new StringBuilder();

        double minFraction = 1.0d;
        for (SwordCardResult result : results) {
            builder.append(result.getValue());

            if (result.getFraction() < minFraction) {
                minFraction = result.getFraction();
            }
        }

        String currentText = builder.toString();
        DebugLogger.log("findMineCardValue: " + currentText + "， 最低识别率：" + minFraction);

        // Taken under the lock findOtherCards holds, so no seat task runs while a new round is
        // set up.
        synchronized (this) {
            // 历史牌值相同, 同时已经找到自己的手牌
            if (mineFound && currentText.equals(lastValueText)) return;

            // Only exactly 17 results start a round; the text check above keeps the same hand from
            // resetting seat histories on every frame.
            if (results.size() == 17) {
                trueResults.addAll(results);

                mineFound = true;
                lastValueText = currentText;
                // Vertical centre of the hand slot plus 4: y 700 and height 100 give 754.
                mineCardY = minePositionRect.y + minePositionRect.height / 2 + 4;
                this.cardRegion = cardRegion;

                // 重置房间状态
                resetState();
            }
        }
    }

    /**
     * Synchronized: the seat tasks and the task reading my hand share the round's fields.
     */
    public final synchronized void findOtherCards(Mat rgb, Mat bitBgr, List<SwordCardResult> trueResults, Rect seatRect, int position, int splitLine) {
        // Seats are ignored until a hand has started a round.
        if (seatRect == null || !mineFound) {
            return;
        }

        // Slot 1 maps to index 1; slot 2 and any later slot share index 0.
        int seatIndex = position == 1 ? 1 : 0;

        if (seatIndex != 0) {
            // Moves the top down to the split line and keeps the bottom, so y 250, height 200 and
            // split 303 give y 303 and height 147; the Rect from the slot array is changed in
            // place.
            int dy = splitLine - seatRect.y;
            seatRect.y = splitLine;
            seatRect.height -= dy;
        }else{
            // Mirrors the split line below the hand row: mineCardY 754 and split 303 give a bottom
            // of 1205, and the height runs from the slot top to there.
            int bottom = mineCardY + (mineCardY - splitLine);
            seatRect.height = bottom - seatRect.y;
        }


        List<Rect> cardCandidates = new ArrayList<>(20);
        SwordCardRecognizer.splitSlots(seatRect, cardCandidates);

        List<SwordCardResult> swordResults = SwordCardRecognizer.recognizeSwords(bitBgr, cardCandidates);
        DebugLogger.log("findOtherCardValue: " + swordResults);

        // The weakest card decides whether the whole seat read is kept.
        double minFraction = swordResults.get(0).getFraction();

        for (SwordCardResult result : swordResults) {
            if (result.getFraction() < minFraction) {
                minFraction = result.getFraction();
            }
        }

        if (minFraction > FRACTION_THRESHOLD) {

            // Position written into each result for the receiver: 3 for index 1, 1 for index 0.
            int displayPosition = (seatIndex != 0) ? 3 : 1;
            int seatPosition = (seatIndex == 0) ? 1 : 0;

            List<SwordCardResult> oldCards = (seatIndex != 0) ? secondSeatCards : firstSeatCards;
            String oldValues = joinValues(oldCards);
            String newValues = joinValues(swordResults);

            for (SwordCardResult result : swordResults) {
                result.setPosition(displayPosition);
            }

            // 如果历史牌值和最新牌值有交集
            if (CardRecognizer.hasCommonValue(oldCards, swordResults) && !seatDone[seatPosition]) {

                // These lengths count cards because joinValues writes ten as one character.
                int newCount = newValues.length();
                int oldCount = oldValues.length();

                // 确保最新序列与历史序列不同, 并且最新张数大于历史张数
                if (!newValues.equals(oldValues) && newCount > oldCount) {

                    LogUtils.d(newCount, oldCount);

                    // When the old sequence appears inside the new one, every result is marked
                    // with add type 1 before it is added; otherwise the results are added
                    // unmarked, and either way the new read becomes the history. An equal or
                    // shorter read adds nothing.
                    int index = newValues.indexOf(oldValues);

                    if (index == -1) { // 新序列不包含历史序列
                        trueResults.addAll(swordResults);
                        if (seatIndex != 0) {
                            secondSeatCards = swordResults;
                        } else {
                            firstSeatCards = swordResults;
                        }
                    } else {
                        // 新序列包含历史序列
                        if (seatIndex != 0) {
                            for (SwordCardResult result : swordResults) {
                                result.setAddType(1);
                            }
                            trueResults.addAll(swordResults);
                            secondSeatCards = swordResults;
                        } else {
                            for (SwordCardResult result : swordResults) {
                                result.setAddType(1);
                            }
                            trueResults.addAll(swordResults);
                            firstSeatCards = swordResults;
                        }
                    }
                } else {
                    // 牌值未增加时不更新结果
                    oldValues.contains(newValues);
                }

            } else {
                // 否则全部加入结果
                trueResults.addAll(swordResults);
                // With no shared value, or with the seat marked done, the read is taken whole and
                // becomes the history.
                if (seatIndex != 0) {
                    secondSeatCards = swordResults;
                } else {
                    firstSeatCards = swordResults;
                }
            }
        } else {
            DebugLogger.log("findOtherCardValue: ocr low: " + minFraction);
        }
    }


    /**
     * 重置状态
     */
    public final void resetState() {
        // Called under the lock in findMineCards, so no seat task sees a half-reset round.
        secondSeatCards = null;
        firstSeatCards = null;

        Arrays.fill(seatDone, true);
    }

    public final String joinValues(List<SwordCardResult> results) {
        // Null and empty both give an empty string, so a seat without history compares as length
        // 0.
        if (results == null || results.isEmpty()) {
            return "";
        }

        StringBuilder builder = new StringBuilder();
        for (SwordCardResult result : results) {
            builder.append(result.getValue());
        }

        // Turns ten into one character so the length equals the card count: values 10 and J give
        // 0J.
        return builder.toString().replace("10", "0");
    }

    /**
     * 发送广播
     *
     * @param results
     */
    public final void sendResult(List<SwordCardResult> results) {
        // Created once and shared by all instances through the static field.
        if (broadcaster == null) {
            broadcaster = BroadcastSender.getInstance(App.getContext());
        }

        String value = JSON.toJSONString(results);
        Intent intent = new Intent();
        // Receivers match on the room type's name as the action and read the JSON list from the
        // value extra.
        intent.setAction(RoomType.FC_GUANG.name());
        intent.putExtra("value", value);
        broadcaster.sendBroadcast(intent);
    }
}
