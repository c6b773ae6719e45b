/*
 * Paints a fixed row of twelve equal-width colour cells across the view and keeps one selected
 * index. onTouchEvent turns the finger's x position into that index and reports the cell's colour.
 * onDraw reads the same index to outline the cell.
 */
package create.valentinevideomusic.withmusic.ColorPicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A row of opaque colours. Touching or sliding over one selects it, marks it and reports it to
 * the listener.
 */
public class LinePicker extends View {

    /**
     * The order here is the order of the cells from left to right.
     */
    private static final int[] COLORS = {Color.WHITE, Color.BLACK, Color.GRAY, 0xFFE91E63,
            Color.RED, 0xFFFF9800, Color.YELLOW, Color.GREEN, 0xFF009688, Color.CYAN, Color.BLUE,
            0xFF9C27B0};

    private final Paint paint = new Paint();
    private ColorChangeListener listener;
    /**
     * -1 means nothing is chosen yet, so no outline is drawn until the first touch.
     */
    private int selected = -1;

    public LinePicker(Context context) {
        super(context);
    }

    public LinePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LinePicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnColorChangedListener(ColorChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Cell width comes from the current view width, the same division the touch mapping uses.
        float cell = getWidth() / (float) COLORS.length;
        paint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < COLORS.length; i++) {
            paint.setColor(COLORS[i]);
            canvas.drawRect(i * cell, 0, (i + 1) * cell, getHeight(), paint);
        }
        if (selected >= 0) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(getHeight() / 8f);
            // The first cell is white, so it gets a black outline; every other cell gets a white
            // one.
            paint.setColor(selected == 0 ? Color.BLACK : Color.WHITE);
            canvas.drawRect(selected * cell, 0, (selected + 1) * cell, getHeight(), paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        // Down and move both select, so sliding along the row keeps changing the colour; other
        // events are consumed.
        if (action != MotionEvent.ACTION_DOWN && action != MotionEvent.ACTION_MOVE)
            return true;
        // Maps x to a cell. For example, width 600 and x=130 give 130*12/600=2.6, which becomes
        // index 2, grey.
        int index = (int) (event.getX() * COLORS.length / getWidth());
        // Clamping lets a slide past either edge select the end cell instead of going out of
        // range.
        index = Math.max(0, Math.min(COLORS.length - 1, index));
        // Only a change of cell redraws and reports, so moving within one cell reports once.
        if (index != selected) {
            selected = index;
            invalidate();
            if (listener != null)
                listener.onColorChanged(COLORS[index]);
        }
        return true;
    }
}
