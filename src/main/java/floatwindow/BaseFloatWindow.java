/*
 * Puts a content view into its own overlay window through the WindowManager and keeps its layout
 * parameters from one showing to the next. setContentLayout() must run first, because every other
 * method works on floatView. start() goes through onAttach() to attach(), which builds the
 * parameters once from gravity, initialX and initialY, adds the view and then lays it out for the
 * current rotation. Subclasses can hook in by overriding onAttach(), updateLayout(boolean) and
 * onError().
 */
package floatwindow;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.LayoutRes;

import com.blankj.utilcode.util.LogUtils;

/**
 * A window over other apps (TYPE_APPLICATION_OVERLAY, not focusable, translucent) that shows a
 * content layout. start() adds it to the WindowManager, hide() takes it away again.
 */
public abstract class BaseFloatWindow {
    public final Context context;
    public final WindowManager windowManager;
    /** Made when the window is first shown, from gravity, initialX and initialY. */
    public WindowManager.LayoutParams layoutParams;
    public View floatView;
    /** The window's grid span and smallest size, as the subclasses set them. */
    public int spanX, spanY, minWidth, minHeight;
    public int windowMode;
    public int gravity = Gravity.CENTER;
    /**
     * Read only when layoutParams is first built, so changing them later does not move a window
     * that has already been laid out once.
     */
    public int initialX, initialY;

    public BaseFloatWindow(Context context) {
        this.context = context;
        this.windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }

    public void setContentLayout(@LayoutRes int layoutId) {
        // Inflated with no parent, so the layout root's size attributes from XML are not applied;
        // the window's WRAP_CONTENT parameters size it instead.
        floatView = LayoutInflater.from(context).inflate(layoutId, null);
    }

    public <V extends View> V findView(int id) {
        return floatView.findViewById(id);
    }

    /** Shows the window. */
    public void start() {
        onAttach();
    }

    /** Called by start(); shows the window. */
    public void onAttach() {
        attach();
    }

    public final void attach() {
        // A view that is already in a window is left alone, because adding it a second time would
        // make WindowManager throw.
        if (floatView.getParent() != null) {
            return;
        }
        if (layoutParams == null) {
            layoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
            layoutParams.gravity = gravity;
            layoutParams.x = initialX;
            layoutParams.y = initialY;
        }
        // Failures such as a missing overlay permission go to onError(), which only logs them, so
        // they do not propagate out of start().
        try {
            windowManager.addView(floatView, layoutParams);
            updateLayout();
        } catch (Exception e) {
            onError(e);
        }
    }

    /** Takes the window off the screen; start() shows it again. */
    public void hide() {
        if (floatView.getParent() != null) {
            try {
                // Removes the view synchronously, unlike removeView.
                windowManager.removeViewImmediate(floatView);
            } catch (Exception e) {
                onError(e);
            }
        }
    }

    /** The service stops: the window goes. */
    public void onPause() {
        hide();
    }

    public void onOrientationChanged(boolean landscape) {
        updateLayout(landscape);
    }

    /** Lays the shown window out for the display's current rotation. */
    public void updateLayout() {
        int rotation = windowManager.getDefaultDisplay().getRotation();
        // ROTATION_90 and ROTATION_270 count as landscape; 0 and 180 count as portrait.
        updateLayout(rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270);
    }

    /** Places and sizes the shown window; the card windows decide how. */
    public void updateLayout(boolean landscape) {
        // The base class ignores the flag and only reapplies layoutParams; the view must already
        // be attached, as it is after addView in attach().
        windowManager.updateViewLayout(floatView, layoutParams);
    }

    /** Whether the user moves the window about (the windows' own touch listeners do it). */
    public boolean isDraggable() {
        return false;
    }

    public void onError(Exception e) {
        LogUtils.e(e);
    }
}
