package create.valentinevideomusic.SelectImage.Views;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Puts half the spacing on every side of each grid cell, so neighbouring cells are one spacing
 * apart.
 */
public class GridSpacingDecoration extends RecyclerView.ItemDecoration {
    private final int spacing;

    public GridSpacingDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Integer division rounds down, so a spacing of 9 gives 4 per side and cells end up 8
        // apart. The outer edges get only the half.
        int half = spacing / 2;
        outRect.set(half, half, half, half);
    }
}
