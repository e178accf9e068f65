package card.follow;

import android.view.MotionEvent;

public interface TouchListener {
    /**
     * Callback that receives a touch as an x/y pair plus its MotionEvent.
     */
    void onTouch(float dx, float dy, MotionEvent e);
}
