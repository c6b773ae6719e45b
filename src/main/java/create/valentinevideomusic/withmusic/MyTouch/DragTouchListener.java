/*
 * Moves the touched view with the finger once it has travelled past the system touch slop. A
 * gesture that never passes the slop becomes a performClick on lift. ACTION_DOWN stores the
 * view-to-finger offset, the start point and the moved flag, and later events read them, so an
 * instance tracks one gesture at a time.
 */
package create.valentinevideomusic.withmusic.MyTouch;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Lets the finger drag a view around inside its parent. A touch that does not move counts as a
 * click on the view.
 */
public class DragTouchListener implements View.OnTouchListener {

    private float offsetX, offsetY, downX, downY;
    private boolean moved;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        float x = event.getRawX();
        float y = event.getRawY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen coordinates keep the offset valid while the view itself moves under
                // the finger. For example, a view at x=100 touched at raw 150 gets offset -50, so
                // when the finger reaches 250 the view goes to 200.
                offsetX = v.getX() - x;
                offsetY = v.getY() - y;
                downX = x;
                downY = y;
                moved = false;
                break;
            case MotionEvent.ACTION_MOVE:
                int slop = ViewConfiguration.get(v.getContext()).getScaledTouchSlop();
                // Once the slop is passed, moved stays true for the rest of the gesture and the
                // view follows every later move.
                if (Math.abs(x - downX) > slop || Math.abs(y - downY) > slop)
                    moved = true;
                if (moved) {
                    v.setX(x + offsetX);
                    v.setY(y + offsetY);
                }
                break;
            case MotionEvent.ACTION_UP:
                // A tap that stayed within the slop is passed on as a click.
                if (!moved)
                    v.performClick();
                break;
        }
        // Every event is consumed, so the view's click listener runs only through the performClick
        // above.
        return true;
    }
}
