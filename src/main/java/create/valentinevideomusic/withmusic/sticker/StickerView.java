/*
 * Supplies BaseStickerView with one drawable. Its intrinsic size is the base size that the scale
 * multiplies, and drawing stretches it into the current bounds.
 */
package create.valentinevideomusic.withmusic.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * A sticker showing one drawable, at its own size to begin with.
 */
public class StickerView extends BaseStickerView {

    private Drawable drawable;

    public StickerView(Context context, StickerCallback callback) {
        super(context, callback);
    }

    public void setImageResource(int resId) {
        // Swapping the image keeps the current centre and scale; the new size takes effect on the
        // next draw.
        drawable = getResources().getDrawable(resId);
        invalidate();
    }

    @Override
    protected int getContentWidth() {
        // Without a drawable the size is 0, so the bounds shrink to a point at the centre.
        return drawable == null ? 0 : drawable.getIntrinsicWidth();
    }

    @Override
    protected int getContentHeight() {
        return drawable == null ? 0 : drawable.getIntrinsicHeight();
    }

    @Override
    protected void drawContent(Canvas canvas, RectF bounds) {
        if (drawable == null)
            return;
        // The float bounds are cast to ints, which truncates their fractions.
        drawable.setBounds((int) bounds.left, (int) bounds.top, (int) bounds.right, (int) bounds.bottom);
        drawable.draw(canvas);
    }
}
