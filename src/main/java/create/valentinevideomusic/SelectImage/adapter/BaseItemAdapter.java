/*
 * Keeps the item list and routes both bind calls to bindItem. Subclasses therefore write one bind
 * method and tell a full bind from a partial one by whether payloads is empty.
 */
package create.valentinevideomusic.SelectImage.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Adapter over a list of items; subclasses bind one item at a time, with the change payloads of a
 * partial rebind (empty for a full bind).
 */
public abstract class BaseItemAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final LayoutInflater inflater;
    private List<T> items = new ArrayList<>();

    public BaseItemAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
    }

    public LayoutInflater getInflater() {
        return inflater;
    }

    /**
     * Takes the caller's list by reference, not a copy, and redraws every row.
     */
    public void setItems(List<T> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * Throws IndexOutOfBoundsException for a position outside the list.
     */
    public T getItemAt(int position) {
        return items.get(position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem(getItemAt(position), position, holder, Collections.emptyList());
    }

    /**
     * RecyclerView calls this form; payloads given to notifyItemChanged(position, payload) arrive
     * here, and an empty list means rebind in full.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        bindItem(getItemAt(position), position, holder, payloads);
    }

    public abstract void bindItem(T item, int position, RecyclerView.ViewHolder holder, List<Object> payloads);
}
