package card.follow;

import android.view.MotionEvent;

public interface TouchListener {
    /**
     * Callback that receives the drag offset (dx, dy) from the down point, plus its MotionEvent.
     */
    void onTouch(float dx, float dy, MotionEvent e);
}
