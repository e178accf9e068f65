package app.cardscan;

import com.alibaba.fastjson.JSON;
import com.calmera.card.model.card.fried.FriedCardResult;

import java.util.List;

import org.opencv.core.Mat;
import org.opencv.core.Rect;

import app.cynedex.FriedCardRecognizer;

import legal.RoomType;

/**
 * FC_FIRED3: the own hand and the piles the two side seats have played
 * (FriedCardRecognizer.findBottomCards), sent as one JSON array of FriedCardResult.
 */
public class FriedCardDetectorTwo extends FriedKingDetector {

    @Override
    public boolean accepts(RoomType roomType) {
        return roomType == room();
    }

    public RoomType room() {
        return RoomType.FC_FIRED3;
    }

    @Override
    public List<Rect> findPiles(Mat binary) {
        return FriedCardRecognizer.findBottomCards(binary);
    }

    /**
     * Piles left of the middle are the previous seat's (3), the others the next seat's (1).
     */
    @Override
    public int seatOf(Rect pile, int frameWidth) {
        return pile.x + pile.width / 2 < frameWidth / 2 ? 3 : 1;
    }

    @Override
    public void publish(List<FriedCardResult> cards) {
        if (!cards.isEmpty()) {
            send(room(), JSON.toJSONString(cards));
        }
    }
}
