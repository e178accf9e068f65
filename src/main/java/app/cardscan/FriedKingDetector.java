package app.cardscan;

import android.content.Intent;

import com.calmera.card.base.App;
import com.calmera.card.model.card.fried.FriedCardResult;

import java.util.ArrayList;
import java.util.List;

import org.opencv.core.Mat;
import org.opencv.core.Rect;
import org.opencv.imgproc.Imgproc;

import app.cynedex.FriedCardRecognizer;
import app.media.ImageUtils;
import app.media.MatUtils;

import broadcast.BroadcastSender;

import legal.RoomType;

import ocr.FrameListener;

/**
 * FC_FIRED2: reads the own hand along the bottom and the small cards the other player has out at
 * the top (FriedCardRecognizer.findTopCards) and sends each card's value as a plain string, the
 * form Fried2Card marks.
 */
public class FriedKingDetector implements FrameListener {

    public BroadcastSender broadcaster;

    @Override
    public boolean accepts(RoomType roomType) {
        return roomType == RoomType.FC_FIRED2;
    }

    @Override
    public void process(Mat frame) {
        Mat rgb = new Mat();
        Mat binary = null;
        try {
            Imgproc.cvtColor(frame, rgb, Imgproc.COLOR_RGBA2RGB);
            binary = ImageUtils.binarizeLight(rgb);
            publish(readCards(rgb, findPiles(binary)));
        } finally {
            MatUtils.release(frame, rgb, binary);
        }
    }

    public List<Rect> findPiles(Mat binary) {
        return FriedCardRecognizer.findTopCards(binary);
    }

    /**
     * Rects below y 700 are the own hand: its piles and their counts, at position 0. Any other rect
     * is one played pile of small cards: its value from the mini templates, its num the cards
     * fanned in it, its position seatOf.
     */
    public List<FriedCardResult> readCards(Mat rgb, List<Rect> rects) {
        List<FriedCardResult> results = new ArrayList<>();
        for (Rect rect : rects) {
            if (rect.y > 700) {
                List<Rect> cardRects = new ArrayList<>();
                List<Rect> digitRects = new ArrayList<>();
                FriedCardRecognizer.collectSpecialCards(rgb, rect, cardRects, digitRects);
                results.addAll(FriedCardRecognizer.recognizeCards(rgb, cardRects, digitRects));
                continue;
            }
            FriedCardResult pile = FriedCardRecognizer.matchCard(ImageUtils.thresholdBlur(rgb.submat(rect), 100),
                    FriedCardRecognizer.miniTemplates);
            // The same cut-off as recognizeCards.
            if (pile.getFraction() < 0.83) continue;
            if ("王".equals(pile.getValue())) {
                Mat face = rgb.submat(rect);
                pile.setValue(ImageUtils.findDominantColor(face) != -1 ? "大王" : "小王");
                face.release();
            }
            pile.setNum(FriedCardRecognizer.countDigitBlobs(rgb, rect));
            pile.setPosition(seatOf(rect, rgb.width()));
            results.add(pile);
        }
        return results;
    }

    /**
     * With two players the only other seat is opposite.
     */
    public int seatOf(Rect pile, int frameWidth) {
        return 2;
    }

    public void publish(List<FriedCardResult> cards) {
        for (FriedCardResult card : cards) {
            send(RoomType.FC_FIRED2, card.getValue());
        }
    }

    /**
     * Action is the room's name and extra "value" the payload, as MediaRecordService's receiver
     * expects.
     */
    public void send(RoomType roomType, String value) {
        if (broadcaster == null) {
            broadcaster = BroadcastSender.getInstance(App.getContext());
        }
        Intent intent = new Intent();
        intent.setAction(roomType.name());
        intent.putExtra("value", value);
        broadcaster.sendBroadcast(intent);
    }
}
