package create.valentinevideomusic.SelectImage.helper;

import android.support.v7.widget.RecyclerView;

/**
 * Asked to start dragging a grid cell.
 */
public interface OnStartDragListener {
    /**
     * Called with the cell's holder at the moment a drag of that cell should begin.
     */
    void onStartDrag(RecyclerView.ViewHolder viewHolder);
}
