package create.valentinevideomusic.SelectImage.Views;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView whose picture is drawn shrunk around its centre by the scale (0 = full size), so a
 * chosen photo shows smaller inside its cell.
 */
public class ScaleImgView extends ImageView {
    private float scale;

    public ScaleImgView(Context context) {
        super(context);
    }

    public ScaleImgView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static float getZoomScale() {
        // The scale for a chosen photo, which is drawn at 80% of the cell.
        return 0.2f;
    }

    public static float getReduceScale() {
        // A scale of 0 draws at full size.
        return 0f;
    }

    public void setScale(float scale) {
        this.scale = scale;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // save and restore keep the scaling from reaching anything drawn after this view.
        canvas.save();
        // For example, a scale of 0.2 draws the picture at 0.8 of its size, centred in the view.
        canvas.scale(1 - scale, 1 - scale, getWidth() / 2f, getHeight() / 2f);
        super.onDraw(canvas);
        canvas.restore();
    }
}
