package create.valentinevideomusic.SelectImage.widget;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

/**
 * A full-screen ImageView fitting its image to the screen, telling the size and on-screen centre of
 * the image as drawn (ignoring the view's own scale and translation).
 */
public class ImagePageView extends ImageView {

    public ImagePageView(Context context) {
        this(context, null);
    }

    public ImagePageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
    }

    /**
     * Width as drawn: intrinsic width times the matrix x scale. Falls back to the view width when
     * there is no drawable or it has no intrinsic size.
     */
    public float getImageWidth() {
        Drawable d = getDrawable();
        if (d == null || d.getIntrinsicWidth() <= 0) {
            return getWidth();
        }
        return d.getIntrinsicWidth() * matrixValue(Matrix.MSCALE_X);
    }

    public float getImageHeight() {
        Drawable d = getDrawable();
        if (d == null || d.getIntrinsicHeight() <= 0) {
            return getHeight();
        }
        return d.getIntrinsicHeight() * matrixValue(Matrix.MSCALE_Y);
    }

    /**
     * Screen x of the drawn image's centre: parent's screen x, plus the view's left and padding,
     * plus the matrix offset, plus half the drawn width. E.g. parent at 0, left 0, padding 0,
     * offset 40 and width 400 give 240.
     */
    public float getCenterX() {
        return parentLocation()[0] + getLeft() + getPaddingLeft() + matrixValue(Matrix.MTRANS_X) + getImageWidth() / 2;
    }

    public float getCenterY() {
        return parentLocation()[1] + getTop() + getPaddingTop() + matrixValue(Matrix.MTRANS_Y) + getImageHeight() / 2;
    }

    /**
     * The image matrix is read afresh on each call, so the values follow the current fit.
     */
    private float matrixValue(int index) {
        float[] values = new float[9];
        getImageMatrix().getValues(values);
        return values[index];
    }

    /** The parent is not transformed, so its position plus this view's left and top is where the view sits unmoved. */
    private int[] parentLocation() {
        int[] location = new int[2];
        ((View) getParent()).getLocationOnScreen(location);
        return location;
    }
}
