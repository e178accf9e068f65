/*
 * Reads Doudizhu game frames, recognizes the player's own hand and the cards played on the table,
 * and broadcasts each result as JSON. Grayscale templates are loaded from assets when the object
 * is built. process runs a fixed order on each frame: a close-dialog check, a round-label check at
 * most once per second, then either landlord-marker detection or hand reading, and finally table
 * reading. Table rows are assigned to seat 1 or 3 by position, and handlePlay merges each seat's
 * new reading with that seat's last broadcast before sending it. The flags tableFound and
 * handRecognized and the field loaderPos carry progress between frames, and a detected dialog
 * clears them.
 */
package app.cardscan;

import android.content.Intent;
import android.text.TextUtils;

import broadcast.BroadcastSender;

import com.calmera.card.base.App;
import com.calmera.card.model.card.cynedex.CynedexCardResult;

import app.cynedex.CynedexCardRecognizer;

import org.opencv.core.MatOfPoint;
import org.opencv.core.Rect;
import org.opencv.core.Size;

import com.alibaba.fastjson.JSON;

import legal.RoomType;
import legal.Settings2;

import ocr.FrameListener;
import ocr.ImageListener;

import app.media.AppUtils;
import app.media.ImageUtils;
import app.media.MatUtils;

import tools.CardListFormatter;
import com.blankj.utilcode.util.SizeUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.opencv.core.Core;
import org.opencv.core.Mat;
import org.opencv.imgproc.Imgproc;

import static app.cynedex.CynedexCardRecognizer.joinCardValues;
import static app.media.AppUtils.logDebug;
import static app.media.AppUtils.mapCode;

/**
 * 斗地主识别器：识别手牌和桌面出牌，结果通过 BroadcastSender 广播。
 *
 * 主要步骤：
 *   1. detectCloseDialog —— 弹窗检测（每帧最先执行）
 *   2. detectLandlord    —— 检测地主标志位置
 *   3. recognizeTableCards —— 桌面牌识别 + 按行判定出牌座位
 */
public class DoudizhuRecognizer implements FrameListener {

    /**
     * Index i names the card matched by asset i.png in handCardTemplates and cardTemplates. Index
     * 0 is the joker and index 10 is "10", and both matchers give these indices their own
     * thresholds.
     */
    public static final String[] cardNames = {"王", "A", "2", "3", "4", "5", "6", "7", "8", "9", "10", "J", "Q", "K"};
    public static volatile float scaleFactor;
    /**
     * hasMarkAt matches against this Mat, so it has to be assigned before that method is called.
     */
    public Mat cardBackTemplate;
    /**
     * Copies of handCardTemplates scaled to 0.6, used by recognizeCardValue for table cards.
     * Because the array is static, every new recognizer overwrites the same entries.
     */
    public static final Mat[] cardTemplates = new Mat[14];
    /**
     * Loaded only while slot 0 is null, so one load serves all instances. Slot 0 is the template
     * that recognizeCardValue uses to reject a Q that looks more like a 10.
     */
    public static Mat[] tenTemplates = new Mat[2];
    /**
     * Slot i holds the template for suitNames[i]. The constructor reloads and resizes these on
     * every construction, because no null check guards them.
     */
    public static Mat[] patternTemplates = new Mat[4];
    public static String[] suitNames = {"方块", "黑桃", "红桃", "梅花"};
    /**
     * Slot i holds the template for kingNames[i]. recognizeKingSuit picks the slot with the best
     * score.
     */
    public static Mat[] kingTemplates = new Mat[2];
    public static String[] kingNames = {"大王", "小王"};
    public final Mat[] kingFaceTemplates = new Mat[2];
    /**
     * Full-size grayscale card templates, used to read the hand, to probe for jokers, and (slot
     * 10) to confirm a 10.
     */
    public final Mat[] handCardTemplates = new Mat[14];

    public int lastTurn = 0;
    /**
     * detectCloseDialog sets this after each check, and process logs the elapsed time from it.
     */
    public long lastDetectTime = System.currentTimeMillis();
    /**
     * detectRoundNumber sets this. process runs that check again only once more than 1000 ms have
     * passed since it was last set.
     */
    public long lastRoundCheckTime = System.currentTimeMillis();
    public int lastCount = 0;
    public int roundCount = 0;
    public boolean paused = false;
    public boolean finished = false;

    /**
     * Indexed by seat number 0 to 3 and used only as a prefix in log messages.
     */
    public List<String> playerNames = new ArrayList<>(Arrays.asList("我", "下家", "对家", "上家"));
    public final boolean[] playerActive = {true, true, true, true};

    /**
     * rowImages, rowMasks, rowRects and rowCardRects run in parallel: index i in each describes
     * the same table row. recognizeTableCards rebuilds all four on every frame.
     */
    public List<Mat> rowImages = new ArrayList<>();
    public List<Mat> rowMasks = new ArrayList<>();
    public List<Rect> rowRects = new ArrayList<>();
    public List<List<Rect>> rowCardRects = new ArrayList<>();

    /**
     * upCards and downCards hold only the current frame's table reading for seat 3 and seat 1.
     * lastUpCards and lastDownCards hold each seat's last broadcast cards, which handlePlay
     * compares against.
     */
    public List<CynedexCardResult> oppositeCards = new ArrayList<>();
    public List<CynedexCardResult> downCards = new ArrayList<>();
    public List<CynedexCardResult> upCards = new ArrayList<>();
    public List<CynedexCardResult> lastUpCards = new ArrayList<>();
    public List<CynedexCardResult> extraCards = new ArrayList<>();
    public List<CynedexCardResult> lastDownCards = new ArrayList<>();

    /**
     * Joined card values per seat; "" means no play is recorded for that seat. submitHand resets
     * these at the start of a round.
     */
    public List<String> lastValues = new ArrayList<>(Arrays.asList("", "", "", ""));
    /**
     * Per-seat flags: true after an empty reading or a new hand, false once cards are seen for
     * that seat.
     */
    public List<Boolean> playerEmptyFlags = new ArrayList<>(Arrays.asList(true, true, true, true));

    public Rect lastRect = null;
    /**
     * Created on first use in sendCardsBroadcast.
     */
    public BroadcastSender broadcaster;

    // 资源路径
    public String assetDir = "ggfc/ddz/";
    /**
     * The "10" template that recognizeTen uses as its first, coarse test.
     */
    public Mat tenTemplate;
    public static Mat roundTemplate = new Mat();

    // 状态
    public boolean tableFound = false;
    /**
     * Seat returned by locateSeat for the landlord marker, or -1 until it is found. A close dialog
     * resets it to -1. recognizeMyHand copies it into every hand card.
     */
    public int loaderPos = -1;
    /**
     * Set once a hand of 17 or 20 cards has been submitted. While it is false and loaderPos is
     * known, process keeps trying to read the hand.
     */
    public boolean handRecognized = false;

    /**
     * Every asset is converted to single-channel gray after loading, because all later matching is
     * done on gray or binary images.
     */
    public DoudizhuRecognizer() {
        // handCardTemplates is a new array for each instance, so this test always passes here.
        // Every construction therefore reloads the hand templates and rewrites the shared
        // cardTemplates and roundTemplate.
        if (handCardTemplates[0] == null) {
            roundTemplate = ImageUtils.loadAssetMat(assetDir + "ju_shu.jpg");
            Imgproc.cvtColor(roundTemplate, roundTemplate, Imgproc.COLOR_BGR2GRAY);
            for (int i = 0; i < handCardTemplates.length; i++) {
                Mat imgKey = ImageUtils.loadAssetMat(assetDir + i + ".png");
                Imgproc.cvtColor(imgKey, imgKey, Imgproc.COLOR_BGR2GRAY);
                handCardTemplates[i] = imgKey;
                cardTemplates[i] = ImageUtils.resizeMat(imgKey, 0.6);
            }
            tenTemplate = ImageUtils.loadAssetMat(assetDir + "10_0.png");
            Imgproc.cvtColor(tenTemplate, tenTemplate, Imgproc.COLOR_BGR2GRAY);

        }

        // Suit templates are resized to a width of 25 so they fit the small suit regions cut in
        // recognizeSuit. matchSuit shrinks them further when a region is narrower.
        for (int i = 0; i < patternTemplates.length; i++) {
            Mat imgKey = ImageUtils.loadAssetMat(assetDir + "pattern_" + i + ".png");
            Imgproc.cvtColor(imgKey, imgKey, Imgproc.COLOR_BGR2GRAY);
            // The first dimension is fixed at 25 and the second is scaled by height()/width() in
            // integer arithmetic, e.g. height()=40, width()=30 gives 25*40/30 = 33.
            Imgproc.resize(imgKey, imgKey, new Size(25, 25 * imgKey.height()/imgKey.width()));
            patternTemplates[i] = imgKey;
        }
        if (tenTemplates[0] == null) {
            for (int i = 0; i < tenTemplates.length; i++) {
                Mat imgKey = ImageUtils.loadAssetMat(assetDir + "10_" + i + ".png");
                Imgproc.cvtColor(imgKey, imgKey, Imgproc.COLOR_BGR2GRAY);
                tenTemplates[i] = imgKey;
            }
        }

        if (kingTemplates[0] == null) {
            for (int i = 0; i < kingTemplates.length; i++) {
                Mat imgKey = ImageUtils.loadAssetMat(assetDir + "wang_" + i + ".png");
                Imgproc.cvtColor(imgKey, imgKey, Imgproc.COLOR_BGR2GRAY);
                kingTemplates[i] = imgKey;
            }
        }
    }

    /**
     * The 25x25 rectangular kernel sets the scale of both steps. Closing bridges dark gaps
     * narrower than the kernel, so overlapping cards merge into one blob. Opening then removes
     * white specks smaller than the kernel. The caller owns the returned Mat and must release it.
     */
    public static Mat denoise(Mat mat) {
        double size = 25;
        Mat element = Imgproc.getStructuringElement(Imgproc.MORPH_RECT, new Size(size, size));
        Mat closed = new Mat();
        // 两次形态学变换，去除噪点、填补空洞
        Imgproc.morphologyEx(mat, closed, Imgproc.MORPH_CLOSE, element);
        Mat result = new Mat();
        Imgproc.morphologyEx(closed, result, Imgproc.MORPH_OPEN, element);
        MatUtils.release(element, closed);
        return result;
    }

    /**
     * RETR_CCOMP returns outer contours and hole contours, so a shape with an inner hole can give
     * a nested rect as well. The rects come back in the order findContours produced them, and each
     * contour Mat is released once its rect is taken.
     */
    public static List<Rect> findCardRects(Mat binary) {
        List<Rect> rects = new ArrayList<>();
        List<MatOfPoint> contours = new ArrayList<>();
        Mat hierarchy = new Mat();
        Imgproc.findContours(binary, contours, hierarchy, Imgproc.RETR_CCOMP, Imgproc.CHAIN_APPROX_SIMPLE);
        for (Mat c : contours) {
            rects.add(Imgproc.boundingRect(c));
            c.release();
        }
        MatUtils.release(hierarchy);
        return rects;
    }

    /**
     * Sorts by descending x, so the rightmost card comes first. For example, a.x=300 and b.x=100
     * gives -200, which puts a before b.
     */
    public static int compareHandCards(Rect a, Rect b) {
        return b.x - a.x;
    }

    /**
     * Same ordering as compareHandCards: right to left.
     */
    public static int compareTableCards(Rect a, Rect b) {
        return b.x - a.x;
    }

    /**
     * 广播手牌并重置本局出牌状态
     */
    public final void submitHand(final List<CynedexCardResult> handCards) {
        // The hand goes out on the same broadcast action as table plays. The per-seat state below
        // starts fresh, while lastUpCards and lastDownCards are left as they are.
        sendCardsBroadcast(handCards);
        lastValues = new ArrayList<>(Arrays.asList("", "", "", ""));
        playerEmptyFlags = new ArrayList<>(Arrays.asList(true, true, true, true));
        oppositeCards.clear();
        downCards.clear();
        upCards.clear();
        handRecognized = true;
    }

    /**
     * The x range test comes first and wins: any rect with 20 < x < 800 is seat 3, whatever its
     * midpoint. Otherwise a midpoint past half of width() is seat 1, e.g. x=900, width=200, width()=1600
     * gives midpoint 1000 > 800. Everything else is -1. Seats 0 and 2 are never returned, and 20
     * and 800 are absolute pixels.
     */
    public final int detectSeat(Mat sectionImg, Rect rect) {
        final int width = sectionImg.width();
        final int height = sectionImg.height();
        final int rectX = rect.x;
        final int rectY = rect.y;
        final int rWidth = rect.width;
        final int rHeight = rect.height;
        final int rectMidX = rectX + rWidth / 2;
        final int halfHeight = rHeight / 2;
        final int halfWidth = width / 2;
        logDebug("recognizePlayerPos1sWidth/2=" + halfWidth + "," + height);
        logDebug("recognizePlayerPos2rectX=" + rectX + "," + rectY);
        logDebug("recognizePlayerPos3rWidth=" + rWidth + "," + rHeight);
        logDebug("recognizePlayerPos4rectMidX=" + rectMidX);
        if (20 < rectX && rectX < 800) {
            // 上家
            return 3;
        }
        if (rectMidX > halfWidth) {
            // 下家
            return 1;
        }
        return -1;
    }

    /**
     * 处理某一座位的出牌：与该座位上一次出牌对比，存在相同牌时补回漏识别的牌，再发送结果。
     */
    public final void handlePlay(List<CynedexCardResult> playedCards, int iPlayer) {
        List<CynedexCardResult> nowCards = new ArrayList<>();
        nowCards.addAll(playedCards);
        String nowStr = "";
        if (!nowCards.isEmpty()) {
            nowStr = joinCardValues(nowCards);
        }
        // Nothing readable for this seat: the seat is marked empty and "" is stored. The method
        // returns without a broadcast, and the stored last cards stay as they were.
        if (nowStr.isEmpty()) {
            logDebug(playerNames.get(iPlayer) + "出牌200=" + nowStr);
            playerEmptyFlags.set(iPlayer, true);
            lastValues.set(iPlayer, nowStr);
            return;
        }

        // 取该位置上一次出牌，做增量化合并
        List<CynedexCardResult> lastCards = getSeatCards(iPlayer);
        for (CynedexCardResult c : lastCards) {
            c.setAddType(0);
        }
        // A play stays on the table across many frames. This early return means it is broadcast
        // once, not on every frame.
        if (lastCards.size() > 0 && AppUtils.isSameCards(lastCards, nowCards)) {
            return;
        }

        String lastStr = lastValues.get(iPlayer);
        logDebug(playerNames.get(iPlayer) + "出牌20=" + playerEmptyFlags.get(iPlayer));
        // No earlier play is recorded for this seat in the round, so the reading is recorded as it
        // is, with no merge.
        if (TextUtils.isEmpty(lastStr)) {
            playerEmptyFlags.set(iPlayer, false);
            lastValues.set(iPlayer, nowStr);
        } else {
            logDebug(playerNames.get(iPlayer) + "出牌20=" + playerEmptyFlags.get(iPlayer));
            if (!lastCards.isEmpty()) {
                // Only values are compared; suit patterns play no part in deciding whether the two
                // readings overlap.
                boolean hasSameValue = false;
                for (CynedexCardResult lastCard : lastCards) {
                    String lastValue = lastCard.getValue();
                    String lastPattern = lastCard.getPattern();
                    for (CynedexCardResult nowCard : nowCards) {
                        String lastFormatted = CardListFormatter.format(lastCards);
                        String nowFormatted = CardListFormatter.format(nowCards);
                        String nowValue = nowCard.getValue();
                        String nowPattern = nowCard.getPattern();
                        if (lastValue.equals(nowValue)) {
                            logDebug("lastStr相同牌=" + iPlayer + "，" + lastFormatted);
                            logDebug("nowStr相同牌=" + iPlayer + "，" + nowFormatted);
                            logDebug("漏识别或者特效遮挡替换，存在相同牌=" + iPlayer);
                            hasSameValue = true;
                            break;
                        }
                    }
                    if (hasSameValue) {
                        break;
                    }
                }
                // Each last card whose value is missing from the new reading is treated as one
                // that was not recognized and is added back. A value that already appears is not
                // added twice.
                if (hasSameValue) {
                    for (CynedexCardResult lastCard : lastCards) {
                        String cardValue = lastCard.getValue();
                        String lastPattern = lastCard.getPattern();
                        lastCard.getFraction();
                        boolean isMatch = false;
                        for (CynedexCardResult nowCard : nowCards) {
                            String nowValue = nowCard.getValue();
                            String nowPattern = nowCard.getPattern();
                            nowCard.getFraction();
                            if (cardValue.equals(nowValue)) {
                                isMatch = true;
                                break;
                            }
                        }
                        if (!isMatch) {
                            //不存在，属于漏识别的牌
                            nowCards.add(lastCard);
                        }
                    }
                    // Every card in the merged list is marked with add type 1, including the ones
                    // that were just read.
                    for (CynedexCardResult c : nowCards) {
                        c.setAddType(1);
                    }
                    // 重新排序并更新牌值
                    nowCards = nowCards.stream()
                            .sorted(Comparator.comparing(CynedexCardResult::getSortNum))
                            .collect(Collectors.toList());
                    nowStr = joinCardValues(nowCards);
                }
            }
        }
        String lastFormatted = CardListFormatter.format(lastCards);
        String nowFormatted = CardListFormatter.format(nowCards);
        logDebug(playerNames.get(iPlayer) + "本轮出牌集last=" + lastFormatted + "，有" + lastCards.size());
        logDebug(playerNames.get(iPlayer) + "本轮出牌集now=" + nowFormatted + "，有" + nowCards.size());
        playerEmptyFlags.set(iPlayer, false);
        lastValues.set(iPlayer, nowStr);
        // storeSeatCards ignores an empty list, but nowCards is never empty here, so the seat's
        // last cards are always replaced.
        if (iPlayer != 0) {
            sendCardsBroadcast(nowCards);
            storeSeatCards(iPlayer, false, nowCards);
            logDebug(playerNames.get(iPlayer) + "发送出牌=" + lastStr + "，" + nowStr);
        }

    }

    /**
     * Cards are serialized with fastjson under the extra "value". The action is the enum name
     * FC_DOU_DI_ZHU3, the same room type that accepts checks.
     */
    public final void sendCardsBroadcast(List<CynedexCardResult> cards) {
        if (broadcaster == null) {
            broadcaster = BroadcastSender.getInstance(App.getInstance());
        }
        String json = JSON.toJSONString(cards);
        Intent intent = new Intent();
        intent.setAction(RoomType.FC_DOU_DI_ZHU3.name());
        intent.putExtra("value", json);
        broadcaster.sendBroadcast(intent);
    }

    /**
     * 匹配单张牌的某一单个模板，成功记值
     */
    public final void matchCardTemplate(String path, Mat mat, double threshold, String value, int intValue, CynedexCardResult result) {
        Mat template = ImageUtils.loadAssetMat(path);
        Imgproc.cvtColor(template, template, Imgproc.COLOR_BGR2GRAY);
        Core.MinMaxLocResult mmr = ImageUtils.matchLocation(mat, template);
        template.release();
        double maxVal = mmr.maxVal;
        if (maxVal > 0.7 && maxVal > threshold) {
            result.setResult(value, intValue, maxVal);
        }
    }

    @Override
    public void process(Mat rgb) {
        try {
            int width = rgb.width();
            // Frames whose width() exceeds 4000 are skipped outright; the finally block below still
            // releases them.
            if (width > 4000) return;
            // This is measured before detectCloseDialog updates lastDetectTime, so it is the gap
            // since the previous frame's dialog check.
            long detectTime = System.currentTimeMillis() - lastDetectTime;
            if (detectCloseDialog(rgb)) {
                logDebug("打印时间=" + detectTime);
                // On top of the flag resets done in detectCloseDialog, every card list is cleared,
                // so the next round starts with no earlier plays to merge.
                oppositeCards.clear();
                downCards.clear();
                upCards.clear();
                lastUpCards.clear();
                lastDownCards.clear();
                loaderPos = -1;
                tableFound = false;
                handRecognized = false;
            }
            // 检测是否处于对战时
            if (System.currentTimeMillis() - lastRoundCheckTime > 1000L && !detectRoundNumber(rgb)) return;
            // Until the marker is found, detectLandlord also reads the hand. Once the table is
            // found, the hand is read separately, and only while it has not yet been recognized.
            if (!tableFound) detectLandlord(rgb);
            else if (!handRecognized && loaderPos != -1) recognizeMyHand(rgb);

            recognizeTableCards(rgb);

        } catch (Exception e) {
            // Any failure in a step ends the frame with a log line. State already changed by
            // earlier steps in the frame is kept.
            logDebug("handleException=" + e.getMessage());
        } finally {
            // The frame is released here in every case, so callers must not use rgb after process
            // returns.
            MatUtils.release(rgb);
        }
    }

    @Override
    public boolean accepts(RoomType type) {
        return type == RoomType.FC_DOU_DI_ZHU3;
    }

    /**
     * Returns a new list holding seat 3's or seat 1's last broadcast cards. For any other seat the
     * list is empty.
     */
    public final List<CynedexCardResult> getSeatCards(int iPlayer) {
        List<CynedexCardResult> list = new ArrayList<>();
        switch (iPlayer) {
            case 3:
                if (lastUpCards.size() > 0) {
                    list.addAll(lastUpCards);
                }
                break;
            case 1:
                if (lastDownCards.size() > 0) {
                    list.addAll(lastDownCards);
                }
                break;
        }
        return list;
    }

    /**
     * An empty list leaves the stored cards unchanged. Seats other than 1 and 3 are ignored.
     */
    public final void storeSeatCards(int iPlayer, boolean isMainLoop, List<CynedexCardResult> nowCards) {
        if (nowCards.isEmpty()) return;
        switch (iPlayer) {
            case 3:
                lastUpCards.clear();
                lastUpCards.addAll(nowCards);
                break;
            case 1:
                lastDownCards.clear();
                lastDownCards.addAll(nowCards);
                break;

        }
    }

    /**
     * 判断 l1 中的牌是否都包含在 l2 中
     */
    public final boolean isSameCardSet(List<CynedexCardResult> l1, List<CynedexCardResult> l2) {
        // True when l1 is non-empty and every element of l1 equals some element of l2, by
        // CynedexCardResult equality. Duplicates collapse, so [A, A] against [A] is true.
        Set<CynedexCardResult> set = new HashSet<>(l1);
        Set<CynedexCardResult> set2 = new HashSet<>(l2);
        // The union grows past the size of set2 only when l1 holds a card that set2 lacks. For
        // example, l1=[A,K] and l2=[A] gives a union of 2 against 1, which is false.
        set.addAll(set2);
        return !l1.isEmpty() && set.size() == set2.size();
    }

    /**
     * 弹窗检测
     */
    public final boolean detectCloseDialog(Mat rgb) {
        // The probe is the top-middle third of the frame. Converting the submat in place gives mat
        // a new gray buffer and leaves rgb itself in color.
        Mat mat = rgb.submat(new Rect(rgb.width() / 3, 0, rgb.width() / 3, rgb.height() / 3));
        Imgproc.cvtColor(mat, mat, Imgproc.COLOR_BGR2GRAY);
        // The dialog template is loaded from assets on every frame and released with the region.
        Mat imageModel = ImageUtils.loadAssetMat("ggfc/ddz/over_i.jpg");
        Imgproc.cvtColor(imageModel, imageModel, Imgproc.COLOR_BGR2GRAY);
        boolean isShowing = ImageUtils.isTemplateMatched(mat, imageModel, "关闭", 0.8);
        if (isShowing) {
            loaderPos = -1;
            tableFound = false;
            handRecognized = false;
        }
        MatUtils.release(mat, imageModel);
        // Updated whether or not the dialog was found.
        lastDetectTime = System.currentTimeMillis();
        return isShowing;
    }

    /**
     * 在两个固定位置匹配“王”的牌面
     */
    public final void detectKing(Mat sectionImg, Mat sectionImgBinary, List<CynedexCardResult> kings) {
        // The offsets are fractions of width(), e.g. width()=2000 gives a width of 36 and a step of 78
        // between the two probes.
        int probeWidth = (int) (sectionImg.width() * 0.018);
        final int probeHeight = (int) (sectionImg.height() * 0.4);
        int rowX = 0;

        try {
            // A new result object is taken for the second position once the first is added.
            CynedexCardResult king = new CynedexCardResult();
            for (int i = 0; i < 2; i++) {
                int imgX = (int) (rowX + sectionImg.width() * 0.039 * i);
                Mat img = sectionImgBinary.submat(new Rect(imgX, 0, probeWidth, probeHeight));
                Core.MinMaxLocResult mmr = ImageUtils.matchLocation(handCardTemplates[0], img);
                double tmpSim = mmr.maxVal;
                if (tmpSim > 0.7) {
                    king.setValue(cardNames[0]);
                    king.setIntValue(0);
                    king.setFraction(tmpSim);
                    kings.add(king);
                    king = new CynedexCardResult();
                }
            }

        } catch (Exception ex) {
        }
    }

    /**
     * 识别地主标志位置
     */
    public final void detectLandlord(Mat rgb) {
        Mat mat = rgb.submat(new Rect(0, 0, rgb.width(), rgb.height() / 3 * 2));
        Mat template = ImageUtils.loadAssetMat(assetDir + "dz.jpg");
        Imgproc.cvtColor(mat, mat, Imgproc.COLOR_BGR2GRAY);
        Imgproc.cvtColor(template, template, Imgproc.COLOR_BGR2GRAY);
        loaderPos = CynedexCardRecognizer.locateSeat(mat, template, 0.8);
        // Freed before the hand is read, which throws when the hand has no contour.
        MatUtils.release(mat, template);
        if (loaderPos != -1) {
            tableFound = true;
            // 同时识别自己手牌
            if (!handRecognized) recognizeMyHand(rgb);
        }
    }

    /**
     * 识别自己手上的牌（底部大手牌区域）
     */
    public final void recognizeMyHand(Mat rgb) {
        // 手牌区：屏幕底部
        Mat handArea = rgb.submat(new Rect(0, rgb.height() / 3 * 2, rgb.width(), rgb.height() / 3));
        Mat sectionImg = new Mat();
        Imgproc.cvtColor(handArea, sectionImg, Imgproc.COLOR_BGR2GRAY);

        Mat sectionImgBinary = new Mat();
        Imgproc.threshold(sectionImg, sectionImgBinary, 155, 255, Imgproc.THRESH_BINARY);
        Mat denoised = denoise(sectionImgBinary);

        List<Rect> rects = findCardRects(denoised);
        // Throws when no contour is found; process catches it and the hand is retried on a later
        // frame. The Mats are freed before that.
        if (rects.isEmpty()) MatUtils.release(sectionImg, sectionImgBinary, denoised);
        Rect bestRect = rects.get(0);
        // Ties keep the earlier rect, because only a strictly wider one replaces it.
        for (int k = 0; k < rects.size(); k++) {
            if (rects.get(k).width > bestRect.width) {
                bestRect = rects.get(k);
            }
        }
        // When windowHidden is off, 40dp is cut from the bottom of the widest strip.
        int hintH = Settings2.windowHidden ? 0 : SizeUtils.dp2px(40.0F);
        bestRect = new Rect(bestRect.x, bestRect.y, bestRect.width, bestRect.height - hintH);
        Mat cardsImg = sectionImg.submat(bestRect);
        Mat cardsBinary = sectionImgBinary.submat(bestRect);
        List<Rect> cardRects = findCardRects(cardsBinary);
        Collections.sort(cardRects, (x1, x2) -> compareHandCards(x1, x2));
        List<CynedexCardResult> handCards = new ArrayList<>();
        for (Rect cardRect : cardRects) {
            Mat card = cardsImg.submat(cardRect);
            CynedexCardResult result = matchHandCard(card);
            // Cuts that match no template are dropped, so they do not count toward the 17 or 20
            // cards.
            if (!TextUtils.isEmpty(result.getValue())) {
                result.setLoaderPos(loaderPos);
                result.setPosition(0);
                handCards.add(result);
            }
            card.release();
        }
        logDebug("findMyCardValue_手牌=" + joinCardValues(handCards) + "，=" + handCards.size());
        // 17张=未发地主牌，20张=已发地主牌
        if (handCards.size() == 17 || handCards.size() == 20) {

            submitHand(handCards);
            if (tableFound) handRecognized = true;
        }
        MatUtils.release(sectionImg, sectionImgBinary, denoised, cardsBinary);
    }

    /**
     * 识别桌面已出牌
     */
    public final void recognizeTableCards(Mat rgb) {
        // 桌面出牌区
        Rect tableRect = new Rect(rgb.width() / 9, rgb.height() / 6, rgb.width() / 9 * 7, rgb.height() / 4);
        Mat tableMat = rgb.submat(tableRect);

        Mat tableGray = new Mat();
        Imgproc.cvtColor(tableMat, tableGray, Imgproc.COLOR_BGR2GRAY);

        Mat tableBinary = new Mat();
        // 二值化阈值由 ImageListener.enabled 决定：155 或 175
        Imgproc.threshold(tableGray, tableBinary, ImageListener.enabled ? 155 : 175, 255, Imgproc.THRESH_BINARY);

        Mat denoised = denoise(tableBinary);
        // This local list shadows the field. Only rects that pass the size filter below are copied
        // into the field.
        List<Rect> rowRects = findCardRects(denoised);

        // 按宽高过滤（宽50~1050，高50~250）
        this.rowRects.clear();
        this.rowImages.clear();
        this.rowMasks.clear();
        for (Rect r : rowRects) {
            if (50 < r.width && r.width < 1050 && 50 < r.height && r.height < 250) {
                this.rowRects.add(r);
                Mat rowImg = tableMat.submat(r);
                this.rowImages.add(rowImg);
                Mat rowMask = tableBinary.submat(r);
                this.rowMasks.add(rowMask);
            }
        }

        // 对每行内部牌再分轮廓
        rowCardRects.clear();
        // Cards within each row are cut from the row's undenoised binary mask, so cards that
        // denoise had joined into one row come apart again. They are sorted right to left.
        for (Mat rowMask : rowMasks) {
            List<Rect> found = findCardRects(rowMask);
            List<Rect> colRects = new ArrayList<>();
            for (Rect r : found) {
                colRects.add(r);
            }
            Collections.sort(colRects, (x1, x2) -> compareTableCards(x1, x2));
            rowCardRects.add(colRects);
        }

        // Cleared on every frame, so handlePlay sees only what this frame shows.
        upCards.clear();
        downCards.clear();
        for (int i = 0; i < rowCardRects.size(); i++) {
            Rect rowRect = this.rowRects.get(i);
            List<Rect> colRects = rowCardRects.get(i);
            Mat rowImg = rowImages.get(i);
            Mat rowMask = rowMasks.get(i);
            // The seat comes from the row's position inside tableMat, not inside the whole frame.
            int iPlayer = detectSeat(tableMat, rowRect);
            logDebug("recognizePlayerPos()=" + iPlayer);
            // Rows with no seat are skipped. Their Mats are released here, because the release at
            // the end of the loop is not reached.
            if (iPlayer == -1) {
                MatUtils.release(rowImg, rowMask);
                continue;
            }
            // Rows with width() above 218 block the frame thread for 800 ms. An interrupt is rethrown
            // as a RuntimeException and ends this frame.
            if (rowImg.width() > 218) {
                try {
                    Thread.sleep(800);
                } catch (InterruptedException e) {
                    throw new RuntimeException(e);
                }
            }

            List<CynedexCardResult> nowCards = new ArrayList<>();
            List<Rect> filtered = new ArrayList<>();
            for (Rect colRect : colRects) {
                Mat colMat = rowImg.submat(colRect);
                // The conversion gives colMat a new gray buffer and leaves rowImg in color, so
                // recognizeSuit can still cut and convert its own region from rowImg.
                Imgproc.cvtColor(colMat, colMat, Imgproc.COLOR_BGR2GRAY);
                CynedexCardResult card = recognizeCardValue(colMat);
                String value = card.getValue();
                if (!TextUtils.isEmpty(value)) {
                    // A joker has no suit, so its pattern is the big/small joker type, and it
                    // skips suit matching.
                    if (value.equals("王")) {
                        // 检测大王/小王
                        String jokerType = ImageUtils.detectJokerType(rowImg.submat(colRect));
                        if (!TextUtils.isEmpty(jokerType)) {
                            card.setPattern(jokerType);
                        }
                    } else {
                        String pattern = recognizeSuit(rowImg, colRect, value);
                        if (!TextUtils.isEmpty(pattern)) {
                            logDebug("pattern=" + pattern + value);
                            card.setPattern(pattern);
                        }
                    }
                    filtered.add(colRect);
                    card.setPosition(iPlayer);
                    nowCards.add(card);
                    logDebug("出牌pos=" + iPlayer);
                    logDebug("出牌=" + CardListFormatter.format(nowCards));
                }
                colMat.release();
            }
            // Readings of more than 10 cards are re-ordered by sortNum. Shorter readings keep the
            // right-to-left contour order.
            if (nowCards.size() > 10) {
                nowCards = nowCards.stream()
                        .sorted(Comparator.comparing(CynedexCardResult::getSortNum))
                        .collect(Collectors.toList());
            }
            if (nowCards.size() > 0) playerEmptyFlags.set(iPlayer, false);

            // Each row's cards are added to its seat's list, so two rows given the same seat add
            // up to one reading.
            if (iPlayer == 1) {
                downCards.addAll(nowCards);
            }
            if (iPlayer == 3) {
                upCards.addAll(nowCards);
            }
            MatUtils.release(rowImg, rowMask);
        }
        logDebug("出牌3=" + CardListFormatter.format(upCards));
        logDebug("出牌1=" + CardListFormatter.format(downCards));
        // Both seats are handled on every frame, even when empty, so an empty table marks seats 3
        // and 1 as empty.
        handlePlay(upCards, 3);
        handlePlay(downCards, 1);
        MatUtils.release(tableGray, tableBinary, denoised);
    }

    /**
     * 识别“局数”关键字
     */
    public final boolean detectRoundNumber(Mat rgb) {
        Mat img = rgb.submat(new Rect(rgb.width() / 3, 0, rgb.width() / 3, rgb.height() / 3));
        Imgproc.cvtColor(img, img, Imgproc.COLOR_BGR2GRAY);
        Mat imgKey = ImageUtils.loadAssetMat("ggfc/ddz/ju_shu.jpg");
        Imgproc.cvtColor(imgKey, imgKey, Imgproc.COLOR_BGR2GRAY);
        boolean isShow = ImageUtils.isTemplateMatched(img, imgKey, "局数", 0.8);
        MatUtils.release(img, imgKey);
        lastRoundCheckTime = System.currentTimeMillis();
        return isShow;
    }

    /**
     * 识别大王/小王
     */
    public final String recognizeKingSuit(Mat mat, String logPrefix) {
        Mat matKey = new Mat();
        mat.copyTo(matKey);
        Imgproc.cvtColor(mat, matKey, Imgproc.COLOR_BGR2GRAY);
        String result = "";
        int i = 0;
        int bestIndex = -1;
        double bestScore = 0.2;
        try {
            for (; i < kingTemplates.length; i++) {
                double tmpSimilar = CynedexCardRecognizer.matchBest(matKey, kingTemplates[i]).maxVal;
                logDebug(logPrefix + "获取王花色=" + i + "，" + tmpSimilar);
                if (tmpSimilar > bestScore) {
                    bestIndex = i;
                    bestScore = tmpSimilar;
                }
            }
            if (bestIndex != -1) result = kingNames[bestIndex];
        } catch (Exception ex) {
            logDebug(logPrefix + "获取王花色错误=" + ex.toString());
        }
        return result;
    }

    /**
     * 识别花色
     */
    public final String recognizeSuit(Mat rectMat, Rect rect, String value) {
        int pH = rect.height * 2;
        int pW = rect.width;
        int x = rect.x;
        int y = rect.y;
        String pattern = "";
        try {
            if (value.equals("10")) {
                x = rect.x - pW;
                if (x < 0) x = 0;
                pW = pW * 2;
            }

            Mat suitMat = rectMat.submat(new Rect(x, y, pW, pH));
            Imgproc.cvtColor(suitMat, suitMat, Imgproc.COLOR_BGR2GRAY);

            pattern = matchSuit(suitMat, value);
        } catch (Exception ex) {
            logDebug("花色错误1=" + ex.toString());
        }
        return pattern;
    }

    /**
     * 在花色模板中选最佳
     */
    public final String matchSuit(Mat patternMat, String value) {
        String result = "";
        int bestIndex = -1;
        double bestScore = 0.2;
        Mat scaled = null;
        int i = 0;
        try {
            for (; i < patternTemplates.length; i++) {
                Core.MinMaxLocResult mmr;
                // Templates wider than patternMat are scaled to patternMat's width(), keeping their
                // ratio, before matching.
                if (patternTemplates[i].width() > patternMat.width()) {
                    scaled = new Mat();
                    patternTemplates[i].copyTo(scaled);
                    Imgproc.resize(scaled, scaled, new Size(patternMat.width(), patternMat.width() * patternTemplates[i].height() / patternTemplates[i].width()));
                    mmr = CynedexCardRecognizer.matchBest(patternMat, scaled);
                    scaled.release();
                } else {
                    mmr = CynedexCardRecognizer.matchBest(patternMat, patternTemplates[i]);
                }
                double tmpSimilar = mmr.maxVal;
                logDebug(value + "获取花色=" + i + "，" + tmpSimilar);
                if (tmpSimilar > bestScore) {
                    bestIndex = i;
                    bestScore = tmpSimilar;
                }
            }
            if (bestIndex != -1) result = suitNames[bestIndex];
            if (scaled != null) scaled.release();
        } catch (Exception ex) {
            logDebug(value + "花色错误2=" + ex.toString());
        }
        return result;
    }

    /**
     * Only seats 0, 1 and 3 have names here; any other number gives "".
     */
    public String seatName(int iPlayer) {
        switch (iPlayer) {
            case 3: return "上家";
            case 1: return "下家";
            case 0: return "我";
            default: return "";
        }
    }

    /**
     * Templates are tried in index order, and the first whose score reaches its threshold wins,
     * not the best one. For example, a score of 0.86 is accepted for index 12 (threshold 0.85) but
     * rejected for index 5 (threshold 0.88). If no template matches, the result has no value.
     */
    public final CynedexCardResult matchHandCard(Mat hostMat) {
        CynedexCardResult nowCard = new CynedexCardResult();
        try {
            for (int templateIdx = 0; templateIdx < handCardTemplates.length; templateIdx++) {
                Core.MinMaxLocResult matchResult = ImageUtils.matchLocation(hostMat, handCardTemplates[templateIdx]);
                // 阈值：个别牌（0 / 12 / 10）单独调整
                double threshold = 0.88;
                if (templateIdx == 0 || templateIdx == 12) threshold = 0.85;
                if (templateIdx == 10) threshold = 0.78;
                if (matchResult.maxVal >= threshold) {
                    logDebug("手牌=" + cardNames[templateIdx] + "，mmr.maxVal=" + matchResult.maxVal);
                    nowCard.setValue(cardNames[templateIdx]);
                    nowCard.setIntValue(templateIdx);
                    break;
                }
            }
        } catch (Exception e) {
            logDebug("手牌异常=" + e.toString());
        }
        return nowCard;
    }

    /**
     * 在按比例定位的小区域内二值化后与 cardBackTemplate 匹配
     */
    public final boolean hasMarkAt(Mat rgb, double xRatio, double yRatio) {
        Mat region = rgb.submat(new Rect((int) (rgb.width() * xRatio), (int) (rgb.height() * yRatio), (int) (rgb.width() * 0.0215),
                (int) (rgb.height() * 0.0355)));
        Mat regionGray = new Mat();
        Imgproc.cvtColor(region, regionGray, Imgproc.COLOR_BGR2GRAY);
        Mat regionBinary = new Mat();
        Imgproc.threshold(regionGray, regionBinary, 85, 255, Imgproc.THRESH_BINARY);
        boolean matched = ImageUtils.matchLocation(regionBinary, cardBackTemplate).maxVal > 0.7;
        MatUtils.release(region, regionGray, regionBinary);
        return matched;
    }

    /**
     * True only when both side areas yield at least one contour. Both areas span 16% to 36% of the
     * height; the left one covers 0% to 30% of the width and the right one 86% to 96%.
     */
    public final Boolean hasPlayerPanels(Mat rgb) {
        Rect leftArea = new Rect(0, (int) (rgb.height() * 0.16), (int) (rgb.width() * 0.3), (int) (rgb.height() * 0.2));
        List<Rect> leftRects = findCardRects(rgb.submat(leftArea));
        boolean left = leftRects.size() != 0;
        Rect rightArea = new Rect((int) (rgb.width() * 0.86), (int) (rgb.height() * 0.16), (int) (rgb.width() * 0.1), (int) (rgb.height() * 0.2));
        List<Rect> rightRects = findCardRects(rgb.submat(rightArea));
        boolean right = rightRects.size() != 0;
        return left && right;
    }

    /**
     * 识别出牌的单张牌面，图片资源识别出类型
     */
    public final CynedexCardResult recognizeCardValue(Mat hostMat) {
        CynedexCardResult nowCard = new CynedexCardResult();
        // Both bounds are exclusive; the flag is only used to reject Q for heights 13 to 19.
        boolean qHeightRejected = 12 < hostMat.height() && hostMat.height() < 20;
        Core.MinMaxLocResult match = null;
        int templateIdx = 0;
        while (templateIdx < cardTemplates.length) {
            match = ImageUtils.matchLocation(hostMat, cardTemplates[templateIdx]);
            double threshold = 0.8;
            if (templateIdx == 0 || templateIdx == 3 || templateIdx == 7 || templateIdx == 8)
                threshold = 0.75;
            if (templateIdx == 10) threshold = 0.75;
            if (!tableFound) threshold = 0.7;
            if (match.maxVal > threshold) {
                // Q 仅在高度不在 12~20 且不比“10”模板更像时接受
                if (templateIdx != 12 || (!qHeightRejected && !(ImageUtils.matchLocation(hostMat, tenTemplates[0]).maxVal > match.maxVal))) {
                    break;
                }
            }
            ++templateIdx;
        }
        if (templateIdx >= cardTemplates.length) {
            return nowCard;
        }
        logDebug("出牌=" + cardNames[templateIdx] + "，mmr.maxVal=" + match.maxVal);
        nowCard.setValue(cardNames[templateIdx]);
        nowCard.setIntValue(templateIdx);
        nowCard.setSortNum(mapCode(templateIdx));
        return nowCard;
    }

    /**
     * Two stages: region must score above 0.7 on tenTemplate, then a window widened around it must
     * score above 0.7 on the full-size "10" hand template. If either stage fails, or the window
     * throws, the result has no value.
     */
    public final CynedexCardResult recognizeTen(Mat sectionMat, Mat matIn, Rect rect) {
        Mat region = matIn.submat(rect);
        CynedexCardResult result = new CynedexCardResult();
        // 先匹配“10”模板，再在扩大的区域内确认
        Core.MinMaxLocResult minMaxLocResult = ImageUtils.matchLocation(region, tenTemplate);
        double score = minMaxLocResult.maxVal;
        if (score > 0.7) {
            try {
                // The window grows by fractions of width(), e.g. width()=1000 moves x left 10 and y up
                // 2, and adds 13 to width and 4 to height after truncation. It is clamped to
                // matIn's edges.
                int x = (int) (rect.x - sectionMat.width() * 0.01);
                if (x < 0) {
                    x = 0;
                }
                int y = (int) (rect.y - sectionMat.width() * 0.002);
                if (y < 0) {
                    y = 0;
                }
                int w = (int) (rect.width + sectionMat.width() * 0.0135);
                int h = (int) (rect.height + sectionMat.width() * 0.0045);
                if (x + w > matIn.width()) w = matIn.width() - x;
                if (y + h > matIn.height()) h = matIn.height() - y;
                region = matIn.submat(new Rect(x, y, w, h));
                Core.MinMaxLocResult mmr2 = ImageUtils.matchLocation(region, handCardTemplates[10]);
                double sim2 = mmr2.maxVal;
                if (sim2 > 0.7) {
                    result.setValue("10");
                    result.setIntValue(10);
                }
            } catch (Exception ex) {
            }
        }
        return result;
    }
}
