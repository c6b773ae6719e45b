package create.valentinevideomusic.SelectImage.Views;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The full-screen image pager.
 */
public class ImagePager extends ViewPager {

    public ImagePager(Context context) {
        super(context);
    }

    public ImagePager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** This ViewPager holds one listener, so the listener given replaces any earlier one. */
    public void addOnPageChangeListener(OnPageChangeListener listener) {
        // Because the listener is replaced rather than added, calling this again drops the
        // listener set earlier.
        setOnPageChangeListener(listener);
    }
}
