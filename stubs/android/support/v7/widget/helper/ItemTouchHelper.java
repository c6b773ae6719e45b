package android.support.v7.widget.helper;

import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Stand-in for recyclerview-v7's ItemTouchHelper, dragging only (no swipes, no animation): a dragged item
 * follows the finger, and when its centre is over another item the callback's onMove is asked to move it
 * there. Lifting the finger drops it in its new place.
 */
public class ItemTouchHelper implements RecyclerView.OnItemTouchListener {
    public static final int UP = 1;
    public static final int DOWN = 1 << 1;
    public static final int LEFT = 1 << 2;
    public static final int RIGHT = 1 << 3;
    public static final int START = LEFT << 2;
    public static final int END = RIGHT << 2;
    public static final int ACTION_STATE_IDLE = 0;
    public static final int ACTION_STATE_SWIPE = 1;
    public static final int ACTION_STATE_DRAG = 2;

    private final Callback callback;
    private RecyclerView recyclerView;
    private GestureDetector longPress;
    private RecyclerView.ViewHolder selected;
    private int directions;
    private boolean fingerDown;
    private float originX, originY;
    private int startLeft, startTop;

    public ItemTouchHelper(Callback callback) {
        this.callback = callback;
    }

    public void attachToRecyclerView(RecyclerView view) {
        if (recyclerView == view) {
            return;
        }
        if (recyclerView != null) {
            recyclerView.removeOnItemTouchListener(this);
        }
        recyclerView = view;
        if (view != null) {
            view.addOnItemTouchListener(this);
            longPress = new GestureDetector(view.getContext(), new GestureDetector.SimpleOnGestureListener() {
                @Override
                public void onLongPress(MotionEvent e) {
                    View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                    if (child != null && selected == null && callback.isLongPressDragEnabled()) {
                        startDrag(recyclerView.getChildViewHolder(child));
                    }
                }
            });
        }
    }

    /**
     * Starts dragging the holder's view if the callback lets it move. The finger that is down (or, without
     * one, the next touch) takes hold of it.
     */
    public void startDrag(RecyclerView.ViewHolder holder) {
        int flags = callback.getMovementFlags(recyclerView, holder);
        directions = (flags >> (ACTION_STATE_DRAG * 8)) & 0xFF;
        // recyclerview-v7 logs an error in both cases, while this stub returns silently.
        if (directions == 0 || holder.itemView.getParent() != recyclerView) {
            return;
        }
        boolean rtl = recyclerView.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
        if ((directions & START) != 0) {
            directions |= rtl ? RIGHT : LEFT;
        }
        if ((directions & END) != 0) {
            directions |= rtl ? LEFT : RIGHT;
        }
        selected = holder;
        View view = holder.itemView;
        startLeft = view.getLeft();
        startTop = view.getTop();
        if (!fingerDown) {
            originX = startLeft + view.getWidth() / 2f - recyclerView.getScrollX();
            originY = startTop + view.getHeight() / 2f - recyclerView.getScrollY();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        longPress.onTouchEvent(e);
        handle(e);
        return selected != null;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        handle(e);
    }

    private void handle(MotionEvent e) {
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                fingerDown = true;
                originX = e.getX();
                originY = e.getY();
                if (selected != null) {
                    startLeft = selected.itemView.getLeft() + (int) selected.itemView.getTranslationX();
                    startTop = selected.itemView.getTop() + (int) selected.itemView.getTranslationY();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (selected != null) {
                    moveTo(e.getX(), e.getY());
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                fingerDown = false;
                if (selected != null) {
                    selected.itemView.setTranslationX(0);
                    selected.itemView.setTranslationY(0);
                    selected = null;
                }
                break;
        }
    }

    /** Puts the dragged view under the finger and moves its item over the item under its centre. */
    private void moveTo(float x, float y) {
        float dx = x - originX;
        float dy = y - originY;
        if ((directions & LEFT) == 0) {
            dx = Math.max(0, dx);
        }
        if ((directions & RIGHT) == 0) {
            dx = Math.min(0, dx);
        }
        if ((directions & UP) == 0) {
            dy = Math.max(0, dy);
        }
        if ((directions & DOWN) == 0) {
            dy = Math.min(0, dy);
        }
        // There is no auto-scroll near the edges while dragging, unlike recyclerview-v7.
        View view = selected.itemView;
        float centerX = startLeft + dx + view.getWidth() / 2f;
        float centerY = startTop + dy + view.getHeight() / 2f;
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            View child = recyclerView.getChildAt(i);
            if (child != view && centerX >= child.getLeft() && centerX < child.getRight()
                    && centerY >= child.getTop() && centerY < child.getBottom()) {
                // Unlike recyclerview-v7, canDropOver is not asked first and the result of onMove
                // is ignored.
                callback.onMove(recyclerView, selected, recyclerView.getChildViewHolder(child));
                break;
            }
        }
        view.setTranslationX(startLeft + dx - view.getLeft());
        view.setTranslationY(startTop + dy - view.getTop());
    }

    /** Says which ways an item may be dragged and what happens when it is moved. */
    public abstract static class Callback {
        /** Packs the drag and swipe directions for getMovementFlags. */
        public static int makeMovementFlags(int dragFlags, int swipeFlags) {
            return (swipeFlags | dragFlags) << (ACTION_STATE_IDLE * 8)
                    | swipeFlags << (ACTION_STATE_SWIPE * 8) | dragFlags << (ACTION_STATE_DRAG * 8);
        }

        public abstract int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder);

        /** Moves the dragged item to the target's position; true if it moved. */
        public abstract boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
                                       RecyclerView.ViewHolder target);

        /** Swipes are not made here, so this is never called. */
        public abstract void onSwiped(RecyclerView.ViewHolder viewHolder, int direction);

        /** Whether a long press on an item starts dragging it. */
        public boolean isLongPressDragEnabled() {
            return true;
        }
    }
}
