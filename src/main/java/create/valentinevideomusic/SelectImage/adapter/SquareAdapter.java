/*
 * Binds each chosen photo, center-cropped, into a cell whose height is a third of the screen
 * width. Each cell's tap and long press go through ViewHolder to the click and drag listeners.
 * Reordering runs through onRowMoved, which edits the shared static items list in place. A tap
 * becomes a call to openSwitcher, which builds one ImageSquare per photo, with bounds for the
 * visible cells, and starts SwitcherImageActivity on the tapped position.
 */
package create.valentinevideomusic.SelectImage.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import create.valentinevideomusic.SelectImage.LayoutUI.SwitcherImageActivity;
import create.valentinevideomusic.SelectImage.Model.ImageItem;
import create.valentinevideomusic.SelectImage.Model.ImageSquare;
import create.valentinevideomusic.SelectImage.helper.OnStartDragListener;
import create.valentinevideomusic.withmusic.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The chosen photos as square cells, three to a row. A long press starts a drag that reorders
 * {@link #items}, the list VideoActivity reads.
 */
public class SquareAdapter extends RecyclerView.Adapter<SquareAdapter.ViewHolder> {
    /** The list shown by the latest SquareAdapter, in its current order. */
    public static List<ImageItem> items;
    private final Context context;
    private final OnStartDragListener dragListener;
    private OnItemClickListener onItemClickListener;
    private RecyclerView recyclerView;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public SquareAdapter(Context context, List<ImageItem> list, OnStartDragListener dragListener) {
        this.context = context;
        // Overwrites the static list for every reader, so a later SquareAdapter replaces it.
        items = list;
        this.dragListener = dragListener;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Kept so that openSwitcher can read the laid-out cells.
        recyclerView = (RecyclerView) parent;
        View view = LayoutInflater.from(context).inflate(R.layout.select_square_item, parent, false);
        // Each cell is made as tall as a third of the screen width, which is one column's width in
        // a three-column grid spanning the screen.
        view.getLayoutParams().height = context.getResources().getDisplayMetrics().widthPixels / 3;
        return new ViewHolder(view, onItemClickListener, dragListener);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Glide.with(context).load(new File(items.get(position).path)).centerCrop().into(holder.imageView);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /** Moves the photo at {@code from} to {@code to}, shifting the ones between. */
    public void onRowMoved(int from, int to) {
        // Example: with [A, B, C, D], from 0 and to 2, removing A gives [B, C, D], and inserting
        // it at 2 gives [B, C, A, D].
        items.add(to, items.remove(from));
        notifyItemMoved(from, to);
    }

    public void handleItemClick(int position) {
        openSwitcher(context, items, recyclerView, position);
    }

    /**
     * Opens SwitcherImageActivity on {@code position}, giving each photo the on-screen bounds of its
     * cell when that cell is laid out.
     */
    static void openSwitcher(Context context, List<ImageItem> photos, RecyclerView recyclerView, int position) {
        // One square per photo in list order, so square indexes match adapter positions.
        ArrayList<ImageSquare> squares = new ArrayList<>();
        for (ImageItem item : photos) {
            squares.add(new ImageSquare(item.path));
        }
        int[] location = new int[2];
        // Only attached cells get bounds; photos scrolled out of view keep 0 for all four values.
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            View child = recyclerView.getChildAt(i);
            int childPosition = recyclerView.getChildAdapterPosition(child);
            // Children being removed or animated away report NO_POSITION and are skipped.
            if (childPosition != RecyclerView.NO_POSITION) {
                // Fills location with the cell's top-left corner in screen pixels.
                child.getLocationOnScreen(location);
                squares.get(childPosition).setBounds(location[0], location[1], child.getWidth(), child.getHeight());
            }
        }
        Intent intent = new Intent(context, SwitcherImageActivity.class);
        // The tapped index travels as image_position; the receiving activity reads both extras
        // under these keys.
        intent.putParcelableArrayListExtra("image_url", squares);
        intent.putExtra("image_position", position);
        context.startActivity(intent);
    }

    /**
     * A photo cell: a tap goes to the click listener, a long press starts a drag.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView imageView;

        ViewHolder(View itemView, final OnItemClickListener clickListener, final OnStartDragListener dragListener) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.img_selected_photo);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is read at tap time, so a cell moved by a drag reports where it
                    // is now. It can be NO_POSITION while the adapter is updating.
                    clickListener.onItemClick(view, getAdapterPosition());
                }
            });
            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    dragListener.onStartDrag(ViewHolder.this);
                    // Returning true consumes the long press, so no tap follows it.
                    return true;
                }
            });
        }
    }
}
