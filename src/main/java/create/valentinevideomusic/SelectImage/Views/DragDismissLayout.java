/*
 * Tracks a downward drag across onInterceptTouchEvent and onTouchEvent using raw screen
 * coordinates, which stay steady while the child image is translated. The intercept step records
 * the touch-down and takes over the gesture once startDragIfDown flags a drag. From then on
 * onTouchEvent moves the first child and fades the background. On release the drag is either
 * handed to the DismissListener or undone with an animation.
 */
package create.valentinevideomusic.SelectImage.Views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import create.valentinevideomusic.SelectImage.DismissListener;

/**
 * Holds a full-screen image. With drag-dismiss on, dragging down moves the image and fades the
 * background; letting go past a fifth of the height calls the DismissListener, otherwise the image
 * springs back.
 */
public class DragDismissLayout extends FrameLayout {
    private boolean dragDismiss;
    private boolean dragging;
    private DismissListener dismissListener;
    private float downX;
    private float downY;
    /**
     * Minimum travel in pixels before a drag starts, so taps and small jitters still reach the
     * child.
     */
    private final int touchSlop;

    public DragDismissLayout(Context context) {
        this(context, null);
    }

    public DragDismissLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setDragDismiss(boolean dragDismiss) {
        this.dragDismiss = dragDismiss;
    }

    public void setDismissListener(DismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!dragDismiss) {
            return super.onInterceptTouchEvent(ev);
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getRawX();
            downY = ev.getRawY();
            dragging = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            startDragIfDown(ev);
        }
        // Returning true once dragging starts takes the rest of the gesture away from the child
        // image.
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!dragDismiss) {
            return super.onTouchEvent(ev);
        }
        View image = getChildAt(0);
        float dx = ev.getRawX() - downX;
        float dy = ev.getRawY() - downY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getRawX();
                downY = ev.getRawY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                startDragIfDown(ev);
                if (dragging) {
                    image.setTranslationX(dx);
                    // Upward movement is clamped to 0, while sideways movement follows the finger
                    // freely.
                    image.setTranslationY(Math.max(dy, 0));
                    // Example: a height of 2000 and dy of 500 give a fraction of 0.25 and a
                    // background alpha of 191.
                    float fraction = Math.min(1f, Math.max(dy, 0) / getHeight());
                    setBackgroundColor(Color.argb((int) (255 * (1 - fraction)), 0, 0, 0));
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    // Only a release, not a cancel, can dismiss. With a height of 2000, the drag
                    // must pass 400 pixels.
                    if (ev.getActionMasked() == MotionEvent.ACTION_UP && dy > getHeight() / 5f) {
                        dismissListener.onDismiss();
                    } else {
                        image.animate().translationX(0).translationY(0).start();
                        setBackgroundColor(Color.BLACK);
                    }
                }
                break;
            default:
                break;
        }
        // Consumes every event so the layout keeps getting the gesture even when no child handled
        // the down event.
        return true;
    }

    private void startDragIfDown(MotionEvent ev) {
        float dy = ev.getRawY() - downY;
        // A drag starts only when the finger has moved down past the slop and more down than
        // sideways. Example: with slop 24, a touch-down at (100, 200) and the finger now at (105,
        // 230), dy is 30, which is more than 24 and more than 5.
        if (!dragging && dy > touchSlop && dy > Math.abs(ev.getRawX() - downX)) {
            dragging = true;
        }
    }
}
