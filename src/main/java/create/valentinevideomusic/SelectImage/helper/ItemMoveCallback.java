package create.valentinevideomusic.SelectImage.helper;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

import create.valentinevideomusic.SelectImage.adapter.SquareAdapter;

/**
 * Lets a grid cell be dragged in every direction (no swipe) and moves its photo in
 * SquareAdapter.items as it passes over other cells.
 */
public class ItemMoveCallback extends ItemTouchHelper.Callback {
    private final SquareAdapter adapter;

    public ItemMoveCallback(SquareAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        // The adapters start drags themselves through OnStartDragListener.
        return false;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Cells can move in every direction because the layout is a grid.
        int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        // 0 swipe flags disable swiping, so onSwiped is never reached.
        return makeMovementFlags(dragFlags, 0);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        // Both positions are read before the move, because onRowMoved changes the order.
        int from = viewHolder.getAdapterPosition();
        int to = target.getAdapterPosition();
        adapter.onRowMoved(from, to);
        // The grid may show an OriginalAdapter over the same list.
        if (recyclerView.getAdapter() != adapter) {
            recyclerView.getAdapter().notifyItemMoved(from, to);
        }
        // Returning true tells ItemTouchHelper the move was made, so dragging goes on from the new
        // position.
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }
}
