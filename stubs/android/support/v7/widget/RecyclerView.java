/*
 * Imitates recyclerview-v7's RecyclerView. Each adapter notification updates the holder list and
 * the child order at once. onMeasure and place lay the children out in lines of spanCount along
 * the orientation. The view's own scroll offset moves the content, kept between 0 and the
 * contentEnd that place works out.
 */
package android.support.v7.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for recyclerview-v7's RecyclerView: shows every item of its adapter (one view holder each, no
 * recycling or animation), laid out by its layout manager with each decoration's offsets, and scrolls along
 * the layout manager's orientation. Child i is the view of adapter position i.
 */
public class RecyclerView extends ViewGroup {
    public static final int NO_POSITION = -1;

    private Adapter adapter;
    private LayoutManager layout;
    private final List<ItemDecoration> decorations = new ArrayList<>();
    private final List<OnItemTouchListener> touchListeners = new ArrayList<>();
    private final List<ViewHolder> holders = new ArrayList<>();
    private final State state = new State();
    private final Rect offsets = new Rect();
    private final int touchSlop;
    /** True until the holders are built for the current adapter (at the next measure). */
    private boolean dirty;
    private OnItemTouchListener activeListener;
    private boolean scrolling;
    private float lastX, lastY;
    private int contentEnd;

    public RecyclerView(Context context) {
        this(context, null);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * Unlike recyclerview-v7, which throws when the layout manager is already attached to another
     * RecyclerView and accepts null to detach one, this stub checks neither and dereferences the
     * argument.
     */
    public void setLayoutManager(LayoutManager layout) {
        this.layout = layout;
        layout.recyclerView = this;
        requestLayout();
    }

    public void setAdapter(Adapter adapter) {
        if (this.adapter != null) {
            this.adapter.observers.remove(this);
        }
        for (ViewHolder holder : holders) {
            holder.position = NO_POSITION;
        }
        holders.clear();
        removeAllViews();
        this.adapter = adapter;
        if (adapter != null) {
            adapter.observers.add(this);
        }
        dirty = true;
        requestLayout();
    }

    public Adapter getAdapter() {
        return adapter;
    }

    public void addItemDecoration(ItemDecoration decoration) {
        decorations.add(decoration);
        requestLayout();
    }

    public void addOnItemTouchListener(OnItemTouchListener listener) {
        touchListeners.add(listener);
    }

    public void removeOnItemTouchListener(OnItemTouchListener listener) {
        touchListeners.remove(listener);
        if (activeListener == listener) {
            activeListener = null;
        }
    }

    /** The holder whose item view is {@code child}, or null. */
    public ViewHolder getChildViewHolder(View child) {
        // A view whose parent is some other view gives null here, while recyclerview-v7 throws
        // IllegalArgumentException for it.
        for (ViewHolder holder : holders) {
            if (holder.itemView == child) {
                return holder;
            }
        }
        return null;
    }

    public int getChildAdapterPosition(View child) {
        ViewHolder holder = getChildViewHolder(child);
        return holder == null ? NO_POSITION : holder.position;
    }

    /** The child drawn at (x, y) of this view (not counting the scroll), or null. */
    public View findChildViewUnder(float x, float y) {
        x += getScrollX();
        y += getScrollY();
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View child = getChildAt(i);
            float left = child.getLeft() + child.getTranslationX();
            float top = child.getTop() + child.getTranslationY();
            if (x >= left && x <= left + child.getWidth() && y >= top && y <= top + child.getHeight()) {
                return child;
            }
        }
        return null;
    }

    // ---- adapter changes ----

    private void bind(ViewHolder holder, List<Object> payloads) {
        adapter.onBindViewHolder(holder, holder.position, payloads);
    }

    private void renumber() {
        for (int i = 0; i < holders.size(); i++) {
            holders.get(i).position = i;
        }
    }

    /** Builds a holder per item, keeping the old holder of a position when its view type is unchanged. */
    private void rebuild() {
        dirty = false;
        List<ViewHolder> old = new ArrayList<>(holders);
        holders.clear();
        removeAllViewsInLayout();
        int count = adapter == null ? 0 : adapter.getItemCount();
        for (int i = 0; i < count; i++) {
            int type = adapter.getItemViewType(i);
            ViewHolder holder = i < old.size() && old.get(i).itemViewType == type ? old.set(i, null) : create(type);
            holder.position = i;
            holders.add(holder);
            addChild(holder.itemView, i);
            bind(holder, Collections.emptyList());
        }
        for (ViewHolder holder : old) {
            if (holder != null) {
                holder.position = NO_POSITION;
            }
        }
    }

    private ViewHolder create(int type) {
        ViewHolder holder = adapter.onCreateViewHolder(this, type);
        holder.itemViewType = type;
        return holder;
    }

    private void addChild(View child, int index) {
        LayoutParams params = child.getLayoutParams();
        addViewInLayout(child, index, params == null ? generateDefaultLayoutParams() : params, true);
    }

    void dataSetChanged() {
        if (!dirty) {
            rebuild();
            requestLayout();
        }
    }

    void itemChanged(int position, Object payload) {
        if (!dirty) {
            // recyclerview-v7 collects the payloads of several notifyItemChanged calls and binds
            // them together at the next layout; this stub binds at once with at most this one
            // payload.
            bind(holders.get(position), payload == null ? Collections.emptyList() : Collections.singletonList(payload));
            requestLayout();
        }
    }

    void itemInserted(int position) {
        if (!dirty) {
            ViewHolder holder = create(adapter.getItemViewType(position));
            holders.add(position, holder);
            renumber();
            addChild(holder.itemView, position);
            bind(holder, Collections.emptyList());
            requestLayout();
        }
    }

    void itemRemoved(int position) {
        if (!dirty) {
            ViewHolder holder = holders.remove(position);
            holder.position = NO_POSITION;
            renumber();
            removeViewInLayout(holder.itemView);
            requestLayout();
        }
    }

    /** Moves the holder without rebinding; the items are placed again at once (a drag follows them). */
    void itemMoved(int from, int to) {
        if (!dirty) {
            ViewHolder holder = holders.remove(from);
            holders.add(to, holder);
            renumber();
            detachViewFromParent(holder.itemView);
            attachViewToParent(holder.itemView, to, holder.itemView.getLayoutParams());
            if (isLaidOut()) {
                place();
            }
            requestLayout();
            invalidate();
        }
    }

    // ---- measure and layout ----

    private Rect insets(View child) {
        Rect sum = new Rect();
        for (ItemDecoration decoration : decorations) {
            offsets.set(0, 0, 0, 0);
            decoration.getItemOffsets(offsets, child, this, state);
            sum.left += offsets.left;
            sum.top += offsets.top;
            sum.right += offsets.right;
            sum.bottom += offsets.bottom;
        }
        return sum;
    }

    private boolean vertical() {
        return layout.orientation == LinearLayoutManager.VERTICAL;
    }

    /** Along the scroll axis a child may be as long as it likes. */
    private static int mainSpec(int parentSpec, int used, int childDimension) {
        if (childDimension >= 0) {
            return MeasureSpec.makeMeasureSpec(childDimension, MeasureSpec.EXACTLY);
        }
        int mode = MeasureSpec.getMode(parentSpec);
        if (childDimension == LayoutParams.MATCH_PARENT && mode != MeasureSpec.UNSPECIFIED) {
            return MeasureSpec.makeMeasureSpec(Math.max(0, MeasureSpec.getSize(parentSpec) - used), mode);
        }
        return MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
    }

    /** The length along the scroll axis a child takes, with its margins and decoration offsets. */
    private int extent(View child) {
        MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
        Rect in = insets(child);
        return vertical()
                ? child.getMeasuredHeight() + in.top + in.bottom + lp.topMargin + lp.bottomMargin
                : child.getMeasuredWidth() + in.left + in.right + lp.leftMargin + lp.rightMargin;
    }

    private View childAt(int slot) {
        return holders.get(layout.reverse ? holders.size() - 1 - slot : slot).itemView;
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        if (dirty) {
            rebuild();
        }
        if (layout == null) {
            super.onMeasure(widthSpec, heightSpec);
            return;
        }
        boolean vertical = vertical();
        int span = layout.spanCount;
        int crossSpec = vertical ? widthSpec : heightSpec;
        int mainSpec = vertical ? heightSpec : widthSpec;
        int crossPad = vertical ? getPaddingLeft() + getPaddingRight() : getPaddingTop() + getPaddingBottom();
        int mainPad = vertical ? getPaddingTop() + getPaddingBottom() : getPaddingLeft() + getPaddingRight();
        int crossMode = MeasureSpec.getMode(crossSpec);
        int spanSize = Math.max(0, MeasureSpec.getSize(crossSpec) - crossPad) / span;
        int spanSpec = MeasureSpec.makeMeasureSpec(spanSize,
                span > 1 && crossMode != MeasureSpec.UNSPECIFIED ? MeasureSpec.EXACTLY : crossMode);
        int maxCross = 0;
        for (ViewHolder holder : holders) {
            View child = holder.itemView;
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            Rect in = insets(child);
            int horizontal = in.left + in.right + lp.leftMargin + lp.rightMargin;
            int verticalUsed = in.top + in.bottom + lp.topMargin + lp.bottomMargin;
            if (vertical) {
                child.measure(getChildMeasureSpec(spanSpec, horizontal, lp.width),
                        mainSpec(mainSpec, mainPad + verticalUsed, lp.height));
                maxCross = Math.max(maxCross, child.getMeasuredWidth() + horizontal);
            } else {
                child.measure(mainSpec(mainSpec, mainPad + horizontal, lp.width),
                        getChildMeasureSpec(spanSpec, verticalUsed, lp.height));
                maxCross = Math.max(maxCross, child.getMeasuredHeight() + verticalUsed);
            }
        }
        int content = mainPad;
        for (int first = 0; first < holders.size(); first += span) {
            int line = 0;
            for (int slot = first; slot < Math.min(holders.size(), first + span); slot++) {
                line = Math.max(line, extent(childAt(slot)));
            }
            content += line;
        }
        int cross = crossPad + (span > 1 ? spanSize * span : maxCross);
        setMeasuredDimension(resolveSize(vertical ? cross : content, widthSpec),
                resolveSize(vertical ? content : cross, heightSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (layout != null) {
            place();
        }
    }

    /** Lines up the measured children in lines of spanCount items along the scroll axis. */
    private void place() {
        boolean vertical = vertical();
        int span = layout.spanCount;
        int crossStart = vertical ? getPaddingLeft() : getPaddingTop();
        int spanSize = (vertical ? getWidth() - crossStart - getPaddingRight()
                : getHeight() - crossStart - getPaddingBottom()) / span;
        int lineStart = vertical ? getPaddingTop() : getPaddingLeft();
        int count = holders.size();
        for (int first = 0; first < count; first += span) {
            int line = 0;
            int last = Math.min(count, first + span);
            for (int slot = first; slot < last; slot++) {
                line = Math.max(line, extent(childAt(slot)));
            }
            for (int slot = first; slot < last; slot++) {
                View child = childAt(slot);
                MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
                Rect in = insets(child);
                int crossPos = crossStart + (slot - first) * spanSize;
                int left = (vertical ? crossPos : lineStart) + in.left + lp.leftMargin;
                int top = (vertical ? lineStart : crossPos) + in.top + lp.topMargin;
                child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            }
            lineStart += line;
        }
        contentEnd = lineStart + (vertical ? getPaddingBottom() : getPaddingRight());
        scrollTo(getScrollX(), getScrollY());
    }

    // ---- scrolling ----

    /** Scrolls along the layout manager's orientation, within the content. */
    @Override
    public void scrollTo(int x, int y) {
        // recyclerview-v7's scrollTo only logs a warning and leaves the list where it is. This
        // stub scrolls by the view's own scroll offset, clamped to 0..max, which is why
        // findChildViewUnder adds getScrollX and getScrollY to its coordinates. For example, with
        // contentEnd 1200 and a vertical view 800 high, max is 400, so scrollTo(0, 500) stops at
        // 400.
        if (layout == null) {
            return;
        }
        int max = Math.max(0, contentEnd - (vertical() ? getHeight() : getWidth()));
        if (vertical()) {
            super.scrollTo(0, Math.max(0, Math.min(y, max)));
        } else {
            super.scrollTo(Math.max(0, Math.min(x, max)), 0);
        }
    }

    @Override
    protected int computeVerticalScrollRange() {
        return layout != null && vertical() ? contentEnd : super.computeVerticalScrollRange();
    }

    @Override
    protected int computeHorizontalScrollRange() {
        return layout != null && !vertical() ? contentEnd : super.computeHorizontalScrollRange();
    }

    /** Follows the finger along the scroll axis; true once it has moved past the touch slop. */
    private boolean scrollWith(MotionEvent e) {
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                scrolling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float delta = vertical() ? lastY - e.getY() : lastX - e.getX();
                if (!scrolling && Math.abs(delta) <= touchSlop) {
                    return false;
                }
                scrolling = true;
                scrollBy(vertical() ? 0 : (int) delta, vertical() ? (int) delta : 0);
                break;
            default:
                scrolling = false;
                return false;
        }
        lastX = e.getX();
        lastY = e.getY();
        return scrolling;
    }

    // ---- touch: item touch listeners (a drag) first, then scrolling ----

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        int action = e.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            activeListener = null;
        }
        for (OnItemTouchListener listener : touchListeners) {
            if (listener.onInterceptTouchEvent(this, e) && action != MotionEvent.ACTION_CANCEL) {
                activeListener = listener;
                return true;
            }
        }
        return layout != null && scrollWith(e);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        int action = e.getActionMasked();
        if (activeListener != null && action != MotionEvent.ACTION_DOWN) {
            activeListener.onTouchEvent(this, e);
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                activeListener = null;
            }
            return true;
        }
        activeListener = null;
        if (action != MotionEvent.ACTION_DOWN) {
            for (OnItemTouchListener listener : touchListeners) {
                if (listener.onInterceptTouchEvent(this, e)) {
                    activeListener = listener;
                    listener.onTouchEvent(this, e);
                    return true;
                }
            }
        }
        if (layout == null) {
            return false;
        }
        scrollWith(e);
        return true;
    }

    // ---- layout params ----

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams ? new MarginLayoutParams((MarginLayoutParams) p) : new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        // recyclerview-v7 requires its own RecyclerView.LayoutParams, a MarginLayoutParams
        // subclass that holds the view holder; this stub accepts any MarginLayoutParams.
        return p instanceof MarginLayoutParams;
    }

    // ---- nested types ----

    /**
     * Makes a view holder per item and binds it. Bound RecyclerViews hear of each change through the
     * notify methods; before it is set on one they do nothing.
     */
    public abstract static class Adapter<VH extends ViewHolder> extends PayloadBinder {
        final List<RecyclerView> observers = new ArrayList<>();

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        @Override
        @SuppressWarnings("unchecked")
        final void bindFully(ViewHolder holder, int position) {
            onBindViewHolder((VH) holder, position);
        }

        public abstract int getItemCount();

        public int getItemViewType(int position) {
            return 0;
        }

        public final void notifyDataSetChanged() {
            for (RecyclerView view : observers) {
                view.dataSetChanged();
            }
        }

        public final void notifyItemChanged(int position) {
            notifyItemChanged(position, null);
        }

        public final void notifyItemChanged(int position, Object payload) {
            for (RecyclerView view : observers) {
                view.itemChanged(position, payload);
            }
        }

        public final void notifyItemInserted(int position) {
            for (RecyclerView view : observers) {
                view.itemInserted(position);
            }
        }

        public final void notifyItemRemoved(int position) {
            for (RecyclerView view : observers) {
                view.itemRemoved(position);
            }
        }

        public final void notifyItemMoved(int fromPosition, int toPosition) {
            for (RecyclerView view : observers) {
                view.itemMoved(fromPosition, toPosition);
            }
        }
    }

    /**
     * Holds the payload bind outside the generic Adapter, so that subclasses of the raw Adapter can
     * override it with a List&lt;Object&gt; too.
     */
    abstract static class PayloadBinder {
        /** Binds with the payloads of notifyItemChanged: empty for a full bind. */
        public void onBindViewHolder(ViewHolder holder, int position, List<Object> payloads) {
            bindFully(holder, position);
        }

        abstract void bindFully(ViewHolder holder, int position);
    }

    /** One item's view and its current adapter position (NO_POSITION once removed). */
    public abstract static class ViewHolder {
        public final View itemView;
        int position = NO_POSITION;
        int itemViewType;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }

        /** @deprecated the same as getAdapterPosition here */
        @Deprecated
        public final int getPosition() {
            return position;
        }

        public final int getAdapterPosition() {
            return position;
        }
    }

    /** Decides how the items are arranged: orientation, lines of spanCount items, order. */
    public abstract static class LayoutManager {
        RecyclerView recyclerView;
        int orientation = LinearLayoutManager.VERTICAL;
        int spanCount = 1;
        boolean reverse;

        void changed() {
            if (recyclerView != null) {
                recyclerView.requestLayout();
            }
        }
    }

    /** Adds space around item views. */
    public abstract static class ItemDecoration {
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state) {
            outRect.set(0, 0, 0, 0);
        }
    }

    /** The state a decoration is asked with. */
    public static class State {
    }

    /** Sees the touch events of the RecyclerView before its children and its scrolling do. */
    public interface OnItemTouchListener {
        boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e);

        void onTouchEvent(RecyclerView rv, MotionEvent e);
    }
}
