/*
 * Builds an AlertDialog whose content is a touch-driven grid of swatches. Each setter only records
 * an option in this builder's fields. create() then builds a PaletteView, which reads those same
 * fields while it draws and handles touches. A touch writes pickedColor and, with multi-select on,
 * appends to chosenColors. The positive button's handler reads both when it is clicked, so it
 * always hands over the latest pick.
 */
package create.valentinevideomusic.colorpicker.builder;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

import create.valentinevideomusic.colorpicker.ColorShape;
import create.valentinevideomusic.colorpicker.OnColorChangedListener;

/**
 * Builds a dialog showing a palette of colour swatches in rows of the given number of columns,
 * under a bar showing the picked colour. A touch picks a swatch (and, with multi-select, adds it
 * to the chosen list); the positive button hands the picked colour and the chosen list over.
 */
public class ColorPickerDialogBuilder {

    private final AlertDialog.Builder builder;
    private ColorShape.Shape shape = ColorShape.Shape.FLOWER;
    /**
     * Must be positive, because the palette size, the cell width and the row count all divide by
     * it.
     */
    private int columns = 8;
    /**
     * Holds the initial colour until the first touch, then the last swatch touched. It fills the
     * top bar and gets the black ring.
     */
    private int pickedColor = Color.WHITE;
    private boolean multiSelect;
    private boolean hasButtonColor;
    private int buttonColor;
    private OnColorChangedListener colorChangedListener;
    /**
     * Fills only while multiSelect is on. It keeps touch order and has no repeats, and its
     * swatches get a grey ring.
     */
    private final ArrayList<Integer> chosenColors = new ArrayList<>();

    private ColorPickerDialogBuilder(Context context) {
        builder = new AlertDialog.Builder(context);
    }

    public static ColorPickerDialogBuilder newBuilder(Context context) {
        return new ColorPickerDialogBuilder(context);
    }

    public ColorPickerDialogBuilder setTitle(String title) {
        builder.setTitle(title);
        return this;
    }

    public ColorPickerDialogBuilder setInitialColor(int color) {
        pickedColor = color;
        return this;
    }

    public ColorPickerDialogBuilder setShape(ColorShape.Shape shape) {
        this.shape = shape;
        return this;
    }

    public ColorPickerDialogBuilder setColumns(int columns) {
        this.columns = columns;
        return this;
    }

    public ColorPickerDialogBuilder setOnColorChangedListener(OnColorChangedListener listener) {
        colorChangedListener = listener;
        return this;
    }

    public ColorPickerDialogBuilder setPositiveButton(CharSequence text, final OnColorsChosenListener listener) {
        builder.setPositiveButton(text, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // chosenColors is copied into a fresh array at click time, so with multi-select
                // off the listener gets an empty array.
                listener.onColorsChosen(dialog, pickedColor, chosenColors.toArray(new Integer[0]));
            }
        });
        return this;
    }

    public ColorPickerDialogBuilder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
        builder.setNegativeButton(text, listener);
        return this;
    }

    public ColorPickerDialogBuilder setMultiSelect(boolean multiSelect) {
        this.multiSelect = multiSelect;
        return this;
    }

    public ColorPickerDialogBuilder setButtonColor(int color) {
        hasButtonColor = true;
        buttonColor = color;
        return this;
    }

    public AlertDialog create() {
        // The palette is built here, so it uses the column count set before this call.
        builder.setView(new PaletteView(builder.getContext()));
        final AlertDialog dialog = builder.create();
        if (hasButtonColor) {
            // hasButtonColor keeps the platform's default button colours unless setButtonColor was
            // called. When it was, both buttons are recoloured when the dialog is shown.
            dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface d) {
                    dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(buttonColor);
                    dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(buttonColor);
                }
            });
        }
        return dialog;
    }

    /** Greys in the first row, then one hue per column in four shades. */
    private int[] buildPalette() {
        // Five rows of `columns` cells: row 0 holds greys and rows 1 to 4 hold shades, with cell
        // (row, c) at index row * columns + c.
        int[] colors = new int[columns * 5];
        for (int c = 0; c < columns; c++) {
            // Greys run from white down to black. With 8 columns, c=0 gives 255, c=1 gives
            // 255-36=219 and c=7 gives 0. Math.max keeps one column from dividing by zero, and
            // that column gets white.
            int grey = 255 - 255 * c / Math.max(1, columns - 1);
            colors[c] = Color.rgb(grey, grey, grey);
            // Hues spread over [0, 360) and never repeat red at the end; with 8 columns, c=2 gets
            // 90 degrees.
            float hue = 360f * c / columns;
            // Each pair is saturation and value: two pale tints, the full colour, then a darker
            // one.
            float[][] shades = {{0.35f, 1f}, {0.7f, 1f}, {1f, 1f}, {1f, 0.6f}};
            for (int r = 0; r < shades.length; r++)
                colors[(r + 1) * columns + c] = Color.HSVToColor(new float[]{hue, shades[r][0], shades[r][1]});
        }
        return colors;
    }

    private class PaletteView extends View {
        private final int[] colors = buildPalette();
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        PaletteView(Context context) {
            super(context);
        }

        private float cellSize() {
            // Cells are square, with their size taken from the width alone.
            return getWidth() / (float) columns;
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            float cell = width / (float) columns;
            // The height is the palette rows plus one cell row for the bar. For example, width 480
            // with 8 columns gives 60 px cells and 5 + 1 rows, so 360 px.
            setMeasuredDimension(width, (int) (cell * (colors.length / columns + 1)));
        }

        @Override
        protected void onDraw(Canvas canvas) {
            float cell = cellSize();
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(pickedColor);
            // The picked-colour bar fills 80% of the first cell row and leaves a gap above the
            // swatches.
            canvas.drawRect(0, 0, getWidth(), cell * 0.8f, paint);
            for (int i = 0; i < colors.length; i++) {
                float cx = (i % columns + 0.5f) * cell;
                // The +1.5 moves the swatch down past the bar row and onto the cell's centre. For
                // example, i=9 with 8 columns lands at (1.5, 2.5) cells.
                float cy = (i / columns + 1.5f) * cell;
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(colors[i]);
                // The swatch radius of 0.45 cell leaves a gap between neighbours, and the
                // selection ring at 0.48 cell sits just outside the swatch.
                ColorShape.draw(canvas, shape, cx, cy, cell * 0.45f, paint);
                // A swatch that is both picked and chosen gets the black ring, not the grey one.
                if (colors[i] == pickedColor || chosenColors.contains(colors[i])) {
                    paint.setStyle(Paint.Style.STROKE);
                    paint.setStrokeWidth(cell * 0.08f);
                    paint.setColor(colors[i] == pickedColor ? Color.BLACK : Color.GRAY);
                    canvas.drawCircle(cx, cy, cell * 0.48f, paint);
                }
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // Only touch-down picks a colour, but every event is consumed so that the rest of the
            // gesture still comes here.
            if (event.getActionMasked() != MotionEvent.ACTION_DOWN)
                return true;
            float cell = cellSize();
            int column = (int) (event.getX() / cell);
            // The minus one skips the bar row, so any touch in the bar gives row -1 and is
            // ignored.
            int row = (int) (event.getY() / cell) - 1;
            // Touches right of the last column or below the last palette row pick nothing.
            if (row < 0 || column >= columns || row >= colors.length / columns)
                return true;
            pickedColor = colors[row * columns + column];
            // The listener below fires on every pick, even one that repeats the current colour.
            if (multiSelect && !chosenColors.contains(pickedColor))
                chosenColors.add(pickedColor);
            if (colorChangedListener != null)
                colorChangedListener.onColorChanged(pickedColor);
            // Redraws the bar and the rings for the new selection.
            invalidate();
            return true;
        }
    }
}
