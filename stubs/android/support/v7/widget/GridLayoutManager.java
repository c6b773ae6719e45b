package android.support.v7.widget;

import android.content.Context;

/**
 * Stand-in for recyclerview-v7's GridLayoutManager: rows of spanCount equal columns (columns of spanCount
 * rows when horizontal).
 */
public class GridLayoutManager extends LinearLayoutManager {
    public GridLayoutManager(Context context, int spanCount) {
        super(context);
        // spanCount below 1 not rejected.
        this.spanCount = spanCount;
    }
}
