package create.valentinevideomusic.colorpicker;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * Draws one colour swatch of the colour picker in its shape.
 */
public class ColorShape {

    public enum Shape {
        FLOWER
    }

    /** Draws a swatch centred on (cx, cy) that fits in a circle of the given radius. */
    public static void draw(Canvas canvas, Shape shape, float cx, float cy, float radius, Paint paint) {
        if (shape == Shape.FLOWER) {
            // five petals around a centre disc
            float petal = radius * 0.4f;
            for (int i = 0; i < 5; i++) {
                // The -90° offset points the first petal straight up.
                double angle = Math.PI * 2 * i / 5 - Math.PI / 2;
                canvas.drawCircle(cx + (float) Math.cos(angle) * (radius - petal),
                        cy + (float) Math.sin(angle) * (radius - petal), petal, paint);
            }
            canvas.drawCircle(cx, cy, radius - petal, paint);
        }
    }
}
