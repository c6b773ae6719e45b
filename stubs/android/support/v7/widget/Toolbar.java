package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Stand-in for appcompat-v7's Toolbar: the framework Toolbar, which has the navigation icon, its click
 * listener and the title the action bar sets.
 */
public class Toolbar extends android.widget.Toolbar {
    /**
     * Framework Toolbar: API 21 and up.
     */
    public Toolbar(Context context) {
        super(context);
    }

    public Toolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
