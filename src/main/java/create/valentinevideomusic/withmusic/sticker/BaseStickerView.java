/*
 * Keeps a sticker's placement as a centre point and a scale factor, while subclasses supply the
 * content's base size and how to draw it. The bounding rectangle is rebuilt from these before each
 * draw and each touch-down. A touch-down on the handle starts scaling, one inside the bounds
 * starts moving, and any other returns false so the event goes on to the views beneath. Starting a
 * gesture calls the callback first and then shows this sticker's controls; setControlItemsHidden
 * lets the owner hide them.
 */
package create.valentinevideomusic.withmusic.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

/**
 * An overlay that fills its parent and draws its content with a frame and a scale handle at the
 * bottom-right corner. Dragging the content moves it, dragging the handle scales it. Touches
 * outside the content fall through to the views below.
 */
public abstract class BaseStickerView extends View {

    public interface StickerCallback {
        void onStickerChanged();
    }

    /**
     * Gesture modes: chosen on touch-down and reset to NONE on lift or cancel.
     */
    private static final int NONE = 0, MOVE = 1, SCALE = 2;

    private final StickerCallback callback;
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint handlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private final float handleRadius;
    /**
     * The centre is in this view's pixels and scale multiplies the content size. lastX and lastY
     * hold the previous touch point, which each move measures from.
     */
    private float centerX, centerY, scale = 1f, lastX, lastY;
    /**
     * While true, the handle is neither drawn nor grabbable.
     */
    private boolean controlsHidden;
    private int mode = NONE;

    public BaseStickerView(Context context, StickerCallback callback) {
        super(context);
        this.callback = callback;
        float density = context.getResources().getDisplayMetrics().density;
        handleRadius = 10 * density;
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(2 * density);
        framePaint.setColor(Color.WHITE);
        handlePaint.setColor(Color.rgb(233, 30, 99));
    }

    protected abstract int getContentWidth();

    protected abstract int getContentHeight();

    protected abstract void drawContent(Canvas canvas, RectF bounds);

    /** Hides or shows the frame and the handle. */
    public void setControlItemsHidden(boolean hidden) {
        controlsHidden = hidden;
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Centres the sticker only on the first layout. Later size changes keep the position the
        // user dragged it to.
        if (oldw == 0 && oldh == 0) {
            centerX = w / 2f;
            centerY = h / 2f;
        }
    }

    private void updateBounds() {
        // Example: content 200x100 at scale 1.5 around (300, 400) gives bounds (150, 325) to (450,
        // 475).
        float halfWidth = getContentWidth() * scale / 2f;
        float halfHeight = getContentHeight() * scale / 2f;
        bounds.set(centerX - halfWidth, centerY - halfHeight, centerX + halfWidth, centerY + halfHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Bounds are rebuilt first, so a new scale, centre or content size shows in this frame.
        updateBounds();
        drawContent(canvas, bounds);
        if (!controlsHidden) {
            canvas.drawRect(bounds, framePaint);
            canvas.drawCircle(bounds.right, bounds.bottom, handleRadius, handlePaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                updateBounds();
                // The handle is tested before the bounds so that a touch on the corner scales
                // rather than moves. Its hit area is twice the drawn radius.
                if (!controlsHidden && Math.hypot(x - bounds.right, y - bounds.bottom) <= 2 * handleRadius) {
                    mode = SCALE;
                } else if (bounds.contains(x, y)) {
                    mode = MOVE;
                } else {
                    // Returning false on down leaves the whole gesture to the views underneath.
                    return false;
                }
                // The callback hides the other overlays' controls; this one shows its own after.
                callback.onStickerChanged();
                setControlItemsHidden(false);
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode == MOVE) {
                    centerX += x - lastX;
                    centerY += y - lastY;
                } else if (mode == SCALE) {
                    // Scale follows the ratio of the finger's distances from the centre. Moving
                    // from 100 px to 150 px away at scale 1 gives 1.5, and scale never drops below
                    // 0.2.
                    double from = Math.hypot(lastX - centerX, lastY - centerY);
                    double to = Math.hypot(x - centerX, y - centerY);
                    // When the last point was exactly on the centre, the distance is zero and this
                    // step is skipped rather than divided by.
                    if (from > 0)
                        scale = Math.max(0.2f, (float) (scale * to / from));
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mode = NONE;
                break;
        }
        // The point is stored after every event, including down, so the first move measures from
        // where the finger landed.
        lastX = x;
        lastY = y;
        return true;
    }
}
