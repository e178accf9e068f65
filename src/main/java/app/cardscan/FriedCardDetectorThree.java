package app.cardscan;

import java.util.List;

import org.opencv.core.Mat;
import org.opencv.core.Rect;

import app.cynedex.FriedCardRecognizer;

import legal.RoomType;

/**
 * FC_FIRED4: as FC_FIRED3, plus the centre seat (2), whose piles lie in findTopCards' top band.
 */
public class FriedCardDetectorThree extends FriedCardDetectorTwo {

    @Override
    public RoomType room() {
        return RoomType.FC_FIRED4;
    }

    @Override
    public List<Rect> findPiles(Mat binary) {
        List<Rect> piles = super.findPiles(binary);
        for (Rect rect : FriedCardRecognizer.findTopCards(binary)) {
            // findTopCards also returns the own hand, which findBottomCards has found already.
            if (rect.y <= 700) piles.add(rect);
        }
        return piles;
    }

    @Override
    public int seatOf(Rect pile, int frameWidth) {
        return pile.y >= 188 && pile.y <= 200 ? 2 : super.seatOf(pile, frameWidth);
    }
}
