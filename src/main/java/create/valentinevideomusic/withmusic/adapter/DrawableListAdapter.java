/*
 * Generic RecyclerView adapter whose rows come from item_drawable_act, each shown as an ImageView.
 * Subclasses change only bind, which decides how an item becomes an image. The click listener is
 * attached once per holder, and the position is read from the holder when clicked, so it follows
 * the item after inserts or moves.
 */
package create.valentinevideomusic.withmusic.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;

import create.valentinevideomusic.withmusic.R;

/**
 * A row of images, one per item; a tap calls the OnItemClickListener with the item's position.
 * By default an item is a drawable id.
 */
public class DrawableListAdapter<T> extends RecyclerView.Adapter<DrawableListAdapter.Holder> {
    protected final Context context;
    /**
     * The list is kept by reference. Changes made later by the caller show only after the matching
     * notify call.
     */
    protected final ArrayList<T> items;
    private OnItemClickListener listener;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public static class Holder extends RecyclerView.ViewHolder {
        Holder(View itemView) {
            super(itemView);
        }
    }

    public DrawableListAdapter(Context context, ArrayList<T> items) {
        this.context = context;
        this.items = items;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Click handling is attached here, once per holder, not on every bind.
        View view = LayoutInflater.from(context).inflate(R.layout.item_drawable_act, parent, false);
        final Holder holder = new Holder(view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // getAdapterPosition can be RecyclerView.NO_POSITION while a row is being
                    // removed, and the listener gets that value as is.
                    listener.onItemClick(v, holder.getAdapterPosition());
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        // The row's root view is cast to ImageView, so the layout's root must be one.
        bind((ImageView) holder.itemView, items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * The default treats each item as an Integer drawable id. Any other item type must override
     * this, or the cast throws.
     */
    protected void bind(ImageView view, T item) {
        view.setImageResource((Integer) item);
    }
}
